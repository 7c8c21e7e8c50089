package com.ixdaria.map2;

import android.content.Context;
import android.util.AttributeSet;

import com.valdelix.baselibrary.widgets.CustomButton;

/**
 * Map control button: the base library's image button under the map module's name.
 */
public class CusButton extends CustomButton {

    public CusButton(Context context) {
        super(context);
    }

    public CusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
