/*
 * Draws its text at a fixed pixel size and centres it vertically on the line, rather than sitting
 * it on the line's baseline.
 */
package com.valdelix.melratro.sjtst.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class VerticalCenterSpan extends ReplacementSpan {

    private float fontSizePx;

    public VerticalCenterSpan(float fontSizePx) {
        this.fontSizePx = fontSizePx;
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        // Width is measured with the resized paint; fm is not changed, so the span leaves the line
        // height alone.
        CharSequence substring = text.subSequence(start, end);
        TextPaint textPaint = getCustomTextPaint(paint);
        return (int) textPaint.measureText(substring.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        CharSequence substring = text.subSequence(start, end);
        Paint textPaint = getCustomTextPaint(paint);
        Paint.FontMetricsInt textMetrics = textPaint.getFontMetricsInt();
        // The baseline is shifted so the text's middle meets the line's middle. With top 0, bottom
        // 60, y 45, ascent -20 and descent 5, the shift is 37 - 30 = 7, giving baseline 38.
        canvas.drawText(
                substring.toString(), x, y - ((y + y + textMetrics.ascent + textMetrics.descent) / 2 - (bottom + top) / 2),
                textPaint);
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint paint = new TextPaint(srcPaint);
        paint.setTextSize(fontSizePx);
        return paint;
    }

}
