/*
 * Runs an aircraft control screen over UDP. Background threads each build a byte frame on a fixed
 * period and write it through MyApplication's writeUDPCmd: three fixed header bytes,
 * frame-specific bytes, then an XOR checksum of every byte from index 3. onData turns the
 * aircraft's replies into icons, telemetry text and state flags. Flags such as isUnlock, isJapan
 * and nowLocation are written by callbacks and read by those threads on each loop, so a press or a
 * report changes the next frame sent. The heartbeat, info-request and stick threads start in
 * initData, and onDestroy stops every sender. Point and orbit targets are sent only after the user
 * confirms a HintDialog in onLonLatPoint.
 */
package melratro.app.sjtst.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.MyRockerGroupView;
import com.ixdaria.map2.BaseMap;
import com.ixdaria.map2.CustomMapView2;
import com.ixdaria.map2.LngLat;
import com.ixdaria.map2.SwitchMapHelper;

import java.util.List;

import melratro.app.sjtst.R;
import melratro.app.sjtst.app.MyApplication;
import melratro.app.sjtst.mode.NotifyType;
import melratro.app.sjtst.utils.AnalysisUtils;
import melratro.app.sjtst.utils.Constants;
import melratro.app.sjtst.utils.ConvertUtils;
import melratro.app.sjtst.utils.SPUtils;
import melratro.app.sjtst.view.HintDialog;
import melratro.app.sjtst.view.SettingPopuLayout165;

public class Control165Activity extends BaseControlActivity {

    @Bind(R.id.btn_control_album)
    CustomButton btnControlAlbum;
    @Bind(R.id.btn_control_around)
    CustomButton btnControlAround;
    @Bind(R.id.btn_control_fly)
    CustomButton btnControlFly;
    @Bind(R.id.btn_control_gps)
    CustomButton btnControlGps;
    @Bind(R.id.btn_control_land)
    CustomButton btnControlLand;
    @Bind(R.id.btn_control_lock)
    CustomButton btnControlLock;
    @Bind(R.id.btn_control_mode)
    CustomButton btnControlMode;
    @Bind(R.id.btn_control_photo)
    CustomButton btnControlPhoto;
    @Bind(R.id.btn_control_point)
    CustomButton btnControlPoint;
    @Bind(R.id.btn_control_rocker)
    CustomButton btnControlRocker;
    @Bind(R.id.btn_control_vr)
    CustomButton btnControlVr;
    @Bind(R.id.btn_rev)
    CustomButton btnRev;
    @Bind(R.id.iv_telel_control)
    ImageView controlVIv;
    @Bind(R.id.flight_record_btn)
    CustomButton flightRecordBtn;
    @Bind(R.id.btn_control_follow)
    CustomButton followMeBtn;
    @Bind(R.id.btn_control_back)
    CustomButton goHomeBtn;
    @Bind(R.id.gps_status_iv)
    ImageView gpsStatusIv;
    @Bind(R.id.info_d)
    TextView infoD;
    @Bind(R.id.info_ds)
    TextView infoDs;
    @Bind(R.id.info_h)
    TextView infoH;
    @Bind(R.id.info_vs)
    TextView infoVs;
    @Bind(R.id.layout_control_gpsr)
    LinearLayout layoutControlGpsr;
    @Bind(R.id.layout_control_off)
    FrameLayout layoutControlOff;
    @Bind(R.id.layout_control_rocker)
    LinearLayout layoutControlRocker;
    @Bind(R.id.layout_middle)
    LinearLayout layoutMiddle;
    @Bind(R.id.rocker_power_1)
    MyRockerGroupView leftRocker;
    @Bind(R.id.btn_control_video)
    CustomButton mButtonReco;
    @Bind(R.id.menu_btn)
    CustomButton menuBtn;
    @Bind(R.id.iv_plane_aircraft)
    ImageView planeVIv;
    @Bind(R.id.rocker_direction_1)
    MyRockerGroupView rightRocker;
    @Bind(R.id.tv_alert_info)
    TextView tvAlertInfo;
    @Bind(R.id.tv_video_duration)
    Chronometer tvVideoDuration;


    private int mPlaneAngle;//飞机方向
    private int mFlyHeight;//上升到多少距离
    private float flyInfoPlaneV = 0;
    /**
     * Each thread below loops until its cancel clears isRun and interrupts it. The stick,
     * heartbeat and info threads last for the whole activity. The GPS and parameter threads are
     * started on demand and cleared by cancelFollow and by the NOTIFY_TO_PARAM reply.
     */
    private PlaneInfoThread planeInfoThread;
    private SendControlThread sendControlThread;
    private HintDialog hintDialog;
    private HeartBeatThread heartBeatThread;
    /**
     * isLockShow tracks whether the rocker panel is shown and isSmartShow whether the GPS panel
     * is. onClick flips them, and rockerLayoutGone and gpsLayoutGone reset them to false.
     */
    private boolean isLockShow = false;
    private boolean isSmartShow = false;
    /**
     * Read by SendControlThread on each loop to choose which rocker feeds each Y channel; only
     * btn_control_mode flips it.
     */
    private boolean isJapan = false;
    /**
     * Decides whether SendControlThread sends live stick values or the fixed 1500 frame. The lock
     * button sets it, and the low nibble of each NOTIFY_TYPE_UPDATE_FLY_INFO report overwrites it.
     */
    private boolean isUnlock = false;
    private boolean isBack = false;
    private GetSetParamThread getSetParamThread;
    private SettingPopuLayout165 mSpopuLayout;
    /**
     * The three local message codes are 5003, 5004 and 5005, since NOTIFY_TO_PHOTO is
     * NOTIFY_INFO_CLEAR + 1.
     */
    private static final int NOTIFY_TO_MSG_PARAM = 5003;
    private static final int NOTIFY_INFO_CLEAR = 5004;
    private static final int NOTIFY_TO_PHOTO = NOTIFY_INFO_CLEAR + 1;
    private SendGPSThread sendGPSThread;
    /**
     * Latest fix from onLocation. It stays null until the first callback, so the follow button
     * checks it before starting SendGPSThread, which dereferences it on every loop.
     */
    private Location nowLocation;

