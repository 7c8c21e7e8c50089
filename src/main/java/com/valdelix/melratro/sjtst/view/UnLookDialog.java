/*
 * Wraps a non-cancelable AlertDialog whose window shows a custom layout with a title, a
 * slide-to-unlock control and a cancel button. The constructor inflates the layout and wires
 * cancel to dismiss. The setters fill in the title and the slide text and register the unlock
 * callback, and show then displays the dialog.
 */
package com.valdelix.melratro.sjtst.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdelix.baselibrary.widgets.SlideUnLockView;
import com.valdelix.melratro.sjtst.R;

public class UnLookDialog {

    private Context context;
    private Dialog dialog;
    private View contentView;
    private TextView titleTv;
    private SlideUnLockView slideUnLockView;
    private Button cancelBtn;

    public UnLookDialog(Context context) {
        this.context = context;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        dialog = builder.create();
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_slide_unlock, null);
        titleTv = contentView.findViewById(R.id.title_tv);
        slideUnLockView = contentView.findViewById(R.id.slideUnLockView);
        cancelBtn = contentView.findViewById(R.id.cancel_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        this.titleTv.setText(title);
    }

    /**
     * size is applied in density-independent pixels, so 18 gives 18dp text.
     */
    public void setTitle(CharSequence title, int size) {
        this.titleTv.setText(title);
        this.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setTitle(int redID) {
        this.titleTv.setText(redID);
    }

    public void setTitle(int redID, int size) {
        this.titleTv.setText(redID);
        this.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setMessage(String message) {
        slideUnLockView.setText(message);
    }

    /**
     * message is a string resource id, resolved through the context stored at construction.
     */
    public void setMessage(int message) {
        slideUnLockView.setText(context.getResources().getString(message));
    }

    public void setOnUnLockListener(SlideUnLockView.OnUnLockListener onUnLockListener) {
        slideUnLockView.setOnUnLockListener(onUnLockListener);
    }

    public void show() {
        dialog.show();
        // The layout is put on the window only after show, replacing the content the AlertDialog
        // built for itself. The null background removes the default window frame so only the
        // layout shows.
        dialog.getWindow().setContentView(contentView);
        dialog.getWindow().setBackgroundDrawable(null);
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
