/*
 * Drives the flight-control screen. onData decodes each incoming telemetry frame by its type code
 * and updates the readouts, battery and GPS icons, map marker, flight record and recording state.
 * onHandleMessage runs the work posted through mHandler: colouring alert text, re-enabling the
 * photo button and shutting the send thread. A FollowThread started in initData receives phone
 * locations from onLocation, a SendThread is started by the return-home button and closed a second
 * after return-home is switched off, and each settings push runs on a fresh SettingThread. Photo
 * and record requests from buttons and aircraft receipts pass through PhotoClick and RecordClick,
 * which drop repeats within one second.
 */
package com.valdelix.melratro.sjtst.ui;

import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.listeners.OnRevListener;
import com.valdelix.baselibrary.listeners.OnSwitchVRModeListener;
import com.valdelix.baselibrary.model.MediaPixel;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.melratro.sjtst.R;
import com.valdelix.melratro.sjtst.app.MyApplication;
import com.valdelix.melratro.sjtst.thread.FollowThread;
import com.valdelix.melratro.sjtst.thread.SendThread;
import com.valdelix.melratro.sjtst.thread.SettingThread;
import com.valdelix.melratro.sjtst.utils.AnalysisUtils;
import com.valdelix.melratro.sjtst.utils.Constants;
import com.valdelix.melratro.sjtst.utils.ConvertUtils;
import com.valdelix.melratro.sjtst.utils.ElectricityUtils;
import com.valdelix.melratro.sjtst.utils.SPUtils;
import com.valdelix.melratro.sjtst.view.CalibrationDlalog;
import com.valdelix.melratro.sjtst.view.SettingPopuLayout;
import com.ixdaria.map2.LngLat;
import com.ixdaria.map2.SwitchMapHelper;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Flight control screen that turns numbered telemetry types (5000 to 5015) from onData into
 * on-screen readouts, and shows alert text on the UI thread through message NOTIFY_UPDATE_FLY_INFO
 * in onHandleMessage.
 */
public class Control100Activity extends BaseControlActivity {

    /**
     * Message code whose handler empties the alert text and clears its background.
     */
    private static final int NOTIFY_INFO_CLEAR = 6001;
    @BindView(R.id.btn_back)
    CustomButton btnBack;
    @BindView(R.id.info_d)
    TextView infoD;
    @BindView(R.id.info_h)
    TextView infoH;
    @BindView(R.id.info_ds)
    TextView infoDs;
    @BindView(R.id.info_vs)
    TextView infoVs;
    @BindView(R.id.tv_alert_info)
    TextView tvAlertInfo;
    @BindView(R.id.iv_plane_aircraft)
    ImageView ivPlaneAircraft;
    @BindView(R.id.iv_telel_control)
    ImageView ivTelelControl;
    @BindView(R.id.tv_status_number)
    TextView tvStatusNumber;

    @BindView(R.id.btn_control_photo)
    CustomButton btnControlPhoto;
    @BindView(R.id.btn_control_video)
    CustomButton btnControlVideo;
    @BindView(R.id.btn_control_back)
    CustomButton btnControlBack; //一键返航
    @BindView(R.id.btn_control_follow)
    CustomButton btnControlFollow; //跟随
    @BindView(R.id.btn_control_vr)
    CustomButton btnControlVr;  //vr模式
    @BindView(R.id.btn_control_album)
    CustomButton btnControlAlbum;
    @BindView(R.id.btn_rev)
    CustomButton btnRev;

    @BindView(R.id.gps_status_iv)
    ImageView gpsStatusIv;
    @BindView(R.id.menu_btn)
    CustomButton menuBtn;
    @BindView(R.id.flight_record_btn)
    CustomButton flightRecordBtn;

    @BindView(R.id.tv_video_duration)
    Chronometer tvVideoDuration;

    /**
     * Loaded on the first drone-status frame and indexed by status codes 0 to 6, so the array
     * needs at least seven entries.
     */
    private String[] arrayFlyStatus; //飞行状态
    /**
     * The readouts are zeroed on the third 0x0f mode byte in a row, and any other mode byte resets
     * the count.
     */
    private int zeroFrameCount; //连续收到0x0f帧的计数

