/*
 * Span that draws its text range at fontSizePx and centers it vertically in the line box. getSize
 * reports only the width and leaves fm untouched, so the line height still comes from the
 * surrounding text.
 */
package melratro.app.sjtst.view;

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
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence charSequence = text.subSequence(start, end);
        TextPaint tp = getCustomTextPaint(paint);
        return (int) tp.measureText(charSequence.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int baseLine, int bottom, Paint paint) {
        CharSequence charSequence = text.subSequence(start, end);
        TextPaint tp = getCustomTextPaint(paint);
        Paint.FontMetricsInt fmp = tp.getFontMetricsInt();
        // This sums the glyph top and bottom (baseline + ascent, baseline + descent); halving it
        // gives their midpoint, and subtracting the line midpoint gives the shift. For example,
        // baseline 40, ascent -20, descent 5, top 0 and bottom 50 give 65 / 2 - 25 = 7, so the
        // text is drawn at baseline 33.
        int offsetY = baseLine + fmp.descent + baseLine + fmp.ascent;
        offsetY = offsetY / 2 - (bottom + top) / 2;
        canvas.drawText(charSequence.toString(), x, baseLine - offsetY, tp);
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        // A copy is made so that the caller's paint keeps its own text size.
        TextPaint tp = new TextPaint(srcPaint);
        tp.setTextSize(fontSizePx);
        return tp;
    }

}
