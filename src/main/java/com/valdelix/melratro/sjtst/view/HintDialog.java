/*
 * Wraps an AlertDialog around an inflated hint layout that has one confirm button. The constructor
 * builds the view so a listener can be attached before show, and show puts that view into the
 * dialog's window.
 */
package com.valdelix.melratro.sjtst.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.valdelix.melratro.sjtst.R;

public class HintDialog {
    private Context context;
    private Dialog dialog;
    private View contentView;
    public Button sureBtn;
    public HintDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_hint, null);
        sureBtn = (Button) contentView.findViewById(R.id.btn_sure);
    }
    public void setSureListener(View.OnClickListener listener) {
        sureBtn.setOnClickListener(listener);
    }

    /**
     * AlertDialog installs its own layout while it is shown, so the custom view is set afterwards
     * to replace it. The null background removes the default frame.
     */
    public void show() {
        dialog.show();
        dialog.getWindow().setContentView(contentView);
        dialog.getWindow().setBackgroundDrawable(null);
    }

    public void dismiss() {
        dialog.dismiss();
    }


}