    private final int GPSMODE_POINT = 0;//设置点
    private final int GPSMODE_AROUND = 1;//设置绕围半径
    /**
     * Set by the point and around buttons. onLonLatPoint reads it to choose between flyPointData
     * with all map points and cycleData with the first point.
     */
    private int mGPSMode = GPSMODE_POINT;
    /**
     * Orbit radius passed to cycleData. It starts at 5 and then follows the map's seek bar through
     * onAround.
     */
    private int mAroundRadius = 5;

    /**
     * Created with the activity, so it runs on the main thread. NOTIFY_TO_FLY and NOTIFY_TO_LAND
     * re-enable take-off and land after the 2 s lockout set in onClick. NOTIFY_TO_PHOTO re-enables
     * the photo button after 700 ms.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case NotifyType.NOTIFY_TO_FLY:
                    btnControlFly.setEnabled(true);
                    ViewUtils.setEnabledByAlpha(btnControlFly, true);
                    break;
                case NotifyType.NOTIFY_TO_LAND:
                    btnControlLand.setEnabled(true);
                    ViewUtils.setEnabledByAlpha(btnControlLand, true);
                    break;
                case NotifyType.NOTIFY_TO_BACK:
                    goHomeBtn.setEnabled(true);
                    ViewUtils.setEnabledByAlpha(goHomeBtn, true);
                    break;
                // Runs 1 s after a parameter status reply. It closes the popup's progress display
                // and starts polling for the stored values unless a poll is already running; the
                // NOTIFY_TO_PARAM reply stops that poll.
                case NOTIFY_TO_MSG_PARAM:
                    mSpopuLayout.proDismiss();
                    if (getSetParamThread == null) {
                        getSetParamThread = new GetSetParamThread();
                        getSetParamThread.start();
                    }
                    break;
                // PhotoClick dims the photo button with the same helper, and this case restores it
                // 700 ms later.
                case NOTIFY_TO_PHOTO:
                    ViewUtils.setEnabledByAlpha(btnControlPhoto, true);
                    break;
            }
            // Returning false passes the message on to Handler.handleMessage, which this plain
            // Handler leaves empty.
            return false;
        }
    });


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initData() {
        super.initData();
        mGlFrameLayout.setBackgroundResource(R.drawable.icon_control_bg);
        isFigure = true;
        // 128 is the full-scale value that SendControlThread divides by. Full travel therefore
        // adds 1000 to a channel, and a value of 64 adds 500.
        leftRocker.setValueMax(128);
        rightRocker.setValueMax(128);
        // The heartbeat and info-request loops start here and run until onDestroy cancels them.
        heartBeatThread = new HeartBeatThread();
        heartBeatThread.start();
        planeInfoThread = new PlaneInfoThread();
        planeInfoThread.start();
        controlVIv.setVisibility(View.GONE);
        // Starts the stick stream. sendControl does nothing when a stream is already running.
        sendControl();
        // Touching either rocker sends commandData(6) and stops the follow stream. The listener
        // runs on every touch event, so a drag repeats both actions. Returning false leaves the
        // rocker view to handle the touch itself.
        rightRocker.getRockerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ConvertUtils.getInstance().commandData(6);
                isFollow = false;
                cancelFollow();
                return false;
            }
        });

        leftRocker.getRockerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ConvertUtils.getInstance().commandData(6);
                isFollow = false;
                cancelFollow();
                return false;
            }
        });
        // In around mode a map tap first clears existing markers; that mode allows a single point,
        // through setMaxPoint(1).
        mMapview.setMapClickListener(new BaseMap.OnMapClickListener() {
            @Override
            public void onMapClick(LngLat lngLat) {
                if (mGPSMode == GPSMODE_AROUND)
                    mMapview.getBaseMap().deleteAllMarker();
            }
        });
        // The seek bar value becomes the radius used by the next orbit confirmation.
        mMapview.setSeekBarChangeListener(new CustomMapView2.onSeekBarChangeListener() {
            @Override
            public void onAround(int value) {
                mAroundRadius = value;
                LogUtils.d("onAround", value);

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumes reach the activity and close the GPS panel.
        if (layoutControlGpsr.getVisibility() == View.VISIBLE) {
            gpsLayoutGone();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Resets the flag as well as the visibility, so the next GPS button press opens the panel
     * again instead of closing it.
     */
    private void gpsLayoutGone() {
        isSmartShow = false;
        layoutControlGpsr.setVisibility(View.GONE);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // NOTIFY_INFO_CLEAR arrives 3 s after the last mode report. The default ColorDrawable is
        // transparent, so clearing also removes the coloured hint background.
        switch (msg.what) {
            case NOTIFY_INFO_CLEAR:
                tvAlertInfo.setText("");
                tvAlertInfo.setBackground(new ColorDrawable());
                break;
            case Constants.NOTIFY_UPDATE_STREAM_INFO:
                String str = (String) msg.obj;
                break;
        }
    }

