/*
 * A horizontal scroll view that passes each over-scroll callback on to one optional listener,
 * after the base class has handled it. Outside code can use this to follow scrollX while the view
 * scrolls.
 */
package com.valdelix.melratro.sjtst.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

public class MyHorizontalScrollView extends HorizontalScrollView {
    private Scroller scroller;
    public MyHorizontalScrollView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
    }

    private OnOverScrolledListener mOnOverScrolledListener;

    /**
     * 回调接口，滚动时同时监听对外透出
     */
    public interface OnOverScrolledListener {

        /**
         * 在滚动的时候，同时调用此方法
         */
        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

    }

    /**
     * The super call runs first, so the listener sees the view after the base class has handled
     * the new position. The clamped flags report whether that position hit the scroll range's
     * edge.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (mOnOverScrolledListener != null) {
            mOnOverScrolledListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    /**
     * Only one listener is held. A new one replaces the old, and null stops the callbacks.
     */
    public void setOnOverScrolledListener(OnOverScrolledListener mOnOverScrolledListener) {
        this.mOnOverScrolledListener = mOnOverScrolledListener;
    }





}
