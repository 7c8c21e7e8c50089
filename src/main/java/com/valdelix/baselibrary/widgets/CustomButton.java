/*
 * An ImageView that recolours its image each time its drawable state changes. A zero-saturation
 * filter turns it grey while disabled, a translucent black tint darkens it while pressed, and no
 * filter is used otherwise.
 */
package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button: darkened while pressed, grey while disabled.
 */
public class CustomButton extends ImageView {

    private static final int PRESSED_SHADE = 0x66000000;

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Disabled is checked first, so a disabled view stays grey even while pressed.
        if (!isEnabled()) {
            ColorMatrix grey = new ColorMatrix();
            grey.setSaturation(0);
            setColorFilter(new ColorMatrixColorFilter(grey));
        } else if (isPressed()) {
            // SRC_ATOP tints only the image's opaque pixels and leaves its transparent areas
            // clear.
            setColorFilter(new PorterDuffColorFilter(PRESSED_SHADE, PorterDuff.Mode.SRC_ATOP));
        } else {
            clearColorFilter();
        }
    }
}
