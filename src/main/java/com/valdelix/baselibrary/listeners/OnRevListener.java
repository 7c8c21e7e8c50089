package com.valdelix.baselibrary.listeners;

/**
 * FunctionHelper.switchRev: the picture's flip is switching, then switched.
 */
public interface OnRevListener {
    void onStart();

    void onEnd();
}
