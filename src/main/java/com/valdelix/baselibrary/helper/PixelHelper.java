package com.valdelix.baselibrary.helper;

/**
 * Size of the pictures and recordings the renderer saves; FunctionHelper.photograph sets it from
 * the MediaPixel asked for.
 */
public class PixelHelper {
    public static int PIXEL_WIDTH = 1280;
    public static int PIXEL_HEIGHT = 720;
}
