/*
 * Tests the help screen, which pages through help pages chosen by the static
 * MyApplication.DRONE_TYPE and marks the current page in a row of dot views. It also tests a
 * hidden gesture: nine quick taps on a page open LogListActivity on the files LogRecordUtils has
 * written. Dot colours are read from each dot's GradientDrawable, so the expected values are ARGB
 * ints. Because DRONE_TYPE is static, every test sets it before building the activity.
 */
package com.valdelix.melratro.sjtst.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.valdelix.baselibrary.activity.LogListActivity;
import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.melratro.sjtst.R;
import com.valdelix.melratro.sjtst.app.MyApplication;
import com.valdelix.melratro.sjtst.utils.DroneTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PageHelpActivityTest {

    /**
     * Opaque white marks the current page's dot; UNFOCUSED is the colour every other dot must
     * carry.
     */
    private static final int FOCUSED = 0xFFFFFFFF;
    private static final int UNFOCUSED = 0xFF78909C;

    /**
     * Assumes each dot's background is a GradientDrawable set with a colour state list, and
     * compares its default colour.
     */
    private static int dotColor(ViewGroup dots, int i) {
        return ((GradientDrawable) dots.getChildAt(i).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void showsThePagesOfTheChosenTypeWithDotsAndGoesBack() {
        // T165 gives three pages and three dots; T100G further down gives two of each.
        MyApplication.DRONE_TYPE = DroneTypeEnum.T165;
        PageHelpActivity help = Robolectric.buildActivity(PageHelpActivity.class).setup().get();
        ViewPager pager = help.findViewById(R.id.viewPager);
        ViewGroup dots = help.findViewById(R.id.indicator_layout);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(FOCUSED, dotColor(dots, 0));

        // setCurrentItem calls the page listener synchronously, so the dots recolour without
        // idling the looper.
        pager.setCurrentItem(2);
        assertEquals(UNFOCUSED, dotColor(dots, 0));
        assertEquals(UNFOCUSED, dotColor(dots, 1));
        assertEquals(FOCUSED, dotColor(dots, 2));

        help.findViewById(R.id.back_btn).performClick();
        assertTrue(help.isFinishing());

        MyApplication.DRONE_TYPE = DroneTypeEnum.T100G;
        help = Robolectric.buildActivity(PageHelpActivity.class).setup().get();
        assertEquals(2, ((ViewPager) help.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) help.findViewById(R.id.indicator_layout)).getChildCount());
    }

    @Test
    public void nineQuickTapsOpenTheLogListOfWhatWasRecorded() throws Exception {
        // A line is recorded before the screen opens, so the log list later shows exactly one
        // file.
        LogRecordUtils.addLog("5003 [22.5, 114.0]");
        MyApplication.DRONE_TYPE = DroneTypeEnum.T100;
        PageHelpActivity help = Robolectric.buildActivity(PageHelpActivity.class).setup().get();
        View page = ((ViewPager) help.findViewById(R.id.viewPager)).getChildAt(0);
        ShadowLooper main = shadowOf(Looper.getMainLooper());

        // The first run makes eight taps 600 ms apart, which stays short of nine and must start
        // nothing.
        main.idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 8; i++) {
            page.performClick();
            main.idleFor(Duration.ofMillis(600));
        }
        assertNull(shadowOf(help).getNextStartedActivity());

        // After a pause, nine taps each 600 ms apart reach the count and must start
        // LogListActivity.
        main.idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 9; i++) {
            main.idleFor(Duration.ofMillis(600));
            page.performClick();
        }
        Intent started = shadowOf(help).getNextStartedActivity();
        assertEquals(LogListActivity.class.getName(), started.getComponent().getClassName());

        // The recorder writes in the background.
        File dir = LogRecordUtils.getLogDir(help);
        // Polls up to 100 times at 20 ms, about two seconds, until the log directory holds a file.
        for (int i = 0; i < 100 && (dir.listFiles() == null || dir.listFiles().length == 0); i++) {
            Thread.sleep(20);
        }
        // The intent the help screen started is reused, so LogListActivity receives whatever
        // extras that screen put in it.
        LogListActivity logs = Robolectric.buildActivity(LogListActivity.class, started).setup().get();
        ListView list = findList(logs.getWindow().getDecorView());
        assertEquals(1, list.getAdapter().getCount());
        // At first the list holds one entry per log file, named after the file.
        assertEquals(dir.listFiles()[0].getName(), list.getAdapter().getItem(0));

        // After clicking the file entry, item 0 is a line of that file, not its name; the line
        // ends with the recorded text after a prefix and a space.
        list.performItemClick(null, 0, 0);
        String line = (String) list.getAdapter().getItem(0);
        assertTrue(line, line.endsWith(" 5003 [22.5, 114.0]"));
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null if there
     * is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
