package com.valdelix.melratro.sjtst.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.melratro.sjtst.R;
import com.valdelix.melratro.sjtst.app.MyApplication;
import com.valdelix.melratro.sjtst.flightRecord.dao.FlightDao;
import com.valdelix.melratro.sjtst.flightRecord.model.FlightBean;
import com.valdelix.melratro.sjtst.utils.ConvertUtils;
import com.valdelix.melratro.sjtst.utils.SPUtils;
import com.valdelix.melratro.sjtst.view.CalibrationDlalog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import drone.StandInDrone;

/** The HS165 control screen flying the stand-in HS165 drone over the loopback link. */
@RunWith(RobolectricTestRunner.class)
public class Control165ActivityTest {

    private static final String NEUTRAL = "42 54 3C 0C 6B DC 05 DC 05 DC 05 DC 05 DC 05 DC 05 67";
    private static final String RIGHT_STICK_RIGHT = "42 54 3C 0C 6B D0 07 DC 05 DC 05 DC 05 DC 05 DC 05 69";

    private final StandInDrone drone = new StandInDrone(true);
    private ActivityController<Control165Activity> controller;
    private Control165Activity activity;

    @Before
    public void openTheScreen() throws Exception {
        drone.start(0, 0, 0);
        ConfigureInfo.DRONE_HOST = "127.0.0.1";
        ConfigureInfo.TCP_PORT = drone.tcpPort();
        ConfigureInfo.UDP_PORT = drone.udpPort();
        ConfigureInfo.VIDEO_PORT = drone.videoPort();
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MyApplication.getInstance().initMainSaveFilePath();
        controller = Robolectric.buildActivity(Control165Activity.class).setup();
        activity = controller.get();
        // the drone answers the status poll over TCP once the link is up
        waitFor(() -> text(R.id.tv_alert_info).length() > 0);
    }

