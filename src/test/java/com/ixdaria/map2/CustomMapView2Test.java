/*
 * Robolectric tests for CustomMapView2's waypoint behaviour. setUp lays out a 400x300 map centred
 * on a fixed location and installs a click listener and a point-fly listener that record what they
 * receive. The tests then send synthetic taps to the map's first child and press its buttons by
 * id, and check the placed points, the maximum count, the order of listener and marker, the list
 * sent out, deletion, and setUnTouch.
 */
package com.ixdaria.map2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomMapView2Test {

    private CustomMapView2 map;
    /** The stand-in map's own view: the first child, under the controls. */
    private View mapLayer;
    /** How many waypoints the map held each time the click listener ran. */
    private final List<Integer> heldAtClick = new ArrayList<>();
    /**
     * The list last handed to PointFly. The test keeps it so it can check that later edits to the
     * map leave it untouched.
     */
    private List<LngLat> sent;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Location here = new Location("gps");
        here.setLatitude(22.5);
        here.setLongitude(114.0);
        map = new CustomMapView2(activity);
        map.init(activity, here, false);
        // With exact 400x300 specs the view's centre is at (200, 150). Taps are placed relative to
        // that point.
        map.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 400, 300);
        mapLayer = map.getChildAt(0);
        map.setMapClickListener(new BaseMap.OnMapClickListener() {
            @Override
            public void onMapClick(LngLat point) {
                // Sizes are recorded inside the listener, so [0, 1, 2, 3] shows the listener runs
                // before each marker is added.
                heldAtClick.add(map.getBaseMap().getLngLats().size());
            }
        });
        map.setOnPointFlyListener(new CustomMapView2.onPointFlyListener() {
            @Override
            public void PointFly(View view, List<LngLat> pointsList) {
                sent = pointsList;
            }
        });
    }

    /**
     * A tap is a DOWN and then an UP 50 ms later at the same point, dispatched straight to the map
     * layer rather than to the outer view.
     */
    private void tap(float x, float y) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0);
        mapLayer.dispatchTouchEvent(down);
        mapLayer.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    private void click(int id) {
        // performClick returns true only when a click listener is set, so this also asserts that
        // the button is wired.
        assertTrue(map.findViewById(id).performClick());
    }

    @Test
    public void tapsPlaceWaypointsUpToTheMaximumAndSendACopyInOrder() {
        map.setMaxPoint(3);
        // The centre of the map is the phone's position; right is east, up is north.
        tap(200, 150);
        tap(260, 150);
        tap(200, 90);
        // The fourth tap goes past setMaxPoint(3). The listener still runs and records 3, but no
        // fourth point is added.
        tap(100, 100);
        assertEquals("listener runs before each marker is placed", "[0, 1, 2, 3]", heldAtClick.toString());

        click(R.id.send_point_btn);
        assertEquals(3, sent.size());
        assertEquals(114.0, sent.get(0).getLongitude(), 1e-9);
        assertEquals(22.5, sent.get(0).getLatitude(), 1e-9);
        // A tap 60 px right of centre lands further east at the same latitude. The tap 60 px up
        // lands further north at the same longitude.
        assertTrue(sent.get(1).getLongitude() > 114.0);
        assertEquals(22.5, sent.get(1).getLatitude(), 1e-9);
        assertEquals(114.0, sent.get(2).getLongitude(), 1e-9);
        assertTrue(sent.get(2).getLatitude() > 22.5);

        // Deleting changes the map, not the list already sent.
        click(R.id.btn_single_point_delete);
        assertEquals(2, map.getBaseMap().getLngLats().size());
        assertTrue(map.getBaseMap().getLngLats().get(1).getLongitude() > 114.0);
        assertEquals(3, sent.size());
        // A tap 50 px left of centre is appended as the third point, west of the phone's position.
        tap(150, 150);
        List<LngLat> points = map.getBaseMap().getLngLats();
        assertEquals(3, points.size());
        assertTrue(points.get(2).getLongitude() < 114.0);
        click(R.id.point_delete_btn);
        assertEquals(0, map.getBaseMap().getLngLats().size());
        // points, fetched before the clear, still holds 3, so getLngLats returns a list separate
        // from the map's own storage.
        assertEquals(3, points.size());
        assertEquals(3, sent.size());
    }

    @Test
    public void orbitCentreIsReplacedAndModel100IgnoresTaps() {
        // Orbit mode as Control165 runs it: one point, cleared by the listener before the next.
        map.setMaxPoint(1);
        map.setMapClickListener(new BaseMap.OnMapClickListener() {
            @Override
            public void onMapClick(LngLat point) {
                // This replaces setUp's listener. Clearing the markers before each new one is
                // placed keeps the single allowed point free for the next tap.
                map.getBaseMap().deleteAllMarker();
            }
        });
        tap(200, 150);
        tap(260, 150);
        List<LngLat> points = map.getBaseMap().getLngLats();
        assertEquals(1, points.size());
        // After two taps the surviving point is the one east of centre, so the second tap replaced
        // the first.
        assertTrue(points.get(0).getLongitude() > 114.0);

        // After setUnTouch a tap at the centre leaves the single east point untouched.
        map.setUnTouch();
        tap(200, 150);
        assertEquals(1, map.getBaseMap().getLngLats().size());
        assertTrue(map.getBaseMap().getLngLats().get(0).getLongitude() > 114.0);
    }
}
