/*
 * Turns a drag into two axis values. A press or move puts the knob under the finger, clamped to a
 * square of plus or minus travel pixels around the centre, and maps each offset linearly onto
 * 0..valueMax. Release or cancel returns the knob and both values to the centre. onDraw paints the
 * base image or a translucent disc, the optional up arrow, and the knob at its offset.
 */
package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The stick itself: a base image and a knob that follows the finger inside a square of travel.
 * Each axis reads 0..valueMax (X: 0 = left, Y: 0 = top) and returns to valueMax / 2 on release.
 */
public class MyRockerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path upPath = new Path();
    private Drawable baseDrawable;
    private boolean showRockerUp;
    private OnRockerTouchListener onRockerTouchListener;

    /**
     * The default range 128 gives a centre of 64; setValueMax recentres both values to valueMax /
     * 2, for example 255 gives 127.
     */
    private int valueMax = 128;
    /** Read by the control screen's sender thread. */
    private volatile int valueX = 64;
    private volatile int valueY = 64;
    /** Knob offset from the centre, in pixels. */
    private float knobX;
    private float knobY;

    public MyRockerView(Context context) {
        this(context, null);
    }

    public MyRockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the base image of the stick (not the View background).
     */
    public void setBackground(int resId) {
        baseDrawable = resId == 0 ? null : getContext().getDrawable(resId);
        invalidate();
    }

    public void setOnRockerTouchListener(OnRockerTouchListener onRockerTouchListener) {
        this.onRockerTouchListener = onRockerTouchListener;
    }

    void setValueMax(int valueMax) {
        this.valueMax = valueMax;
        centre();
    }

    void showRockerUp(boolean show) {
        showRockerUp = show;
        invalidate();
    }

    int getValueX() {
        return valueX;
    }

    int getValueY() {
        return valueY;
    }

    private float knobRadius() {
        // The knob radius is a sixth of the shorter side, for example 50 px for 300 px.
        return Math.min(getWidth(), getHeight()) / 6f;
    }

    /** Largest knob offset along each axis. */
    private float travel() {
        // Keeps the knob wholly inside the base circle: for a 300 px side, travel is 150 - 50 =
        // 100 px.
        return Math.min(getWidth(), getHeight()) / 2f - knobRadius();
    }

    private void centre() {
        knobX = 0;
        knobY = 0;
        valueX = valueMax / 2;
        valueY = valueMax / 2;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float travel = travel();
        // Before layout the size is 0 and travel is not positive; returning false here also avoids
        // dividing by zero below.
        if (travel <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling or intercepting parent from taking the gesture away once
                    // the stick is pressed.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (onRockerTouchListener != null) {
                    onRockerTouchListener.onTouchEvent(event);
                }
                // fall through: the knob jumps to the finger
            case MotionEvent.ACTION_MOVE:
                knobX = Math.max(-travel, Math.min(travel, event.getX() - getWidth() / 2f));
                knobY = Math.max(-travel, Math.min(travel, event.getY() - getHeight() / 2f));
                // Maps -travel..travel linearly onto 0..valueMax; for example travel 100, valueMax
                // 128 and a finger 50 px right of centre give round(150 * 128 / 200) = 96. The
                // clamp keeps the result within the range.
                valueX = Math.round((knobX + travel) * valueMax / (2 * travel));
                valueY = Math.round((knobY + travel) * valueMax / (2 * travel));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                centre();
                return true;
        }
        // Other actions, such as a second finger going down, are consumed without moving the knob.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = Math.min(getWidth(), getHeight()) / 2f;
        if (baseDrawable != null) {
            // The base image is squared to the shorter side and centred, matching the area the
            // knob moves in.
            baseDrawable.setBounds((int) (cx - half), (int) (cy - half), (int) (cx + half), (int) (cy + half));
            baseDrawable.draw(canvas);
        } else {
            paint.setColor(0x40FFFFFF);
            canvas.drawCircle(cx, cy, half, paint);
        }
        if (showRockerUp) {
            // A small arrow at the top edge marks the forward/up direction.
            float a = half / 8;
            upPath.reset();
            upPath.moveTo(cx, cy - half + a / 2);
            upPath.lineTo(cx - a, cy - half + 1.5f * a);
            upPath.lineTo(cx + a, cy - half + 1.5f * a);
            upPath.close();
            paint.setColor(Color.WHITE);
            canvas.drawPath(upPath, paint);
        }
        paint.setColor(0xCCFFFFFF);
        canvas.drawCircle(cx + knobX, cy + knobY, knobRadius(), paint);
    }
}
