package com.ixdaria.map2;

import android.location.Location;
import android.view.ViewGroup;

import java.util.List;

/**
 * What CustomMapView2 needs from a map engine.
 */
public abstract class BaseMap {

    /** True once the engine can draw; until then compass readings are dropped. */
    public boolean isMapReady = false;

    /**
     * Adds the engine's view to the container; called before the controls are inflated, so the
     * controls draw on top.
     */
    public abstract void init(ViewGroup container);

    /** Marker icon per point index. */
    public abstract void setPointRes(int[] pointRes);

    /** Centres the phone's position; nothing if it is unknown. */
    public abstract void moveMyLocation();

    /** Centres the drone's position; nothing if it is unknown. */
    public abstract void moveDroneLocation();

    public abstract void deleteAllMarker();

    /** Removes the last waypoint. */
    public abstract void deleteSingleMarker();

    /** A copy of the waypoints in placement order. */
    public abstract List<LngLat> getLngLats();

    /** 0 = standard, 1 = satellite. */
    public abstract void setMapType(int type);

    public abstract void setDroneLocation(double latitude, double longitude, float bearing);

    public abstract void setMyLocation(Location location);

    /** How many waypoints taps may place. */
    public abstract void setMaxPoint(int max);

    /** Called on every accepted tap, before the marker is placed. */
    public abstract void setOnMapClickListener(OnMapClickListener onMapClickListener);

    /** false turns taps off; panning stays. */
    public abstract void setUnTouch(boolean touchable);

    /** Turns the map so that this bearing (degrees) points up; 0 is north up. */
    public abstract void onRotate(int bearing);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public interface OnMapClickListener {
        void onMapClick(LngLat point);
    }
}
