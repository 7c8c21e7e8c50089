/*
 * Full-screen popup for editing flight distance and flight height, with a beginner-mode switch.
 * Values are read from SPUtils keys prefixed 165_, and each slider maps its progress to a value by
 * adding a fixed minimum. While the switch is on, the sliders are reset to the defaults and
 * locked. Save starts a SetParamThread that calls ConvertUtils.setParam every 200 ms and shows a
 * progress dialog; the public setParamMsg and proDismiss update that dialog and stop the sender.
 * The constructor must run init before initData, because initData uses the views bound in init.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelix.baselibrary.widgets.CustomButton;

import melratro.app.sjtst.R;
import melratro.app.sjtst.app.MyApplication;
import melratro.app.sjtst.utils.ConvertUtils;
import melratro.app.sjtst.utils.SPUtils;

/**
 * 165设置弹框
 */
public class SettingPopuLayout165 extends PopupWindow  implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener{

    /**
     * Offsets added to SeekBar progress, which starts at 0: with the maxima set in initData,
     * distance covers 20..400 and height covers 10..120.
     */
    private int minDistance = 20;
    private int minHeight = 10;
    private View mRoot;
    private Context mContext;
    private SetParamThread setParamThread;
    private ProgressDialog mSaveDialog;//进度条

    /**
     * Current values, kept in step with the sliders by onProgressChanged and captured by the save
     * thread; newfishMode mirrors the switch.
     */
    private int flyHeight;
    private int flyDistance;
    private boolean newfishMode;
    /**
     * Fallbacks used when nothing is stored; the return height is always sent as
     * DEFAULT_RETURN_HEIGHT on save.
     */
    public static final int DEFAULT_FLY_DISTANCE=30;
    public static final int DEFAULT_FLY_HEIGHT=30;
    public static final int DEFAULT_RETURN_HEIGHT=20;
    public static final boolean DEFAULT_NEWFISH_MODE = true;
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
    @Bind(R.id.returnLayout)
    LinearLayout returnLayout;
    @Bind(R.id.tv_return_tip)
    TextView returnTip;

    public SettingPopuLayout165(Context context) {
        super(context);
        mContext = context;
        init();
        initData();
    }

