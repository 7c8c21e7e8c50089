package com.ixdaria.map2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Swaps the map and the video between full size and the 150 x 80 dp window at the bottom. Both
 * are children of the same FrameLayout. The map's buttons are left to the caller.
 */
public final class SwitchMapHelper {

    private SwitchMapHelper() {
    }

    /** Map full size, video in the small window on top. */
    public static void zoomInMap(CustomMapView2 mapView, View videoFrame, Context context) {
        mapView.setLayoutParams(fullSize());
        videoFrame.setLayoutParams(smallWindow(context));
        videoFrame.bringToFront();
    }

    /** Video full size, map in the small window on top. */
    public static void zoomOutMap(CustomMapView2 mapView, View videoFrame, Context context) {
        videoFrame.setLayoutParams(fullSize());
        mapView.setLayoutParams(smallWindow(context));
        mapView.bringToFront();
    }

    private static FrameLayout.LayoutParams fullSize() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private static FrameLayout.LayoutParams smallWindow(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                com.valdelix.baselibrary.utils.ViewUtils.dp2px(context, 150),
                com.valdelix.baselibrary.utils.ViewUtils.dp2px(context, 80));
        params.gravity = Gravity.BOTTOM;
        return params;
    }
}
