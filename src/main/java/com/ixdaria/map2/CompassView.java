/*
 * Draws a compass button: a fixed lock image centred in the view when auto-rotate is off, or a
 * compass image turned by the stored orientation when it is on. setOrientation stores the angle
 * but redraws only in auto-rotate mode, while setAutoRotate switches modes without redrawing, so a
 * caller that switches modes must invalidate the view.
 */
package com.ixdaria.map2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CompassView extends View {

    private boolean autoRotate = false;
    /**
     * Degrees last passed to setOrientation; onDraw reads it only while auto-rotate is on.
     */
    private float orientation;
    private Bitmap normalBm;

    private Bitmap compassBm;

    public CompassView(Context context) {
        this(context, null);
    }

    public CompassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.ic_compass_bg);
        normalBm = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_compass_lock);
        compassBm = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_compass);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (autoRotate) {
            drawRotateBitmap(canvas, null, compassBm, orientation, 0, 0);
        } else {
            // Integer halves centre the image: a 100-wide view and a 40-wide bitmap give a left
            // edge of 50 - 20 = 30.
            canvas.drawBitmap(normalBm, getWidth() / 2 - normalBm.getWidth() / 2, getHeight() / 2 - normalBm.getHeight() / 2, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    public void setOrientation(int mOrientation) {
        orientation = mOrientation;
        // In locked mode the new angle waits for the next redraw after auto-rotate is turned on.
        if (autoRotate) {
            invalidate();
        }
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }


    /**
     * Turns the bitmap about its own centre. For a 100x100 image dx is 50, so the centre moves to
     * the origin, rotates in place and returns to (50,50) plus the offset. onDraw passes zero
     * offsets, so the rotated image stays at the view's top-left corner.
     */
    private void drawRotateBitmap(Canvas canvas, Paint paint, Bitmap bitmap, float degrees, float translateX, float translateY) {
        Matrix matrix = new Matrix();

        int dx = bitmap.getWidth() / 2;
        int dy = bitmap.getHeight() / 2;
        matrix.postTranslate(-dx, -dy);
        matrix.postRotate(degrees);
        matrix.postTranslate(translateX + dx, translateY + dy);

        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
