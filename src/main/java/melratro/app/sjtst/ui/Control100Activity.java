/*
 * Drives a flight-control screen from decoded aircraft packets that arrive in onData by type.
 * These update the distance, height and speed readouts, the battery and GPS icons, the drone
 * marker on the map and the per-flight maxima. Alert text is queued to mHandler and shown
 * colour-coded. Settings are read from SPUtils and sent by a SettingThread at start and whenever
 * the aircraft asks, but saved only after it acknowledges. A FollowThread runs for the life of the
 * screen and receives phone locations, while a SendThread exists only around one-key return; every
 * button press goes through onClick, and onDestroy cancels both threads.
 */
package melratro.app.sjtst.ui;

import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fh.lib.PlayInfo;
import com.photoalbum.activity.MediaActivity;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.model.MediaPixel;
import com.valdelix.baselibrary.utils.FunctionUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.ixdaria.map2.LngLat;
import com.ixdaria.map2.SwitchMapHelper;

import java.io.UnsupportedEncodingException;
import java.util.List;

import melratro.app.sjtst.R;
import melratro.app.sjtst.app.MyApplication;
import melratro.app.sjtst.thread.FollowThread;
import melratro.app.sjtst.thread.SendThread;
import melratro.app.sjtst.thread.SettingThread;
import melratro.app.sjtst.utils.AnalysisUtils;
import melratro.app.sjtst.utils.ConvertUtils;
import melratro.app.sjtst.utils.ElectricityUtils;
import melratro.app.sjtst.utils.SPUtils;
import melratro.app.sjtst.view.CalibrationDlalog;
import melratro.app.sjtst.view.SettingPopuLayout;

public class Control100Activity extends BaseControlActivity {
    /**
     * What-codes for mHandler, handled in onHandleMessage next to code 2000, which carries alert
     * text.
     */
    private static final int NOTIFY_CLOSE_SEND_CONTROL = 6000;
    private static final int NOTIFY_INFO_CLEAR = 6001;
    private static final int NOTIFY_TO_PHOTO = 6002;

    @Bind(R.id.btn_back)
    CustomButton btnBack;
    @Bind(R.id.btn_rev)
    CustomButton btnRev;
    @Bind(R.id.flight_record_btn)
    CustomButton flightRecordBtn;
    @Bind(R.id.gps_status_iv)
    ImageView gpsStatusIv;
    @Bind(R.id.iv_telel_control)
    ImageView ivTelelControl;
    @Bind(R.id.iv_plane_aircraft)
    ImageView ivPlaneAircraft;
    @Bind(R.id.menu_btn)
    CustomButton menuBtn;
    @Bind(R.id.btn_control_follow)
    CustomButton btnControlFollow;
    @Bind(R.id.btn_control_back)
    CustomButton btnControlBack;
    @Bind(R.id.btn_control_vr)
    CustomButton btnControlVr;
    @Bind(R.id.btn_control_photo)
    CustomButton btnControlPhoto;
    @Bind(R.id.btn_control_video)
    CustomButton btnControlVideo;
    @Bind(R.id.btn_control_album)
    CustomButton btnControlAlbum;
    @Bind(R.id.tv_video_duration)
    Chronometer tvVideoDuration;
    @Bind(R.id.tv_alert_info)
    TextView tvAlertInfo;
    @Bind(R.id.info_d)
    TextView infoD;
    @Bind(R.id.info_h)
    TextView infoH;
    @Bind(R.id.info_ds)
    TextView infoDs;
    @Bind(R.id.info_vs)
    TextView infoVs;
    /**
     * Loaded from R.array.flyStatus on the first drone-status packet and indexed 0..6 by the
     * status byte.
     */
    private String[] arrayFlyStatus;

    /**
     * Created on the first drone-status packet and then reused. Status -1 dismisses it and any
     * other status shows it.
     */
    private CalibrationDlalog calibrationDlg;