    @After
    public void closeTheScreen() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        ConfigureInfo.DRONE_HOST = null;
        drone.stop();
    }

    private static byte[] hex(String s) {
        return ObjectUtils.hexStringToByte(s.replace(" ", ""));
    }

    /** Lets real time and the main looper's time run on together. */
    private static void pass(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        for (long last = System.currentTimeMillis(), now = last; now < end; last = now) {
            Thread.sleep(20);
            now = System.currentTimeMillis();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(now - last));
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !condition.call(); pass(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /** Waits until the drone has had this TCP frame n times in all. */
    private void awaitTcp(String frame, int n) throws Exception {
        waitFor(() -> drone.countTcp(hex(frame)) >= n);
    }

    private void click(int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shows(Drawable drawable, int res) {
        return drawable.getConstantState() == activity.getDrawable(res).getConstantState();
    }

    private boolean icon(int id, int res) {
        return shows(((ImageView) activity.findViewById(id)).getDrawable(), res);
    }

    private boolean alert(int string, int background) {
        TextView alert = activity.findViewById(R.id.tv_alert_info);
        return alert.getText().toString().equals(activity.getString(string)) && shows(alert.getBackground(), background);
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Puts a finger on the rocker at its edge in direction (dx, dy) and leaves it there. */
    private View hold(int rocker, int dx, int dy) {
        View view = activity.findViewById(rocker);
        float w = view.getWidth() / 2f, h = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, w + dx * (w - 1), h + dy * (h - 1));
        return view;
    }

    private void unlock() throws Exception {
        click(R.id.btn_control_rocker);
        click(R.id.btn_control_lock);
        awaitTcp("42 54 3C 01 64 01 64", 4);
    }

    private void takeOff() throws Exception {
        unlock();
        click(R.id.btn_control_fly);
        waitFor(() -> text(R.id.info_h).equals("2.0"));
    }

    private File newest(String suffix) {
        File found = null;
        for (File f : new File(MyApplication.SAVE_PATH).listFiles()) {
            if (f.getName().endsWith(suffix)) {
                found = f;
            }
        }
        return found;
    }

    private void allowRecording() {
        int frame = 1280 * 720 * 3 / 2;
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frame, frame, (in, out) -> out.put(in)));
    }

    private boolean recording() {
        return icon(R.id.btn_control_video, R.drawable.icon_control_165_video_press)
                && activity.findViewById(R.id.tv_video_duration).getVisibility() == View.VISIBLE;
    }

    @Test
    public void openingSendsTheStartFramesAndShowsTheDronesState() throws Exception {
        assertTrue(drone.awaitUdp(hex("42 54 3C 01 67 01 67"), 3000));
        assertTrue(drone.awaitUdp(hex("42 54 3C 01 66 01 66"), 3000));
        assertEquals(1, drone.countUdp(hex("5A 55 02 04 01 07")));
        // on the ground at home, locked, full battery
        waitFor(() -> alert(R.string.text_device_connect, R.drawable.hint_bg_green)
                && icon(R.id.iv_plane_aircraft, R.drawable.icon_aircraft_6) && text(R.id.info_d).equals("0.0")
                && text(R.id.info_h).equals("0.0") && Integer.parseInt(text(R.id.tv_status_number)) >= 4);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_telel_control).getVisibility());
    }

    @Test
    public void telemetryReadoutsAndTheirThresholds() {
        activity.data(4036, hex("DC 05 19 00 2C 01 F4 FF"));
        assertEquals("180.0", text(R.id.info_d));
        assertEquals("2.5", text(R.id.info_ds));
        assertEquals("30.0", text(R.id.info_h));
        assertEquals("-1.2", text(R.id.info_vs));
        activity.data(4036, hex("E8 03 00 00 00 00 00 00"));
        assertEquals("distances up to 100 m are shown as they come", "100.0", text(R.id.info_d));

        int[][] satellites = {{3, R.drawable.icon_gps_status_1}, {4, R.drawable.icon_gps_status_2},
                {7, R.drawable.icon_gps_status_2}, {8, R.drawable.icon_gps_status_4},
                {13, R.drawable.icon_gps_status_4}, {14, R.drawable.icon_gps_status_6}};
        for (int[] s : satellites) {
            activity.data(4032, new byte[]{(byte) s[0], 0});
            assertTrue(s[0] + " satellites", icon(R.id.gps_status_iv, s[1]));
            assertEquals(String.valueOf(s[0]), text(R.id.tv_status_number));
        }

        // 0, over 100 and unsigned bytes over 127 keep the last icon
        int[][] battery = {{100, R.drawable.icon_aircraft_6}, {91, R.drawable.icon_aircraft_6},
                {90, R.drawable.icon_aircraft_5}, {71, R.drawable.icon_aircraft_5}, {70, R.drawable.icon_aircraft_4},
                {51, R.drawable.icon_aircraft_4}, {50, R.drawable.icon_aircraft_3}, {41, R.drawable.icon_aircraft_3},
                {40, R.drawable.icon_aircraft_2}, {11, R.drawable.icon_aircraft_2}, {10, R.drawable.icon_aircraft_1},
                {0, R.drawable.icon_aircraft_1}, {101, R.drawable.icon_aircraft_1}, {200, R.drawable.icon_aircraft_1}};
        for (int[] b : battery) {
            activity.data(4047, new byte[]{(byte) b[0]});
            assertTrue(b[0] + "%", icon(R.id.iv_plane_aircraft, b[1]));
        }
    }

    @Test
    public void statusModesSetTheAlertAndTheModeButtons() {
        int[][] modes = {
                {0x31, R.string.return_mode, R.drawable.hint_bg_green, R.id.btn_control_back, R.drawable.icon_control_back_press},
                {0x61, R.string.point_mode, R.drawable.hint_bg_green, R.id.btn_control_point, R.drawable.icon_control_point_press},
                {0x91, R.string.point_mode, R.drawable.hint_bg_green, R.id.btn_control_point, R.drawable.icon_control_point_press},
                {0x71, R.string.follow_mode, R.drawable.hint_bg_green, R.id.btn_control_follow, R.drawable.icon_control_follow_press},
                {0x81, R.string.cycle_mode, R.drawable.hint_bg_green, R.id.btn_control_around, R.drawable.icon_control_around_press},
                {0x11, R.string.hold_mode, R.drawable.hint_bg_yellow, 0, 0},
                {0x21, R.string.hold_point_mode, R.drawable.hint_bg_yellow, 0, 0},
                {0x41, R.string.fly_mode, R.drawable.hint_bg_yellow, 0, 0},
                {0x51, R.string.down_mode, R.drawable.hint_bg_yellow, 0, 0},
                {0x00, R.string.text_device_connect, R.drawable.hint_bg_green, 0, 0}};
        int[][] buttons = {{R.id.btn_control_back, R.drawable.icon_control_back},
                {R.id.btn_control_point, R.drawable.icon_control_point},
                {R.id.btn_control_follow, R.drawable.icon_control_follow},
                {R.id.btn_control_around, R.drawable.icon_control_around}};
        for (int[] m : modes) {
            activity.data(4037, new byte[]{(byte) m[0]});
            assertTrue(Integer.toHexString(m[0]), alert(m[1], m[2]));
            for (int[] b : buttons) {
                assertTrue(Integer.toHexString(m[0]), icon(b[0], b[0] == m[3] ? m[4] : b[1]));
            }
            assertTrue(icon(R.id.btn_control_lock, R.drawable.icon_control_lock));
        }
    }

    @Test
    public void lockButtonAndStickModes() throws Exception {
        unlock();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_control_off).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_middle).getVisibility());
        pass(100);
        View right = hold(R.id.rocker_direction_1, 1, 0);
        assertTrue(drone.awaitUdp(hex(RIGHT_STICK_RIGHT), 3000));
        touch(right, MotionEvent.ACTION_UP, 0, 0);
        // left stick up: pitch in the default mode, throttle in the other
        View left = hold(R.id.rocker_power_1, 0, -1);
        assertTrue(drone.awaitUdp(hex("42 54 3C 0C 6B DC 05 DC 05 DC 05 D0 07 DC 05 DC 05 69"), 3000));
        click(R.id.btn_control_mode);
        assertTrue(drone.awaitUdp(hex("42 54 3C 0C 6B DC 05 D0 07 DC 05 DC 05 DC 05 DC 05 69"), 3000));
        touch(left, MotionEvent.ACTION_UP, 0, 0);

        click(R.id.btn_control_rocker);
        click(R.id.btn_control_lock);
        awaitTcp("42 54 3C 01 64 02 67", 4);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_control_off).getVisibility());
        pass(300);
        int sent = drone.countUdp(hex(NEUTRAL));
        pass(500);
        assertEquals("no stick frames while locked by the button", sent, drone.countUdp(hex(NEUTRAL)));
    }

    @Test
    public void takeOffLandAndTheFlightRecord() throws Exception {
        unlock();
        click(R.id.btn_control_fly);
        awaitTcp("42 54 3C 01 64 03 66", 4);
        assertFalse(activity.findViewById(R.id.btn_control_fly).isEnabled());
        pass(2100);
        assertTrue(activity.findViewById(R.id.btn_control_fly).isEnabled());
        waitFor(() -> text(R.id.info_h).equals("2.0"));

        hold(R.id.rocker_direction_1, 1, 0);
        assertTrue(drone.awaitUdp(hex(RIGHT_STICK_RIGHT), 3000));
        click(R.id.btn_control_land);
        awaitTcp("42 54 3C 01 64 04 61", 4);
        assertFalse(activity.findViewById(R.id.btn_control_land).isEnabled());
        waitFor(() -> alert(R.string.down_mode, R.drawable.hint_bg_yellow));
        // on the ground the drone locks itself: the stick stream goes neutral, stick held or not
        waitFor(() -> alert(R.string.text_device_connect, R.drawable.hint_bg_green));
        waitFor(() -> activity.findViewById(R.id.btn_control_land).isEnabled());
        pass(300);
        drone.clearReceived();
        pass(500);
        assertTrue(drone.countUdp(hex(NEUTRAL)) > 0);
        assertEquals(0, drone.countUdp(hex(RIGHT_STICK_RIGHT)));

        List<FlightBean> records = new FlightDao(activity).getAll();
        assertFalse(records.isEmpty());
        assertEquals(2.0f, records.get(0).getAltitude(), 0.01f);
    }

    @Test
    public void returnHomeAndCancel() throws Exception {
        takeOff();
        // five metres north first, with the left stick forward
        View left = hold(R.id.rocker_power_1, 0, -1);
        waitFor(() -> Float.parseFloat(text(R.id.info_d)) >= 3);
        touch(left, MotionEvent.ACTION_UP, 0, 0);

        click(R.id.btn_control_gps);
        click(R.id.btn_control_back);
        awaitTcp("42 54 3C 01 64 05 60", 4);
        waitFor(() -> alert(R.string.return_mode, R.drawable.hint_bg_green));
        assertTrue(icon(R.id.btn_control_back, R.drawable.icon_control_back_press));
        assertFalse("saved on return", new FlightDao(activity).getAll().isEmpty());

        int cancels = drone.countTcp(hex("42 54 3C 01 64 06 63"));
        click(R.id.btn_control_back);
        awaitTcp("42 54 3C 01 64 06 63", cancels + 4);
        waitFor(() -> !text(R.id.tv_alert_info).equals(activity.getString(R.string.return_mode)));
        assertTrue(icon(R.id.btn_control_back, R.drawable.icon_control_back));

        // two commands at once: each goes out four times with its own type
        int homes = drone.countTcp(hex("42 54 3C 01 64 05 60"));
        cancels = drone.countTcp(hex("42 54 3C 01 64 06 63"));
        ConvertUtils.getInstance().commandData(5);
        ConvertUtils.getInstance().commandData(6);
        awaitTcp("42 54 3C 01 64 05 60", homes + 4);
        awaitTcp("42 54 3C 01 64 06 63", cancels + 4);
        pass(300);
        assertEquals(homes + 4, drone.countTcp(hex("42 54 3C 01 64 05 60")));
        assertEquals(cancels + 4, drone.countTcp(hex("42 54 3C 01 64 06 63")));
    }

    private void phoneAt(float accuracy) throws InterruptedException {
        pass(1100); // the screen asks for a fix a second at most
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(114.0);
        fix.setAccuracy(accuracy);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        pass(50);
    }

    @Test
    public void followNeedsAGoodPhoneFix() throws Exception {
        takeOff();
        click(R.id.btn_control_gps);
        click(R.id.btn_control_follow);
        assertEquals(activity.getString(R.string.text_search_gps), ShadowToast.getTextOfLatestToast());
        phoneAt(20);
        click(R.id.btn_control_follow);
        assertEquals(2, ShadowToast.shownToastCount());

        phoneAt(5);
        click(R.id.btn_control_follow);
        assertEquals(2, ShadowToast.shownToastCount());
        byte[] phone = hex("42 54 3C 09 68 01 40 3A 69 0D 00 05 F3 43 CB");
        assertTrue(drone.awaitUdp(phone, 3000));
        waitFor(() -> alert(R.string.follow_mode, R.drawable.hint_bg_green)
                && icon(R.id.btn_control_follow, R.drawable.icon_control_follow_press));

        click(R.id.btn_control_follow);
        pass(300);
        int sent = drone.countUdp(phone);
        pass(500);
        assertEquals("the phone's position is no longer sent", sent, drone.countUdp(phone));

        // nor once the screen is closed while following
        click(R.id.btn_control_follow);
        assertTrue(drone.awaitUdp(phone, 3000));
        controller.pause().stop().destroy();
        pass(300);
        sent = drone.countUdp(phone);
        pass(500);
        assertEquals("the closed screen sends no position", sent, drone.countUdp(phone));
    }

    private void tapMapCentre() {
        View map = activity.mMapview.getChildAt(0);
        touch(map, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f);
        touch(map, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f);
    }

    private void sendAndConfirm(ImageView send) {
        send.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void waypointsAndOrbitFromTheMap() throws Exception {
        takeOff();
        click(R.id.btn_control_gps);
        click(R.id.btn_control_point);
        pass(100);
        ImageView send = activity.mMapview.findViewById(R.id.send_point_btn);
        send.performClick();
        assertEquals("Please set point", ShadowToast.getTextOfLatestToast());
        // the map centres on the drone's first position, which is home
        tapMapCentre();
        sendAndConfirm(send);
        awaitTcp("42 54 3C 0A 6A 01 40 3A 69 0D 00 05 F3 43 0A C0", 1);
        waitFor(() -> alert(R.string.point_mode, R.drawable.hint_bg_green) && shows(send.getDrawable(), R.drawable.ic_map_cancel));
        // while the mission runs, the send button cancels it
        int cancels = drone.countTcp(hex("42 54 3C 01 64 06 63"));
        send.performClick();
        awaitTcp("42 54 3C 01 64 06 63", cancels + 4);
        waitFor(() -> shows(send.getDrawable(), R.drawable.ic_map_point_fly));

        click(R.id.btn_control_around);
        tapMapCentre();
        sendAndConfirm(send);
        awaitTcp("42 54 3C 0C 69 01 0A 00 05 40 3A 69 0D 00 05 F3 43 C0", 1);
        waitFor(() -> alert(R.string.cycle_mode, R.drawable.hint_bg_green)
                && icon(R.id.btn_control_around, R.drawable.icon_control_around_press));
    }

    @Test
    public void remoteButtonsTakePhotosAndRecordWithSoundWhenSwitchedOn() throws Exception {
        allowRecording();
        // the microphone hears a square wave, which no video frame holds
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    audio[offset + i] = (byte) (i % 2 * 0xFF);
                }
                return size;
            }
        });
        click(R.id.btn_audio);
        assertTrue(icon(R.id.btn_audio, R.drawable.icon_165_audio_press));

        waitFor(() -> !activity.isFigure); // the first picture is in
        drone.remotePhoto();
        waitFor(() -> newest(".jpg") != null);
        drone.remoteRecord(true);
        waitFor(this::recording);
        pass(1100);
        drone.remoteRecord(false);
        String squareWave = new String(new char[32]).replace("\0", "\u0000\u00ff");
        waitFor(() -> !recording() && newest(".mp4") != null
                && new String(Files.readAllBytes(newest(".mp4").toPath()), StandardCharsets.ISO_8859_1).contains(squareWave));

        click(R.id.btn_audio);
        assertTrue(icon(R.id.btn_audio, R.drawable.icon_165_audio));
    }

    @Test
    public void gesturesTakeAPhotoAndStartAndStopARecording() throws Exception {
        allowRecording();
        click(R.id.btn_gesture);
        assertTrue(icon(R.id.btn_gesture, R.drawable.icon_165_gesture_press));
        drone.showHand(1);
        // every number shown, however fast one looper step runs through the countdown
        List<String> countdown = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.tv_picture_anim)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && !countdown.contains(s.toString())) {
                    countdown.add(s.toString());
                }
            }
        });
        waitFor(() -> newest(".jpg") != null);
        assertEquals("[3, 2, 1]", countdown.toString());
        drone.showHand(-1);
        pass(1200);

        drone.showHand(0);
        waitFor(this::recording);
        drone.showHand(-1);
        pass(1600);
        assertTrue(recording());
        drone.showHand(0);
        waitFor(() -> !recording() && newest(".mp4") != null);
        drone.showHand(-1);

        click(R.id.btn_gesture);
        assertTrue(icon(R.id.btn_gesture, R.drawable.icon_165_gesture));
    }

    @Test
    public void gesturesFollowARecordingStoppedByTheButton() throws Exception {
        allowRecording();
        click(R.id.btn_control_video);
        waitFor(this::recording);
        click(R.id.btn_gesture);
        pass(1100);
        click(R.id.btn_control_video);
        waitFor(() -> !recording() && newest(".mp4") != null);
        drone.showHand(1);
        waitFor(() -> newest(".jpg") != null);
        drone.showHand(-1);
        click(R.id.btn_gesture);
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private PopupWindow openSettings() {
        click(R.id.menu_btn);
        return shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
    }

    @Test
    public void settingsAreSetAcknowledgedAndReadBack() throws Exception {
        View popup = openSettings().getContentView();
        ((Switch) popup.findViewById(R.id.btn_newfish_mode)).setChecked(false);
        answer(AlertDialog.BUTTON_POSITIVE);
        ((SeekBar) popup.findViewById(R.id.sbFlyLen)).setProgress(30);
        ((SeekBar) popup.findViewById(R.id.sbFlyHeight)).setProgress(30);
        popup.findViewById(R.id.save_btn).performClick();
        ProgressDialog saving = (ProgressDialog) ShadowDialog.getLatestDialog();

        String set = "42 54 3C 06 71 32 00 28 00 14 00 79";
        awaitTcp(set, 2);
        String success = activity.getString(R.string.text_set_success);
        waitFor(() -> success.equals(shadowOf(saving).getMessage().toString()));
        String query = "42 54 3C 01 70 01 70";
        awaitTcp(query, 1);
        waitFor(() -> SPUtils.getInstance().getInt("165_flyDistance", 0) == 50
                && SPUtils.getInstance().getInt("165_flyHeight", 0) == 40);
        assertFalse(saving.isShowing());
        // each ack that came before the set stopped starts one more read-back
        pass(1500);
        int sets = drone.countTcp(hex(set));
        int queries = drone.countTcp(hex(query));
        pass(500);
        assertEquals("the set stops with the ack", sets, drone.countTcp(hex(set)));
        assertEquals("the read-back stops with the values", queries, drone.countTcp(hex(query)));

        View again = openSettings().getContentView();
        assertEquals("50", ((TextView) again.findViewById(R.id.tvFlyLen)).getText().toString());
        assertEquals("40", ((TextView) again.findViewById(R.id.tvFlyHeight)).getText().toString());
    }

    @Test
    public void settingsRangesAndNoviceMode() {
        View popup = openSettings().getContentView();
        Switch novice = popup.findViewById(R.id.btn_newfish_mode);
        SeekBar distance = popup.findViewById(R.id.sbFlyLen);
        SeekBar height = popup.findViewById(R.id.sbFlyHeight);
        TextView distanceText = popup.findViewById(R.id.tvFlyLen);
        TextView heightText = popup.findViewById(R.id.tvFlyHeight);
        assertTrue(novice.isChecked());
        assertFalse(distance.isEnabled());
        assertFalse(height.isEnabled());
        assertEquals(View.GONE, popup.findViewById(R.id.returnLayout).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.format_sd_btn).getVisibility());

        // declining to leave novice mode switches it back on
        novice.setChecked(false);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(novice.isChecked());

        novice.setChecked(false);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(distance.isEnabled());
        distance.setProgress(distance.getMax());
        height.setProgress(height.getMax());
        assertEquals("400", distanceText.getText().toString());
        assertEquals("120", heightText.getText().toString());
        distance.setProgress(0);
        height.setProgress(0);
        assertEquals("20", distanceText.getText().toString());
        assertEquals("10", heightText.getText().toString());

        novice.setChecked(true);
        assertFalse(distance.isEnabled());
        assertEquals("30", distanceText.getText().toString());
        assertEquals("30", heightText.getText().toString());
    }

    private String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void calibrationDialogsFollowTheDrone() throws Exception {
        drone.calibrate();
        List<Dialog> dialogs = new ArrayList<>();
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof CalibrationDlalog && !dialogs.contains(d)) {
                    dialogs.add(d);
                }
            }
            return !dialogs.isEmpty();
        });
        Dialog compass = dialogs.get(0);
        assertEquals(activity.getString(R.string.horizontall_rotate), dialogText(compass));
        waitFor(() -> dialogText(compass).equals(activity.getString(R.string.horizontally_up_rotate)));
        waitFor(() -> dialogText(compass).equals(activity.getString(R.string.geomagnetic_correction_successful)));
        waitFor(() -> !compass.isShowing());

        waitFor(() -> ShadowDialog.getLatestDialog() != compass && ShadowDialog.getLatestDialog().isShowing());
        Dialog level = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.horizontal_correction), dialogText(level));
        waitFor(() -> dialogText(level).equals(activity.getString(R.string.successful_horizontal_correction)));
        waitFor(() -> !level.isShowing());
    }
}
