/*
 * Stand-in for the map module's Google Maps layer (the Google Maps SDK is not available here, and
 * the phone on the drone's Wi-Fi has no internet for tiles anyway). A plain View without tiles:
 * it projects the phone, drone and waypoint markers around a centre (simple equirectangular
 * projection, scaled by a zoom in pixels per metre, turned by the map bearing), draws them, pans
 * with a drag, and turns taps back into LngLat waypoints.
 */
package com.ixdaria.map2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapLayout extends BaseMap {

    private static final double METRES_PER_DEGREE = 111320;
    private static final int STANDARD_COLOR = 0xFFE9E5DC;
    private static final int SATELLITE_COLOR = 0xFF34402F;

    private final MapView mapView;
    private final float density;
    /** Zoom: screen pixels per metre on the ground. */
    private float pixelsPerMetre;
    private double centerLng;
    private double centerLat;
    private boolean hasCenter;
    /** The bearing that points up, in degrees. */
    private float rotation;

    private final List<LngLat> points = new ArrayList<>();
    private Drawable[] pointIcons = new Drawable[0];
    private int maxPoint = 0;
    private boolean touchable = true;
    private OnMapClickListener onMapClickListener;
    private Location myLocation;
    private LngLat droneLocation;
    private float droneBearing;

    public GoogleMapLayout(Context context, Location location) {
        density = context.getResources().getDisplayMetrics().density;
        pixelsPerMetre = 2 * density;
        mapView = new MapView(context);
        mapView.setBackgroundColor(STANDARD_COLOR);
        setMyLocation(location);
    }

    @Override
    public void init(ViewGroup container) {
        container.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setPointRes(int[] pointRes) {
        pointIcons = new Drawable[pointRes.length];
        for (int i = 0; i < pointRes.length; i++) {
            pointIcons[i] = mapView.getContext().getDrawable(pointRes[i]);
        }
        mapView.invalidate();
    }

    private void moveTo(double lng, double lat) {
        centerLng = lng;
        centerLat = lat;
        hasCenter = true;
        mapView.invalidate();
    }

    @Override
    public void moveMyLocation() {
        if (myLocation != null) {
            moveTo(myLocation.getLongitude(), myLocation.getLatitude());
        }
    }

    @Override
    public void moveDroneLocation() {
        if (droneLocation != null) {
            moveTo(droneLocation.getLongitude(), droneLocation.getLatitude());
        }
    }

    @Override
    public void deleteAllMarker() {
        points.clear();
        mapView.invalidate();
    }

    @Override
    public void deleteSingleMarker() {
        if (!points.isEmpty()) {
            points.remove(points.size() - 1);
            mapView.invalidate();
        }
    }

    @Override
    public List<LngLat> getLngLats() {
        return new ArrayList<>(points);
    }

    @Override
    public void setMapType(int type) {
        mapView.setBackgroundColor(type == 1 ? SATELLITE_COLOR : STANDARD_COLOR);
    }

    @Override
    public void setDroneLocation(double latitude, double longitude, float bearing) {
        droneLocation = new LngLat(longitude, latitude);
        droneBearing = bearing;
        if (!hasCenter) {
            moveDroneLocation();
        }
        mapView.invalidate();
    }

    @Override
    public void setMyLocation(Location location) {
        if (location == null) {
            return;
        }
        myLocation = location;
        if (!hasCenter) {
            moveMyLocation();
        }
        mapView.invalidate();
    }

    @Override
    public void setMaxPoint(int max) {
        maxPoint = max;
    }

    @Override
    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    @Override
    public void setUnTouch(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public void onRotate(int bearing) {
        rotation = bearing;
        mapView.invalidate();
    }

    // No engine to start or stop.
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    /** Ground position to view pixels. */
    private void toScreen(double lng, double lat, float[] out) {
        // Projects flat around the centre, with metres east shrunk by the cosine of the centre
        // latitude, whereas Google Maps draws in Web Mercator, so markers far from the centre land
        // somewhat differently here than on a real Google map.
        double east = (lng - centerLng) * METRES_PER_DEGREE * Math.cos(Math.toRadians(centerLat)) * pixelsPerMetre;
        double south = -(lat - centerLat) * METRES_PER_DEGREE * pixelsPerMetre;
        // Turn by -rotation (clockwise positive on screen, y down).
        double r = Math.toRadians(-rotation);
        out[0] = (float) (mapView.getWidth() / 2.0 + east * Math.cos(r) - south * Math.sin(r));
        out[1] = (float) (mapView.getHeight() / 2.0 + east * Math.sin(r) + south * Math.cos(r));
    }

    /** View pixels to ground position. */
    private LngLat fromScreen(float x, float y) {
        double sx = x - mapView.getWidth() / 2.0;
        double sy = y - mapView.getHeight() / 2.0;
        double r = Math.toRadians(rotation);
        double east = (sx * Math.cos(r) - sy * Math.sin(r)) / pixelsPerMetre;
        double south = (sx * Math.sin(r) + sy * Math.cos(r)) / pixelsPerMetre;
        return new LngLat(centerLng + east / (METRES_PER_DEGREE * Math.cos(Math.toRadians(centerLat))),
                centerLat - south / METRES_PER_DEGREE);
    }

    private void onTap(float x, float y) {
        if (!touchable) {
            return;
        }
        LngLat point = fromScreen(x, y);
        // The listener runs first: in orbit mode it clears the old centre.
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
        if (points.size() < maxPoint) {
            points.add(point);
            mapView.invalidate();
        }
    }

    private class MapView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final float[] xy = new float[2];
        private final int touchSlop;
        private float downX, downY, lastX, lastY;
        private boolean panning;

        MapView(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (w > 0 && h > 0) {
                isMapReady = true;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = x;
                    downY = lastY = y;
                    panning = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!panning && Math.hypot(x - downX, y - downY) > touchSlop) {
                        panning = true;
                    }
                    if (panning) {
                        LngLat from = fromScreen(lastX, lastY);
                        LngLat to = fromScreen(x, y);
                        moveTo(centerLng + from.getLongitude() - to.getLongitude(),
                                centerLat + from.getLatitude() - to.getLatitude());
                        lastX = x;
                        lastY = y;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!panning) {
                        onTap(x, y);
                    }
                    return true;
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The route in placement order, then the numbered markers on top.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(0xFFFFA000);
            path.reset();
            for (int i = 0; i < points.size(); i++) {
                toScreen(points.get(i).getLongitude(), points.get(i).getLatitude(), xy);
                if (i == 0) {
                    path.moveTo(xy[0], xy[1]);
                } else {
                    path.lineTo(xy[0], xy[1]);
                }
            }
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < points.size(); i++) {
                toScreen(points.get(i).getLongitude(), points.get(i).getLatitude(), xy);
                Drawable icon = pointIcons.length == 0 ? null : pointIcons[Math.min(i, pointIcons.length - 1)];
                if (icon == null) {
                    canvas.drawCircle(xy[0], xy[1], 6 * density, paint);
                    continue;
                }
                int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (24 * density);
                int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (24 * density);
                // Anchored at the bottom centre, like a map pin.
                icon.setBounds((int) xy[0] - w / 2, (int) xy[1] - h, (int) xy[0] + w / 2, (int) xy[1]);
                icon.draw(canvas);
            }
            if (myLocation != null) {
                toScreen(myLocation.getLongitude(), myLocation.getLatitude(), xy);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(xy[0], xy[1], 8 * density, paint);
                paint.setColor(0xFF2979FF);
                canvas.drawCircle(xy[0], xy[1], 6 * density, paint);
            }
            if (droneLocation != null) {
                toScreen(droneLocation.getLongitude(), droneLocation.getLatitude(), xy);
                float a = 10 * density;
                canvas.save();
                canvas.rotate(droneBearing - rotation, xy[0], xy[1]);
                path.reset();
                path.moveTo(xy[0], xy[1] - a);
                path.lineTo(xy[0] - a * 0.7f, xy[1] + a * 0.7f);
                path.lineTo(xy[0], xy[1] + a * 0.3f);
                path.lineTo(xy[0] + a * 0.7f, xy[1] + a * 0.7f);
                path.close();
                paint.setColor(0xFFE53935);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        }
    }
}
