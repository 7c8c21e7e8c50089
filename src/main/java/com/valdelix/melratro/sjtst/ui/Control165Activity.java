/*
 * Drives a drone from the phone. On-screen rockers, buttons and a map are turned into UDP command
 * packets, and onData turns incoming telemetry into icons, alert text, the map marker and recorded
 * maxima. initData starts two threads that send fixed packets every 100 ms and every 200 ms.
 * Unlocking starts SendControlThread, which samples both rockers every 150 ms, and follow mode
 * starts SendGPSThread, which streams the phone's latest fix. isUnlock, isJapan and nowLocation
 * are written by click, telemetry and location handling and are read by those threads.
 * onHandleMessage runs delayed messages that restore buttons, clear the alert line and close
 * calibration dialogs, and onDestroy cancels all five threads.
 */
package com.valdelix.melratro.sjtst.ui;

import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.listeners.OnRevListener;
import com.valdelix.baselibrary.listeners.OnSwitchVRModeListener;
import com.valdelix.baselibrary.model.MediaPixel;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.MyRockerGroupView;
import com.valdelix.baselibrary.widgets.OnRockerTouchListener;
import com.valdelix.melratro.sjtst.R;
import com.valdelix.melratro.sjtst.app.MyApplication;
import com.valdelix.melratro.sjtst.mode.NotifyType;
import com.valdelix.melratro.sjtst.utils.AnalysisUtils;
import com.valdelix.melratro.sjtst.utils.Constants;
import com.valdelix.melratro.sjtst.utils.ConvertUtils;
import com.valdelix.melratro.sjtst.utils.SPUtils;
import com.valdelix.melratro.sjtst.view.CalibrationDlalog;
import com.valdelix.melratro.sjtst.view.HintDialog;
import com.valdelix.melratro.sjtst.view.SettingPopuLayout165;
import com.ixdaria.map2.BaseMap;
import com.ixdaria.map2.CustomMapView2;
import com.ixdaria.map2.LngLat;
import com.ixdaria.map2.SwitchMapHelper;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Subclass of BaseControlActivity that supplies its layout through getResId and overrides the
 * onData, onLocation, onLonLatPoint, RecordClick, PhotoClick and onGesturesState hooks.
 */
public class Control165Activity extends BaseControlActivity {


    @BindView(R.id.menu_btn)
    CustomButton menuBtn;
    @BindView(R.id.flight_record_btn)
    CustomButton flightRecordBtn;
    @BindView(R.id.tv_status_number)
    TextView tvStatusNumber;
    @BindView(R.id.gps_status_iv)
    ImageView gpsStatusIv;
    /**
     * Shows one of six aircraft icons chosen from the level byte of
     * NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE_V.
     */
    @BindView(R.id.iv_plane_aircraft)
    ImageView planeVIv;
    /**
     * Counts recording time: onRecordStart resets its base and starts it, and onRecordStop hides
     * and stops it.
     */
    @BindView(R.id.tv_video_duration)
    Chronometer tvVideoDuration;
    /**
     * SendControlThread reads both rockers' X and Y values. Whether the left or the right Y axis
     * feeds pitch or throttle depends on isJapan.
     */
    @BindView(R.id.rocker_power_1)
    MyRockerGroupView leftRocker;
    @BindView(R.id.rocker_direction_1)
    MyRockerGroupView rightRocker;
    @BindView(R.id.info_d)
    TextView infoD;
    @BindView(R.id.info_h)
    TextView infoH;
    @BindView(R.id.info_ds)
    TextView infoDs;
    @BindView(R.id.info_vs)
    TextView infoVs;
    @BindView(R.id.iv_telel_control)
    ImageView controlVIv;
    @BindView(R.id.btn_control_lock)
    CustomButton btnControlLock;
    @BindView(R.id.btn_control_gps)
    CustomButton btnControlGps;
    @BindView(R.id.btn_control_rocker)
    CustomButton btnControlRocker;
    @BindView(R.id.btn_control_mode)
    CustomButton btnControlMode;
    @BindView(R.id.btn_control_land)
    CustomButton btnControlLand;
    @BindView(R.id.btn_control_fly)
    CustomButton btnControlFly;
    @BindView(R.id.btn_control_photo)
    CustomButton btnControlPhoto;
    @BindView(R.id.btn_control_album)
    CustomButton btnControlAlbum;
    @BindView(R.id.btn_control_video)
    CustomButton mButtonReco;
    @BindView(R.id.btn_control_follow)
    CustomButton followMeBtn;
    @BindView(R.id.btn_control_point)
    CustomButton btnControlPoint;
    @BindView(R.id.btn_control_around)
    CustomButton btnControlAround;
    @BindView(R.id.btn_control_back)
    CustomButton goHomeBtn;
    @BindView(R.id.btn_control_vr)
    CustomButton btnControlVr;
    @BindView(R.id.btn_rev)
    CustomButton btnRev;
    @BindView(R.id.btn_gesture)
    CustomButton btnGesture;
    @BindView(R.id.layout_middle)
    LinearLayout layoutMiddle;
    /**
     * Visible only while unlocked, because the lock click shows and hides it together with
     * layoutMiddle.
     */
    @BindView(R.id.layout_control_off)
    FrameLayout layoutControlOff;

    /**
     * Smart-flight panel. btn_control_gps toggles it, and gpsLayoutGone hides it and resets
     * isSmartShow so the two stay in step.
     */
    @BindView(R.id.layout_control_gpsr)
    LinearLayout layoutControlGpsr;

    /**
     * Rocker-mode panel whose visibility is mirrored by isLockShow.
     */
    @BindView(R.id.layout_control_rocker)
    LinearLayout layoutControlRocker;
    @BindView(R.id.btn_audio)
    CustomButton btnAudio;
    /**
     * Flight-mode alert line. Each status report refreshes it and pushes NOTIFY_INFO_CLEAR 3 s
     * ahead, so it empties 3 s after reports stop.
     */
    @BindView(R.id.tv_alert_info)
    TextView tvAlertInfo;

    private float flyInfoPlaneV = 0f;


    /**
     * Runs from initData until onDestroy, sending a fixed query packet every 200 ms.
     */
    private PlaneInfoThread planeInfoThread;

    /**
     * Handled in onHandleMessage to blank tvAlertInfo. The status branch of onData removes any
     * pending copy before posting a new one, so at most one is queued.
     */
    private static final int NOTIFY_INFO_CLEAR = 5004;

    private int mPlaneAngle;
    /**
     * Integer part of the last reported height. onLonLatPoint uses it as the altitude for point
     * and orbit commands, raising anything at or below 10 to 10.
     */
    private int mFlyHeight;

    /**
     * Non-null only while unlocked. sendControl and cancelControl create and clear it.
     */
    private SendControlThread sendControlThread;
    /**
     * Keeps the link alive with a packet every 100 ms for the activity's whole life.
     */
    private HeartBeatThread heartBeatThread;
    /**
     * Replaced each time onLonLatPoint asks for confirmation. Its sure listener dismisses
     * whichever dialog the field currently holds.
     */
    private HintDialog hintDialog;

