/*
 * Base for the control screen: it lays a small map over the OpenGL view, passes device data,
 * location and compass updates to the map and to abstract subclass hooks, and runs hand-gesture
 * photo and record control. Incoming packets and gesture results become messages on mHandler.
 * mHandler does the shared work and then hands each message to onHandleMessage. In gesture mode,
 * video frames from DrawManager go into a GesOnSubscribe, and its results come back through an
 * RxThread observable as handler messages. Flight records are built with initFlightBean and
 * written by saveFlightBean, which clears the bean. onCreate must create the map before initData
 * uses it.
 */
package com.valdelix.melratro.sjtst.ui;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valdelix.baselibrary.base.BaseOpenGlActivity;
import com.valdelix.baselibrary.egl.manager.DrawManager;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LocationUtils;
import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.ixdaria.map2.CompassUtils;
import com.ixdaria.map2.CustomMapView2;
import com.ixdaria.map2.LngLat;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import com.valdelix.melratro.sjtst.app.MyApplication;
import com.valdelix.melratro.sjtst.flightRecord.dao.FlightDao;
import com.valdelix.melratro.sjtst.flightRecord.model.FlightBean;
import com.valdelix.melratro.sjtst.flightRecord.ui.FlightActivity;
import com.valdelix.melratro.sjtst.rx.GesOnSubscribe;
import com.valdelix.melratro.sjtst.rx.RxThread;
import com.valdelix.melratro.sjtst.utils.Constants;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Registers with MyApplication as its AnalysisListener to receive device packets, and with
 * LocationUtils as a LocationListener.
 */
public abstract class BaseControlActivity extends BaseOpenGlActivity implements AnalysisListener, LocationListener {

