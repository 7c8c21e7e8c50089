/*
 * Checks that VTrimView keeps its step position and ball offset through a second layout pass, and
 * that setPosition clamps to 0..32. Each step moves the ball 10 px, with step 16 at the middle:
 * two clicks on the bottom button give 18 and +20 px, and 20 gives +40 px.
 */
package com.valdelix.baselibrary.widgets;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.valdelix.baselibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VTrimViewTest {

    /** A layout pass at 100 x 400 px: 30 px buttons leave a 340 px track, 10 px a step over 0..32. */
    private static void layout(View view) {
        // requestLayout marks the view for a new layout, so calling this helper a second time
        // really runs a fresh measure and layout pass even though the size is unchanged.
        view.requestLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 400);
    }

    @Test
    public void stepsOutlastALayoutAndSetPositionPlacesTheBallInRange() {
        VTrimView trim = new VTrimView(RuntimeEnvironment.getApplication(), null);
        layout(trim);
        View ball = trim.findViewById(R.id.ball_iv);
        float middle = ball.getY();
        trim.findViewById(R.id.bottom_btn).performClick();
        trim.findViewById(R.id.bottom_btn).performClick();
        assertEquals(18, trim.getPosition());
        assertEquals(middle + 20, ball.getY(), 0.01f);

        // a later layout pass, as when a sibling resizes, keeps both
        layout(trim);
        assertEquals(18, trim.getPosition());
        assertEquals(middle + 20, ball.getY(), 0.01f);

        trim.setPosition(20);
        // Setting the same position twice must leave the ball where it is, not move it twice.
        trim.setPosition(20);
        assertEquals(middle + 40, ball.getY(), 0.01f);
        // 40 is past the top of the range and clamps to 32, which is 16 steps or 160 px below the
        // middle.
        trim.setPosition(40);
        assertEquals(32, trim.getPosition());
        assertEquals(middle + 160, ball.getY(), 0.01f);
    }
}
