package com.ixdaria.map2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Map control button: half transparent while pressed, faint while disabled.
 */
public class CusButton extends ImageView {

    public CusButton(Context context) {
        super(context);
    }

    public CusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (!isEnabled()) {
            setImageAlpha(0x40);
        } else if (isPressed()) {
            setImageAlpha(0x99);
        } else {
            setImageAlpha(0xFF);
        }
    }
}
