package com.valdelix.baselibrary.egl.filter.type;

/**
 * Colour filter of the live picture.
 */
public enum FilterType {
    NONE
}
