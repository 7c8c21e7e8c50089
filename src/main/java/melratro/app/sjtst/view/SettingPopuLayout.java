/*
 * A full-screen popup for editing flight limits, with three seek bars and a beginner-mode switch.
 * Stored values are loaded at construction, and moving a seek bar updates the in-memory fields and
 * labels. Switching beginner mode on locks the bars at their defaults; switching it off asks for
 * confirmation. Saving stores the mode flag, sends all values for T100-type models, and opens a
 * progress dialog that outside code updates with setParamMsg and closes with proDismiss.
 */
package melratro.app.sjtst.view;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.util.AppUtils;
import com.valdelix.baselibrary.widgets.CustomButton;

import melratro.app.sjtst.R;
import melratro.app.sjtst.app.MyApplication;
import melratro.app.sjtst.thread.SettingThread;
import melratro.app.sjtst.utils.DroneTypeEnum;
import melratro.app.sjtst.utils.SPUtils;

public class SettingPopuLayout extends PopupWindow
        implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {
    private Context mContext;
    private View mRoot;

    @Bind(R.id.back_tv)
    ImageView backTv;
    @Bind(R.id.btn_newfish_mode)
    Switch btnNewfishMode;
    @Bind(R.id.sbFlyLen)
    SeekBar sbFlyDistance;
    @Bind(R.id.tvFlyLen)
    TextView tvFlyDistance;
    @Bind(R.id.sbFlyHeight)
    SeekBar sbFlyHeight;
    @Bind(R.id.tvFlyHeight)
    TextView tvFlyHeight;
    @Bind(R.id.sbReturnHeight)
    SeekBar sbReturnHeight;
    @Bind(R.id.tvReturnHeight)
    TextView tvReturnHeight;
    @Bind(R.id.format_sd_btn)
    CustomButton formatSdBtn;
    @Bind(R.id.save_btn)
    Button saveBtn;
    @Bind(R.id.tv_distance_hint)
    TextView tvDistanceHint;

    private ProgressDialog mSaveDialog;

    /**
     * Each seek bar's progress is an offset above these minimums, so progress 0 means a value of
     * 10.
     */
    private int minDistance = 10;
    private int minHeight = 10;
    private int minReturnHeight = 10;

    private int flyDistance;
    private int flyHeight;
    private int returnHeight;
    private boolean newfishMode;

    /**
     * The distance label shows twice the stored value, so a stored 15 is displayed as 30.
     */
    private static final int multDistance = 2;

    /**
     * These defaults are used when nothing is stored, and they are forced onto the bars whenever
     * beginner mode is switched on.
     */
    public static final int DEFAULT_FLY_HEIGHT = 30;
    public static final int DEFAULT_FLY_DISTANCE = 15;
    public static final int DEFAULT_RETURN_HEIGHT = 25;
    public static final boolean DEFAULT_NEWFISH_MODE = true;

    public SettingPopuLayout(Context context) {
        super(context);
        mContext = context;
        // init must run before initData, because binding the views is what fills the fields that
        // initData uses.
        init();
        initData();
    }

    private void init(){
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.view_setting_fly_param, null);
        setContentView(mRoot);
        ButterKnife.bind(this, mRoot);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // The format button is hidden here, so its click path runs only if the view is made
        // visible again.
        formatSdBtn.setVisibility(View.GONE);
    }

    private void initData() {
        flyHeight = SPUtils.getInstance().getInt("flyHeight", DEFAULT_FLY_HEIGHT);
        flyDistance = SPUtils.getInstance().getInt("flyDistance", DEFAULT_FLY_DISTANCE);
        returnHeight = SPUtils.getInstance().getInt("returnHeight", DEFAULT_RETURN_HEIGHT);
        newfishMode = SPUtils.getInstance().getBoolean("newfishMode", DEFAULT_NEWFISH_MODE);

        tvDistanceHint.setText(R.string.default_distance_500);
        // These maximums make value = minimum + progress cover 10 to 250 for distance (shown as 20
        // to 500) and 10 to 120 for both heights.
        sbFlyDistance.setMax(120 * 2);
        sbFlyHeight.setMax(100 + 10);
        sbReturnHeight.setMax(100 + 10);

        sbFlyDistance.setOnSeekBarChangeListener(this);
        sbFlyHeight.setOnSeekBarChangeListener(this);
        sbReturnHeight.setOnSeekBarChangeListener(this);
        btnNewfishMode.setOnCheckedChangeListener(this);

        setDefaultData();
    }

    private void setDefaultData() {
        // setChecked calls onCheckedChanged only if the switch state changes, and that handler,
        // not this method, resets and locks the bars for beginner mode.
        btnNewfishMode.setChecked(newfishMode);
        if (!newfishMode) {
            // Outside beginner mode, the stored values are turned back into progress offsets; for
            // example, a stored height of 30 becomes progress 20.
            sbFlyDistance.setProgress(flyDistance - minDistance);
            sbFlyHeight.setProgress(flyHeight - minHeight);
            sbReturnHeight.setProgress(returnHeight - minReturnHeight);
        }
    }

    @OnClick({R.id.back_tv, R.id.format_sd_btn, R.id.save_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                dismiss();
                break;
            case R.id.format_sd_btn:
                onFormatting();
                break;
            case R.id.save_btn:
                // Only the mode flag is written to preferences here; the three numeric values go
                // out only through SettingThread, which runs just for T100 and T100G.
                SPUtils.getInstance().put("newfishMode", newfishMode);
                if (MyApplication.DRONE_TYPE == DroneTypeEnum.T100 || MyApplication.DRONE_TYPE == DroneTypeEnum.T100G) {
                    SettingThread settingThread = new SettingThread();
                    settingThread.setData(flyDistance, flyHeight, returnHeight, newfishMode, AppUtils.isZh(mContext));
                    settingThread.start();
                }
                // Each save creates a new progress dialog and replaces the previous reference, so
                // setParamMsg and proDismiss act only on the latest one.
                mSaveDialog = new ProgressDialog(mContext);
                mSaveDialog.setCanceledOnTouchOutside(true);
                mSaveDialog.setMessage("saving...");
                mSaveDialog.show();
                break;
        }
    }

    /**
     * Does nothing before the first save, since mSaveDialog stays null until then.
     */
    public void setParamMsg(String msg) {
        if (mSaveDialog != null){
            mSaveDialog.setMessage(msg);
        }
    }

    private void onFormatting() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.format_sd_alert);
        builder.setNegativeButton(R.string.quit_beginner_mode_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(R.string.quit_beginner_mode_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                // Confirming sends the bytes of the one-character command "f" over UDP through the
                // application object.
                MyApplication.getInstance().writeUDPCmd("f".getBytes());
            }
        });
        AlertDialog formatConfirmDialog = builder.create();
        formatConfirmDialog.setCancelable(false);
        formatConfirmDialog.show();
    }

    public void show(View view) {
        if (!isShowing()) {
            showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    public void proDismiss() {
        if (mSaveDialog != null){
            mSaveDialog.dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sbFlyLen:
                // Progress maps back to a value by adding the minimum; distance progress 5 stores
                // 15, and the label reads 30.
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
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The flag is updated first, so a save right afterwards matches the switch; the bars are
        // reset and locked when the switch is on and unlocked when it is off.
        newfishMode = checked;
        onChangeData(checked);
        setEnabled(checked);
        onAlert(checked);
    }

    private void onAlert(boolean checked) {
        if (!checked) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string.quit_beginner_mode_hint);
            builder.setNegativeButton(R.string.quit_beginner_mode_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Declining re-checks the switch, which re-enters onCheckedChanged with true,
                    // restores the defaults and disables the bars again.
                    btnNewfishMode.setChecked(true);
                    dialogInterface.dismiss();
                }
            });
            builder.setPositiveButton(R.string.quit_beginner_mode_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog formatConfirmDialog = builder.create();
            formatConfirmDialog.setCancelable(false);
            formatConfirmDialog.show();
        }
    }

    /**
     * Defaults are written as progress offsets; for example, return height 25 becomes progress 15.
     * When the progress actually changes, onProgressChanged updates the fields and labels.
     */
    private void onChangeData(boolean checked) {
        if (checked) {
            sbFlyDistance.setProgress(DEFAULT_FLY_DISTANCE - minDistance);
            sbFlyHeight.setProgress(DEFAULT_FLY_HEIGHT - minHeight);
            sbReturnHeight.setProgress(DEFAULT_RETURN_HEIGHT - minReturnHeight);
        }
    }


    /**
     * The argument is inverted: turning beginner mode on disables the bars so the defaults cannot
     * be edited.
     */
    private void setEnabled(boolean enabled) {
        sbFlyDistance.setEnabled(!enabled);
        sbFlyHeight.setEnabled(!enabled);
        sbReturnHeight.setEnabled(!enabled);
    }

    /**
     * These getters return the latest seek-bar values, which may differ from what was last saved
     * or sent.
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