    /**
     * Created lazily and reused. calibrationDlg follows the first calibration byte and
     * calibrationDlg2 the second.
     */
    private CalibrationDlalog calibrationDlg;
    private CalibrationDlalog calibrationDlg2;

    /**
     * Created anew on every menu tap. The parameter-result messages talk to the most recent popup.
     */
    private SettingPopuLayout165 mSpopuLayout;
    /**
     * Non-null while the settings request is being repeated. NOTIFY_TO_MSG_PARAM starts it, and
     * NOTIFY_TO_PARAM cancels and clears it once values arrive.
     */
    private GetSetParamThread getSetParamThread;

    /**
     * These two flags mirror the visibility of layoutControlRocker and layoutControlGpsr so that
     * the toggle clicks flip them correctly.
     */
    private boolean isLockShow = false;
    private boolean isSmartShow = false;

    // 日本模式
    private boolean isJapan = false;
    /**
     * The lock click toggles it, and status reports overwrite it from the low nibble.
     * SendControlThread sends live stick values only while it is true.
     */
    private boolean isUnlock = false;
    /**
     * Return-home state. The back click toggles it, and status reports set it true exactly when
     * the high nibble is 3.
     */
    private boolean isBack = false;

    /**
     * NOTIFY_TO_MSG_PARAM closes the settings progress 1 s after a result, NOTIFY_TO_PHOTO
     * restores the photo button, and NOTIFY_TO_C_DISMISS closes the calibration dialogs.
     */
    private final static int NOTIFY_TO_MSG_PARAM = 5003;
    private final static int NOTIFY_TO_PHOTO = 5005;
    private final static int NOTIFY_TO_C_DISMISS = 5006;

    /**
     * Latest phone fix from onLocation. The follow click checks its accuracy, and SendGPSThread
     * re-reads it on every cycle, so newer fixes reach the aircraft.
     */
    private Location nowLocation;
    private SendGPSThread sendGPSThread;

    private final int GPSMODE_POINT = 0;
    private final int GPSMODE_AROUND = 1;

    /**
     * Chooses how onLonLatPoint uses the map points. The point and around clicks set it, and the
     * map click listener checks it.
     */
    private int mGPSMode = GPSMODE_POINT;

    /**
     * Orbit radius passed to cycleData. Starts at 5 and is replaced by the map's seek bar through
     * onAround.
     */
    private int mAroundRadius = 5;

    //校准


    private boolean isLevel = false;
    /**
     * Passed to recordByGL as the audio flag. onDestroy forces it off before stopping an active
     * recording.
     */
    private boolean isAudio = false;

