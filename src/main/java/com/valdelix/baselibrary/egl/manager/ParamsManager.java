package com.valdelix.baselibrary.egl.manager;

import android.content.Context;

/**
 * Context of the video view, set by DrawManager.init.
 */
public class ParamsManager {
    public static Context context;
}
