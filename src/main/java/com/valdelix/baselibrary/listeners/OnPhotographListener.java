package com.valdelix.baselibrary.listeners;

/**
 * FunctionHelper.photograph: the picture is saved. Called on the main thread.
 */
public interface OnPhotographListener {
    void onSuccess();
}