    /**
     * Sets up the rockers, starts the heartbeat and info threads, and wires the rocker and map
     * listeners.
     */
    @Override
    protected void initData() {
        super.initData();
        tvPictureAnim = (TextView) findViewById(R.id.tv_picture_anim);
        mGlFrameLayout.setBackgroundResource(R.drawable.icon_control_bg);

        isFigure = true;
        // A maximum of 128 matches the divisor in SendControlThread, which maps rocker values onto
        // a 1000-wide command range.
        leftRocker.setValueMax(128);
        rightRocker.setValueMax(128);
        leftRocker.showRockerUp(true);
        rightRocker.showRockerUp(true);
        // Both threads keep sending until onDestroy cancels them, whether or not the aircraft is
        // unlocked.
        heartBeatThread = new HeartBeatThread();
        heartBeatThread.start();
        planeInfoThread = new PlaneInfoThread();
        planeInfoThread.start();

        controlVIv.setVisibility(View.GONE);
        // Any touch on a rocker sends command 6 and stops the follow thread. The same handler is
        // attached to both groups and to their inner rocker views.
        rightRocker.setOnRockerTouchListener(new OnRockerTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                ConvertUtils.getInstance().commandData(6);
                cancelFollow();
            }
        });

        leftRocker.setOnRockerTouchListener(new OnRockerTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                ConvertUtils.getInstance().commandData(6);
                cancelFollow();
            }
        });
        leftRocker.getRockerView().setOnRockerTouchListener(new OnRockerTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                ConvertUtils.getInstance().commandData(6);
                cancelFollow();
            }
        });
        rightRocker.getRockerView().setOnRockerTouchListener(new OnRockerTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                ConvertUtils.getInstance().commandData(6);
                cancelFollow();
            }
        });

        // In orbit mode a map tap clears all markers, which keeps at most the newly placed centre
        // point.
        mMapview.setMapClickListener(new BaseMap.OnMapClickListener() {
            @Override
            public void onMapClick(LngLat point) {
                if (mGPSMode == GPSMODE_AROUND) {
                    mMapview.getBaseMap().deleteAllMarker();
                }
            }
        });

        // The seek bar's radius is only stored here; it is sent later, when an orbit is confirmed
        // in onLonLatPoint.
        mMapview.setSeekBarChangeListener(new CustomMapView2.onSeekBarChangeListener() {
            @Override
            public void onAround(int r) {
                mAroundRadius = r;
                LogUtils.d("onAround", r);
            }
        });

    }

    /**
     * A touch that reaches the activity closes the smart-flight panel before the normal handling
     * runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layoutControlGpsr.getVisibility() == View.VISIBLE) {
            gpsLayoutGone();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Hides the smart-flight panel and resets its flag so the next btn_control_gps tap shows it
     * again.
     */
    private void gpsLayoutGone() {
        isSmartShow = false;
        layoutControlGpsr.setVisibility(View.GONE);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_control165;
    }

    /**
     * Messages NOTIFY_TO_FLY, NOTIFY_TO_LAND and NOTIFY_TO_PHOTO re-enable buttons that a click
     * disabled with a delayed send. The buttons stay dimmed until that message arrives.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // Empties the alert text and replaces its coloured background with an empty
            // ColorDrawable.
            case NOTIFY_INFO_CLEAR:

                tvAlertInfo.setText("");
                tvAlertInfo.setBackground(new ColorDrawable());

                break;
            // Closes both calibration dialogs whichever stage finished. Resetting isLevel means
            // later second-byte results are ignored until a new level calibration starts.
            case NOTIFY_TO_C_DISMISS:

                if (calibrationDlg != null) {
                    calibrationDlg.dismiss();
                }

                if (calibrationDlg2 != null) {
                    calibrationDlg2.dismiss();
                }

                isLevel = false;

                break;
            // Runs 1 s after a set result is shown. It hides the popup's progress and starts
            // polling again so the stored settings are reread.
            case NOTIFY_TO_MSG_PARAM:
                mSpopuLayout.proDismiss();
                if (getSetParamThread == null) {
                    getSetParamThread = new GetSetParamThread();
                    getSetParamThread.start();
                }

                break;
            // Posted 2 s after the take-off click sent command 3 and dimmed the button.
            case NotifyType.NOTIFY_TO_FLY:   // 起飞按钮恢复
                btnControlFly.setEnabled(true);
                ViewUtils.setEnabledByAlpha(btnControlFly, true);
                break;
            case NotifyType.NOTIFY_TO_BACK:  // 返航按钮恢复
                goHomeBtn.setEnabled(true);
                ViewUtils.setEnabledByAlpha(goHomeBtn, true);
                break;
            case Constants.NOTIFY_UPDATE_STREAM_INFO:
                String info = (String) msg.obj;

                break;
            case NotifyType.NOTIFY_TO_LAND:    // 降落按钮恢复
                btnControlLand.setEnabled(true);
                ViewUtils.setEnabledByAlpha(btnControlLand, true);
                break;

            // PhotoClick dims the photo button by alpha only, so only the alpha is restored here.
            case NOTIFY_TO_PHOTO:

                ViewUtils.setEnabledByAlpha(btnControlPhoto, true);

                break;
        }
    }

    /**
     * Switches the return-home icon between pressed and normal and records the state in isBack.
     */
    public void setBackResource(boolean isBack) {
        goHomeBtn.setImageResource(isBack ? R.drawable.icon_control_back_press : R.drawable.icon_control_back);
        this.isBack = isBack;
    }

    public void setFollowResource(boolean isFollow) {
        followMeBtn.setImageResource(isFollow ? R.drawable.icon_control_follow_press : R.drawable.icon_control_follow);
        this.isFollow = isFollow;
    }

    public void setAroundResource(boolean isAround) {
        btnControlAround.setImageResource(isAround ? R.drawable.icon_control_around_press : R.drawable.icon_control_around);
        this.isAround = isAround;
    }

    public void setPointResource(boolean isPoint) {
        btnControlPoint.setImageResource(isPoint ? R.drawable.icon_control_point_press : R.drawable.icon_control_point);
        this.isPoint = isPoint;
    }

    /**
     * Updates all four mode icons in one call. For example, setResource(true, false, false, false)
     * highlights point only and clears around, follow and return.
     */
    public void setResource(boolean isPoint, boolean isAround, boolean isFollow, boolean isBack) {
        this.isPoint = isPoint;
        this.isAround = isAround;
        this.isFollow = isFollow;
        this.isBack = isBack;

        setPointResource(isPoint);
        setAroundResource(isAround);
        setFollowResource(isFollow);
        setBackResource(isBack);
    }

    /**
     * Dispatches one decoded telemetry packet by type. Each branch reads fixed offsets of data and
     * updates widgets, state flags or the flight record.
     */
    @Override

    protected void onData(int type, byte[] data) {
        switch (type) {
            case AnalysisUtils.NOTIFY_TYPE_UPDATE_FLY_SEARCH_PHOTO:
                // First byte 1 starts recording, 2 stops it and 3 takes a photo. Any other value
                // does nothing.
                byte photo = data[0];
                if (photo == 1) {
                    isRecord = true;
                    RecordClick(isRecord);
                } else if (photo == 2) {
                    isRecord = false;
                    RecordClick(isRecord);
                } else if (photo == 3) {
                    //拍照
                    PhotoClick();
                }
                break;
            case AnalysisUtils.NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE_V:
                // Signed byte bands: 91–100 gives icon 6, 71–90 icon 5, 51–70 icon 4, 41–50 icon
                // 3, 11–40 icon 2 and 1–10 icon 1. Zero, negative values or anything above 100
                // leave the icon unchanged.
                byte level = data[0];
                if (level <= 100 && level > 90) {
                    planeVIv.setImageResource(R.drawable.icon_aircraft_6);
                } else if (level <= 90 && level > 70) {
                    planeVIv.setImageResource(R.drawable.icon_aircraft_5);
                } else if (level <= 70 && level > 50) {
                    planeVIv.setImageResource(R.drawable.icon_aircraft_4);
                } else if (level <= 50 && level > 40) {
                    planeVIv.setImageResource(R.drawable.icon_aircraft_3);
                } else if (level <= 40 && level > 10) {
                    planeVIv.setImageResource(R.drawable.icon_aircraft_2);
                } else if (level <= 10 && level > 0) {
                    planeVIv.setImageResource(R.drawable.icon_aircraft_1);
                }
                break;

            case AnalysisUtils.NOTIFY_TYPE_UPDATE_FLY_INFO_LOCATION://显示飞机实时位置
                // Two little-endian 32-bit ints, latitude first. Example: bytes
                // 0x40,0x3A,0x69,0x0D give 225000000, and dividing by 10^7 gives 22.5 degrees.
                int new_mLocation_y = ((data[0] & 0xFF) << 0) + ((data[1] & 0xFF) << 8) + ((data[2] & 0xFF) << 16) + ((data[3] & 0xFF) << 24);
                int new_mLocation_x = (((data[4] & 0xFF)) + ((data[5] & 0xFF) << 8) + ((data[6] & 0xFF) << 16) + ((data[7] & 0xFF) << 24));
                double longitude = new_mLocation_x / 10000000D;
                double latitude = new_mLocation_y / 10000000D;
                if (mMapview != null) {
                    mMapview.setDroneLocation(latitude, longitude, 0);
                }
                break;

            case AnalysisUtils.NOTIFY_TYPE_UPDATE_FLY_INFO_GPS: //GPS,卫星
                // Bands: up to 3 gives status_1, 4–7 status_2, 8–13 status_4 and 14 or more
                // status_6. The earlier branch catches 13 first, and a byte above 127 turns
                // negative and falls into the first band. The raw count is shown as text in every
                // case.
                int gpsLevel = data[0];
                if (gpsLevel <= 3) {
                    gpsStatusIv.setImageResource(R.drawable.icon_gps_status_1);
                } else if (gpsLevel > 3 && gpsLevel <= 7) {
                    gpsStatusIv.setImageResource(R.drawable.icon_gps_status_2);
                } else if (gpsLevel > 7 && gpsLevel <= 13) {
                    gpsStatusIv.setImageResource(R.drawable.icon_gps_status_4);
                } else if (gpsLevel >= 13) {
                    gpsStatusIv.setImageResource(R.drawable.icon_gps_status_6);
                }
                tvStatusNumber.setText(String.valueOf(gpsLevel));

                break;
            case AnalysisUtils.NOTIFY_TYPE_UPDATE_FLY_INFO: //aircraft Status
                byte aircraftStatus = data[0];
                // A low nibble of 1 unlocks and 0 locks. Any other value leaves isUnlock as it
                // was.
                if (ConvertUtils.getLow4(aircraftStatus) == 1) {
                    isUnlock = true;
                } else if (ConvertUtils.getLow4(aircraftStatus) == 0) {
                    isUnlock = false;
                }
                // The high nibble picks the alert text and colour. Return and hover also stop
                // follow streaming, and return and mode 5 save the flight record.
                if (ConvertUtils.getHigh4(aircraftStatus) == 3) {
                    // 返航
                    saveFlightBean();
                    tvAlertInfo.setText(R.string.return_mode);
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_green);
                    if (isFollow) {
                        cancelFollow();
                    }
                } else if (ConvertUtils.getHigh4(aircraftStatus) == 6) {
                    //智能 点点飞
                    tvAlertInfo.setText(R.string.point_mode);
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_green);
                } else if (ConvertUtils.getHigh4(aircraftStatus) == 7) {
                    //智能 跟飞
                    tvAlertInfo.setText(R.string.follow_mode);
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_green);
                } else if (ConvertUtils.getHigh4(aircraftStatus) == 8) {
                    //智能 环绕
                    tvAlertInfo.setText(R.string.cycle_mode);
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_green);
                } else if (ConvertUtils.getHigh4(aircraftStatus) == 1) {
                    tvAlertInfo.setText(R.string.hold_mode);
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_yellow);
                } else if (ConvertUtils.getHigh4(aircraftStatus) == 2) {
                    // 悬停
                    if (isFollow) {
                        cancelFollow();
                    }
                    tvAlertInfo.setText(R.string.hold_point_mode);
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_yellow);
                } else if (ConvertUtils.getHigh4(aircraftStatus) == 4) {
                    tvAlertInfo.setText(R.string.fly_mode);
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_yellow);
                } else if (ConvertUtils.getHigh4(aircraftStatus) == 5) {
                    tvAlertInfo.setText(R.string.down_mode);
                    saveFlightBean();
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_yellow);
                } else if (ConvertUtils.getHigh4(aircraftStatus) == 9) {
                    tvAlertInfo.setText(R.string.point_mode);
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_green);
                } else {
                    tvAlertInfo.setText(R.string.text_device_connect);
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_green);
                }

                // Modes 6, 8 and 9 count as a point or orbit task in progress. The map send button
                // then shows a cancel icon, and onLonLatPoint sends command 6 instead of new
                // points.
                if (ConvertUtils.getHigh4(aircraftStatus) == 8 || ConvertUtils.getHigh4(aircraftStatus) == 9 || ConvertUtils.getHigh4(aircraftStatus) == 6) {
                    isSendPoint = true;
                    if (mBtnSendPoint != null) {
                        mBtnSendPoint.setImageResource(R.drawable.ic_map_cancel);
                    }
                } else {
                    isSendPoint = false;
                    if (mBtnSendPoint != null) {
                        mBtnSendPoint.setImageResource(R.drawable.ic_map_point_fly);
                    }
                }

                // The lock icon is reset on every report, and the mode icons are rebuilt from the
                // nibble. Example: nibble 7 highlights follow only, and 6 or 9 highlights point.
                btnControlLock.setImageResource(R.drawable.icon_control_lock);
                setFollowResource(ConvertUtils.getHigh4(aircraftStatus) == 7 ? true : false);
                setAroundResource(ConvertUtils.getHigh4(aircraftStatus) == 8 ? true : false);
                setPointResource(ConvertUtils.getHigh4(aircraftStatus) == 9 || ConvertUtils.getHigh4(aircraftStatus) == 6 ? true : false);
                setBackResource(ConvertUtils.getHigh4(aircraftStatus) == 3 ? true : false);
                // Removing before reposting pushes the clear 3 s past the latest report instead of
                // stacking several clears.
                mHandler.removeMessages(NOTIFY_INFO_CLEAR);
                mHandler.sendEmptyMessageDelayed(NOTIFY_INFO_CLEAR, 3000);
                break;
            case AnalysisUtils.NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE: //distance, horizontal speed, height, vertical speed

                // Four 16-bit values in tenths: distance, horizontal speed, height and vertical
                // speed. For example, a raw value of 125 becomes 12.5.
                float distance = (float) (ConvertUtils.byte2Short2(new byte[]{(data[0]), (data[1])}) / 10.0);
                float displacementSpeed = (float) (ConvertUtils.byte2Short2(new byte[]{data[2], data[3]}) / 10.0);

                float height = (float) (ConvertUtils.byte2Short2(new byte[]{data[4], data[5]}) / 10.0);

                mFlyHeight = (int) height;
                float verticalSpeed = (float) (ConvertUtils.byte2Short2(new byte[]{data[6], data[7]}) / 10.0);

                // Only the distance above 100 is scaled. For example, 150.0 becomes 180.0 in both
                // the display and the record.
                if (distance > 100) {
                    distance = distance * 1.2f;
                }


                // The distance is shown with one decimal place, while the other values use the
                // float's default text.
                DecimalFormat df = new DecimalFormat("0.0");
                String format = df.format(distance);

                infoD.setText(format);
                infoH.setText(String.valueOf(height));
                infoDs.setText(String.valueOf(displacementSpeed));
                infoVs.setText(String.valueOf(verticalSpeed));

                // The flight record keeps the largest distance, height and vertical speed seen
                // since it was initialised.
                initFlightBean();
                if (distance > flightBean.getDistance()) {
                    flightBean.setDistance(distance);
                }
                if (height > flightBean.getAltitude()) {
                    flightBean.setAltitude(height);
                }
                if (verticalSpeed > flightBean.getSpeed()) {
                    flightBean.setSpeed(verticalSpeed);
                }

                break;

            // Values arriving end the polling thread, so the request stops repeating. Distance and
            // height are then stored through onSaveSetting.
            case AnalysisUtils.NOTIFY_TO_PARAM:    //设置参数
                if (getSetParamThread != null) {
                    getSetParamThread.cancel();
                    getSetParamThread = null;
                }
                int flyDistance = ConvertUtils.getInt(new byte[]{data[0], data[1]});
                int flyHeight = ConvertUtils.getInt(new byte[]{data[2], data[3]});
                int returnHeight = ConvertUtils.getInt(new byte[]{data[4], data[5]});
                LogUtils.d("距离 1 ", flyDistance, flyHeight);
                onSaveSetting(flyDistance, flyHeight);
                break;

            case AnalysisUtils.NOTIFY_TO_PARAM_STATUS:    //设置参数结果

                // A first byte of 1 means success and anything else failure. Either way the popup
                // closes 1 s later through NOTIFY_TO_MSG_PARAM.
                if (data[0] == 0x01) {
                    mSpopuLayout.setParamMsg(getString(R.string.text_set_success));
                    mHandler.sendEmptyMessageDelayed(NOTIFY_TO_MSG_PARAM, 1000);
                } else {
                    mSpopuLayout.setParamMsg(getString(R.string.text_set_fail));
                    mHandler.sendEmptyMessageDelayed(NOTIFY_TO_MSG_PARAM, 1000);
                }
                break;

            case AnalysisUtils.NOTIFY_TYPE_UPDATE_FLY_SEARCH_CALIBRATION:    //校准

                // byte1 drives the first calibration dialog and byte2 the second. Both are checked
                // on every packet.
                byte byte1 = data[0];
                byte byte2 = data[1];

                // 0 opens the first dialog and 1 or 2 show a result and schedule closing after 2
                // s. Other values update the prompt only if the dialog already exists.
                if (byte1 == 0x00) {

                    if (calibrationDlg == null) {
                        calibrationDlg = new CalibrationDlalog(Control165Activity.this);
                    }
                    calibrationDlg.show();
                    calibrationDlg.setMsg(getString(R.string.horizontall_rotate));

                } else if (byte1 == 0x01) {
                    if (calibrationDlg != null) {
                        calibrationDlg.setMsg(getString(R.string.Geomagnetic_correction_failed));
                        mHandler.sendEmptyMessageDelayed(NOTIFY_TO_C_DISMISS, 2000);
                    }
                } else if (byte1 == 0x02) {

                    if (calibrationDlg != null) {
                        calibrationDlg.setMsg(getString(R.string.geomagnetic_correction_successful));
                        mHandler.sendEmptyMessageDelayed(NOTIFY_TO_C_DISMISS, 2000);
                    }

                } else {
                    if (calibrationDlg != null) {
                        calibrationDlg.setMsg(getString(R.string.horizontally_up_rotate));
                    }
                }

                // 0 starts the level stage and sets isLevel. Results 1 and 2 are shown only after
                // that start, which stops a stale result from reopening the dialog text.
                if (byte2 == 0x00) {
                    isLevel = true;
                    //建议处于水平位置处理

                    if (calibrationDlg2 == null) {
                        calibrationDlg2 = new CalibrationDlalog(Control165Activity.this);
                    }
                    calibrationDlg2.show();
                    calibrationDlg2.setMsg(getString(R.string.horizontal_correction));

                } else if (byte2 == 0x01) {
                    if (calibrationDlg2 != null) {
                        if (isLevel) {
                            calibrationDlg2.setMsg(getString(R.string.horizontal_correction_ailure));
                            mHandler.sendEmptyMessageDelayed(NOTIFY_TO_C_DISMISS, 2000);
                        }
                    }
                } else if (byte2 == 0x02) {
                    if (isLevel) {
                        if (calibrationDlg2 != null) {
                            calibrationDlg2.setMsg(getString(R.string.successful_horizontal_correction));
                            mHandler.sendEmptyMessageDelayed(NOTIFY_TO_C_DISMISS, 2000);
                        }
                    }
                }
                break;

        }
    }

    /**
     * Persists the reported limits so they are available through SPUtils after the popup closes.
     */
    private void onSaveSetting(int flyDistance, int flyHeight) {
        LogUtils.d("距离", flyDistance, flyHeight);
        // The distance is stored under "165_flyDistance" and the height under
        // "165_flyHeight".
        SPUtils.getInstance().put(Constants.FLY_DISTANCE_165, flyDistance);
        SPUtils.getInstance().put(Constants.FLY_HEIGHT_165, flyHeight);
    }

    @OnClick({R.id.btn_control_lock, R.id.btn_control_gps, R.id.btn_control_rocker
            , R.id.btn_control_mode, R.id.btn_control_land, R.id.btn_control_fly
            , R.id.btn_control_photo, R.id.btn_control_video, R.id.btn_control_album
            , R.id.btn_control_follow, R.id.btn_control_point, R.id.btn_control_around
            , R.id.btn_control_back, R.id.btn_control_vr, R.id.btn_rev
            , R.id.btn_gesture, R.id.menu_btn, R.id.flight_record_btn
            , R.id.zoom_map_view, R.id.btn_audio, R.id.btn_back})
    public void onClick(View v) {
        // One ButterKnife handler for all listed ids. Each case toggles its own flag, changes
        // panels or icons, and sends the matching command byte.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_audio:
                isAudio = !isAudio;
                btnAudio.setImageResource(isAudio ? R.drawable.icon_165_audio_press : R.drawable.icon_165_audio);
                break;
            // Unlocking shows the control panels, starts stick streaming and sends command 1.
            // Locking hides them, stops streaming and sends command 2.
            case R.id.btn_control_lock:
                isUnlock = !isUnlock;
                if (isUnlock) {
                    layoutMiddle.setVisibility(View.VISIBLE);
                    layoutControlOff.setVisibility(View.VISIBLE);
                    sendControl();
                    ConvertUtils.getInstance().commandData(1);
                } else {
                    layoutMiddle.setVisibility(View.INVISIBLE);
                    layoutControlOff.setVisibility(View.GONE);
                    cancelControl();
                    ConvertUtils.getInstance().commandData(2);
                }
                rockerLayoutGone();
                break;
            // Opening the smart panel also hides the rocker panel and the middle controls, so only
            // one panel is shown at a time.
            case R.id.btn_control_gps:
                rockerLayoutGone();
                isSmartShow = !isSmartShow;
                if (isSmartShow) {
                    layoutControlGpsr.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.INVISIBLE);
                } else {
                    layoutControlGpsr.setVisibility(View.GONE);
                }
                break;
            // Showing the rocker panel hides the smart panel. Hiding it leaves the smart panel
            // alone.
            case R.id.btn_control_rocker:
                isLockShow = !isLockShow;
                if (isLockShow) {
                    layoutControlRocker.setVisibility(View.VISIBLE);
                    gpsLayoutGone();
                } else {
                    layoutControlRocker.setVisibility(View.GONE);
                }
                break;
            // Switches stick assignment for SendControlThread and changes the rocker backgrounds
            // to match. requestLayout makes the new backgrounds take effect.
            case R.id.btn_control_mode:
                isJapan = !isJapan;
                if (isJapan) {
                    leftRocker.getRockerView().setBackground(R.drawable.icon_rocker_power_bg_2);
                    rightRocker.getRockerView().setBackground(R.drawable.icon_rocker_direction_bg_2);
                } else {
                    leftRocker.getRockerView().setBackground(R.drawable.icon_rocker_power_bg_1);
                    rightRocker.getRockerView().setBackground(R.drawable.icon_rocker_direction_bg_1);
                }
                leftRocker.getRockerView().requestLayout();
                rightRocker.getRockerView().requestLayout();
                break;
            case R.id.btn_control_land:
                ConvertUtils.getInstance().commandData(4);
                // The button is disabled for 2 s so repeated taps cannot queue several land
                // commands. Message NOTIFY_TO_LAND re-enables it.
                btnControlLand.setEnabled(false);
                ViewUtils.setEnabledByAlpha(btnControlLand, false);
                mHandler.sendEmptyMessageDelayed(NotifyType.NOTIFY_TO_LAND, 2000);
                break;
            // Same 2 s lockout as landing, but it sends command 3 and is released by
            // NOTIFY_TO_FLY.
            case R.id.btn_control_fly:
                ConvertUtils.getInstance().commandData(3);
                btnControlFly.setEnabled(false);
                ViewUtils.setEnabledByAlpha(btnControlFly, false);
                mHandler.sendEmptyMessageDelayed(NotifyType.NOTIFY_TO_FLY, 2000);
                break;
            case R.id.btn_control_photo:
                PhotoClick();
                break;
            // Requests the opposite of the current isRecord. The icon and isRecord change in the
            // listener callbacks, not here.
            case R.id.btn_control_video:
                RecordClick(!isRecord);
                break;
            case R.id.btn_control_album:
                startActivity(MyMediaActivity.intent(getContext(), MyApplication.SAVE_PATH));
                break;
            // Follow starts streaming the phone position only when a fix exists and is accurate to
            // under 8 m. A second tap while following stops it, and with no good fix a search
            // toast is shown.
            case R.id.btn_control_follow:
                ConvertUtils.getInstance().commandData(6);
                gpsLayoutGone();

                //跟随
                Location nowLocation = this.nowLocation;

                if (nowLocation != null && nowLocation.getAccuracy() < 8) {
                    if (!isFollow) {
                        if (sendGPSThread == null) {
                            sendGPSThread = new SendGPSThread();
                            sendGPSThread.start();
                        }
                    } else {
                        cancelFollow();
                    }
                } else {
                    showToast(R.string.text_search_gps);
                }

                // Follow does not use the map, so an enlarged map is shrunk and its markers and
                // orbit bar are cleared.
                if (isShowMap) {
                    mMapview.setFunctionGone();
                    SwitchMapHelper.zoomOutMap(mMapview, mGlFrameLayout, this);
                    contentView.bringToFront();
                    isShowMap = false;

                    mMapview.getBaseMap().deleteAllMarker();
                    mMapview.setAroundBarLayout(false);
                }


                break;
            // Point mode enlarges the map if needed, allows up to 15 markers and hides the orbit
            // bar. It also toggles the point highlight and clears the other mode icons.
            case R.id.btn_control_point:

                ConvertUtils.getInstance().commandData(6);
                cancelFollow();
                gpsLayoutGone();
                //点点飞
                if (!isShowMap) {
                    mMapview.setFunctionVisible();
                    SwitchMapHelper.zoomInMap(mMapview, mGlFrameLayout, this);
                    contentView.bringToFront();
                    isShowMap = true;
                }

                mGPSMode = GPSMODE_POINT;

                mMapview.getBaseMap().deleteAllMarker();

                mMapview.setMaxPoint(15);
                mMapview.setAroundBarLayout(false);

                setResource(isPoint = !isPoint, false, false, false);

                break;
            // Orbit mode allows a single marker, the centre, and shows the radius bar. The around
            // highlight is toggled and the others are cleared.
            case R.id.btn_control_around:
                ConvertUtils.getInstance().commandData(6);
                cancelFollow();
                gpsLayoutGone();

                if (!isShowMap) {
                    mMapview.setFunctionVisible();
                    SwitchMapHelper.zoomInMap(mMapview, mGlFrameLayout, this);
                    contentView.bringToFront();
                    isShowMap = true;
                }

                mGPSMode = GPSMODE_AROUND;
                mMapview.getBaseMap().deleteAllMarker();
                mMapview.setMaxPoint(1);
                mMapview.setAroundBarLayout(true);

                setResource(false, isAround = !isAround, false, false);
                break;
            // The assignment inside the if flips isBack first. Entering return sends command 5,
            // and leaving it sends command 6.
            case R.id.btn_control_back:
                cancelFollow();
                gpsLayoutGone();

                if (isBack = !isBack) {
                    ConvertUtils.getInstance().commandData(5);
                } else {
                    ConvertUtils.getInstance().commandData(6);
                }

                setResource(false, false, false, isBack);
                break;
            // The VR and reverse switches pass callbacks that do nothing, so the screen keeps no
            // state for them.
            case R.id.btn_control_vr:
                FunctionHelper.switchVRMode(new OnSwitchVRModeListener() {

                    @Override
                    public void onOpen() {

                    }

                    @Override
                    public void onClose() {

                    }
                });
                break;
            case R.id.btn_rev:
                FunctionHelper.switchRev(new OnRevListener() {


                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onEnd() {

                    }
                });
                break;
            case R.id.btn_gesture:
                startGesture();
                break;
            case R.id.flight_record_btn:
                startFlightRecord();
                break;
            // A new popup is built on every tap and shown anchored to the menu button.
            case R.id.menu_btn:
                mSpopuLayout = new SettingPopuLayout165(this);
                mSpopuLayout.show(v);
                break;
            // Swaps the map between its small and enlarged layouts and toggles the map tools.
            // contentView is brought to the front after either change.
            case R.id.zoom_map_view:
                if (isShowMap) {
                    mMapview.setFunctionGone();
                    SwitchMapHelper.zoomOutMap(mMapview, mGlFrameLayout, this);
                } else {
                    mMapview.setFunctionVisible();
                    SwitchMapHelper.zoomInMap(mMapview, mGlFrameLayout, this);
                }
                isShowMap = !isShowMap;
                contentView.bringToFront();
                break;

        }
    }

    /**
     * Stops streaming the phone position. isFollow is cleared only when a follow thread actually
     * existed.
     */
    private void cancelFollow() {
        if (sendGPSThread != null) {
            sendGPSThread.cancel();
            sendGPSThread = null;
            isFollow = false;
        }
    }

    private void rockerLayoutGone() {
        isLockShow = false;
        layoutControlRocker.setVisibility(View.GONE);
    }

    /**
     * Cancels and drops the stick-streaming thread so a later unlock starts a fresh one.
     */
    private void cancelControl() {
        if (sendControlThread != null) {
            sendControlThread.cancel();
            sendControlThread = null;
        }
    }

    /**
     * Starts stick streaming only when none is running, so repeated unlocks never create a second
     * sender.
     */
    private void sendControl() {
        if (sendControlThread == null) {
            sendControlThread = new SendControlThread();
            sendControlThread.start();
        }
    }

    /**
     * Cancels every thread this activity started. An active recording is stopped with audio forced
     * off.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelControl();
        cancelFollow();
        if (getSetParamThread != null) {
            getSetParamThread.cancel();
            getSetParamThread = null;
        }
        if (heartBeatThread != null) {
            heartBeatThread.cancel();
            heartBeatThread = null;
        }
        if (planeInfoThread != null) {
            planeInfoThread.cancel();
            planeInfoThread = null;
        }
        if (isRecord) {
            isAudio = false;
            isRecord = false;
            RecordClick(isRecord);
        }
    }

    @Override
    protected void onGesturesState(boolean open) {
        super.onGesturesState(open);
        btnGesture.setImageResource(open ? R.drawable.icon_165_gesture_press : R.drawable.icon_165_gesture);
    }

    private long curTimeV;
    private long endTimeV;

    /**
     * Starts or stops GL recording. The listener plays the start sound and vibration and updates
     * the UI through onRecordStart and onRecordStop.
     */
    @Override
    protected void RecordClick(final boolean record) {
        OnRecordListener listener = new OnRecordListener() {
            @Override
            public void onStart() {
                onVibrate();
                SoundPoolUtil.play(getContext(), R.raw.video_rec);
                onRecordStart();
            }

            @Override
            public void onStop() {
                onRecordStop();
            }
        };
        // Calls less than 1 s after the last accepted one are dropped. endTimeV starts at 0, so
        // the first call always passes, for example at 5000 ms, while a second call at 5600 ms is
        // ignored.
        curTimeV = System.currentTimeMillis();
        if (curTimeV - endTimeV > 1000L) {
            FunctionHelper.recordByGL(this, record, isAudio, listener);
            endTimeV = curTimeV;
        }
    }

    /**
     * Only the latest fix is kept; the follow click and SendGPSThread read it from here.
     */
    @Override
    protected void onLocation(Location location) {
        this.nowLocation = location;

    }

    /**
     * Receives the points chosen on the map and, after a confirmation dialog, sends them as a
     * point route or an orbit.
     */
    @Override
    protected void onLonLatPoint(final List<LngLat> lats) {
        // While a point or orbit task is active, the send action cancels it with command 6 instead
        // of sending new points.
        if (isSendPoint) {
            ConvertUtils.getInstance().commandData(6);
            return;
        }

        if (lats.size() <= 0) {
            showToast("Please set point");
            return;
        }

        switch (mGPSMode) {
            case GPSMODE_POINT:
                hintDialog = new HintDialog(this);
                hintDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hintDialog.dismiss();
                        // Altitude floor of 10. For example, a reported height of 6.7 is stored as
                        // 6 in mFlyHeight and sent as 10, while 25.4 is sent as 25.
                        if (mFlyHeight > 10) {

                            ConvertUtils.getInstance().flyPointData(mFlyHeight, lats);

                        } else {

                            ConvertUtils.getInstance().flyPointData(10, lats);
                        }
                    }
                });
                hintDialog.show();

                break;
            case GPSMODE_AROUND:
                hintDialog = new HintDialog(this);
                hintDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hintDialog.dismiss();
                        // Only the first marker is used as the orbit centre, which matches the
                        // single-point limit set by the around click.
                        LngLat lngLat = lats.get(0);
                        if (mFlyHeight > 10) {

                            ConvertUtils.getInstance().cycleData(mFlyHeight, mAroundRadius, (float) lngLat.getLatitude(), (float) lngLat.getLongitude());
                        } else {

                            ConvertUtils.getInstance().cycleData(10, mAroundRadius, (float) lngLat.getLatitude(), (float) lngLat.getLongitude());
                        }
                    }
                });
                hintDialog.show();


                break;
        }
    }


    /**
     * While recording, photo, album and reverse are dimmed, and the chronometer counts from zero.
     */
    protected void onRecordStart() {
        mButtonReco.setImageResource(R.drawable.icon_control_165_video_press);
        ViewUtils.setEnabledByAlpha(btnControlPhoto, false);
        ViewUtils.setEnabledByAlpha(btnControlAlbum, false);
        ViewUtils.setEnabledByAlpha(btnRev, false);
        setRecord(true);

        tvVideoDuration.setVisibility(View.VISIBLE);
        tvVideoDuration.setBase(SystemClock.elapsedRealtime());
        tvVideoDuration.start();
    }

    /**
     * Reverses onRecordStart: it restores the three buttons and hides and stops the chronometer.
     */
    protected void onRecordStop() {
        setRecord(false);
        mButtonReco.setImageResource(R.drawable.icon_control_165_video);
        ViewUtils.setEnabledByAlpha(btnControlPhoto, true);
        ViewUtils.setEnabledByAlpha(btnControlAlbum, true);
        ViewUtils.setEnabledByAlpha(btnRev, true);

        tvVideoDuration.setVisibility(View.INVISIBLE);
        tvVideoDuration.stop();
    }

    private long endTime;
    private long curTime;

    /**
     * Takes a photo at most once per second. Resolution is 1080 for the two HZ_5G_1080 device
     * types and 720 for all others, and a shutter sound plays on success.
     */
    @Override
    protected void PhotoClick() {
        OnPhotographListener photographListener = new OnPhotographListener() {
            @Override
            public void onSuccess() {
                SoundPoolUtil.play(getContext(), R.raw.photo);
            }
        };
        curTime = System.currentTimeMillis();
        // Debounce as in RecordClick. endTime starts at 0, so the first tap is accepted.
        if ((curTime - endTime) > 1000L) {
            // 防止咔咔咔
            // 1080
            if (PlayInfo.deviceType == PlayInfo.DeviceType.HZ_5G_1080_1 || PlayInfo.deviceType == PlayInfo.DeviceType.HZ_5G_1080_2) {
                FunctionHelper.photograph(this, MediaPixel.P_1080, photographListener);
            } else {
                // 720p
                FunctionHelper.photograph(this, MediaPixel.P_720, photographListener);
            }

            // Dims the photo button for 1 s. NOTIFY_TO_PHOTO brings it back.
            ViewUtils.setEnabledByAlpha(btnControlPhoto, false);
            mHandler.sendEmptyMessageDelayed(NOTIFY_TO_PHOTO, 1000);
            endTime = curTime;
        }
    }

    /**
     * Repeats the settings request every 200 ms until NOTIFY_TO_PARAM, onDestroy or cancel stops
     * it.
     */
    private class GetSetParamThread extends Thread {

        private boolean isRun = true;

        public GetSetParamThread() {
        }

        @Override
        public void run() {
            super.run();

            while (isRun) {

                ConvertUtils.getInstance().getSetParamData();

                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Clearing isRun ends the loop, and interrupt wakes a pending sleep. The caught exception
         * is printed and the loop condition is checked again.
         */
        public void cancel() {
            this.isRun = false;
            this.interrupt();
        }

        public boolean getRun() {
            return this.isRun;
        }
    }


    /**
     * While unlocked, samples both rockers every 150 ms and sends one 18-byte control packet over
     * UDP.
     */
    private class SendControlThread extends Thread {

        private boolean isRun = true;

        public SendControlThread() {
        }

        @Override
        public void run() {
            super.run();

            while (isRun) {

                // The bytes for 1500 fill the two trailing value slots, and all slots while
                // locked.
                byte[] rockerData = ConvertUtils.getByte(1500);

                // Example: getValueX 64 gives 64*1000/128 + 1000 = 1500, and 0 gives 1000. Integer
                // division truncates, so 1 gives 1007.
                int yaw_value = rightRocker.getValueX() * 1000 / 128 + 1000;
                int roll_value = leftRocker.getValueX() * 1000 / 128 + 1000;
                int pitch_value;
                int throttle_value;

                // Pitch reverses Y, so Y 0 gives 2000 and Y 128 gives 1000. isJapan only chooses
                // which stick feeds pitch and which feeds throttle.
                if (isJapan) {
                    pitch_value = 2000 - rightRocker.getValueY() * 1000 / 128;
                    throttle_value = leftRocker.getValueY() * 1000 / 128;
                } else {
                    pitch_value = 2000 - leftRocker.getValueY() * 1000 / 128;
                    throttle_value = rightRocker.getValueY() * 1000 / 128;
                }
                // Throttle is reversed as well. For example, Y 0 gives 2000 and Y 128 gives 1000.
                throttle_value = 2000 - throttle_value;

                // The packet has a fixed five-byte prefix and eight value slots of two bytes each.
                // Byte 17 holds the XOR checksum.
                byte[] bytes = new byte[18];
                bytes[0] = 0x42;
                bytes[1] = 0x54;
                bytes[2] = 0x3C;
                bytes[3] = 0x0C;
                bytes[4] = 0x6B;

                // The value order is yaw, throttle, roll and pitch, each split with
                // ConvertUtils.getByte.
                if (isUnlock) {
                    bytes[5] = ConvertUtils.getByte(yaw_value)[0];
                    bytes[6] = ConvertUtils.getByte(yaw_value)[1];

                    bytes[7] = ConvertUtils.getByte(throttle_value)[0];
                    bytes[8] = ConvertUtils.getByte(throttle_value)[1];

                    bytes[9] = ConvertUtils.getByte(roll_value)[0];
                    bytes[10] = ConvertUtils.getByte(roll_value)[1];

                    bytes[11] = ConvertUtils.getByte(pitch_value)[0];
                    bytes[12] = ConvertUtils.getByte(pitch_value)[1];

                    bytes[13] = rockerData[0];
                    bytes[14] = rockerData[1];
                    bytes[15] = rockerData[0];
                    bytes[16] = rockerData[1];

                } else {
                    // When locked, every slot carries the 1500 bytes, so stick movement has no
                    // effect on the packet.
                    bytes[5] = rockerData[0];
                    bytes[6] = rockerData[1];

                    bytes[7] = rockerData[0];
                    bytes[8] = rockerData[1];

                    bytes[9] = rockerData[0];
                    bytes[10] = rockerData[1];

                    bytes[11] = rockerData[0];
                    bytes[12] = rockerData[1];

                    bytes[13] = rockerData[0];
                    bytes[14] = rockerData[1];
                    bytes[15] = rockerData[0];
                    bytes[16] = rockerData[1];
                }

                // XOR of bytes 3 to 17. Byte 17 is still zero during the loop, so including it
                // does not change the result.
                int verify = 0;
                for (int i = 3; i < bytes.length; i++) {
                    verify ^= bytes[i] & 0xFF;
                }

                bytes[17] = (byte) verify;

                MyApplication.getInstance().writeUDPCmd(bytes);

                ObjectUtils.bytesToHexString(bytes);
                try {
                    Thread.sleep(150);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void cancel() {
            this.isRun = false;
            this.interrupt();
        }

        public boolean getRun() {
            return this.isRun;
        }
    }

    /**
     * Sends a fixed 7-byte packet every 100 ms for the activity's lifetime.
     */
    private class HeartBeatThread extends Thread {

        private boolean isRun = true;

        public HeartBeatThread() {
        }

        @Override
        public void run() {
            super.run();

            while (isRun) {
                byte[] cmdData = new byte[7];
                cmdData[0] = 0x42;
                cmdData[1] = 0x54;
                cmdData[2] = 0x3C;

                cmdData[3] = 0x01;       // 长度

                cmdData[4] = 0x67;

                cmdData[5] = 0x01;

                // XOR of bytes 3 to 5, which is 0x01 ^ 0x67 ^ 0x01 = 0x67. The compound assignment
                // narrows the int back to a byte.
                byte verifyByte = 0;
                for (int i = 3; i < cmdData.length - 1; i++) {
                    verifyByte ^= cmdData[i] & 0xff;
                }

                cmdData[6] = verifyByte;
                MyApplication.getInstance().writeUDPCmd(cmdData);

                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        public void cancel() {
            this.isRun = false;
            this.interrupt();
        }

        public boolean getRun() {
            return this.isRun;
        }
    }

    /**
     * Sends the phone's current latitude and longitude every 200 ms while follow mode is on.
     */
    private class SendGPSThread extends Thread {
        private boolean isRun = true;

        public SendGPSThread() {

        }

        @Override
        public void run() {
            super.run();
            while (isRun) {

                // Degrees are scaled by 10^7 and truncated to int. For example, 22.5 becomes
                // 225000000.
                int lat = (int) (nowLocation.getLatitude() * 10000000);
                int lon = (int) (nowLocation.getLongitude() * 10000000);

                byte[] bytes = new byte[15];

                bytes[0] = 0x42;    //B
                bytes[1] = 0x54;    //T
                bytes[2] = 0x3c;
                bytes[3] = 0x09;
                bytes[4] = 0x68;
                bytes[5] = 0x01;
                // Little-endian: 225000000 is 0x0D693A40, which is sent as 0x40, 0x3A, 0x69, 0x0D.
                // The byte cast keeps only the low 8 bits after the arithmetic shift.
                bytes[6] = (byte) (lat & 0xff);
                bytes[7] = (byte) ((lat & 0xff00) >> 8);
                bytes[8] = (byte) ((lat & 0xff0000) >> 16);
                bytes[9] = (byte) ((lat & 0xff000000) >> 24);
                bytes[10] = (byte) (lon & 0xff);
                bytes[11] = (byte) ((lon & 0xff00) >> 8);
                bytes[12] = (byte) ((lon & 0xff0000) >> 16);
                bytes[13] = (byte) ((lon & 0xff000000) >> 24);

                int verify = 0;
                for (int i = 3; i < bytes.length - 1; i++) {
                    verify ^= bytes[i] & 0xff;
                }

                bytes[14] = (byte) verify;

                MyApplication.getInstance().writeUDPCmd(bytes);

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void cancel() {
            this.isRun = false;
            this.interrupt();
        }
    }

    /**
     * Sends a fixed 7-byte packet every 200 ms. Its checksum is 0x01 ^ 0x66 ^ 0x01 = 0x66.
     */
    private class PlaneInfoThread extends Thread {

        private boolean isRun = true;

        public PlaneInfoThread() {
        }

        @Override
        public void run() {
            while (isRun) {
                byte[] cmdData = new byte[7];
                cmdData[0] = 0x42;

                cmdData[1] = 0x54;

                cmdData[2] = 0x3c;

                cmdData[3] = 0x01;

                cmdData[4] = 0x66;

                cmdData[5] = 0x01;

                byte tmpData = 0x00;
                for (int i = 3; i < cmdData.length - 1; i++) {
                    tmpData ^= cmdData[i] & 0xFF;
                }

                cmdData[6] = tmpData;

                MyApplication.getInstance().writeUDPCmd(cmdData);

                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        public void cancel() {
            this.isRun = false;
            this.interrupt();
        }

        public boolean getRun() {
            return this.isRun;
        }
    }


}
