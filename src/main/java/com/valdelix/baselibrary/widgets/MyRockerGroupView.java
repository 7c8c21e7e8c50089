/*
 * A frame that creates one MyRockerView filling it and passes the value range, the arrow display
 * and the current values through to it. It also reports the start of each touch gesture to its own
 * listener, apart from any listener set on the inner view.
 */
package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds one {@link MyRockerView} filling the group. Values are 0..valueMax per axis with the
 * centre at valueMax / 2; Y runs in screen direction (0 = top).
 */
public class MyRockerGroupView extends FrameLayout {

    private final MyRockerView rockerView;
    private OnRockerTouchListener onRockerTouchListener;

    public MyRockerGroupView(Context context) {
        this(context, null);
    }

    public MyRockerGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRockerGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rockerView = new MyRockerView(context);
        addView(rockerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setValueMax(int valueMax) {
        rockerView.setValueMax(valueMax);
    }

    public void showRockerUp(boolean show) {
        rockerView.showRockerUp(show);
    }

    public void setOnRockerTouchListener(OnRockerTouchListener onRockerTouchListener) {
        this.onRockerTouchListener = onRockerTouchListener;
    }

    public MyRockerView getRockerView() {
        return rockerView;
    }

    public int getValueX() {
        return rockerView.getValueX();
    }

    public int getValueY() {
        return rockerView.getValueY();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // One notice per gesture, when the first finger goes down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && onRockerTouchListener != null) {
            // dispatchTouchEvent sees ACTION_DOWN before the child handles it, so this listener is
            // told even when the rocker refuses the touch, for example before it has a size.
            onRockerTouchListener.onTouchEvent(ev);
        }
        // The event still goes on to the rocker as usual.
        return super.dispatchTouchEvent(ev);
    }
}