    /**
     * Set only when the menu button opens a new popup; the settings receipt saves from it and
     * dismisses it, and onSaveSetting does nothing while it is null.
     */
    private SettingPopuLayout mSpopuLayout; //设置弹窗


    /**
     * Big-endian value from the angle frame; in the shown code it only feeds the position log
     * line.
     */
    private int nowPlaneAngle; //无人机航向

    /**
     * Signed bytes, so the range is -128 to 127; like the heading they only feed the position log.
     */
    private int planeYAngle = 0; // 无人机俯仰
    private int planeXAngle = 0; // 无人机横滚

    /**
     * Last GPS level byte; values 0 to 3 pick an icon.
     */
    private int flyInfoGPS = 0; //无人机GPS信号强度
    /**
     * Last decoded aircraft voltage in volts; the control-voltage frame logs it beside the
     * controller voltage.
     */
    private float flyInfoPlaneV = 0.0f; //无人机当前电压


    /**
     * Posted one second after return-home is switched off; its handler cancels and drops the send
     * thread.
     */
    private static final int NOTIFY_CLOSE_SEND_CONTROL = 6000;
    /**
     * Posted one second after an accepted photo request to re-enable the button that PhotoClick
     * disabled.
     */
    private static final int NOTIFY_TO_PHOTO = 6002; //恢复拍照按钮

    /**
     * Non-null only between startSendThread and closeSendThread.
     */
    protected SendThread mSendThread = null;
    protected FollowThread mFollowThread;

    /**
     * Holds the last record-status byte; while it is 16 (0x10), photo requests from the aircraft
     * are ignored.
     */
    private byte record; //录制状态 0x10 开始 0x20 结束

    /**
     * curTime is the current press and endTime the last accepted one; a press is accepted only
     * when more than 1000 ms have passed, so presses at 0, 600 and 1200 ms accept the first and
     * third.
     */
    private long curTime, endTime; //拍照
    /**
     * Same one-second gate as the photo timestamps, kept separately so a photo press never blocks
     * a record press.
     */
    private long curTimeV, endTimeV; //录像

