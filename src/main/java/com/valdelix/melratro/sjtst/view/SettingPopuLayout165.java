/*
 * Lets the user set flight distance and flight height on two seek bars, or lock them to defaults
 * with a new-fish mode switch, in a full-screen popup with the return-height row hidden. Values
 * load from their own preference keys and become progress by subtracting a minimum, and
 * onProgressChanged maps them back. Saving starts a SetParamThread that keeps sending distance,
 * height and a fixed return height of 20 until proDismiss cancels it. Meanwhile a progress dialog
 * shows the status passed to setParamMsg.
 */
package com.valdelix.melratro.sjtst.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.melratro.sjtst.R;
import com.valdelix.melratro.sjtst.app.MyApplication;
import com.valdelix.melratro.sjtst.utils.Constants;
import com.valdelix.melratro.sjtst.utils.ConvertUtils;
import com.valdelix.melratro.sjtst.utils.SPUtils;

public class SettingPopuLayout165 extends PopupWindow implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The switch restores these defaults. DEFAULT_RETURN_HEIGHT is the only return height this
     * class ever sends.
     */
    public static final int DEFAULT_FLY_DISTANCE = 30;
    public static final int DEFAULT_FLY_HEIGHT = 30;
    public static final int DEFAULT_RETURN_HEIGHT = 20;
    public static final boolean DEFAULT_NEWFISH_MODE = true;

    private int minDistance = 20;
    private int minHeight = 10;
    private Context mContext;
    private View mRoot;

    @BindView(R.id.back_tv)
    ImageView backTv;
    @BindView(R.id.tv_distance_hint)
    TextView tvDistanceHint;
    @BindView(R.id.sbFlyLen)
    SeekBar sbFlyDistance;
    @BindView(R.id.tvFlyLen)
    TextView tvFlyDistance;
    @BindView(R.id.sbFlyHeight)
    SeekBar sbFlyHeight;
    @BindView(R.id.tvFlyHeight)
    TextView tvFlyHeight;
    @BindView(R.id.tvReturnHeight)
    TextView tvReturnHeight;
    @BindView(R.id.returnLayout)
    LinearLayout returnLayout;
    @BindView(R.id.tv_return_tip)
    TextView returnTip;
    @BindView(R.id.sbReturnHeight)
    SeekBar sbReturnHeight;
    @BindView(R.id.btn_newfish_mode)
    Switch btnNewfishMode;
    @BindView(R.id.save_btn)
    Button saveBtn;
    @BindView(R.id.format_sd_btn)
    CustomButton formatSdBtn;
    /**
     * A save cancels the previous sender before starting a new one, and proDismiss cancels it as
     * well.
     */
    private SetParamThread setParamThread;

    private boolean newfishMode;
    private int flyDistance;
    private int flyHeight;
    private ProgressDialog mSaveDialog;

    public SettingPopuLayout165(Context context) {
        super(context);
        this.mContext = context;
        init();
        initData();
    }

    private void init() {
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.view_setting_fly_param, null);
        setContentView(mRoot);
        ButterKnife.bind(this, mRoot);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // The return-height row and its tip are hidden, because this class sends a fixed return
        // height.
        returnLayout.setVisibility(View.GONE);
        returnTip.setVisibility(View.GONE);
        formatSdBtn.setVisibility(View.GONE);

    }

    private void initData() {
        flyHeight = SPUtils.getInstance().getInt(Constants.FLY_HEIGHT_165, DEFAULT_FLY_HEIGHT);
        flyDistance = SPUtils.getInstance().getInt(Constants.FLY_DISTANCE_165, DEFAULT_FLY_DISTANCE);
        newfishMode = SPUtils.getInstance().getBoolean(Constants.NEW_FISH_MODE_165, DEFAULT_NEWFISH_MODE);


        tvDistanceHint.setText(R.string.default_distance);
        // With minimums of 20 and 10, the ranges are distance 20 to 400 and height 10 to 120.
        sbFlyDistance.setMax(380);
        sbFlyHeight.setMax(110);
        // Listeners are attached before setDefaultData, so its setChecked and setProgress calls
        // reach the handlers.
        sbFlyDistance.setOnSeekBarChangeListener(this);
        sbFlyHeight.setOnSeekBarChangeListener(this);
        btnNewfishMode.setOnCheckedChangeListener(this);
        setDefaultData();
    }


    /**
     * setChecked calls onCheckedChanged only on a real change. With the mode on, onChangeData
     * supplies the defaults instead of the saved numbers. With it off, a saved distance of 50
     * becomes progress 30.
     */
    private void setDefaultData() {
        btnNewfishMode.setChecked(newfishMode);
        if (!newfishMode) {
            sbFlyDistance.setProgress(flyDistance - minDistance);
            sbFlyHeight.setProgress(flyHeight - minHeight);
            // At the minimum the progress stays 0 and no change is reported, so the labels are set here.
            tvFlyDistance.setText(String.valueOf(flyDistance));
            tvFlyHeight.setText(String.valueOf(flyHeight));
        }
    }


    @OnClick({R.id.back_tv, R.id.save_btn, R.id.format_sd_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                dismiss();
                break;
            case R.id.save_btn: {
                // The old loop is cancelled before it is replaced, so earlier senders stop instead
                // of piling up.
                if (setParamThread != null) {
                    setParamThread.cancel();
                    setParamThread = null;
                }
                // The values are captured when the button is pressed. Later bar moves reach the
                // device only after the next save.
                setParamThread = new SetParamThread(flyDistance,flyHeight,DEFAULT_RETURN_HEIGHT);
                setParamThread.start();
                mSaveDialog = new ProgressDialog(mContext);
                mSaveDialog.setCanceledOnTouchOutside(true);
                mSaveDialog.setMessage("saving...");
                mSaveDialog.show();
            }
            break;
            case R.id.format_sd_btn:
                onFormatting();
                break;
            default:
                break;
        }
    }

    /**
     * The mode is saved here, each time a status message comes in, not in the save handler.
     * Distance and height are not stored by this class.
     */
    public void setParamMsg(String msg) {
        if (mSaveDialog != null) {
            mSaveDialog.setMessage(msg);
        }

        SPUtils.getInstance().put(Constants.NEW_FISH_MODE_165, newfishMode);
    }

    /**
     * The confirmation cannot be closed by back or outside taps. Only the positive button sends
     * the one-byte command "f" over UDP, and the format button is hidden in init.
     */
    private void onFormatting() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setMessage(R.string.format_sd_alert);
        dialog.setNegativeButton(R.string.quit_beginner_mode_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.quit_beginner_mode_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MyApplication.getInstance().writeUDPCmd("f".getBytes());

            }
        });
        AlertDialog dlg = dialog.create();
        dlg.setCancelable(false);
        dlg.show();
    }


    public void show(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Closes the dialog and stops the resending. Before any save both checks fail and nothing
     * happens.
     */
    public void proDismiss() {
        if (mSaveDialog != null) {
            mSaveDialog.dismiss();
        }
        if (setParamThread != null) {
            setParamThread.cancel();
            setParamThread = null;
        }
    }

    /**
     * Progress maps back by adding the minimum: distance progress 380 gives 400, and height
     * progress 20 gives 30. Both labels show the value unscaled, and calls to setProgress from
     * code arrive here too.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sbFlyLen:
                flyDistance = minDistance + progress;
                tvFlyDistance.setText(String.valueOf(flyDistance));
                break;
            case R.id.sbFlyHeight:
                flyHeight = minHeight + progress;
                tvFlyHeight.setText(String.valueOf(flyHeight));
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // unused

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * Turning the mode on moves the bars to the defaults (progress 10 and 20) and locks them.
     * Turning it off unlocks them and asks for confirmation.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
        newfishMode = isOpen;
        onChangeData(isOpen);
        setEnabled(isOpen);
        onAlert(isOpen);
    }


    /**
     * The alert cannot be cancelled. Choosing no turns the switch back on, which re-enters
     * onCheckedChanged and restores the defaults and the lock.
     */
    private void onAlert(boolean isOpen) {
        if (!isOpen) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setMessage(R.string.quit_beginner_mode_hint);
            dialog.setNegativeButton(R.string.quit_beginner_mode_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    btnNewfishMode.setChecked(true);
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton(R.string.quit_beginner_mode_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dlg = dialog.create();
            dlg.setCancelable(false);
            dlg.show();
        }
    }

    private void onChangeData(boolean isOpen) {
        if (!isOpen) return;
        sbFlyDistance.setProgress(DEFAULT_FLY_DISTANCE - minDistance);
        sbFlyHeight.setProgress(DEFAULT_FLY_HEIGHT - minHeight);
    }

    /**
     * The argument is the mode state, so the bars are enabled only while new-fish mode is off.
     */
    private void setEnabled(boolean enabled) {

        sbFlyDistance.setEnabled(!enabled);
        sbFlyHeight.setEnabled(!enabled);
    }

    // Resends the flight parameters every 200 ms until cancelled
    private class SetParamThread extends Thread {
        /**
         * The values are copied at construction and sent unchanged on every pass.
         */
        private int high;
        private int distance;
        private int returnH;
        private boolean isRun = true;

        public SetParamThread(int distance, int high,int returnH) {
            this.distance = distance;
            this.high = high;
            this.returnH = returnH;
        }

        @Override
        public void run() {
            // Each pass sends once and then waits 200 ms. The flag is checked only between passes.
            while (isRun) {
                ConvertUtils.getInstance().setParam(distance, high, returnH);
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The interrupt cuts the sleep short so the thread ends promptly. If it arrives during a
         * send, the next sleep throws at once.
         */
        public void cancel() {
            isRun = false;
            interrupt();
        }

        public boolean getRun() {
            return isRun;
        }
    }
}
