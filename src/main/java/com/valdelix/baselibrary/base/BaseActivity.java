package com.valdelix.baselibrary.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Base of every screen: small conveniences for starting screens, toasts, full screen and the
 * "checking the connection to the drone" dialog.
 */
public class BaseActivity extends Activity {

    private ProgressDialog mCheckDialog;

    public Context getContext() {
        return this;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Call before setContentView: no title, no status bar, navigation hidden, screen kept on.
     */
    public void setFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a spinner while the connection to the drone is checked; it stays up until
     * dismissCheckDialog().
     *
     * @param cancelable whether back or a tap outside closes it
     */
    public void showCheckDialog(boolean cancelable) {
        if (mCheckDialog == null) {
            mCheckDialog = new ProgressDialog(this);
            mCheckDialog.setMessage("Checking the connection to the drone...");
        }
        mCheckDialog.setCancelable(cancelable);
        mCheckDialog.setCanceledOnTouchOutside(cancelable);
        mCheckDialog.show();
    }

    /**
     * Safe to call when the dialog was never shown or the screen is closing.
     */
    public void dismissCheckDialog() {
        if (mCheckDialog != null && mCheckDialog.isShowing()) {
            try {
                mCheckDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is already gone
            }
        }
    }

    @Override
    protected void onDestroy() {
        dismissCheckDialog();
        super.onDestroy();
    }
}
