/*
 * A dialog styled with calibrationDialog that inflates a message layout in onCreate and lets
 * callers replace its text through setMsg once that view exists.
 */
package melratro.app.sjtst.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import melratro.app.sjtst.R;

public class CalibrationDlalog extends Dialog {

    private Context context;

    TextView tvMessage;

    public CalibrationDlalog(@NonNull Context context) {
        super(context, R.style.calibrationDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_calibation, null);
        setContentView(contentView);

        // tvMessage stays null until onCreate runs on the first show, so any setMsg call made
        // before then is silently dropped.
        tvMessage = (TextView) contentView.findViewById(R.id.tv_message);
    }

    public void setMsg(String text) {
        if (tvMessage != null) {
            tvMessage.setText(text);
        }
    }
}
