/*
 * Draws size dots in a row, with the dot at index current in opaque white and the rest
 * half-transparent. setSize sets the count; bindViewPager copies the pager's page and then follows
 * each page selection. Nothing ties size to the pager's page count.
 */
package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page; the dot of the pager's current page is highlighted.
 */
public class IndicatorView extends View {

    private static final int SELECTED_COLOR = Color.WHITE;
    private static final int NORMAL_COLOR = 0x80FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;
    /**
     * The index of the highlighted dot; it starts at 0 and is not checked against size, so an
     * index at or beyond size highlights no dot.
     */
    private int current;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSize(int size) {
        this.size = size;
        // The dot count changes the measured width, so the view needs a new layout pass as well as
        // a redraw.
        requestLayout();
        invalidate();
    }

    public void bindViewPager(ViewPager viewPager) {
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dots of 8 dp with 8 dp gaps.
        int dot = (int) (8 * getResources().getDisplayMetrics().density);
        // The wanted width is size dots plus size - 1 gaps, each one dot wide; for example 3 dots
        // at density 2 give a 16 px dot and a width of 80 px.
        int width = size > 0 ? (2 * size - 1) * dot : 0;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dot + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (size <= 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each dot and each gap is one diameter wide.
        float diameter = Math.min(height, width / (float) (2 * size - 1));
        float left = getPaddingLeft() + (width - (2 * size - 1) * diameter) / 2;
        float cy = getPaddingTop() + height / 2f;
        for (int i = 0; i < size; i++) {
            paint.setColor(i == current ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawCircle(left + diameter / 2 + 2 * i * diameter, cy, diameter / 2, paint);
        }
    }
}
