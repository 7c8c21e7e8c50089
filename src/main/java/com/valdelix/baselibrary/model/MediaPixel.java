/*
 * Two fixed picture sizes, each carrying its width and height in pixels, for example P_1080 is
 * 1920 by 1080.
 */
package com.valdelix.baselibrary.model;

/**
 * Size of a saved picture.
 */
public enum MediaPixel {
    P_720(1280, 720),
    P_1080(1920, 1080);

    private final int width;
    private final int height;

    MediaPixel(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
