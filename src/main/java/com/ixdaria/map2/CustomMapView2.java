/*
 * Hosts a map under a layer of control buttons. init builds a GoogleMapLayout as the BaseMap,
 * inflates the control layout into this frame, wires the click and seek bar listeners and hides
 * the function buttons. Calls that reach the map need init to have run first; the lifecycle
 * methods, setOrientation, setAroundProgress and setAroundBarLayout return quietly before it.
 * Compass readings flow through setOrientation to both the compass button and the map rotation,
 * and the seek bar reports an orbit radius to an optional listener.
 */
package com.ixdaria.map2;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

/**
 * 操作流程：
 * <p>
 * 1.mapView.init(context, location, isAMap); //初始化地图
 * <p>
 * 2.mapView.setMaxPoint(maxNum)//最大选点数
 * <p>
 * 3.mapView.setMapClickListener(listener)//设置地图点击监听
 */
public class CustomMapView2 extends FrameLayout {

    /**
     * Null until init; every map action and lifecycle call is passed on to it.
     */
    private BaseMap mBaseMap;
    /**
     * Set only at the end of init, so it reports that the controls were built, not that the map is
     * ready; setOrientation checks isMapReady for that.
     */
    private boolean init = false;
    private boolean isAMap = true;
    private CusButton showLocationBtn;
    private CusButton showTypeBtn;
    private CusButton pointDeleteBtn;
    private CusButton singleDeleteBtn;//单删除按钮
    private LinearLayout locationLayout;
    private LinearLayout typeLayout;

    /** 地图类型 **/
    private ImageView standardBtn;
    private ImageView satelliteBtn;
    /** 定位 **/
    private CusButton locationMyBtn;
    private CusButton locationDroneBtn;
    private CusButton sendPointBtn;//发送多点飞行按钮

    /** 指南针 **/
    private CompassView compassBtn;

    /**
     * Last orientation applied to the map in auto-rotate mode; starts at 0 and stays unchanged
     * while auto-rotate is off.
     */
    private int lastOrientation;

    //当前定位
    private Location myLocation;
    //多点发送飞行
    private onPointFlyListener onPointFlyListener;

    private LinearLayout aroundBarLayout;//绕点飞行
    private SeekBar aroundSeekBar;
    private TextView aroundNum;
    private onSeekBarChangeListener barChangeListener;
    /**
     * Orbit radius behind the seek bar; the bar holds radius minus 3, so the default 5 matches
     * progress 2.
     */
    private int cycleRaduis = 5;

    /**
     * Fifteen marker drawables handed to the map in init through setPointRes.
     */
    private final static int[] POINT_RES = new int[]{
            R.drawable.ic_map_point_marker1,
            R.drawable.ic_map_point_marker2,
            R.drawable.ic_map_point_marker3,
            R.drawable.ic_map_point_marker4,
            R.drawable.ic_map_point_marker5,
            R.drawable.ic_map_point_marker6,
            R.drawable.ic_map_point_marker7,
            R.drawable.ic_map_point_marker8,
            R.drawable.ic_map_point_marker9,
            R.drawable.ic_map_point_marker10,
            R.drawable.ic_map_point_marker11,
            R.drawable.ic_map_point_marker12,
            R.drawable.ic_map_point_marker13,
            R.drawable.ic_map_point_marker14,
            R.drawable.ic_map_point_marker15
    };

    /**
     * Equals the number of entries in POINT_RES.
     */
    private final static int POINT_MAX = 15;

    public CustomMapView2(Context context) {
        super(context);
    }