    private void init(){
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.view_setting_fly_param, null);
        setContentView(mRoot);
        // Binding must come before the visibility calls below and before initData, which all use
        // the bound fields.
        ButterKnife.bind(this, mRoot);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // The return-height row, its tip and the format button are hidden, so onFormatting cannot
        // be reached by a tap while this stays GONE.
        returnLayout.setVisibility(View.GONE);
        returnTip.setVisibility(View.GONE);
        formatSdBtn.setVisibility(View.GONE);
    }

    private void  initData(){
        // Only 165_newfishMode is written back within this class, in setParamMsg.
        flyHeight = SPUtils.getInstance().getInt("165_flyHeight", DEFAULT_FLY_HEIGHT);
        flyDistance= SPUtils.getInstance().getInt("165_flyDistance",DEFAULT_FLY_DISTANCE);
        newfishMode= SPUtils.getInstance().getBoolean("165_newfishMode",DEFAULT_NEWFISH_MODE);
        tvDistanceHint.setText(R.string.default_distance);
        // Progress maxima: 380 + 20 gives a top distance of 400, and 110 + 10 gives a top height
        // of 120.
        sbFlyDistance.setMax(380);
        sbFlyHeight.setMax(110);
        // Listeners are attached before setDefaultData, so its setProgress and setChecked calls go
        // through onProgressChanged and onCheckedChanged when they change state.
        sbFlyDistance.setOnSeekBarChangeListener(this);
        sbFlyHeight.setOnSeekBarChangeListener(this);
        btnNewfishMode.setOnCheckedChangeListener(this);
        setDefaultData();
    }

    /**初始化seekbar和switch的值*/
    private void setDefaultData(){
        btnNewfishMode.setChecked(newfishMode);
        if(!newfishMode){
            // The stored value is turned back into progress; for example, a distance of 30 gives
            // progress 10, which onProgressChanged maps back to 20 + 10 = 30. In beginner mode the
            // sliders are not set here.
            sbFlyDistance.setProgress(flyDistance-minDistance);
            sbFlyHeight.setProgress(flyHeight-minHeight);
            // At the minimum the progress stays 0 and no change is reported, so the labels are set here.
            tvFlyDistance.setText(String.valueOf(flyDistance));
            tvFlyHeight.setText(String.valueOf(flyHeight));
        }
    }

    @OnClick({R.id.back_tv, R.id.format_sd_btn, R.id.save_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                dismiss();
                break;
            case R.id.save_btn://保存按钮
                // The earlier sender is stopped first, so only one thread repeats the command at a
                // time.
                if (setParamThread != null) {
                    setParamThread.cancel();
                }
                setParamThread = null;
                // The thread takes a snapshot of the current values; moving a slider later changes
                // nothing it sends until save is pressed again.
                setParamThread = new SetParamThread(flyDistance, flyHeight, DEFAULT_RETURN_HEIGHT);
                setParamThread.start();
                //提示正在保存界面
                mSaveDialog = new ProgressDialog(mContext);
                mSaveDialog.setCanceledOnTouchOutside(true);
                mSaveDialog.setMessage("saving...");
                mSaveDialog.show();
                break;
            case R.id.format_sd_btn:
                onFormatting();
                break;

        }
    }

    /**设置参数返回的提示*/
    public void setParamMsg(String result){
        // The dialog is null until the first save.
        if(mSaveDialog != null){
            mSaveDialog.setMessage(result);
        }
        SPUtils.getInstance().put("165_newfishMode",newfishMode);
    }

    /**点击格式化之后显示的对话框*/
    private void onFormatting(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.format_sd_alert);
        builder.setNegativeButton(R.string.quit_beginner_mode_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Only the positive button sends the format command; the dialog cannot be cancelled, so
        // one of the two buttons must be chosen.
        builder.setPositiveButton(R.string.quit_beginner_mode_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MyApplication.getInstance().writeUDPCmd("f".getBytes());//格式化指定是小写f
                }
        });
        AlertDialog alertDialog= builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public void show(View rootView){
        // The guard keeps a second showAtLocation from being made while the popup is up.
        if(!isShowing()){
            showAtLocation(rootView, Gravity.CENTER,0,0);
        }
    }

    public void proDismiss(){
        if(mSaveDialog != null){
            mSaveDialog.dismiss();
        }
        if(setParamThread != null){
            //取消掉线程
            setParamThread.cancel();
            setParamThread = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This also runs for programmatic setProgress calls, since fromUser is ignored. For
        // example, progress 15 on sbFlyLen gives flyDistance 35 and the label 35.
        switch (seekBar.getId()){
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

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The order is: record the flag, reset the sliders to defaults when on, lock or unlock
        // them, then warn when turning off.
        newfishMode = isChecked;
        onChangeData(isChecked);
        // This is the private slider-locking helper below, not a PopupWindow method.
        setEnabled(isChecked);
        onAlert(isChecked);
    }

    /**点击关闭之后显示的对话框*/
    private void onAlert(boolean isChecked){
            if(!isChecked){
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.quit_beginner_mode_hint);
                builder.setNegativeButton(R.string.quit_beginner_mode_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing no re-checks the switch, which runs onCheckedChanged(true)
                        // again, resetting the sliders to 30 and 30 and locking them.
                        btnNewfishMode.setChecked(true);
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.quit_beginner_mode_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing yes leaves beginner mode off with the sliders unlocked.
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog= builder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
    }

    private void onChangeData(boolean isChecked){
        if(isChecked){
            // Progress 30 - 20 = 10 and 30 - 10 = 20; onProgressChanged turns these back into
            // flyDistance 30 and flyHeight 30.
            sbFlyDistance.setProgress(DEFAULT_FLY_DISTANCE-minDistance);
            sbFlyHeight.setProgress(DEFAULT_FLY_HEIGHT-minHeight);
        }
    }

    /**新手模式进行中，高度、距离调节无法设置*/
    private void setEnabled(boolean isChecked){
        if(isChecked){
            sbFlyDistance.setEnabled(false);
            sbFlyHeight.setEnabled(false);
        }else {
            sbFlyDistance.setEnabled(true);
            sbFlyHeight.setEnabled(true);
        }
    }

    /**
     * Sender that repeats one parameter set until cancelled.
     */
    private class SetParamThread extends Thread{

        private int distance;
        private int height;
        private int returnHeight;
        private boolean isRun = true;

        public SetParamThread(int distance,int height,int returnHeight){
            this.distance = distance;
            this.height = height;
            this.returnHeight = returnHeight;
        }

        @Override
        public void run() {
            // isRun is checked once per pass, so after cancel at most the current setParam call
            // finishes.
            while (isRun){
                ConvertUtils.getInstance().setParam(distance,height,returnHeight);
                //每200ms重复发送一次
                try{
                    Thread.sleep(200);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        public void cancel(){
            isRun = false;
            interrupt();
        }

        /**
         * Returns false once cancel has been called.
         */
        public boolean getRun(){
            return  isRun;
        }
    }
}
