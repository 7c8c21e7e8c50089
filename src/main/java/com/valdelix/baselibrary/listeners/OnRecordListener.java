package com.valdelix.baselibrary.listeners;

/**
 * FunctionHelper.recordByGL: the recording really started or stopped. Called on the main thread.
 */
public interface OnRecordListener {
    void onStart();

    void onStop();
}
