/*
 * A pill-shaped track with a round thumb, as wide as the view is tall, that slides from the left
 * end up to maxOffset. Touch handling updates offset and dragging, and onDraw paints the track,
 * the centred text and the thumb from them. The listener is told only after a completed slide has
 * already reset the thumb.
 */
package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A track with a hint text and a round thumb. Dragging the thumb to the right end unlocks; a
 * release anywhere else lets the thumb go back to the start.
 */
public class SlideUnLockView extends View {

    public interface OnUnLockListener {
        void onUnLock();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private String text = "";
    private OnUnLockListener onUnLockListener;
    /** Thumb offset from the start of the track, in pixels. */
    private float offset;
    /**
     * True only between a down on the thumb and the following up or cancel.
     */
    private boolean dragging;

    public SlideUnLockView(Context context) {
        this(context, null);
    }

    public SlideUnLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideUnLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        // The size is 14 sp, so the hint follows the user's font scale.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setOnUnLockListener(OnUnLockListener onUnLockListener) {
        this.onUnLockListener = onUnLockListener;
    }

    private float maxOffset() {
        // The thumb can travel the width minus one thumb diameter; the result is 0 when the view
        // is not wider than tall, and then it can never unlock.
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the thumb starts a slide.
                dragging = event.getX() <= offset + getHeight();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Keeps the finger at the thumb's centre, clamped to 0..maxOffset; for example
                    // width 300, height 48 and a finger at 200 give an offset of 176.
                    offset = Math.max(0, Math.min(maxOffset(), event.getX() - getHeight() / 2f));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only an up that ends a drag which reached the right end unlocks; a cancel never
                // does.
                boolean unlocked = dragging && event.getActionMasked() == MotionEvent.ACTION_UP
                        && maxOffset() > 0 && offset >= maxOffset();
                dragging = false;
                // The thumb snaps back at once, with no animation, whether or not it unlocked.
                offset = 0;
                invalidate();
                if (unlocked && onUnLockListener != null) {
                    onUnLockListener.onUnLock();
                }
                return true;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float r = h / 2;
        track.set(0, 0, getWidth(), h);
        paint.setColor(0x80000000);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        // Subtracting half of ascent plus descent puts the text's vertical middle on the track's
        // centre line.
        canvas.drawText(text, getWidth() / 2f, r - (paint.descent() + paint.ascent()) / 2, paint);
        // The thumb is drawn a little smaller than the track's height, leaving a margin around it.
        canvas.drawCircle(offset + r, r, r * 0.85f, paint);
    }
}