    private int planeYAngle = 0;
    private int planeXAngle = 0;
    /**
     * Last GPS status byte, used only in the GPS log line.
     */
    private int flyInfoGPS = 0;
    /**
     * Aircraft voltage from the latest voltage packet, also printed in the remote-voltage log
     * line.
     */
    private float flyInfoPlaneV = 0.0f;
    /**
     * Non-null only while one-key return is on, and for the 1000 ms after it is switched off until
     * NOTIFY_CLOSE_SEND_CONTROL closes it.
     */
    protected SendThread mSendThread = null;
    protected FollowThread mFollowThread;
    /**
     * Position decoded from the GPS packet, zero until one arrives. A zero in either coordinate
     * keeps the map marker from moving.
     */
    private double mNowPlaneLon = 0;
    private double mNowPlaneLat = 0;
    /**
     * Popup last opened by the menu button, kept so the aircraft's acknowledgement can read its
     * values and close it.
     */
    private SettingPopuLayout mSpopuLayout;
    /**
     * True from a take-off receipt (3) until a normal (2) or emergency (0x08) stop. It decides
     * whether a compass alert clears the alert text.
     */
    private boolean isFly = false;
    /**
     * Heading read as a big-endian 16-bit value, used only for logging.
     */
    private int nowPlaneAngle;

