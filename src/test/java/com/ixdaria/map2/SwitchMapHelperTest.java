/*
 * Checks that SwitchMapHelper swaps a map and a video view between full size and a small 150x80 dp
 * window at the bottom of a FrameLayout. It also checks that the swap moves the small one to the
 * top of the drawing order and leaves the map's own button visibility unchanged.
 */
package com.ixdaria.map2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.valdelix.baselibrary.utils.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchMapHelperTest {

    /**
     * Measures and lays out the parent at exactly 800x480 px, so the bounds asserted afterwards
     * are fixed numbers.
     */
    private static void layout(FrameLayout parent) {
        parent.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 800, 480);
    }

    private static void assertBounds(View view, int left, int top, int width, int height) {
        assertEquals(left, view.getLeft());
        assertEquals(top, view.getTop());
        assertEquals(width, view.getWidth());
        assertEquals(height, view.getHeight());
    }

    @Test
    public void swapsMapAndVideoBetweenFullSizeAndTheSmallWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // dp2px turns the window size into pixels for this device's density. The expected bounds
        // use these pixel values.
        int w = ViewUtils.dp2px(activity, 150);
        int h = ViewUtils.dp2px(activity, 80);
        // As BaseControlActivity builds it: video first, the map in the small window at the bottom.
        FrameLayout layout = new FrameLayout(activity);
        View video = new View(activity);
        layout.addView(video);
        CustomMapView2 map = new CustomMapView2(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.gravity = android.view.Gravity.BOTTOM;
        layout.addView(map, params);
        map.init(activity, null, false);
        // Sets the map's buttons for the 100 model; the last two assertions check that they
        // survive both swaps.
        map.setFunctionVisible100();

        SwitchMapHelper.zoomInMap(map, video, activity);
        layout(layout);
        assertBounds(map, 0, 0, 800, 480);
        // With bottom gravity the small window's top is 480 minus its height.
        assertBounds(video, 0, 480 - h, w, h);
        // Index 1 is the last child of two, which FrameLayout draws on top, so the small window
        // stays visible above the full-size view.
        assertSame(video, layout.getChildAt(1));

        SwitchMapHelper.zoomOutMap(map, video, activity);
        layout(layout);
        assertBounds(video, 0, 0, 800, 480);
        assertBounds(map, 0, 480 - h, w, h);
        assertSame(map, layout.getChildAt(1));

        // The map's buttons stay as the caller set them.
        assertEquals(View.VISIBLE, map.findViewById(R.id.show_location_btn).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.send_point_btn).getVisibility());
    }
}
