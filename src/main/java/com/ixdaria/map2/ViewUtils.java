/*
 * Visibility helpers for the map package that count a null view as not visible and skip nulls when
 * setting.
 */
package com.ixdaria.map2;

import android.view.View;

/**
 * Visibility helpers; null views are skipped.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Takes any number of views; an empty call does nothing.
     */
    static void visible(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    static void gone(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