    /**
     * Each of these four setters swaps the button between its pressed and normal icon and stores
     * the matching flag, so the icon and the flag stay in step.
     */
    public void setBackResource(boolean state) {
        goHomeBtn.setImageResource(state ? R.drawable.icon_control_back_press : R.drawable.icon_control_back);
        isBack = state;
    }

    public void setFollowResource(boolean state) {
        followMeBtn.setImageResource(state ? R.drawable.icon_control_follow_press : R.drawable.icon_control_follow);
        isFollow = state;
    }

    public void setAroundResource(boolean state) {
        btnControlAround.setImageResource(state ? R.drawable.icon_control_around_press : R.drawable.icon_control_around);
        isAround = state;
    }

    public void setPointResource(boolean state) {
        btnControlPoint.setImageResource(state ? R.drawable.icon_control_point_press : R.drawable.icon_control_point);
        isPoint = state;

    }

    /**
     * Sets all four mode flags together. Every caller in onClick passes true for at most one of
     * them, so choosing a mode shows the other three with their normal icons.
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
     * Updates views directly, so it must run on the main thread. Each case reads fixed offsets:
     * one byte for GPS, mode, camera, status and battery, eight for distance and location, and six
     * for parameters. A shorter payload throws ArrayIndexOutOfBoundsException.
     */
    @Override
    protected void onData(final int cmd, final byte[] data) {

        switch (cmd) {
            // 收到GPS可用星数
            case AnalysisUtils.NOTIFY_TYPE_UPDATE_FLY_INFO_GPS:
                // The byte is signed, so raw values above 127 read as negative and take the first
                // branch. A count of 13 matches the third branch before the fourth, so
                // icon_gps_status_6 starts at 14.
                byte satelliteCount = data[0];
                if (satelliteCount <= 3) {
                    gpsStatusIv.setImageResource(R.drawable.icon_gps_status_1);
                } else if (satelliteCount > 3 && satelliteCount <= 7) {
                    gpsStatusIv.setImageResource(R.drawable.icon_gps_status_2);
                } else if (satelliteCount > 7 && satelliteCount <= 13) {
                    gpsStatusIv.setImageResource(R.drawable.icon_gps_status_4);
                } else if (satelliteCount >= 13) {
                    gpsStatusIv.setImageResource(R.drawable.icon_gps_status_6);
                }
                break;
            case AnalysisUtils.NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE:
                //信息4
                // 收到距离，高度，水平速度，垂直速度
                float d = (float) (ConvertUtils.byte2Short2(new byte[]{data[0], data[1]}) / 10.0);
                // Each pair is combined by byte2Short2 and divided by 10, so a raw 123 shows as
                // 12.3. d comes from bytes 0–1, ds from 2–3, h from 4–5 and vs from 6–7.
                float ds = (float) (ConvertUtils.byte2Short2(new byte[]{data[2], data[3]}) / 10.0);
                float h = (float) (ConvertUtils.byte2Short2(new byte[]{data[4], data[5]}) / 10.0);
                // The cast truncates, so a height of 9.9 becomes 9. onLonLatPoint uses this value
                // as the target height.
                mFlyHeight = (int) h;
                float vs = (float) (ConvertUtils.byte2Short2(new byte[]{data[6], data[7]}) / 10.0);//垂直速度
                infoD.setText(String.valueOf(d));
                infoH.setText(String.valueOf(h));
                infoDs.setText(String.valueOf(ds));
                infoVs.setText(String.valueOf(vs));
                //航拍信息保存 -- 距离，高度，速度
                initFlightBean();
                // The flight record keeps running maxima: each value replaces the stored one only
                // when it is larger. The speed field is fed from vs, not ds.
                if (d > flightBean.getDistance()) {
                    flightBean.setDistance(d);
                }
                if (h > flightBean.getAltitude()) {
                    flightBean.setAltitude(h);
                }
                if (vs > flightBean.getSpeed()) {
                    flightBean.setSpeed(vs);
                }

                break;
            // The low nibble sets isUnlock; values other than 0 and 1 leave it unchanged. The high
            // nibble picks the alert text, the send-point icon and which of the four mode icons is
            // shown pressed.
            case AnalysisUtils.NOTIFY_TYPE_UPDATE_FLY_INFO:
                //信息3 低4位是解锁状态
                if (ConvertUtils.getLow4(data[0]) == 1) {
                    isUnlock = true;
                } else if (ConvertUtils.getLow4(data[0]) == 0) {
                    isUnlock = false;
                }
                // 收到模式
                if (ConvertUtils.getHigh4(data[0]) == 0x03) {
                    // High nibbles 0x03 and 0x05 are the two cases that call saveFlightBean. 0x03
                    // also stops the GPS follow stream.
                    saveFlightBean();
                    tvAlertInfo.setText(R.string.return_mode);
                    cancelFollow();
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_green);
                } else if (ConvertUtils.getHigh4(data[0]) == 0x06) {
                    tvAlertInfo.setText(R.string.point_mode);
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_green);
                } else if (ConvertUtils.getHigh4(data[0]) == 0x07) {
                    // 0x07 only sets the flag. It does not start SendGPSThread; only the follow
                    // button starts that thread.
                    isFollow = true;
                    tvAlertInfo.setText(R.string.follow_mode);
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_green);
                } else if (ConvertUtils.getHigh4(data[0]) == 0x08) {
                    tvAlertInfo.setText(R.string.cycle_mode);
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_green);
                } else if (ConvertUtils.getHigh4(data[0]) == 0x01) {
                    tvAlertInfo.setText(R.string.hold_mode);
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_yellow);
                } else if (ConvertUtils.getHigh4(data[0]) == 0x02) {
                    tvAlertInfo.setText(R.string.hold_point_mode);
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_yellow);
                } else if (ConvertUtils.getHigh4(data[0]) == 0x04) {
                    tvAlertInfo.setText(R.string.fly_mode);
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_yellow);
                } else if (ConvertUtils.getHigh4(data[0]) == 0x05) {
                    tvAlertInfo.setText(R.string.down_mode);
                    saveFlightBean();
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_yellow);
                } else if (ConvertUtils.getHigh4(data[0]) == 0x09) {
                    tvAlertInfo.setText(R.string.point_mode);
                    tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_green);
                } else {
                    // Any other high nibble, including 0, shows connection state instead of a
                    // mode, depending on whether PlayInfo.deviceId is set.
                    if (PlayInfo.deviceId != null) {
                        tvAlertInfo.setText(R.string.text_device_connect);
                        tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_green);
                    } else if (PlayInfo.deviceId == null) {
                        tvAlertInfo.setText(R.string.text_no_connect);
                        tvAlertInfo.setBackgroundResource(R.drawable.hint_bg_red);
                    }
                }
                // With 0x06, 0x08 or 0x09 a route or orbit is active. The next onLonLatPoint call
                // then sends commandData(6) instead of points, and the map button shows
                // ic_map_cancel.
                if (ConvertUtils.getHigh4(data[0]) == 0x08 || ConvertUtils.getHigh4(data[0]) == 0x09 || ConvertUtils.getHigh4(data[0]) == 0x06) {
                    isSendPoint = true;
                    if (mBtnSendPoint != null)
                        mBtnSendPoint.setImageResource(R.drawable.ic_map_cancel);
                } else {
                    isSendPoint = false;
                    if (mBtnSendPoint != null)
                        mBtnSendPoint.setImageResource(R.drawable.ic_map_point_fly);
                }
                // Each setter gets its own comparison, so at most one icon is pressed. 0x06 and
                // 0x09 both light the point icon.
                setFollowResource(ConvertUtils.getHigh4(data[0]) == 0x07);
                setAroundResource(ConvertUtils.getHigh4(data[0]) == 0x08);
                setPointResource(ConvertUtils.getHigh4(data[0]) == 0x09 || ConvertUtils.getHigh4(data[0]) == 0x06);
                setBackResource(ConvertUtils.getHigh4(data[0]) == 0x03);

                // Removing the pending clear first restarts the 3 s timer on each report, so the
                // text clears 3 s after the last report. The message goes to mHandler because the
                // local handler has no case for this code.
                mHandler.removeMessages(NOTIFY_INFO_CLEAR);
                mHandler.sendEmptyMessageDelayed(NOTIFY_INFO_CLEAR, 3000);
                break;

            case AnalysisUtils.NOTIFY_TYPE_UPDATE_FLY_INFO_LOCATION:
                // 飞机经纬度
                int mAngle = 0;
                // Each coordinate is a little-endian 32-bit int scaled by 1e7. mAngle is 0, so
                // OR-ing it in changes nothing. For example, bytes 40 3A 69 0D give 225000000,
                // which becomes 22.5. The first four bytes become latitude and the next four become
                // longitude, and longitude is the first argument passed to the map.
                int lowto1 = (data[0] & 0xFF) << 0 | mAngle;
                int lowto2 = ((data[1] & 0xFF) << 8) | lowto1;
                int lowto3 = (data[2] & 0xFF) << 16;
                int lowto4 = ((data[3] & 0xFF) << 24) | lowto3 | lowto2;
                float latitude = lowto4 / 10000000f;
                int lowto5 = (data[4] & 0xFF) << 0 | mAngle;
                int lowto6 = ((data[5] & 0xFF) << 8) | lowto5;
                int lowto7 = (data[6] & 0xFF) << 16;
                int lowto8 = ((data[7] & 0xFF) << 24) | lowto7 | lowto6;
                float longitude = lowto8 / 10000000f;
                if (mMapview != null)
                    mMapview.setDroneLocation(longitude, latitude, mPlaneAngle);
                break;
            case AnalysisUtils.NOTIFY_TYPE_UPDATE_FLY_SEARCH_PHOTO:
                //拍照录像
                byte camer = data[0];
                // 0x01 and 0x02 start and stop recording and 0x03 takes a photo, through the same
                // methods the buttons use. Any other value is ignored.
                if (camer == 0x01) {
                    isRecord = true;
                    RecordClick(true);
                } else if (camer == 0x02) {
                    isRecord = false;
                    RecordClick(false);
                } else if (camer == 0x03) {
                    PhotoClick();
                }
                break;
            case AnalysisUtils.NOTIFY_TO_PARAM:
                //设置参数应答
                if (getSetParamThread != null) {
                    // This reply ends the polling started by NOTIFY_TO_MSG_PARAM. Clearing the
                    // field lets a later status reply start a new poll.
                    getSetParamThread.cancel();
                    getSetParamThread = null;
                }
                // getInt combines each two-byte pair: bytes 0–1 give the distance and bytes 2–3
                // the height.
                int distance = ConvertUtils.getInt(new byte[]{data[0], data[1]});
                int height = ConvertUtils.getInt(new byte[]{data[2], data[3]});
                ConvertUtils.getInt(new byte[]{data[4], data[5]});

                LogUtils.d("距离 1 ", distance, height);
                // The values are persisted in SPUtils, replacing the previous ones.
                onSaveSetting(distance, height);

                break;

            case AnalysisUtils.NOTIFY_TO_PARAM_STATUS:
                // mSpopuLayout is assigned only when the menu button is pressed, so this reply is
                // expected while a popup exists. Either outcome shows its message for 1 s before
                // NOTIFY_TO_MSG_PARAM closes the progress display and requests the stored values.
                if (data[0] == 0x01) {
                    mSpopuLayout.setParamMsg(getString(R.string.text_set_success));
                    handler.sendEmptyMessageDelayed(NOTIFY_TO_MSG_PARAM, 1000);
                } else {
                    mSpopuLayout.setParamMsg(getString(R.string.text_set_fail));
                    handler.sendEmptyMessageDelayed(NOTIFY_TO_MSG_PARAM, 1000);
                }
                break;
            case AnalysisUtils.NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE_V:
                //无人机信息回复 -- 电池电量
                byte val = data[0];
                // The icon steps at 20, 40, 50, 70 and 90. Values above 100, or at or below 0,
                // leave the icon unchanged. For example, 45 shows icon_aircraft_3.
                if (val > 90 && val <= 100) {
                    planeVIv.setImageResource(R.drawable.icon_aircraft_6);
                } else if (val > 70 && val <= 90) {
                    planeVIv.setImageResource(R.drawable.icon_aircraft_5);
                } else if (val > 50 && val <= 70) {
                    planeVIv.setImageResource(R.drawable.icon_aircraft_4);
                } else if (val > 40 && val <= 50) {
                    planeVIv.setImageResource(R.drawable.icon_aircraft_3);
                } else if (val > 20 && val <= 40) {
                    planeVIv.setImageResource(R.drawable.icon_aircraft_2);
                } else if (val > 0 && val <= 20) {
                    planeVIv.setImageResource(R.drawable.icon_aircraft_1);
                }
                break;
        }
    }

    /**
     * Keys carry the 165_ prefix, so these values are stored under names separate from any
     * unprefixed keys.
     */
    private void onSaveSetting(int distance, int height) {
        LogUtils.d("距离", distance, height);
        SPUtils.getInstance().put("165_flyDistance", distance);
        SPUtils.getInstance().put("165_flyHeight", height);
    }

    /**
     * Receives every click that the ViewBinder forwards and switches on the view id. Each
     * commandData call sends a single command. The around, point and follow buttons send
     * commandData(6) before setting up their own mode.
     */
    @OnClick({R.id.btn_control_fly, R.id.btn_control_rocker, R.id.btn_control_gps, R.id.btn_control_land, R.id.btn_control_lock, R.id.btn_control_mode, R.id.btn_control_around, R.id.btn_control_point, R.id.btn_control_follow, R.id.btn_control_album, R.id.btn_control_back, R.id.btn_control_photo, R.id.btn_control_video, R.id.btn_control_vr, R.id.flight_record_btn, R.id.menu_btn, R.id.btn_rev, R.id.btn_back, R.id.zoom_map_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.flight_record_btn:
                startFlightRecord();
                break;
            case R.id.btn_rev:
                FunctionUtils.switchRev();
                break;
            case R.id.btn_control_fly:
                ConvertUtils.getInstance().commandData(3);
                btnControlFly.setEnabled(false);
                ViewUtils.setEnabledByAlpha(btnControlFly, false);
                // Taps during the 2 s window are ignored because the view is disabled, so the
                // take-off command is not resent in that time.
                handler.sendEmptyMessageDelayed(NotifyType.NOTIFY_TO_FLY, 2000);
                break;
            case R.id.btn_control_land:
                ConvertUtils.getInstance().commandData(4);
                btnControlLand.setEnabled(false);
                ViewUtils.setEnabledByAlpha(btnControlLand, false);
                handler.sendEmptyMessageDelayed(NotifyType.NOTIFY_TO_LAND, 2000);
                break;
            case R.id.btn_control_rocker:
                // The rocker and GPS panels are exclusive: opening one hides the other, while
                // closing one leaves the other as it was.
                isLockShow = !isLockShow;
                if (isLockShow) {
                    layoutControlRocker.setVisibility(View.VISIBLE);
                    gpsLayoutGone();
                } else {
                    layoutControlRocker.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_control_gps:
                rockerLayoutGone();
                isSmartShow = !isSmartShow;
                if (isSmartShow) {
                    layoutControlGpsr.setVisibility(View.VISIBLE);
                    // layoutMiddle goes INVISIBLE, keeping its space, while the GPS panel is open.
                    // The unlock branch of the lock case is what shows it again.
                    layoutMiddle.setVisibility(View.INVISIBLE);
                } else {
                    layoutControlGpsr.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_control_lock:
                // This toggle is provisional; the next NOTIFY_TYPE_UPDATE_FLY_INFO report replaces
                // isUnlock with the drone's own state.
                isUnlock = !isUnlock;
                if (isUnlock) {
                    ConvertUtils.getInstance().commandData(1);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    layoutControlOff.setVisibility(View.VISIBLE);
                } else {
                    ConvertUtils.getInstance().commandData(2);
                    layoutMiddle.setVisibility(View.INVISIBLE);
                    layoutControlOff.setVisibility(View.GONE);
                }
                rockerLayoutGone();
                break;
            case R.id.btn_control_mode:
                // Only the rocker backgrounds change here. SendControlThread reads isJapan on its
                // next loop and swaps which rocker drives each Y channel. requestLayout makes both
                // rocker views lay out again with their new backgrounds.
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
            case R.id.btn_control_around:
                // Stops follow, zooms the map in if needed, clears markers and limits the map to
                // one point with the radius bar shown. isAround is toggled and passed to
                // setResource, which turns the other three modes off.
                ConvertUtils.getInstance().commandData(6);
                isFollow = false;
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
                isAround = !isAround;
                setResource(false, isAround, false, false);
                break;
            case R.id.btn_control_point:
                // Same preparation as around, but it allows up to 15 points and hides the radius
                // bar. mGPSMode then makes onLonLatPoint send the points with flyPointData.
                ConvertUtils.getInstance().commandData(6);
                isFollow = false;
                cancelFollow();
                gpsLayoutGone();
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
                setResource(!isPoint, false, false, false);
                break;
            case R.id.btn_control_follow:
                ConvertUtils.getInstance().commandData(6);
                gpsLayoutGone();
                // Follow can start only with a fix accurate to 10 m or better; otherwise a toast
                // is shown and the flag is forced false. Turning follow on starts SendGPSThread
                // once, and turning it off stops the thread. The map is zoomed out if it was
                // shown.
                if (nowLocation != null && nowLocation.getAccuracy() <= 10) {
                    isFollow = !isFollow;
                    if (isFollow) {
                        if (sendGPSThread == null) {
                            sendGPSThread = new SendGPSThread();
                            sendGPSThread.start();
                        }
                    } else {
                        cancelFollow();
                    }
                } else {
                    showToast(R.string.text_search_gps);
                    isFollow = false;
                }
                setResource(false, false, isFollow, false);
                if (isShowMap) {
                    mMapview.setFunctionGone();
                    SwitchMapHelper.zoomOutMap(mMapview, mGlFrameLayout, this);
                    contentView.bringToFront();
                    isShowMap = false;
                    mMapview.getBaseMap().deleteAllMarker();
                    mMapview.setAroundBarLayout(false);
                }
                break;
            case R.id.btn_control_back:
                // Toggles between commandData(5) and commandData(6) and shows only the back icon
                // as pressed.
                isBack = !isBack;
                if (isBack) {
                    ConvertUtils.getInstance().commandData(5);
                } else {
                    ConvertUtils.getInstance().commandData(6);
                }
                setResource(false, false, false, isBack);
                break;
            case R.id.btn_control_album:

                // Opens the media screen and finishes this one, so onDestroy stops every sending
                // thread.
                startActivity(MediaActivity.intent(getContext(), Control165Activity.class, MyApplication.SAVE_PATH));
                finish();
                break;
            case R.id.btn_control_photo:
                PhotoClick();
                break;
            case R.id.btn_control_video:
                // Starts recording when not recording and stops it otherwise. isRecord is updated
                // by the record callbacks and by camera reports.
                RecordClick(!isRecord);
                break;
            case R.id.btn_control_vr:
                FunctionUtils.switchRvMode(this, new FunctionUtils.OnSwitchRvModeListener() {
                    @Override
                    public void onOpen() {

                    }

                    @Override
                    public void onClose() {

                    }
                });
                break;
            case R.id.menu_btn:
                // A new popup is built on every press; the handler and the NOTIFY_TO_PARAM_STATUS
                // reply use the latest one.
                mSpopuLayout = new SettingPopuLayout165(this);
                mSpopuLayout.show(view);
                break;
            case R.id.zoom_map_view:
                // Toggles the map size. The map's function controls are shown only while it is
                // zoomed in, and contentView is brought to the front after each change.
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
     * Does nothing when no follow stream exists. Otherwise it stops the thread and clears the
     * field, so the follow button can start a new one.
     */
    private void cancelFollow() {
        if (sendGPSThread != null) {
            sendGPSThread.cancel();
            sendGPSThread = null;
        }
    }

    /**
     * Clears the flag as well as the view, so the rocker button's next toggle opens the panel.
     */
    private void rockerLayoutGone() {
        isLockShow = false;
        layoutControlRocker.setVisibility(View.GONE);
    }

    /**
     * Together with sendControl this keeps at most one SendControlThread: sendControl starts one
     * only when the field is null, and this method stops and clears it.
     */
    private void cancelControl() {
        if (sendControlThread != null) {
            sendControlThread.cancel();
            sendControlThread = null;
        }
    }

    private void sendControl() {
        if (sendControlThread == null) {
            sendControlThread = new SendControlThread();
            sendControlThread.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the stick stream, which reads the rocker views, and every other sender.
        cancelControl();
        cancelFollow();
        // heartBeatThread and planeInfoThread are created in initData, so this call expects
        // initData to have run.
        heartBeatThread.cancel();
        planeInfoThread.cancel();
        if (getSetParamThread != null) {
            getSetParamThread.cancel();
        }
    }

    /**
     * The visible changes happen only in the onStart and onStop callbacks. A request whose
     * callback never fires leaves the buttons and the timer as they were.
     */
    @Override
    protected void RecordClick(boolean isStart) {
        FunctionUtils.record(this, false, isStart, new FunctionUtils.OnRecordListener() {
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
    protected void onLocation(Location mLocation) {
        this.nowLocation = mLocation;
    }

    @Override
    protected void onLonLatPoint(final List<LngLat> lats) {
        // Receives the points marked on the map. While a route or orbit is active, a press sends
        // commandData(6) instead. Otherwise an empty list shows a toast and returns.
        if (isSendPoint) {
            ConvertUtils.getInstance().commandData(6);
        } else {
            if (lats.size() <= 0) {
                showToast("Please set point");
                return;
            }
            switch (mGPSMode) {
                case GPSMODE_POINT:
                    // Nothing is sent until the user confirms the dialog. The list is captured
                    // here and read when the confirm button is tapped.
                    hintDialog = new HintDialog(this);
                    hintDialog.setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hintDialog.dismiss();
                            // Heights of 10 or less are raised to 10. A current height of 4.7
                            // gives mFlyHeight 4, so 10 is sent; 25.9 gives 25, which is sent as
                            // is.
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
                        public void onClick(View view) {
                            hintDialog.dismiss();
                            // Only the first point is used, as the orbit centre. Its coordinates
                            // are narrowed to float, and the height follows the same floor of 10.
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
    }

    /**
     * Dims the photo, album and flip buttons while recording. Setting the chronometer's base to
     * the current elapsed time makes it count from zero.
     */
    protected void onRecordStart() {
        ViewUtils.setEnabledByAlpha(btnControlPhoto, false);
        ViewUtils.setEnabledByAlpha(btnControlAlbum, false);
        ViewUtils.setEnabledByAlpha(btnRev, false);
        isRecord = true;
        tvVideoDuration.setVisibility(View.VISIBLE);
        tvVideoDuration.setBase(SystemClock.elapsedRealtime());
        tvVideoDuration.start();

    }

    /**
     * Reverses onRecordStart: it restores the three buttons and stops and hides the timer.
     */
    protected void onRecordStop() {
        isRecord = false;
        ViewUtils.setEnabledByAlpha(btnControlPhoto, true);
        ViewUtils.setEnabledByAlpha(btnControlAlbum, true);
        ViewUtils.setEnabledByAlpha(btnRev, true);
        tvVideoDuration.setVisibility(View.INVISIBLE);
        tvVideoDuration.stop();
    }

    /**
     * The two HZ_5G_1080 device types capture at P_1080 and every other type at P_720. The shutter
     * sound plays only on success. The photo button is dimmed for 700 ms whatever the outcome.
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
        handler.sendEmptyMessageDelayed(NOTIFY_TO_PHOTO, 700);
    }

    /**
     * Sends the same seven-byte frame every 100 ms from initData until onDestroy.
     */
    private class HeartBeatThread extends Thread {
        private boolean isRun = true;

        @Override
        public void run() {
            while (isRun) {
                byte data[] = new byte[7];
                data[0] = 0x42;
                data[1] = 0x54;
                data[2] = 0x3C;
                data[3] = 0x01;
                data[4] = 0x67;
                data[5] = 0x01;

                // XOR of bytes 3 to 6. Byte 6 is still 0 at this point, so it does not change the
                // result: 0x01 ^ 0x67 ^ 0x01 = 0x67.
                int verify = 0;
                for (int i = 3; i < data.length; i++) {
                    verify ^= (data[i] & 0xFF);
                }
                data[6] = (byte) verify;
                MyApplication.getInstance().writeUDPCmd(data);
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Clearing isRun ends the loop, and interrupt wakes the thread from its sleep; the
         * exception is caught, so the thread exits without waiting out the rest of the sleep.
         */
        public void cancel() {
            isRun = false;
            this.interrupt();
        }

        public boolean getRun() {
            return isRun;
        }
    }

    /**
     * Same frame shape as the heartbeat, with 0x66 in byte 4, sent every 200 ms. Its checksum
     * works out to 0x01 ^ 0x66 ^ 0x01 = 0x66.
     */
    private class PlaneInfoThread extends Thread {
        private boolean isRun = true;

        @Override
        public void run() {
            while (isRun) {
                byte data[] = new byte[7];
                data[0] = 0x42;
                data[1] = 0x54;
                data[2] = 0x3C;
                data[3] = 0x01;
                data[4] = 0x66;
                data[5] = 0x01;

                int verify = 0;
                for (int i = 3; i < data.length; i++) {
                    verify ^= (data[i] & 0xFF);
                }
                data[6] = (byte) verify;
                MyApplication.getInstance().writeUDPCmd(data);
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void cancel() {
            isRun = false;
            this.interrupt();
        }

        public boolean getRun() {
            return isRun;
        }
    }

    //摇杆发送线程
    private class SendControlThread extends Thread {
        private boolean isRun = true;

        /**
         * Streams the stick frame every 150 ms. The frame is three header bytes, a byte holding
         * the payload length (12), the command byte, six two-byte channels, then the checksum.
         * While isUnlock is false all six channels hold 1500, so stick movement has no effect
         * until the lock button or a NOTIFY_TYPE_UPDATE_FLY_INFO report sets isUnlock.
         */
        @Override
        public void run() {
            while (isRun) {
                // 1500 fills bytes 13 to 16 in every frame, and all six channels while isUnlock is
                // false.
                byte[] middleToByte = ConvertUtils.getByte(1500);
                // X values map linearly from 0–128 onto 1000–2000: 0 gives 1000, 64 gives 1000 +
                // 64000 / 128 = 1500, and 128 gives 2000. Integer division truncates, so 1 gives
                // 1007.
                int rightX_P = 1000 + (rightRocker.getValueX() * 1000 / 128);
                int leftX_M = 1000 + (leftRocker.getValueX() * 1000 / 128);
                byte[] rightX = ConvertUtils.getByte(rightX_P);
                byte[] leftX = ConvertUtils.getByte(leftX_M);
                int rightY_M;
                int rightY_P;
                //传统模式和日本模式
                if (isJapan) {
                    // Y is inverted: 0 gives 2000 and 128 gives 1000. In Japan mode the right
                    // rocker's Y fills bytes 11–12 and the left rocker's Y fills bytes 7–8; the
                    // other mode swaps them. The X channels keep the same bytes in both modes.
                    rightY_P = 2000 - (rightRocker.getValueY() * 1000 / 128);
                    rightY_M = 2000 - (leftRocker.getValueY() * 1000 / 128);
                } else {
                    rightY_P = 2000 - (leftRocker.getValueY() * 1000 / 128);
                    rightY_M = 2000 - (rightRocker.getValueY() * 1000 / 128);
                }
                byte[] rightYByte_M = ConvertUtils.getByte(rightY_M);
                byte[] rightYByte_P = ConvertUtils.getByte(rightY_P);
                byte data[] = new byte[18];
                data[0] = 0x42;
                data[1] = 0x54;
                data[2] = 0x3C;
                data[3] = 0x0C;
                data[4] = 0x6B;
                if (isUnlock) {
                    data[5] = rightX[0];
                    data[6] = rightX[1];
                    data[7] = rightYByte_M[0];
                    data[8] = rightYByte_M[1];
                    data[9] = leftX[0];
                    data[10] = leftX[1];
                    data[11] = rightYByte_P[0];
                    data[12] = rightYByte_P[1];
                    data[13] = middleToByte[0];
                    data[14] = middleToByte[1];
                    data[15] = middleToByte[0];
                    data[16] = middleToByte[1];
                } else {
                    data[5] = middleToByte[0];
                    data[6] = middleToByte[1];
                    data[7] = middleToByte[0];
                    data[8] = middleToByte[1];
                    data[9] = middleToByte[0];
                    data[10] = middleToByte[1];
                    data[11] = middleToByte[0];
                    data[12] = middleToByte[1];
                    data[13] = middleToByte[0];
                    data[14] = middleToByte[1];
                    data[15] = middleToByte[0];
                    data[16] = middleToByte[1];
                }
                // Same XOR rule as the other frames, over bytes 3 to 17, with byte 17 still 0 when
                // the loop runs.
                int verify = 0;
                for (int i = 3; i < data.length; i++) {
                    verify ^= (data[i] & 0xFF);
                }
                data[17] = (byte) verify;
                MyApplication.getInstance().writeUDPCmd(data);
                ObjectUtils.bytesToHexString(data);
                try {
                    // A 150 ms gap gives about 6.7 frames per second.
                    Thread.sleep(150);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        public void cancel() {
            isRun = false;
            this.interrupt();
        }

        public boolean getRun() {
            return isRun;
        }
    }

    /**
     * Held in getSetParamThread. The handler starts one only when that field is null, so at most
     * one poll runs at a time.
     */
    private class GetSetParamThread extends Thread {
        private boolean isRun = true;

        /**
         * Asks for the stored parameters every 200 ms until the NOTIFY_TO_PARAM reply cancels it.
         */
        @Override
        public void run() {
            while (isRun) {
                ConvertUtils.getInstance().getSetParamData();
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void cancel() {
            isRun = false;
            this.interrupt();
        }

        public boolean getRun() {
            return isRun;
        }
    }

    /**
     * Created only by the follow button, after nowLocation holds a fix within 10 m, and stopped
     * through cancelFollow.
     */
    private class SendGPSThread extends Thread {
        private boolean isRun = true;

        @Override
        public synchronized void run() {
            super.run();
            while (isRun) {
                int latitude = 0;
                int longitude = 0;
                // nowLocation is read again on each loop. If a later fix is worse than 10 m, the
                // frame carries 0 for both coordinates.
                if (nowLocation.getAccuracy() <= 10.0f) {
                    // Degrees are scaled by 1e7 and truncated, so 22.5 becomes 225000000.
                    latitude = (int) (nowLocation.getLatitude() * 1e7);
                    longitude = (int) (nowLocation.getLongitude() * 1e7);
                }
                // Bytes 6–9 carry latitude and bytes 10–13 longitude, each with the least
                // significant byte first. 225000000 (0x0D693A40) goes out as 40 3A 69 0D, the same
                // order onData reads the aircraft position in.
                byte data[] = new byte[15];
                data[0] = 0x42;
                data[1] = 0x54;
                data[2] = 0x3C;
                data[3] = 0x09;
                data[4] = 0x68;
                data[5] = 0x01;
                //纬度
                data[6] = (byte) (latitude & 0xff);
                data[7] = (byte) ((latitude & 0xff00) >> 8);
                data[8] = (byte) ((latitude & 0xff0000) >> 16);
                data[9] = (byte) ((latitude & 0xff000000) >> 24);
                //经度
                data[10] = (byte) (longitude & 0xff);
                data[11] = (byte) ((longitude & 0xff00) >> 8);
                data[12] = (byte) ((longitude & 0xff0000) >> 16);
                data[13] = (byte) ((longitude & 0xff000000) >> 24);
                int verify = 0;
                for (int i = 3; i < data.length; i++) {
                    verify ^= (data[i] & 0xFF);
                }
                data[14] = (byte) verify;
                MyApplication.getInstance().writeUDPCmd(data);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void cancel() {
            isRun = false;
            this.interrupt();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * The layout whose ids the ViewBinder looks up; every id it requires must exist in this
     * layout.
     */
    @Override
    protected int getResId() {
        return R.layout.activity_control165;
    }
}