    protected boolean isChinese = false;
    /**
     * Checked and cleared when command 5 arrives; clearing it starts the background fade handled
     * as message 2004.
     */
    protected boolean isFigure = false;
    /**
     * Current recording state; setRecord keeps it matched with the gesture subscriber, and the
     * record gesture inverts it.
     */
    protected boolean isRecord = false;
    protected boolean isGoBack = false;
    protected boolean isAround = false;
    protected boolean isPoint = false;
    protected boolean isSendPoint = false;
    protected boolean isFollow;
    protected boolean isShowMap;
    /**
     * First child of mLayout, taken after super.onCreate; message 2004 fades its background.
     */
    protected View mGlFrameLayout;
    protected LocationUtils mLocationUtils;
    protected CompassUtils mCompassUtils;
    protected CustomMapView2 mMapview;
    /**
     * Set to the tapped view each time the map reports points to fly.
     */
    protected ImageView mBtnSendPoint;
    /**
     * Created lazily by initFlightBean and set back to null by a successful saveFlightBean, so
     * each save starts a fresh record.
     */
    protected FlightBean flightBean;
    /**
     * Created on the first save and reused afterwards.
     */
    private FlightDao flightDao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowPhotoAnimation(false);
        super.onCreate(savedInstanceState);
        // mLayout is read only after super.onCreate, which is expected to have filled it.
        mGlFrameLayout = mLayout.getChildAt(0);
        // A 150 x 80 dp map pinned to the bottom, kept hidden until initData has initialised it.
        mMapview = new CustomMapView2(this);
        mMapview.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewUtils.dp2px(this, 150),
                ViewUtils.dp2px(this, 80));
        layoutParams.gravity = Gravity.BOTTOM;
        mLayout.addView(mMapview, layoutParams);
        // The subclass layout is set before ButterKnife.bind so the bound views can be found, and
        // initData runs last because it needs both the map and those views.
        setContentView(getResId());
        ButterKnife.bind(this);
        initData();
    }

    protected void initData() {
        isChinese = AppUtils.isChinese();
        LogUtils.d("isChinese", isChinese);
        // Routes device callbacks into onCbData and data; onDestroy clears it again.
        MyApplication.getInstance().setAnalysisListener(this);
        mLocationUtils = new LocationUtils(getContext());
        mLocationUtils.setLocationListener(this);
        mCompassUtils = new CompassUtils(this);
        // Initialised only once, seeded with the last known location and the language flag.
        if (!mMapview.isInit())
            mMapview.init(getContext(), mLocationUtils.getLastKnownLocation(), isChinese);
        mMapview.setVisibility(View.VISIBLE);
        mMapview.setOnPointFlyListener(onPointFlyListener);
        mCompassUtils.setCompassLister(compassLister);
        // Sends the plane-info request as soon as the screen is set up.
        sendGetPlaneInfo();
    }

    /**
     * Called when a photo gesture's countdown ends.
     */
    protected abstract void PhotoClick();

    /**
     * Receives the wanted new state, which is the inverse of isRecord when triggered by gesture.
     */
    protected abstract void RecordClick(boolean isRecord);

    protected abstract int getResId();

    @SuppressWarnings("all")
    @Override
    protected void onResume() {
        super.onResume();
        if (mMapview != null)
            mMapview.onResume();
    }

    @SuppressWarnings("all")
    @Override
    protected void onPause() {
        super.onPause();
        if (mMapview != null)
            mMapview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapview != null)
            mMapview.onDestroy();
        // Unregisters so application callbacks stop reaching this destroyed activity.
        MyApplication.getInstance().setAnalysisListener(null);
        if (mLocationUtils != null)
            mLocationUtils.removeLocationListener(this);
        // Removes the frame listener and disposes the gesture stream; does nothing if gestures are
        // off.
        stopGesture();
    }

    CompassUtils.CompassLister compassLister = new CompassUtils.CompassLister() {
        @Override
        public void onOrientationChange(float orientation) {
            // Converts the compass reading for the map: orientation 0 gives 270 and 90 gives 180;
            // readings above 270 give negative values, which are passed on as they are.
            float fix_vs_north = 360 - (orientation + 90);
            if (mMapview != null)
                mMapview.setOrientation((int) fix_vs_north);
        }
    };

    @Override
    public void onCbData(int cmd, byte[] data, int dataLength) {
        // Command 2 is decoded as GB2312 and posted as NOTIFY_UPDATE_STREAM_INFO. If the charset is
        // unsupported, obj is null, so code handling that message must accept null.
        super.onCbData(cmd, data, dataLength);
        switch (cmd) {
            case 2:
                String receive_data = null;
                try {
                    receive_data = new String(data, "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Message message = mHandler.obtainMessage();
                message.what = Constants.NOTIFY_UPDATE_STREAM_INFO;
                message.obj = receive_data;
                mHandler.sendMessage(message);
                break;
            // Clears isFigure before sending 2004, so repeated command-5 packets start only one
            // fade.
            case 5:
                if (isFigure) {
                    isFigure = false;
                    mHandler.sendEmptyMessage(2004);
                }
                break;
        }
    }

    @Override
    public void data(int cmd, byte[] data) {
        // Passes raw packets straight to the subclass without base processing.
        onData(cmd, data);
    }

    protected abstract void onData(int cmd, byte[] data);

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity, and every message runs there.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 2004:
                    // fade out the photo flash background
                    final Drawable drawable = mGlFrameLayout.getBackground();
                    // Background alpha goes from 255 to 0 over 1500 ms, changing the drawable's
                    // alpha in place.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(255, 0);
                    valueAnimator.setDuration(1500);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            drawable.setAlpha(value);
                        }
                    });
                    valueAnimator.start();
                    break;
                case Constants.NOTIFY_VIEW_GONE:
                    if (contentView != null)
                        contentView.setVisibility(View.GONE);
                    break;
                case Constants.MESSAGE_GESTURE_START:
                    // photo gesture: count down from arg1 on tvPictureAnim, then take the picture
                    if (msg.arg1 > 0) {
                        if (tvPictureAnim != null)
                            tvPictureAnim.setText(String.valueOf(msg.arg1));
                        // Starting from arg1 = 3, this shows "3", "2", "1" one second apart, then
                        // clears the text at 0 and takes the picture, about three seconds in all.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(Constants.MESSAGE_GESTURE_START, msg.arg1 - 1, 0), 1000);
                    } else {
                        if (tvPictureAnim != null)
                            tvPictureAnim.setText("");
                        mHandler.sendEmptyMessage(Constants.MESSAGE_GESTURE_PICTURE);
                    }
                    break;
                case Constants.MESSAGE_GESTURE_PICTURE:
                    PhotoClick();
                    // Reset is delayed 1000 ms after a photo and 1500 ms after a record toggle.
                    mHandler.sendEmptyMessageDelayed(Constants.MESSAGE_GESTURE_RESET, 1000);
                    break;
                case Constants.MESSAGE_GESTURE_VIDEO:
                    // Asks for the opposite of the current recording state.
                    RecordClick(!isRecord);
                    mHandler.sendEmptyMessageDelayed(Constants.MESSAGE_GESTURE_RESET, 1500);
                    break;
                case Constants.MESSAGE_GESTURE_RESET:
                    // detect the next gesture; setRecord keeps its recording rule in step
                    if (gesOnSubscribe != null) {
                        gesOnSubscribe.reset();
                    }
                    break;
            }

            // The subclass sees every message, including 2004 and NOTIFY_VIEW_GONE, after the base
            // handling.
            // Returning true ends the dispatch.
            onHandleMessage(msg);
            return true;
        }
    });

    protected abstract void onHandleMessage(Message msg);


    @Override
    public void onLocationChanged(Location location) {
        // The map position is updated before the subclass hook runs.
        mMapview.setCurrentLocation(location);
        onLocation(location);
    }

    protected abstract void onLocation(Location location);

    /**
     * Provider status changes are ignored here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    CustomMapView2.onPointFlyListener onPointFlyListener =
            new CustomMapView2.onPointFlyListener() {

                @Override
                public void PointFly(View view, List<LngLat> latLng) {
                    // Keeps the tapped view so a subclass can update it later, then forwards the
                    // points.
                    mBtnSendPoint = (ImageView) view;
                    LogUtils.d("点击");
                    onLonLatPoint(latLng);
                }
            };

    protected abstract void onLonLatPoint(List<LngLat> latLng);

    /**
     * Does nothing if a record already exists, so the timestamp is set only once per record.
     */
    protected void initFlightBean() {
        if (flightBean == null) {
            flightBean = new FlightBean();
            flightBean.setDate(System.currentTimeMillis());
        }
    }

    /**
     * With no record in progress, only an error is logged and nothing is saved.
     */
    protected void saveFlightBean() {
        if (flightBean != null) {
            if (flightDao == null)
                flightDao = new FlightDao(getContext());
            flightDao.save(flightBean);
            LogUtils.i("保存飞行记录 " + flightBean);
            flightBean = null;
        } else {
            LogUtils.e("保存飞行记录失败");
        }
    }

    /**
     * Logs the arguments and stores their Arrays.toString form; for example, addLog("a", 1)
     * records "[a, 1]".
     */
    protected void addLog(Object... o) {
        LogUtils.d(o);
        LogRecordUtils.addLog(Arrays.toString(o));
    }

    // 获取机载信息
    private void sendGetPlaneInfo() {
        // Fixed command bytes, sent over UDP through the application.
        byte[] data = new byte[]{90, 85, 2, 4, 1, 7};
        MyApplication.getInstance().writeUDPCmd(data);
    }
    protected void startFlightRecord(){
        startActivity(FlightActivity.class);
    }

    /**
     * Non-null exactly while gesture mode is on; startGesture sets it and stopGesture clears it,
     * together with gesDisposable.
     */
    private GesOnSubscribe gesOnSubscribe;
    private Disposable gesDisposable;

    /**
     * Switches hand-gesture control on or off. While on, every video frame goes to the detector;
     * a photo gesture counts down and takes a picture, a record gesture starts or stops recording.
     */
    protected void startGesture() {
        // A second call switches gestures off and reports false instead of starting again.
        if (gesOnSubscribe != null) {
            stopGesture();
            onGesturesState(false);
            return;
        }
        // The frame listener captures this local reference rather than the field.
        final GesOnSubscribe subscribe = new GesOnSubscribe();
        gesOnSubscribe = subscribe;
        // Copies the recording state at start; setRecord keeps it current afterwards.
        subscribe.setRecording(isRecord);
        subscribe.setGestures(true);
        // Each frame from DrawManager goes, with its width and height, to the detector.
        DrawManager.getInstance().setOnUpdateFrameListener(new DrawManager.onUpdateFrameListener() {
            @Override
            public void onUpdate(byte[] frameData, int width, int height) {
                subscribe.setYuvData(frameData, width, height);
            }
        });
        gesDisposable = RxThread.getInstance().createObservable(subscribe).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer hand) {
                // Result 1 starts the photo countdown at 3, and any other value toggles recording;
                // both go through mHandler, so the UI work runs on the handler's thread rather
                // than the stream's.
                if (hand == 1) {
                    mHandler.obtainMessage(Constants.MESSAGE_GESTURE_START, 3, 0).sendToTarget();
                } else {
                    mHandler.sendEmptyMessage(Constants.MESSAGE_GESTURE_VIDEO);
                }
            }
        });
        onGesturesState(true);
    }

    /** Sets isRecord; running gesture detection then counts only the record gesture while recording. */
    protected void setRecord(boolean record) {
        // isRecord is updated even when gestures are off.
        isRecord = record;
        if (gesOnSubscribe != null) {
            gesOnSubscribe.setRecording(record);
        }
    }

    /**
     * Disables detection, clears the field, drops the frame listener and disposes the stream;
     * pending RESET messages then find the field null and are skipped.
     */
    private void stopGesture() {
        if (gesOnSubscribe == null) {
            return;
        }
        gesOnSubscribe.setGestures(false);
        gesOnSubscribe = null;
        DrawManager.getInstance().setOnUpdateFrameListener(null);
        RxThread.getInstance().dispose(gesDisposable);
        gesDisposable = null;
    }

}
