/*
 * Drives a MyRockerGroupView with synthetic touch events and checks the X and Y values it reports
 * against the finger position, using a maximum of 128 and a 240 px square. The knob's travel maps
 * onto 0..128 with 64 at the centre, and positions beyond the travel clamp to the ends. Two
 * counters, bumped by the listeners on the group and on its inner rocker view, must each rise by
 * exactly one per gesture. Both UP and CANCEL must return the values to the centre.
 */
package com.valdelix.baselibrary.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyRockerGroupViewTest {

    /**
     * These single-element counters are incremented by the anonymous listeners below.
     */
    private final int[] groupNotices = new int[1];
    private final int[] rockerNotices = new int[1];

    private static void touch(View view, int action, float x, float y) {
        // The down time, event time and meta state are all 0, so only the action and the
        // coordinates vary; the event is recycled after dispatch because obtain takes it from a
        // pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void valuesFollowTheFingerAndReturnToCentreOnRelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyRockerGroupView rocker = new MyRockerGroupView(activity);
        rocker.setValueMax(128);
        rocker.showRockerUp(true);
        rocker.setOnRockerTouchListener(new OnRockerTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                groupNotices[0]++;
            }
        });
        rocker.getRockerView().setOnRockerTouchListener(new OnRockerTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                rockerNotices[0]++;
            }
        });
        // 240 px square: knob radius 40, so the knob travels 80 px either way from the centre.
        rocker.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        rocker.layout(0, 0, 240, 240);
        // Before any touch both axes sit at the centre, half of 128.
        assertEquals(64, rocker.getValueX());
        assertEquals(64, rocker.getValueY());

        // Top-left corner, beyond the travel: both axes at 0 (Y = 0 is the top).
        touch(rocker, MotionEvent.ACTION_DOWN, 0, 0);
        assertEquals(0, rocker.getValueX());
        assertEquals(0, rocker.getValueY());
        // Half way to the right, at the bottom.
        touch(rocker, MotionEvent.ACTION_MOVE, 160, 239);
        // Worked example: the centre is at 120 and x = 160 is 40 px right of it, half of the 80 px
        // travel, giving 64 + 32 = 96. y = 239 lies past 120 + 80, so it clamps to 128.
        assertEquals(96, rocker.getValueX());
        assertEquals(128, rocker.getValueY());
        touch(rocker, MotionEvent.ACTION_MOVE, 40, 120);
        // x = 40 is a full 80 px left of the centre, giving 0, and y = 120 is the centre, giving
        // 64.
        assertEquals(0, rocker.getValueX());
        assertEquals(64, rocker.getValueY());
        // One notice per gesture, from the group and from the rocker view each.
        assertEquals(1, groupNotices[0]);
        assertEquals(1, rockerNotices[0]);

        touch(rocker, MotionEvent.ACTION_UP, 40, 120);
        // Releasing the finger snaps both values back to 64.
        assertEquals(64, rocker.getValueX());
        assertEquals(64, rocker.getValueY());

        touch(rocker, MotionEvent.ACTION_DOWN, 200, 40);
        // x = 200 is 80 px right of the centre, giving 128, and y = 40 is 80 px up, giving 0.
        assertEquals(128, rocker.getValueX());
        assertEquals(0, rocker.getValueY());
        // CANCEL must also recentre both axes, and this second gesture brings each counter to 2.
        touch(rocker, MotionEvent.ACTION_CANCEL, 200, 40);
        assertEquals(64, rocker.getValueX());
        assertEquals(64, rocker.getValueY());
        assertEquals(2, groupNotices[0]);
        assertEquals(2, rockerNotices[0]);
    }
}
