package com.valdelix.baselibrary.widgets;

import android.view.MotionEvent;

/**
 * Told once per gesture, when a finger goes down on a rocker.
 */
public interface OnRockerTouchListener {
    void onTouchEvent(MotionEvent event);
}