    @Override
    protected int getResId() {
        return R.layout.activity_control100;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * Runs the base setup first, then makes the map non-interactive and collapsed. Starting the
     * follow thread here gives onLocation a receiver, and the stored settings are sent once.
     */
    @Override
    protected void initData() {
        super.initData();
        mGlFrameLayout.setBackgroundResource(R.drawable.icon_control_bg);
        isFigure = true;
        mMapview.setUnTouch();
        mMapview.setFunctionGone100();

        startFollowThread();
        onSendSetting();
    }

    /**
     * Shoots at 1080p for the two HZ_5G_1080 device types and at 720p otherwise, playing the
     * shutter sound on success. The button is disabled for 700 ms until NOTIFY_TO_PHOTO re-enables
     * it. Photo requests from the aircraft call this method directly, so the disabled button does
     * not stop them.
     */
    @Override
    protected void PhotoClick() {
        if (PlayInfo.deviceType == PlayInfo.DeviceType.HZ_5G_1080_1 || PlayInfo.deviceType == PlayInfo.DeviceType.HZ_5G_1080_2) {
            FunctionUtils.photograph(this, MediaPixel.P_1080, new OnPhotographListener() {
                @Override
                public void onSuccess() {
                    SoundPoolUtil.play(getContext(), R.raw.photo);
                }
            });
        } else {
            FunctionUtils.photograph(this, MediaPixel.P_720, new OnPhotographListener() {
                @Override
                public void onSuccess() {
                    SoundPoolUtil.play(getContext(), R.raw.photo);
                }
            });
        }
        ViewUtils.setEnabledByAlpha(btnControlPhoto, false);
        mHandler.sendEmptyMessageDelayed(NOTIFY_TO_PHOTO, 700);
    }


    /***
     * 录制方法
     */
    @Override
    protected void RecordClick(boolean record) {
        // true starts and false stops, matching the video button's !isRecord. The UI and isRecord
        // change only in the listener callbacks, so they follow what the recorder reports, not
        // what was asked.
        FunctionUtils.record(this, false, record, new FunctionUtils.OnRecordListener() {
            @Override
            public void onStart() {
                onRecordStart();
            }

            @Override
            public void onStop() {
                onRecordStop();

            }
        });
    }

    @Override
    protected void onLocation(Location location) {
        // Before the follow thread exists, or after onDestroy closes it, the fix is dropped.
        if (mFollowThread != null)
            mFollowThread.setLocation(location);
    }

    /**
     * While recording, photo, album and rev are disabled. Basing the chronometer on the current
     * elapsed time makes it start from zero.
     */
    private void onRecordStart() {
        ViewUtils.setEnabledByAlpha(btnControlPhoto, false);
        ViewUtils.setEnabledByAlpha(btnControlAlbum, false);
        ViewUtils.setEnabledByAlpha(btnRev, false);
        isRecord = true;
        tvVideoDuration.setVisibility(View.VISIBLE);
        tvVideoDuration.setBase(SystemClock.elapsedRealtime());
        tvVideoDuration.start();
    }

    /**
     * Reverses onRecordStart; the next start resets the chronometer's base.
     */
    private void onRecordStop() {
        isRecord = false;
        ViewUtils.setEnabledByAlpha(btnControlPhoto, true);
        ViewUtils.setEnabledByAlpha(btnControlAlbum, true);
        ViewUtils.setEnabledByAlpha(btnRev, true);
        tvVideoDuration.setVisibility(View.INVISIBLE);
        tvVideoDuration.stop();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Handles delayed actions and alert text that other code posts through mHandler.
        switch (msg.what) {
            case NOTIFY_CLOSE_SEND_CONTROL:
                closeSendThread();
                break;
            case NOTIFY_INFO_CLEAR:
                tvAlertInfo.setText("");
                tvAlertInfo.setBackground(new ColorDrawable());
                break;
            case NOTIFY_TO_PHOTO:
                ViewUtils.setEnabledByAlpha(btnControlPhoto, true);
                break;
            // The text is logged as received, then lower-cased and trimmed. The English prefixes
            // below are therefore written in lower case, and the lowered text is what gets
            // displayed.
            case 2000://飞机提示信息
                final String text = (String) msg.obj;
                addLog(text);
                String str = text.toLowerCase().trim();


                // Compass-failure alerts are never shown. On the ground they clear the alert text;
                // in flight the current text stays. The contains test also catches longer
                // variants.
                if ("指南针故障,需手动返航和降落".equals(str) || "Prompt Compass failure,manual return and landing".equals(str) || str.contains("manual return and landing")) {
                    if (!isFly)
                        tvAlertInfo.setText("");
                    return;
                }

                // The yellow list is tested before the red one, so text that fits both is yellow.
                // For example, "gps mode ..." is yellow, while "gps satellite ..." misses every
                // yellow prefix and turns red.
                if (str.startsWith("keep") || str.startsWith("place")
                        || str.startsWith("motor") || str.startsWith("gyroscope") || str.startsWith("attitude")
                        || str.startsWith("gps mode") || str.startsWith("gps phone signal") || str.startsWith("phone far") || str.startsWith("exit follow")
                        || str.startsWith("emergency") || str.startsWith("cancle") || str.startsWith("stop") || str.startsWith("fly") || str.startsWith("up") || str.startsWith("down")
                        || str.startsWith("to switch") || str.contains("limited")
                        || str.startsWith("地磁校准时请远离磁场")
                        || str.startsWith("将飞行器放置")
                        || str.startsWith("将遥控器操作切换")
                        || str.startsWith("水平校准完成")
                        || str.startsWith("定高模式")
                        || str.startsWith("姿态模式")
                        || str.startsWith("gps模式")
                        || str.startsWith("手机gps信号弱")
                        || str.startsWith("手机远离飞行器")
                        || str.startsWith("手机操作")
                        || str.startsWith("遥控器操作")
                        || str.startsWith("紧急降落")
                        || str.startsWith("取消下降")
                        || str.startsWith("飞行")
                        || str.startsWith("上升")
                        || str.startsWith("下降")
                        || str.startsWith("停止返航")
                        || str.startsWith("高度受限")
                        || str.startsWith("距离受限")
                        || str.startsWith("请在磁场")
                        ) {
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_yellow);
                } else if (str.equals("compass calibration")
                        || str.startsWith("drone")
                        || str.startsWith("waiting for")
                        || str.startsWith("gps satellite")
                        || str.startsWith("remote")
                        || str.startsWith("follow me")
                        || str.startsWith("地磁校准")
                        || str.startsWith("电机保护")
                        || str.startsWith("飞行器低电")
                        || str.startsWith("等待gps")
                        || str.startsWith("gps卫星")
                        || str.startsWith("遥控器连接失败")
                        || str.contains("信号弱")
                        || str.startsWith("四轴电压低")
                        || str.startsWith("没有遥控器信号")
                        || str.startsWith("遥控器电压低")
                        ) {
                    // Red covers the exact "compass calibration" text, the listed prefixes and any
                    // text containing the weak-signal phrase.
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_red);
                } else {
                    // Anything unmatched gets green, including an empty string, since no listed
                    // prefix is empty.
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_green);
                }
                tvAlertInfo.setText(str);
                break;

        }
    }

    @Override
    protected void onLonLatPoint(List<LngLat> list) {
    }

    /**
     * Last GPS line handed to addLog. A repeat of the same text is still printed by LogUtils but
     * not added again.
     */
    private String lastLog4;

    @Override
    protected void onData(int type, byte[] data) {
        switch (type) {
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE:
                // Four two-byte values go through ConvertUtils.byte2ToFloat: distance first, then
                // height and two speeds. A flag byte follows at index 8.
                float flyInfoDistance = ConvertUtils.byte2ToFloat(new byte[]{data[0], data[1]});//距离
                float flyInfoHeight = ConvertUtils.byte2ToFloat(new byte[]{data[2], data[3]});
                float flyInfoVSpeed = ConvertUtils.byte2ToFloat(new byte[]{data[4], data[5]});
                float flyInfoDSpeed = ConvertUtils.byte2ToFloat(new byte[]{data[6], data[7]});
                addLog(flyInfoHeight);
                // A flag of 0x0f zeroes the four readouts and skips the maxima below.
                if (data[8] == 0x0f) {
                    infoD.setText("0.0");
                    infoH.setText("0.0");
                    infoDs.setText("0.0");
                    infoVs.setText("0.0");
                    return;
                }

                infoD.setText(String.valueOf(flyInfoDistance));
                infoH.setText(String.valueOf(flyInfoHeight));
                infoDs.setText(String.valueOf(flyInfoDSpeed));
                infoVs.setText(String.valueOf(flyInfoVSpeed));

                // initFlightBean runs before flightBean is read, and the maxima are kept for the
                // flight record. Distance is capped at 500: a reading of 620 after a stored 480
                // stores 500, and a later 700 stores 500 again.
                initFlightBean();
                if (flyInfoDistance > flightBean.getDistance()) {
                    if (flyInfoDistance > 500) {
                        flyInfoDistance = 500;
                    }
                    flightBean.setDistance(flyInfoDistance);//飞行中最大距离
                }

                if (flyInfoHeight > flightBean.getAltitude()) {
                    flightBean.setAltitude(flyInfoHeight);//飞行中的最大高度
                }

                // The maximum speed comes from flyInfoVSpeed only.
                if (flyInfoVSpeed > flightBean.getSpeed()) {
                    flightBean.setSpeed(flyInfoVSpeed);//飞行中的最大速度
                }
                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE_V:
                // One byte is converted by ElectricityUtils.toFloat. Two bytes are little-endian
                // and divided by 100, so {0x9C, 0x04} gives 0x049C = 1180, then 11.8.
                if (data.length == 1) {
                    flyInfoPlaneV = ElectricityUtils.toFloat(data[0]);

                } else {
                    flyInfoPlaneV = ((data[1] & 0xFF) << 8) + (data[0] & 0xFF);
                    flyInfoPlaneV = flyInfoPlaneV / 100f;
                }
                // The image's tag holds the current battery level, starting at 6 when unset. It is
                // passed to ElectricityUtils.newPlane, so the new level can depend on the old one.
                // A result of 2, or any value outside 1 and 3..6, leaves the image and tag
                // unchanged.
                if (ivPlaneAircraft.getTag() == null)
                    ivPlaneAircraft.setTag(6);
                int oldLevel = (Integer) ivPlaneAircraft.getTag();

                int newPlane = ElectricityUtils.newPlane(flyInfoPlaneV, oldLevel);

                if (newPlane == 1) {
                    ivPlaneAircraft.setImageResource(R.drawable.icon_aircraft_1);
                    ivPlaneAircraft.setTag(1);
                } else {
                    switch (newPlane) {
                        case 3:
                            ivPlaneAircraft.setImageResource(R.drawable.icon_aircraft_3);
                            ivPlaneAircraft.setTag(3);
                            break;
                        case 4:
                            ivPlaneAircraft.setImageResource(R.drawable.icon_aircraft_4);
                            ivPlaneAircraft.setTag(4);
                            break;
                        case 5:
                            ivPlaneAircraft.setImageResource(R.drawable.icon_aircraft_5);
                            ivPlaneAircraft.setTag(5);
                            break;
                        case 6:
                            ivPlaneAircraft.setImageResource(R.drawable.icon_aircraft_6);
                            ivPlaneAircraft.setTag(6);
                            break;
                    }

                }

                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_INFO_CONTROL_V:
                float remCt;
                // Same one-byte or two-byte hundredths format as the aircraft voltage.
                if (data.length == 1) {
                    remCt = ElectricityUtils.toFloat(data[0]);
                } else {
                    remCt = ((data[1] & 0xFF) << 8) + (data[0] & 0xFF);
                    remCt = (remCt / 100f);
                }

                addLog("飞机电压=" + flyInfoPlaneV + "    遥控电压=" + remCt + "     " + ElectricityUtils.control(remCt));
                int level = ElectricityUtils.control(remCt);
                // Levels 1..6 pick the remote icon; any other level keeps the previous one.
                switch (level) {
                    case 1:
                        ivTelelControl.setImageResource(R.drawable.icon_telecontrol_1);
                        break;
                    case 2:
                        ivTelelControl.setImageResource(R.drawable.icon_telecontrol_2);
                        break;
                    case 3:
                        ivTelelControl.setImageResource(R.drawable.icon_telecontrol_3);
                        break;
                    case 4:
                        ivTelelControl.setImageResource(R.drawable.icon_telecontrol_4);
                        break;
                    case 5:
                        ivTelelControl.setImageResource(R.drawable.icon_telecontrol_5);
                        break;
                    case 6:
                        ivTelelControl.setImageResource(R.drawable.icon_telecontrol_6);
                        break;


                }
                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_INFO_GPS:
                // Each coordinate is four little-endian bytes divided by 10^7. A raw value of
                // 1134567890 gives about 113.4568.
                long mNowPlaneLonLong = (long) 0 | (long) (data[0] & 0xFF) | (long) ((data[1] & 0xFF) << 8) | (long) ((data[2] & 0xFF) << 16) | (long) ((data[3] & 0xFF) << 24);
                mNowPlaneLon = mNowPlaneLonLong / 10000000.0f;
                long mNowPlaneLatLong = (long) 0 | (long) (data[4] & 0xFF) | (long) ((data[5] & 0xFF) << 8) | (long) ((data[6] & 0xFF) << 16) | (long) ((data[7] & 0xFF) << 24);
                mNowPlaneLat = mNowPlaneLatLong / 10000000.0f;

                // The marker moves only when both coordinates are non-zero, so an all-zero packet
                // leaves it in place.
                if (0 != mNowPlaneLon && 0 != mNowPlaneLat) {
                    mMapview.setDroneLocation(mNowPlaneLon, mNowPlaneLat, 0);
                }


                String phoneLocationStr = "";
                // The phone part of the line is empty while the location helper has no fix.
                if (mLocationUtils.getLastKnownLocation() == null) {
                    phoneLocationStr = "";
                } else {
                    phoneLocationStr = String.format("坐标:[%s , %s] 精度:%s", mLocationUtils.getLastKnownLocation().getLongitude(), mLocationUtils.getLastKnownLocation().getLatitude(), mLocationUtils.getLastKnownLocation().getAccuracy());
                }

                // The line combines the latest GPS status, heading and tilt from other packets, so
                // it can change even when the position does not.
                String str = String.format("飞机坐标[%s , %s]  gps信号:%s  角度:%s  前后倾斜角度:%s  左右倾斜角度:%s  手机gps信息:%s",
                        mNowPlaneLon, mNowPlaneLat, flyInfoGPS, nowPlaneAngle, planeYAngle, planeXAngle, phoneLocationStr);
                LogUtils.print(str);
                if (!str.equals(lastLog4)) {
                    addLog(str);
                    lastLog4 = str;
                }
                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_INFO_GPS_STATUS:
                // Bytes 0..3 select an icon. Any other value keeps the icon but is still stored.
                if (data[0] == 0x00) {
                    gpsStatusIv.setImageResource(R.drawable.icon_gps_status_1);
                } else if (data[0] == 0x01) {
                    gpsStatusIv.setImageResource(R.drawable.icon_gps_status_2);
                } else if (data[0] == 0x02) {
                    gpsStatusIv.setImageResource(R.drawable.icon_gps_status_4);
                } else if (data[0] == 0x03) {
                    gpsStatusIv.setImageResource(R.drawable.icon_gps_status_6);
                }
                flyInfoGPS = data[0];
                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_INFO_ANGLE:
                // Big-endian, unlike the little-endian GPS and voltage fields.
                nowPlaneAngle = ((data[0] & 0xff) << 8) | (data[1] & 0xff);//获取当前四轴角度
                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_INFO_HORIZONTAL_ANGLE:
                // Signed bytes, so each tilt ranges from -128 to 127.
                planeYAngle = data[0];//前后倾斜角度
                planeXAngle = data[1];//左右倾斜角度
                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_SEARCH_PHOTO:
                // Aircraft photo and video requests use the button paths. 0x20 calls
                // RecordClick(false) and 0x10 calls RecordClick(true); other values do nothing.
                PhotoClick();
                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_SEARCH_VIDEO:
                if (data[0] == 0x20) {
                    RecordClick(false);
                } else if (data[0] == 0x10) {
                    RecordClick(true);
                }
                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_ALERT:
                String info = null;
                try {
                    // Decoded as GBK and handed to onHandleMessage as code 2000, where the display
                    // rules apply.
                    info = new String(data, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Message msg = mHandler.obtainMessage();
                msg.what = 2000;
                msg.obj = info;
                mHandler.sendMessage(msg);

                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_INFO_FOLLOW:
                LogUtils.e("跟随 " + data[0]);

                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_SETTING:
                // 0 acknowledges the settings (saved locally, popup closed) and 1 asks for them
                // again. 3 marks take-off, 2 and 0x08 end the flight, and 0x0F forces the
                // low-battery icon; other values are ignored.
                byte receipt = data[0];
                if (receipt == 0) {
                    LogUtils.i("飞机收到设置数据");
                    onSaveSetting();//保存同步设置
                    if (mSpopuLayout != null) {
                        mSpopuLayout.dismiss();
                        mSpopuLayout.proDismiss();
                    }

                } else if (receipt == 1) {
                    onSendSetting();
                } else if (receipt == 3) {//起飞启动
                    addLog("飞机起飞");
                    isFly = true;
                    LogUtils.i(" 实例化 飞行记录实体");
                    //飞行信息实体的实例化
                    initFlightBean();

                } else if (receipt == 2) {//正常停止
                    LogUtils.i("飞机正常停止");
                    addLog("飞机正常停止");
                    saveFlightBean();
                    isFly = false;
                } else if (receipt == 0x08) {
                    LogUtils.i("飞机紧急停止");
                    addLog("飞机紧急停止");
                    isFly = false;

                } else if (receipt == 0x0F) {
                    LogUtils.i("飞机低电--------------");
                    addLog("飞机低电");
                    // The icon drops to level 2 only from level 2 or higher, so level 1 stays.
                    if (ivPlaneAircraft.getTag() == null)
                        ivPlaneAircraft.setTag(6);
                    int currentLevel = (Integer) ivPlaneAircraft.getTag();
                    if (currentLevel >= 2) {
                        ivPlaneAircraft.setImageResource(R.drawable.icon_aircraft_2);
                        ivPlaneAircraft.setTag(2);
                    }
                }

                break;
            case AnalysisUtils.J_NOTIFY_TYPE_DRONE_STATUS://校准类型
                // A signed byte with an always-empty prefix. Values 0..6 pick the text, -1 shows
                // entry 6 and closes the dialog, and any other value shows the dialog with its
                // previous text.
                byte status = data[0];
                String prefix = "";
                if (arrayFlyStatus == null)
                    arrayFlyStatus = getResources().getStringArray(R.array.flyStatus);

                if (calibrationDlg == null) {
                    calibrationDlg = new CalibrationDlalog(this);
                }
                if (status >= 0 && status <= 6) {
                    calibrationDlg.setMsg(prefix + arrayFlyStatus[status]);
                }

                if (status == -1) {
                    calibrationDlg.setMsg(prefix + arrayFlyStatus[6]);
                    calibrationDlg.dismiss();
                } else {
                    calibrationDlg.show();
                }

                break;
        }
    }

    /**
     * Without a popup the acknowledgement saves nothing. Only the three popup values are written.
     */
    private void onSaveSetting() {
        if (mSpopuLayout == null)
            return;
        //保存设置数据
        SPUtils.getInstance().put("flyDistance", mSpopuLayout.getFlyDistance());
        SPUtils.getInstance().put("flyHeight", mSpopuLayout.getFlyHeight());
        SPUtils.getInstance().put("returnHeight", mSpopuLayout.getReturnHeight());
    }


    /**
     * 设置
     */
    public void onSendSetting() {
        // Stored values fall back to the popup's defaults. Every call starts a new SettingThread.
        // Receipt 0 from the aircraft then saves, and receipt 1 calls this again.
        int flyHeight = SPUtils.getInstance().getInt("flyHeight", SettingPopuLayout.DEFAULT_FLY_HEIGHT);
        int flyDistance = SPUtils.getInstance().getInt("flyDistance", SettingPopuLayout.DEFAULT_FLY_DISTANCE);
        int returnHeight = SPUtils.getInstance().getInt("returnHeight", SettingPopuLayout.DEFAULT_RETURN_HEIGHT);
        boolean fishMode = SPUtils.getInstance().getBoolean("newfishMode", SettingPopuLayout.DEFAULT_NEWFISH_MODE);

        SettingThread settingThread = new SettingThread();
        settingThread.setData(flyDistance, flyHeight, returnHeight, fishMode, isChinese);
        settingThread.start();
    }

    private void startSendThread() {
        // A call while a thread exists reuses it.
        if (mSendThread == null) {
            mSendThread = new SendThread();
            mSendThread.start();
        }
    }

    private void closeSendThread() {
        // Cancel, then null, so the next start makes a fresh thread.
        if (mSendThread != null) {
            mSendThread.cancel();
            mSendThread = null;
        }
    }

    private void startFollowThread() {
        // Started once, from initData; later calls reuse it.
        if (mFollowThread == null) {
            mFollowThread = new FollowThread();
            mFollowThread.start();
        }
    }

    private void closeFollowThread() {
        // Clearing the field also makes onLocation drop later fixes.
        if (mFollowThread != null) {
            mFollowThread.cancel();
            mFollowThread = null;
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_control_follow
            , R.id.btn_control_video, R.id.btn_control_photo, R.id.btn_control_vr, R.id.btn_control_back,
            R.id.btn_control_album, R.id.btn_rev, R.id.flight_record_btn, R.id.menu_btn, R.id.zoom_map_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_rev:
                FunctionUtils.switchRev();
                break;
            case R.id.flight_record_btn:
                startFlightRecord();
                break;
            case R.id.menu_btn://设置
                mSpopuLayout = new SettingPopuLayout(this);
                mSpopuLayout.show(view);
                break;
            case R.id.btn_control_follow:
                // Follow toggles only once the thread exists, keeping isFollow and the thread in
                // step.
                if (mFollowThread == null) {
                    return;
                }
                isFollow = !isFollow;
                mFollowThread.setFollow(isFollow);
                break;
            case R.id.btn_control_photo:
                PhotoClick();
                break;
            case R.id.btn_control_back:
                // Switching on cancels a pending close, so a thread still alive is reused.
                // Switching off sends 0 and closes the thread 1000 ms later via
                // NOTIFY_CLOSE_SEND_CONTROL.
                isGoBack = !isGoBack;
                if (isGoBack) {
                    mHandler.removeMessages(NOTIFY_CLOSE_SEND_CONTROL);
                    startSendThread();
                    mSendThread.setOneKeyBack(1);
                } else {
                    mSendThread.setOneKeyBack(0);
                    mHandler.sendEmptyMessageDelayed(NOTIFY_CLOSE_SEND_CONTROL, 1000);
                }
                break;
            case R.id.btn_control_video:
                RecordClick(!isRecord);
                break;
            case R.id.btn_control_vr:
                // Both callbacks are empty, so nothing on this screen changes.
                FunctionUtils.switchRvMode(this, new FunctionUtils.OnSwitchRvModeListener() {
                    @Override
                    public void onOpen() {

                    }

                    @Override
                    public void onClose() {

                    }
                });
                break;
            case R.id.btn_control_album:
                // Opens the media screen with this class as the one to return to, then finishes
                // this screen.
                startActivity(MediaActivity.intent(getContext(), Control100Activity.class, MyApplication.SAVE_PATH));
                finish();
                break;
            case R.id.zoom_map_view:
                // Swaps the map and video between small and large, showing the map's own controls
                // only when it is large. contentView is raised afterwards so the screen's controls
                // sit above both.
                if (isShowMap) {
                    mMapview.setFunctionGone100();
                    SwitchMapHelper.zoomOutMap(mMapview, mGlFrameLayout, this);
                } else {
                    mMapview.setFunctionVisible100();
                    SwitchMapHelper.zoomInMap(mMapview, mGlFrameLayout, this);
                }
                isShowMap = !isShowMap;
                contentView.bringToFront();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both worker threads after the base teardown.
        super.onDestroy();
        closeSendThread();
        closeFollowThread();
    }
}
