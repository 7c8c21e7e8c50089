package com.valdelix.baselibrary.listeners;

/**
 * FunctionHelper.switchVRMode: VR (side by side) is now on or off.
 */
public interface OnSwitchVRModeListener {
    void onOpen();

    void onClose();
}
