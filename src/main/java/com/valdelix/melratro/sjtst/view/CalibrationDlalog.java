/*
 * Shows a dialog in the calibrationDialog style with one text line that can change while it is
 * open. The layout is inflated in onCreate, and setMsg writes into the view found there.
 */
package com.valdelix.melratro.sjtst.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valdelix.melratro.sjtst.R;

public class CalibrationDlalog extends Dialog {
    TextView tvMessage;
    private Context context;

    public CalibrationDlalog(Context context) {
        super(context, R.style.calibrationDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_calibation, null);
        setContentView(view);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
    }

    /**
     * Before onCreate has run the view is still null, so the text is dropped, not kept for later.
     */
    public void setMsg(String msg) {
        if(tvMessage != null) {
            tvMessage.setText(msg);
        }
    }
}