    public CustomMapView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Context context, Location location, boolean isAMap) {
        this.myLocation = location;
        this.isAMap = isAMap;

        // The map is created and given this frame before the control layout is inflated into it.
        mBaseMap = new GoogleMapLayout(context, location);
        mBaseMap.init(this);
        mBaseMap.setPointRes(POINT_RES);

        View.inflate(context, R.layout.map_custom_layout, this);

        showLocationBtn = (CusButton) findViewById(R.id.show_location_btn);
        showTypeBtn = (CusButton) findViewById(R.id.show_type_btn);
        pointDeleteBtn = (CusButton) findViewById(R.id.point_delete_btn);
        singleDeleteBtn = (CusButton) findViewById(R.id.btn_single_point_delete);
        locationLayout = (LinearLayout) findViewById(R.id.location_layout);
        typeLayout = (LinearLayout) findViewById(R.id.type_layout);
        standardBtn = (ImageView) findViewById(R.id.standard_btn);
        satelliteBtn = (ImageView) findViewById(R.id.satellite_btn);
        locationMyBtn = (CusButton) findViewById(R.id.location_my_btn);
        locationDroneBtn = (CusButton) findViewById(R.id.location_drone_btn);
        sendPointBtn = (CusButton) findViewById(R.id.send_point_btn);
        compassBtn = (CompassView) findViewById(R.id.compass_btn);

        aroundBarLayout = (LinearLayout) findViewById(R.id.menu_cycle_layout);
        aroundSeekBar = (SeekBar) findViewById(R.id.cycle_seek);
        aroundNum = (TextView) findViewById(R.id.cycle_num);

        // Must follow the findViewById calls, because every listener is attached to a view found
        // there.
        initListener();

        // With the offset of 3 added in onProgressChanged, the bar spans radii 3 to 20.
        aroundSeekBar.setMax(17);
        //绑定监听
        aroundSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        // The listener is attached first so that moving from progress 0 to 2 fires
        // onProgressChanged and writes the initial "5m " label; a radius listener registered only
        // after init misses this first report.
        aroundSeekBar.setProgress(cycleRaduis - 3);

        // Starts with the function buttons and the orbit bar hidden until a caller shows them.
        setFunctionGone();
        init = true;
    }

    /**
     * Takes raw bar progress, not a radius: 7 gives a radius of 10. Before init the call is
     * ignored.
     */
    public void setAroundProgress(int progress) {
        if (aroundSeekBar == null) {
            return;
        }
        aroundSeekBar.setProgress(progress);
    }

    private void initListener() {
        showLocationBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the type panel first, so at most one of the two panels is open at a time.
                typeLayout.setVisibility(GONE);
                if (ViewUtils.isVisible(locationLayout)) {
                    locationLayout.setVisibility(GONE);
                } else {
                    locationLayout.setVisibility(VISIBLE);
                }
            }
        });
        showTypeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the location toggle, closing that panel before toggling this one.
                locationLayout.setVisibility(GONE);
                if (ViewUtils.isVisible(typeLayout)) {
                    typeLayout.setVisibility(GONE);
                } else {
                    typeLayout.setVisibility(VISIBLE);
                }
            }
        });
        standardBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMapType(0);
            }
        });
        satelliteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMapType(1);
            }
        });
        locationMyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseMap.moveMyLocation();
                // The location panel closes after either location choice.
                locationLayout.setVisibility(GONE);
            }
        });
        locationDroneBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseMap.moveDroneLocation();
                locationLayout.setVisibility(GONE);
            }
        });
        //删除全部按钮
        pointDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点删除全部
                mBaseMap.deleteAllMarker();
            }
        });
        //删除单独按钮
        singleDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除单个点
                mBaseMap.deleteSingleMarker();

            }
        });
        //多点发送按钮
        sendPointBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, the tap does nothing.
                if (onPointFlyListener == null) {
                    return;
                }
                //传递坐标点
                onPointFlyListener.PointFly(view,mBaseMap.getLngLats());
            }
        });
        //指南针按钮
        compassBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // setAutoRotate does not redraw, so the explicit invalidate is what swaps between
                // the lock and compass images.
                compassBtn.setAutoRotate(!compassBtn.isAutoRotate());
                compassBtn.invalidate();
            }
        });
    }

    //绕点飞行菜单UI操作
    public void setAroundBarLayout(boolean visibility) {
        if (aroundBarLayout == null) {
            return;
        }
        // Only this method shows the bar; setFullScreen and setFunctionVisible leave it unchanged,
        // while setFunctionGone hides it.
        aroundBarLayout.setVisibility(visibility ? VISIBLE : GONE);
    }

    //滑杆监听，绕点飞行的半径
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        /**当进度条发生变化的时候，会触发这个方法
         * seekBar:  产生事件的进度条对象
         * progress: 当前进度的值，范围从0到max
         * fromUser: 表示变化的进度是不是手动操作的结果
         */
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The id check limits this listener to the orbit bar.
            if (seekBar.getId() == R.id.cycle_seek) {
                // Progress 0 gives a radius of 3 and the maximum of 17 gives 20.
                int size = progress + 3;
                aroundNum.setText(String.format("%dm ", size));
                cycleRaduis = size;
                if (barChangeListener != null) {
                    // Reported on every change, including programmatic setProgress calls, since
                    // fromUser is not checked.
                    barChangeListener.onAround(cycleRaduis);
                }
            }
        }

        //当进度条开始拖动的时候，会触发这个方法
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        //当进度条停止拖动的时候，会触发这个方法
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private void setMapType(int type) {
        // Both highlights are cleared first so exactly one is marked for type 0 (standard) or 1
        // (satellite); any other type leaves neither highlighted but is still passed to the map.
        standardBtn.setBackgroundResource(0);
        satelliteBtn.setBackgroundResource(0);
        switch (type) {
            case 0:
                standardBtn.setBackgroundResource(R.drawable.draw_map_type_selected);
                break;
            case 1:
                satelliteBtn.setBackgroundResource(R.drawable.draw_map_type_selected);
                break;
        }
        mBaseMap.setMapType(type);
        typeLayout.setVisibility(GONE);
    }

    /**
     * 无人机位置
     *
     * @param latitude  维度
     * @param longitude 经度
     * @param bearing   旋转角度
     */
    public void setDroneLocation(double latitude, double longitude, float bearing) {
        mBaseMap.setDroneLocation(latitude, longitude, bearing);
    }

    /**
     * 更新当前定位
     */
    public void setCurrentLocation(Location location) {
        mBaseMap.setMyLocation(location);
    }

    /**
     * 最大选点数
     */
    public void setMaxPoint(int max) {
        mBaseMap.setMaxPoint(max);
    }

    public BaseMap getBaseMap() {
        return mBaseMap;
    }

    /**
     * 设置点击监听
     */
    public void setMapClickListener(BaseMap.OnMapClickListener onMapClickListener) {
        mBaseMap.setOnMapClickListener(onMapClickListener);
    }

    /**
     * 地图是否初始化成功
     */
    public boolean isInit() {
        return init;
    }

    /**
     * Shows or hides the five function buttons; unlike setFunctionGone it never touches the orbit
     * bar.
     */
    public void setFullScreen(boolean isFull) {
        if (isFull) {
            ViewUtils.visible(showLocationBtn, showTypeBtn, pointDeleteBtn, singleDeleteBtn, sendPointBtn);
        } else {
            ViewUtils.gone(showLocationBtn, showTypeBtn, pointDeleteBtn, singleDeleteBtn, sendPointBtn);
        }
    }

    public void setFunctionVisible() {
        ViewUtils.visible(showLocationBtn, showTypeBtn, pointDeleteBtn, singleDeleteBtn, sendPointBtn);
    }

    public void setFunctionGone() {
        ViewUtils.gone(showLocationBtn, showTypeBtn, pointDeleteBtn, singleDeleteBtn, sendPointBtn, aroundBarLayout);
    }

    /**
     * These variants affect only the location and type toggles, leaving the point and send buttons
     * as they are.
     */
    public void setFunctionVisible100() {
        ViewUtils.visible(showLocationBtn, showTypeBtn);
    }

    public void setFunctionGone100() {
        ViewUtils.gone(showLocationBtn, showTypeBtn);
    }

    public void setUnTouch() {
        mBaseMap.setMaxPoint(0);
        mBaseMap.setUnTouch(false);
    }

    /**
     * 设置指南针偏移量
     *
     * @param orientation 指南针偏转
     */
    public void setOrientation(int orientation) {
        // Returns before init, when compassBtn is still null, or while the map is not ready.
        // compassBtn is assigned after mBaseMap, so a non-null compassBtn means the map exists.
        if (compassBtn == null || !mBaseMap.isMapReady) {
            return;
        }
        // The compass always stores the angle but redraws only in auto-rotate mode.
        compassBtn.setOrientation(orientation);
        if (compassBtn.isAutoRotate()) {
            // Skips small changes: after 10 was applied, a reading of 12 differs by 2 and is
            // skipped, while 13 is applied and becomes the new reference.
            if (Math.abs(orientation - lastOrientation) > 2) {
                mBaseMap.onRotate(orientation);
                lastOrientation = orientation;
            }
        } else {
            // In locked mode the map is reset to 0 on every update, and lastOrientation keeps its
            // old value for when auto-rotate is turned back on.
            mBaseMap.onRotate(0);
        }
    }

    //多点发送飞行
    public interface onPointFlyListener {
        void PointFly(View view, List<LngLat> pointsList);
    }
    public void setOnPointFlyListener(onPointFlyListener listener) {
        this.onPointFlyListener = listener;
    }

    //绕点飞行滑条距离
    public interface onSeekBarChangeListener {
        /**
         * Receives the orbit radius, not the raw bar progress.
         */
        void onAround(int position);
    }

    public void setSeekBarChangeListener(onSeekBarChangeListener listener) {
        this.barChangeListener = listener;
    }

    public void onResume() {
        // Each lifecycle forward does nothing before init, when no map exists.
        if (mBaseMap != null) {
            mBaseMap.onResume();
        }
    }

    public void onPause() {
        if (mBaseMap != null) {
            mBaseMap.onPause();
        }
    }

    public void onDestroy() {
        if (mBaseMap != null) {
            mBaseMap.onDestroy();
        }
    }
}