    /**
     * Created on the first drone-status frame and reused afterwards.
     */
    private CalibrationDlalog calibrationDlg; //指南针校准 弹框


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the layout; they are null until this call.
        ButterKnife.bind(this);
    }


    @Override
    protected int getResId() {
        return R.layout.activity_control100;
    }


    @Override
    protected void initData() {
        super.initData();

        // The video frame gets a fixed background, the satellite count is hidden, and the small
        // map ignores touches with its extra functions hidden until zoom_map_view enlarges it.
        mGlFrameLayout.setBackgroundResource(R.drawable.icon_control_bg);
        isFigure = true;

        tvStatusNumber.setVisibility(View.GONE);
        mMapview.setUnTouch();
        mMapview.setFunctionGone100();

        // The follow thread lives for the whole screen so onLocation can feed it, and the stored
        // limits are pushed to the aircraft once on entry.
        startFollowThread();
        onSendSetting();
    }


    @Override
    protected void PhotoClick() {
        // The shutter sound plays only when the helper reports success.
        OnPhotographListener photographListener = new OnPhotographListener() {
            @Override
            public void onSuccess() {
                SoundPoolUtil.play(getContext(), R.raw.photo);
            }
        };
        curTime = System.currentTimeMillis();
        if (curTime - endTime > 1000L) {
            // The two HZ 5G 1080 device types take 1080 snapshots; every other device type gets
            // 720.
            if (PlayInfo.deviceType == PlayInfo.DeviceType.HZ_5G_1080_1 || PlayInfo.deviceType == PlayInfo.DeviceType.HZ_5G_1080_2) {
                FunctionHelper.photograph(this, MediaPixel.P_1080, photographListener);
            } else {
                FunctionHelper.photograph(this, MediaPixel.P_720, photographListener);
            }

            // The button stays disabled until NOTIFY_TO_PHOTO arrives a second later, matching the
            // one-second gate.
            ViewUtils.setEnabledByAlpha(btnControlPhoto, false);
            mHandler.sendEmptyMessageDelayed(NOTIFY_TO_PHOTO, 1000);
            endTime = curTime;
        }
    }

    /**
     * Set by the takeoff receipt and cleared by a normal or emergency stop; while false,
     * compass-failure alerts blank the alert text.
     */
    private boolean isFly;

    /**
     * Last decoded aircraft position in degrees; a zero coordinate never moves the map marker.
     */
    private double mNowPlaneLon = 0;
    private double mNowPlaneLat = 0;


    /**
     * Point lists from the map are ignored on this screen.
     */
    @Override
    protected void onLonLatPoint(List<LngLat> list) {

    }

    @Override
    protected void RecordClick(boolean isRecord) {
        // onStart plays the record sound and locks the other buttons; onStop restores them.
        OnRecordListener recordListener = new OnRecordListener() {
            @Override
            public void onStart() {
                SoundPoolUtil.play(getContext(), R.raw.video_rec);
                onRecordStart();
            }

            @Override
            public void onStop() {
                onRecordStop();
            }

        };
        curTimeV = System.currentTimeMillis();
        // Requests within a second of the last accepted one are dropped, aircraft receipts
        // included, so a stop arriving right after a start is lost.
        if (curTimeV - endTimeV > 1000L) {
            FunctionHelper.recordByGL(this, isRecord, false, recordListener);
            endTimeV = curTimeV;
        }
    }


    @Override
    protected void onLocation(Location location) {
        // Phone positions are forwarded only while the follow thread exists, that is between
        // initData and onDestroy.
        if(mFollowThread!=null){
            mFollowThread.setLocation(location);
        }
    }


    private void onRecordStart() {
        // Photo, album and rev stay locked for the length of the recording.
        ViewUtils.setEnabledByAlpha(btnControlPhoto, false);
        ViewUtils.setEnabledByAlpha(btnControlAlbum, false);
        ViewUtils.setEnabledByAlpha(btnRev, false);
        setRecord(true);
        tvVideoDuration.setVisibility(View.VISIBLE);
        // Resetting the base to the current elapsed time makes the chronometer count from 00:00.
        tvVideoDuration.setBase(SystemClock.elapsedRealtime());
        tvVideoDuration.start();
    }


    private void onRecordStop() {
        setRecord(false);
        ViewUtils.setEnabledByAlpha(btnControlPhoto, true);
        ViewUtils.setEnabledByAlpha(btnControlAlbum, true);
        ViewUtils.setEnabledByAlpha(btnRev, true);
        // INVISIBLE keeps the timer's layout space, unlike GONE.
        tvVideoDuration.setVisibility(View.INVISIBLE);
        tvVideoDuration.stop();
    }


    /**
     * Last position line written to the flight log, so an unchanged position is logged only once.
     */
    private String lastLog4;

    /**
     * Handles the codes posted through mHandler; any other code is ignored.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case NOTIFY_CLOSE_SEND_CONTROL:
                closeSendThread();
                break;
            case NOTIFY_INFO_CLEAR: //清除tv
                tvAlertInfo.setText("");
                tvAlertInfo.setBackground(new ColorDrawable());
                break;
            case NOTIFY_TO_PHOTO:
                ViewUtils.setEnabledByAlpha(btnControlPhoto, true);
                break;
            case Constants.NOTIFY_UPDATE_FLY_INFO: //显示提示
                // Lowercasing first lets the English prefixes below be written in lowercase;
                // Chinese text is unaffected.
                String log = ((String) msg.obj).toLowerCase().trim();
                addLog(log);

                // The first matching branch wins. Compass-failure text is checked before the
                // colour lists, and 手机gps信号弱 turns yellow by its prefix before the red list's
                // contains check for 信号弱 is reached. During flight, compass-failure text leaves
                // the alert unchanged.
                if ("指南针故障,需手动返航和降落".equals(log) || "Prompt Compass failure,manual return and landing".equals(log)
                        || log.contains("manual return and landing")) {
                    if (!isFly) {
                        tvAlertInfo.setText("");
                    }
                } else if (log.startsWith("keep") || log.startsWith("place") || log.startsWith("motor") || log.startsWith("gyroscope")
                        || log.startsWith("attitude") || log.startsWith("gps mode") || log.startsWith("gps phone signal") || log.startsWith("phone far")
                        || log.startsWith("exit follow") || log.startsWith("emergency") || log.startsWith("cancle") || log.startsWith("stop") || log.startsWith("fly")
                        || log.startsWith("up") || log.startsWith("down") || log.startsWith("to switch") || log.contains("limited")
                        || log.startsWith("地磁校准时请远离磁场") || log.startsWith("将飞行器放置") || log.startsWith("将遥控器操作切换")
                        || log.startsWith("水平校准完成") || log.startsWith("定高模式") || log.startsWith("姿态模式")
                        || log.startsWith("gps模式") || log.startsWith("手机gps信号弱") || log.startsWith("手机远离飞行器")
                        || log.startsWith("手机操作") || log.startsWith("遥控器操作") || log.startsWith("紧急降落")
                        || log.startsWith("取消下降") || log.startsWith("飞行") || log.startsWith("上升") || log.startsWith("下降")
                        || log.startsWith("停止返航") || log.startsWith("高度受限") || log.startsWith("距离受限") || log.startsWith("请在磁场")) {


                    // Yellow covers the first prefix list, plus any text containing "limited".
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_yellow);
                    tvAlertInfo.setText(log);
                } else if (log.equals("compass calibration") || log.startsWith("drone") || log.startsWith("waiting for")
                        || log.startsWith("gps satellite") || log.startsWith("remote") || log.startsWith("follow me")
                        || log.startsWith("地磁校准") || log.startsWith("电机保护") || log.startsWith("飞行器低电") || log.startsWith("等待gps")
                        || log.startsWith("gps卫星")||log.startsWith("遥控器连接失败") || log.contains("信号弱") || log.startsWith("四轴电压低") || log.startsWith("没有遥控器信号") || log.startsWith("遥控器电压低")) {
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_red);
                    tvAlertInfo.setText(log);
                } else {
                    // Text matching neither list is shown on green.
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_green);
                    tvAlertInfo.setText(log);
                }
                break;
        }

    }


    /**
     * Decodes one frame by type. The frame is assumed long enough for its fields, e.g. nine bytes
     * for the distance frame; only the voltage frames check the length, to choose between their
     * one-byte and two-byte forms.
     */
    @Override
    protected void onData(int type, byte[] info) {

        switch (type) {
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE: //飞行信息1
                // The first eight bytes are four 2-byte fields converted by ConvertUtils, in the
                // order distance, altitude, horizontal speed and vertical speed; byte 8 is the
                // mode byte.
                float distance = ConvertUtils.byte2ToFloat(new byte[]{info[0], info[1]});
                float altitude = ConvertUtils.byte2ToFloat(new byte[]{info[2], info[3]});
                float hSpeed = ConvertUtils.byte2ToFloat(new byte[]{info[4], info[5]});
                float vSpeed = ConvertUtils.byte2ToFloat(new byte[]{info[6], info[7]});
                addLog(String.format("高度:[%s]  距离:[%s]  水平速度:[%s]  垂直速度:[%s] ", altitude, distance, hSpeed, vSpeed));
                byte model = info[8];
                // A single 0x0f frame leaves the last readouts on screen. The sequence 0x0f, 0x0f,
                // 0x05 never zeroes them, because the 0x05 resets the count.
                if (model == 0x0f) {
                    zeroFrameCount++;
                    if (zeroFrameCount >= 3) {
                        infoD.setText("0.0");
                        infoH.setText("0.0");
                        infoDs.setText("0.0");
                        infoVs.setText("0.0");
                        zeroFrameCount = 0;
                    }
                } else {
                    zeroFrameCount = 0;
                    infoD.setText(String.valueOf(distance));
                    infoH.setText(String.valueOf(altitude));
                    infoDs.setText(String.valueOf(hSpeed));
                    infoVs.setText(String.valueOf(vSpeed));
                    // The flight record has to exist before its maxima are read.
                    initFlightBean();
                    // The record keeps the largest value seen. Distance is capped only when
                    // stored, so a reading of 620 shows as 620.0 but records 500, and this path
                    // never stores more than 500.
                    if (distance > flightBean.getDistance()) {
                        if (distance > 500) {
                            distance = 500;
                        }
                        flightBean.setDistance(distance);
                    }
                    if (altitude > flightBean.getAltitude()) {
                        flightBean.setAltitude(altitude);
                    }
                    if (hSpeed > flightBean.getSpeed()) {
                        flightBean.setSpeed(hSpeed);
                    }
                }
                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE_V: //飞机电池电压

                // A one-byte frame is converted by ElectricityUtils. A longer one is a
                // little-endian count of hundredths of a volt: 0x10, 0x04 gives 0x0410 = 1040,
                // i.e. 10.4 V.
                if (info.length == 1) {
                    flyInfoPlaneV = ElectricityUtils.toFloat(info[0]);
                } else {
                    flyInfoPlaneV = ((info[1] & 0xff) << 8) + (info[0] & 0xff);
                    flyInfoPlaneV = flyInfoPlaneV / 100.0f;
                }
                // The view's tag holds the last shown level, starting at 6, and is passed to
                // newPlane along with the new voltage.
                if (ivPlaneAircraft.getTag() == null) {
                    ivPlaneAircraft.setTag(6);
                }
                int old_level = (int) ivPlaneAircraft.getTag();
                int newPlane = ElectricityUtils.newPlane(flyInfoPlaneV, old_level);
                // Only levels 1, 3, 4, 5 and 6 change the icon here; any other result keeps the
                // current icon and tag. Level 2 is set only by the low-battery settings receipt.
                switch (newPlane) {
                    case 1:
                        ivPlaneAircraft.setImageResource(R.drawable.icon_aircraft_1);
                        ivPlaneAircraft.setTag(1);
                        break;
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
                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_INFO_CONTROL_V: //遥控器电压
                float conVBags;
                // Decoded the same way as the aircraft voltage.
                if (info.length == 1) {
                    conVBags = ElectricityUtils.toFloat(info[0]);
                } else {
                    conVBags = ((info[1] & 0xff) << 8) + (info[0] & 0xff);
                    conVBags = conVBags / 100.0f;
                }
                addLog("飞机电压=" + flyInfoPlaneV + "    遥控电压=" + conVBags + "     " + ElectricityUtils.control(conVBags));

                // Levels 1 to 6 each have an icon; any other level leaves the icon as it is.
                switch (ElectricityUtils.control(conVBags)) {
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
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_INFO_GPS: //飞机位置信息

            /*
             * 经度 转换
             */
                int ilon = 0;

                // Bytes 0 to 3 form a little-endian signed 32-bit value in units of 1e-7 degree,
                // so 1139876543 becomes 113.9876543. A set top bit makes the result negative.
                ilon = ilon | (info[0] & 0xff);
                ilon = ilon | ((info[1] & 0xff) << 8);
                ilon = ilon | ((info[2] & 0xff) << 16);
                ilon = ilon | ((info[3] & 0xff) << 24);
                mNowPlaneLon = (ilon * 1.0) / (10000 * 1000);


            /*
             * 纬度 转换
             */
                int ilat = 0;
                // Bytes 4 to 7 hold the latitude in the same format.
                ilat = ilat | (info[4] & 0xff);
                ilat = ilat | ((info[5] & 0xff) << 8);
                ilat = ilat | ((info[6] & 0xff) << 16);
                ilat = ilat | ((info[7] & 0xff) << 24);

                mNowPlaneLat = (ilat * 1.0) / (10000 * 1000);

                // A zero in either coordinate is treated as no fix, and the marker stays where it
                // was.
                if (0.0 != mNowPlaneLon && 0.0 != mNowPlaneLat) {
                    mMapview.setDroneLocation(mNowPlaneLat, mNowPlaneLon, 0.0f);
                }

                String fightLLExtra = "";
                // The phone's last fix is appended to the log line when one exists.
                if (mLocationUtils.getLastKnownLocation() != null) {
                    fightLLExtra = String.format("坐标:[%s , %s] 精度:%s", mLocationUtils.getLastKnownLocation().getLongitude(),
                            mLocationUtils.getLastKnownLocation().getLatitude(), mLocationUtils.getLastKnownLocation().getAccuracy());
                }

                // The line mixes this frame's position with the GPS level, heading and tilt last
                // received in their own frames.
                String fightLL = String.format("飞机坐标[%s , %s]  gps信号:%s  角度:%s  前后倾斜角度:%s  左右倾斜角度:%s  手机gps信息:%s", mNowPlaneLon
                        , mNowPlaneLat, flyInfoGPS, nowPlaneAngle, planeYAngle, planeXAngle, fightLLExtra);
                LogUtils.print(fightLL);
                // Logcat gets every line; the flight log gets only lines that differ from the
                // previous one.
                if (!fightLL.equals(lastLog4)) {
                    addLog(fightLL);
                    lastLog4 = fightLL;
                }

                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_INFO_GPS_STATUS: //gps等级

                // info[0] is a signed byte; levels 0 to 3 map to icons 1, 2, 4 and 6, and any
                // other value keeps the previous icon.
                flyInfoGPS = info[0];
                if (flyInfoGPS == 0) { //0
                    //无卫星信号
                    gpsStatusIv.setImageResource(R.drawable.icon_gps_status_1);
                } else if (flyInfoGPS == 1) {
                    //信号1格
                    gpsStatusIv.setImageResource(R.drawable.icon_gps_status_2);
                } else if (flyInfoGPS == 2) {
                    //信号2格
                    gpsStatusIv.setImageResource(R.drawable.icon_gps_status_4);
                } else if (flyInfoGPS == 3) {
                    //信号3格
                    gpsStatusIv.setImageResource(R.drawable.icon_gps_status_6);
                }
                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_INFO_ANGLE: //航向信息

                // Unlike the other multi-byte fields, this one is big-endian: 0x01, 0x2C gives
                // 300.
                nowPlaneAngle = ((info[0] & 0xff) << 8) + (info[1] & 0xff);
                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_INFO_HORIZONTAL_ANGLE: //俯仰/横滚角度

                planeYAngle = info[0];// 无人机俯仰
                planeXAngle = info[1]; // 无人机横滚

                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_SEARCH_PHOTO: //photo
                // Aircraft photo requests still pass through PhotoClick's one-second gate.
                if (record != 16) { //录制时不给捕捉图片回执
                    PhotoClick();
                }
                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_SEARCH_VIDEO: //录制状态 回执
                // Values other than 0x10 and 0x20 are stored but start or stop nothing.
                record = info[0]; //0x20为录制暂停
                if (record == 32) { //暂停
                    isRecord = false;
                    RecordClick(isRecord);
                } else {
                    if (record == 16) { //开始
                        isRecord = true;
                        RecordClick(isRecord);
                    }
                }
                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_ALERT: //提示信息
                String setInfo = null;
                try {
                    // The aircraft sends prompt text in GBK. It is handed to message
                    // NOTIFY_UPDATE_FLY_INFO so the alert view is updated in onHandleMessage.
                    setInfo = new String(info, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // obtainMessage takes a pooled message already targeted at mHandler.
                Message msgMessage = mHandler.obtainMessage();
                msgMessage.what = Constants.NOTIFY_UPDATE_FLY_INFO;
                msgMessage.obj = setInfo;
                mHandler.sendMessage(msgMessage);
                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_FLY_INFO_FOLLOW: //是否跟随回执

                // The follow receipt is only logged; the follow button and isFollow are left as
                // they are.
                LogUtils.e("跟随 " + info[0]);
                break;
            case AnalysisUtils.J_NOTIFY_TYPE_UPDATE_SETTING: //设置回执
                byte settingType = info[0];
                // 0x00 confirms the aircraft took the settings, so the popup's values are stored
                // and the popup is closed; 0x01 asks for the stored settings to be sent again.
                if (settingType == (byte) 0x00) {
                    LogUtils.i("飞机收到设置数据");
                    onSaveSetting();
                    if (mSpopuLayout != null) {
                        mSpopuLayout.dismiss();
                        mSpopuLayout.proDismiss();
                    }

                } else if (settingType == (byte) 0x01) {
                    onSendSetting();
                } else if (settingType == (byte) 0x03) { //飞行
                    addLog("飞机起飞");
                    // Takeoff sets up a new flight record.
                    isFly = true;
                    LogUtils.i(" 实例化 飞行记录实体");
                    initFlightBean();
                } else if (settingType == (byte) 0x02) {//停止

                    LogUtils.i("飞机正常停止");
                    addLog("飞机正常停止");
                    // A normal stop saves the flight record; the emergency stop below only clears
                    // isFly and does not save it.
                    saveFlightBean();
                    isFly = false;
                } else if (settingType == (byte) 0x08) {//急停
                    LogUtils.i("飞机紧急停止");
                    addLog("飞机紧急停止");
                    isFly = false;
                } else if (settingType == (byte) 0x0f) { //飞机低电
                    LogUtils.i("飞机低电--------------");
                    addLog("飞机低电");
                    // Forces level 2 unless the icon already shows level 1, so this receipt never
                    // raises the shown level.
                    if (ivPlaneAircraft.getTag() == null) {
                        ivPlaneAircraft.setTag(6);
                    }
                    int level = (int) ivPlaneAircraft.getTag();
                    if (level >= 2) {
                        ivPlaneAircraft.setImageResource(R.drawable.icon_aircraft_2);
                        ivPlaneAircraft.setTag(2);
                    }

                }
                break;
            case AnalysisUtils.J_NOTIFY_TYPE_DRONE_STATUS: //指南针校准回执
                byte status = info[0];
                if (arrayFlyStatus == null) {
                    arrayFlyStatus = getResources().getStringArray(R.array.flyStatus);
                }

                if (calibrationDlg == null) {
                    calibrationDlg = new CalibrationDlalog(this);
                }
                // status is a signed byte, so 0xff reads as -1 and fails the 0 to 6 check; the
                // branch below then shows entry 6 and closes the dialog. Values above 6 and other
                // negative values show the dialog with its previous message.
                if (status >= 0 && status <= 6) {
                    calibrationDlg.setMsg("" + arrayFlyStatus[status]);
                }
                if (status == (byte) 0xff) { //取消校准
                    calibrationDlg.setMsg("" + arrayFlyStatus[6]);
                    calibrationDlg.dismiss();
                } else {
                    calibrationDlg.show();
                }
                break;
        }
    }


    /**
     * 保存设置
     */
    private void onSaveSetting() {
        // Nothing is stored if no popup was opened on this screen.
        if (mSpopuLayout == null) {
            return;
        }
        SPUtils.getInstance().put(Constants.FLY_DISTANCE,mSpopuLayout.getFlyDistance());
        SPUtils.getInstance().put(Constants.FLY_HEIGHT,  mSpopuLayout.getFlyHeight());
        SPUtils.getInstance().put(Constants.RETURN_HEIGHT,mSpopuLayout.getReturnHeight());
    }


    /**
     * 发送设置
     */
    public void onSendSetting() {

        // Each stored value falls back to the popup's default when it is absent.
        int height = SPUtils.getInstance().getInt(Constants.FLY_HEIGHT,SettingPopuLayout.DEFAULT_FLY_HEIGHT);
        int distance = SPUtils.getInstance().getInt(Constants.FLY_DISTANCE,SettingPopuLayout.DEFAULT_FLY_DISTANCE);
        int back = SPUtils.getInstance().getInt(Constants.RETURN_HEIGHT,SettingPopuLayout.DEFAULT_RETURN_HEIGHT);

        boolean newfishMode = SPUtils.getInstance().getBoolean(Constants.NEW_FISH_MODE,SettingPopuLayout.DEFAULT_NEWFISH_MODE);

        // A new thread is started on every call; nothing here waits for or cancels an earlier one.
        SettingThread sndThread = new SettingThread();
        sndThread.setData(distance, height, back, newfishMode,isChinese);
        sndThread.start();
    }


    /**
     * 开启发送线程
     */
    private void startSendThread() {
        // Repeated calls reuse the running thread, so at most one exists at a time.
        if (mSendThread == null) {
            mSendThread = new SendThread();
            mSendThread.start();
        }
    }


    private void closeSendThread() {
        if (mSendThread != null) {
            // Clearing the field lets the next startSendThread create a fresh thread.
            mSendThread.cancel();
            mSendThread = null;
        }
    }


    private void startFollowThread() {
        // Repeated calls reuse the running thread.
        if (mFollowThread == null) {
            mFollowThread = new FollowThread();
            mFollowThread.start();
        }
    }


    private void closeFollowThread() {
        if (mFollowThread != null) {
            mFollowThread.cancel();
            mFollowThread = null;
        }
    }


    @OnClick({R.id.btn_back, R.id.btn_control_album, R.id.btn_control_photo, R.id.zoom_map_view, R.id.btn_rev, R.id.btn_control_video,
            R.id.btn_control_back, R.id.btn_control_follow, R.id.btn_control_vr, R.id.flight_record_btn, R.id.menu_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_control_album:
                startActivity(MyMediaActivity.intent(getContext(), MyApplication.SAVE_PATH));
                break;
            case R.id.btn_control_back: //一键返航
                // The thread is started before the toggle, so the setOneKeyBack calls below have a
                // thread to write to.
                startSendThread();
                isGoBack = !isGoBack;//切换

                if (isGoBack) {
                    // A pending close from an earlier switch-off is cancelled, so pressing again
                    // within a second keeps the same thread running.
                    mHandler.removeMessages(NOTIFY_CLOSE_SEND_CONTROL);
                    if (mSendThread != null) {
                        mSendThread.setOneKeyBack(1);
                    }
                } else {
                    if (mSendThread != null) {
                        mSendThread.setOneKeyBack(0);
                    }
                    // The thread keeps running with flag 0 for one more second before
                    // NOTIFY_CLOSE_SEND_CONTROL closes it.
                    mHandler.sendEmptyMessageDelayed(NOTIFY_CLOSE_SEND_CONTROL, 1000);
                }

                break;
            case R.id.btn_control_follow:// 跟随

                //跟随线程未启动或定位精度不足时提示
                if (mFollowThread == null || mFollowThread.getAccuracy() > FollowThread.MIN_ACCURACY) {
                    Toast.makeText(getContext(), "Weak satellite signal", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The state toggles only after the accuracy check passes, so a failed check leaves
                // follow mode and its icon unchanged.
                isFollow = !isFollow;//切换
                if (isFollow) {
                    btnControlFollow.setImageResource(R.drawable.icon_control_follow_press);
                } else {
                    btnControlFollow.setImageResource(R.drawable.icon_control_follow);
                }

                mFollowThread.setFollow(isFollow);

                break;
            case R.id.btn_control_photo: //捕捉
                PhotoClick();
                break;
            case R.id.btn_control_video: //录制
                // Requests the opposite of isRecord; isRecord itself is not changed here.
                RecordClick(!isRecord);
                break;
            case R.id.btn_control_vr://VR模式开关
                OnSwitchVRModeListener vrModeListener = new OnSwitchVRModeListener() {
                    @Override
                    public void onOpen() { //不需要提示

                    }

                    @Override
                    public void onClose() {

                    }
                };

                FunctionHelper.switchVRMode(vrModeListener);

                break;
            case R.id.btn_rev:
                OnRevListener revListener = new OnRevListener() {
                    @Override
                    public void onStart() { //不需要提示
                    }

                    @Override
                    public void onEnd() { //不需要提示
                    }
                };

                FunctionHelper.switchRev(revListener);

                break;
            case R.id.flight_record_btn://飞行记录
                startFlightRecord();

                break;
            case R.id.menu_btn: //设置
                // A new popup is built on each press and kept in mSpopuLayout, so the settings
                // receipt can save from it and close it.
                mSpopuLayout = new SettingPopuLayout(this);
                mSpopuLayout.show(view);
                break;
            case R.id.zoom_map_view:
                // A large map is shrunk with its extra functions hidden; a small one is enlarged
                // with them shown. The flag flips afterwards.
                if (isShowMap) {
                    mMapview.setFunctionGone100();
                    SwitchMapHelper.zoomOutMap(mMapview, mGlFrameLayout, this);
                } else {
                    mMapview.setFunctionVisible100();
                    SwitchMapHelper.zoomInMap(mMapview, mGlFrameLayout, this);
                }

                isShowMap = !isShowMap;
                // Keeps contentView drawn above its siblings after the map swap.
                contentView.bringToFront();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both long-lived threads are cancelled, and a running recording is stopped through
        // RecordClick, which still applies its one-second gate.
        closeSendThread();
        closeFollowThread();
        if(isRecord){
            isRecord = false;
            RecordClick(isRecord);
        }
    }


}
