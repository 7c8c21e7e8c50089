/*
 * Wraps an AlertDialog around the dialog_hint layout and exposes its confirm button, so callers
 * attach a click listener and then show or dismiss the dialog.
 */
package melratro.app.sjtst.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import melratro.app.sjtst.R;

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

    public void setSureListener(View.OnClickListener onClickListener) {
        sureBtn.setOnClickListener(onClickListener);
    }

    public void show() {
        dialog.show();
        // The custom view goes onto the window after show because the AlertDialog installs its own
        // content while showing; the null background removes the default frame.
        dialog.getWindow().setContentView(contentView);
        dialog.getWindow().setBackgroundDrawable(null);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
