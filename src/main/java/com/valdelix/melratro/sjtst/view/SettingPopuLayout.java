/*
 * Lets the user set flight distance, flight height and return height on seek bars, or lock them to
 * defaults with a new-fish mode switch, inside a full-screen popup. Values load from SPUtils and
 * become progress by subtracting a minimum, and onProgressChanged adds it back and fills the
 * labels. Saving stores the mode, hands the three values to a SettingThread for the T100 and T100G
 * types, and opens a progress dialog. Outside code updates that dialog with setParamMsg and closes
 * it with proDismiss.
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
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.melratro.sjtst.R;
import com.valdelix.melratro.sjtst.app.MyApplication;
import com.valdelix.melratro.sjtst.thread.SettingThread;
import com.valdelix.melratro.sjtst.utils.Constants;
import com.valdelix.melratro.sjtst.utils.DroneTypeEnum;
import com.valdelix.melratro.sjtst.utils.SPUtils;

public class SettingPopuLayout extends PopupWindow implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {
    public static final int DEFAULT_FLY_DISTANCE = 15;
    public static final int DEFAULT_FLY_HEIGHT = 30;
    public static final int DEFAULT_RETURN_HEIGHT = 25;
    public static final boolean DEFAULT_NEWFISH_MODE = true;

    /**
     * Progress 0 means 10 on each bar, so a distance of 15 sits at progress 5.
     */
    private int minDistance = 10;
    private int minHeight = 10;
    private int minReturnHeight = 10;
    /**
     * Used for display only: the label shows flyDistance times 2, while the value that is sent
     * stays unmultiplied.
     */
    private static final int multDistance = 2;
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
    @BindView(R.id.sbReturnHeight)
    SeekBar sbReturnHeight;
    @BindView(R.id.tvReturnHeight)
    TextView tvReturnHeight;
    @BindView(R.id.btn_newfish_mode)
    Switch btnNewfishMode;
    @BindView(R.id.save_btn)
    Button saveBtn;
    @BindView(R.id.format_sd_btn)
    CustomButton formatSdBtn;

    private boolean newfishMode;
    private int flyDistance;
    private int flyHeight;
    private int returnHeight;
    /**
     * A new dialog is created on each save. setParamMsg and proDismiss act on the latest one and
     * do nothing before the first save.
     */
    private ProgressDialog mSaveDialog;

    public SettingPopuLayout(Context context) {
        super(context);
        this.mContext = context;
        // init must run first, because initData uses views that ButterKnife binds there.
        init();
        initData();
    }

    /**
     * Fills the screen over a translucent black backdrop with alpha 0xb0, and takes focus so the
     * bars and switch get input.
     */
    private void init() {
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.view_setting_fly_param, null);
        setContentView(mRoot);
        ButterKnife.bind(this, mRoot);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // The format button starts hidden, so onFormatting runs only if something makes the button
        // visible again.
        formatSdBtn.setVisibility(View.GONE);

    }

    private void initData() {

        flyHeight = SPUtils.getInstance().getInt(Constants.FLY_HEIGHT, DEFAULT_FLY_HEIGHT);

        flyDistance = SPUtils.getInstance().getInt(Constants.FLY_DISTANCE, DEFAULT_FLY_DISTANCE);

        returnHeight = SPUtils.getInstance().getInt(Constants.RETURN_HEIGHT, DEFAULT_RETURN_HEIGHT);

        newfishMode = SPUtils.getInstance().getBoolean(Constants.NEW_FISH_MODE, DEFAULT_NEWFISH_MODE);

        // Both branches set the same ranges: distance 10 to 250 (shown as 20 to 500) and heights
        // 10 to 120. Only the hint text differs.
        if (MyApplication.DRONE_TYPE == DroneTypeEnum.T100G) {
            tvDistanceHint.setText(R.string.default_distance_500);
            sbFlyDistance.setMax(240);
            sbFlyHeight.setMax(110);
            sbReturnHeight.setMax(110);
        } else {
            tvDistanceHint.setText(R.string.default_distance_600);
            sbFlyDistance.setMax(240);
            sbFlyHeight.setMax(110);
            sbReturnHeight.setMax(110);
        }
        // Listeners are attached before setDefaultData, so the setChecked and setProgress calls it
        // makes reach the handlers.
        sbFlyDistance.setOnSeekBarChangeListener(this);
        sbFlyHeight.setOnSeekBarChangeListener(this);
        sbReturnHeight.setOnSeekBarChangeListener(this);
        btnNewfishMode.setOnCheckedChangeListener(this);
        setDefaultData();
    }


    /**
     * setChecked calls onCheckedChanged only when the state actually changes. With the mode on,
     * saved numbers are skipped and onChangeData supplies the defaults. With the mode off, a saved
     * height of 40 becomes progress 30.
     */
    private void setDefaultData() {
        btnNewfishMode.setChecked(newfishMode);
        if (!newfishMode) {
            sbFlyDistance.setProgress(flyDistance - minDistance);
            sbFlyHeight.setProgress(flyHeight - minHeight);
            sbReturnHeight.setProgress(returnHeight - minReturnHeight);
        }
    }

    @OnClick({R.id.back_tv, R.id.save_btn, R.id.format_sd_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                dismiss();
                break;
            case R.id.save_btn: {
                // Only the mode is written to preferences; this class does not store the three
                // numbers.
                SPUtils.getInstance().put(Constants.NEW_FISH_MODE, newfishMode);
                if ((MyApplication.DRONE_TYPE == DroneTypeEnum.T100)
                        || (MyApplication.DRONE_TYPE == DroneTypeEnum.T100G)) {
                    // The raw fields are sent, so a distance of 15 goes out as 15 while the label
                    // shows 30. A new thread starts on every press, and other drone types send
                    // nothing but still see the progress dialog.
                    SettingThread settingThread = new SettingThread();
                    settingThread
                            .setData(
                                    flyDistance,
                                    flyHeight,
                                    returnHeight,
                                    newfishMode, AppUtils.isChinese()
                            );
                    settingThread.start();
                }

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
     * Changes the progress dialog's text. With no save yet there is no dialog, and the call does
     * nothing.
     */
    public void setParamMsg(String msg) {
        if (mSaveDialog != null) {
            mSaveDialog.setMessage(msg);
        }
    }

    /**
     * The confirmation cannot be closed by back or outside taps. Only the positive button sends
     * the one-byte command "f" through the application's UDP writer.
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

    public void proDismiss() {
        if (mSaveDialog != null) {
            mSaveDialog.dismiss();
        }
    }

    /**
     * Progress maps back by adding the minimum: distance progress 240 gives 250, which is shown as
     * 500. Calls to setProgress from code land here too, which is how defaults and loaded values
     * reach the fields.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sbFlyLen:
                flyDistance = minDistance + progress;
                tvFlyDistance.setText(String.valueOf(flyDistance * multDistance));
                break;
            case R.id.sbFlyHeight:
                flyHeight = minHeight + progress;
                tvFlyHeight.setText(String.valueOf(flyHeight));
                break;
            case R.id.sbReturnHeight:
                returnHeight = minReturnHeight + progress;
                tvReturnHeight.setText(String.valueOf(returnHeight));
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
     * Turning the mode on moves the bars to the defaults (progress 5, 20 and 15) and locks them.
     * Turning it off unlocks them and asks the user to confirm.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
        newfishMode = isOpen;
        onChangeData(isOpen);
        setEnabled(isOpen);
        onAlert(isOpen);
    }


    /**
     * The alert cannot be cancelled. Answering no turns the switch back on, which re-enters
     * onCheckedChanged and restores and relocks the defaults.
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
        sbReturnHeight.setProgress(DEFAULT_RETURN_HEIGHT - minReturnHeight);
    }

    /**
     * The argument is the mode state, so the bars are enabled only while new-fish mode is off.
     */
    private void setEnabled(boolean enabled) {

        sbFlyDistance.setEnabled(!enabled);
        sbFlyHeight.setEnabled(!enabled);
        sbReturnHeight.setEnabled(!enabled);
    }

    /**
     * The getters return the values last set by the bars, whether saved or not.
     */
    public int getFlyDistance() {
        return flyDistance;
    }

    public int getFlyHeight() {
        return flyHeight;
    }

    public int getReturnHeight() {
        return returnHeight;
    }
}
