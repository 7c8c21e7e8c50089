/*
 * Drives the HS100 control screen under Robolectric against a StandInDrone listening on loopback
 * ports, and checks the frames the drone receives as well as what the screen shows, saves and
 * starts. setUp starts the drone, points the static ConfigureInfo host and ports at it, and blocks
 * until the app has parsed a first frame from it. Each test then opens the screen, acts through
 * click, fix or inject, and polls with waitFor, which keeps idling the main looper so callbacks
 * posted from network and GL threads get to run. tearDown destroys the screen, clears the statics
 * and stops the drone, so each test starts from a fresh link.
 */
package com.valdelix.melratro.sjtst.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.ixdaria.map2.LngLat;
import com.valdelix.baselibrary.egl.manager.DrawManager;
import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.melratro.sjtst.R;
import com.valdelix.melratro.sjtst.app.MyApplication;
import com.valdelix.melratro.sjtst.flightRecord.dao.FlightDao;
import com.valdelix.melratro.sjtst.flightRecord.ui.FlightActivity;
import com.valdelix.melratro.sjtst.utils.DroneTypeEnum;
import com.valdelix.melratro.sjtst.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import drone.StandInDrone;

/** The HS100 screen's jobs, with the stand-in HS100 drone as the loopback peer. */
@RunWith(RobolectricTestRunner.class)
public class Control100ActivityTest {

    /**
     * Robolectric's application for this test; used to grant permissions, read resources and find
     * popups.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Loopback peer that records every TCP and UDP frame it receives, so tests can count or await
     * exact bytes.
     */
    private StandInDrone drone;
    /**
     * Null until a test builds the screen; tearDown only winds it down when it is set.
     */
    private ActivityController<Control100Activity> controller;
    private Control100Activity activity;
    /**
     * Number of fake fixes sent so far; fix() uses it so that each fix has a later elapsed time
     * than the one before.
     */
    private int fixes;

    @Before
    public void setUp() throws Exception {
        MyApplication.getInstance().initMainSaveFilePath();
        drone = new StandInDrone(false);
        drone.start(0, 0, 0);
        ConfigureInfo.DRONE_HOST = "127.0.0.1";
        // The app opens its sockets to whatever ports the drone was given, so these must be set
        // before anything connects.
        ConfigureInfo.TCP_PORT = drone.tcpPort();
        ConfigureInfo.UDP_PORT = drone.udpPort();
        ConfigureInfo.VIDEO_PORT = drone.videoPort();
        // the app's TCP link is up once the drone's telemetry reaches it
        final boolean[] heard = {false};
        // Any frame the app parses sets the flag, so the wait below ends once real bytes have come
        // over the link.
        MyApplication.getInstance().setAnalysisListener((cmd, data) -> heard[0] = true);
        waitFor(() -> heard[0]);
        // Granted before any test opens the screen, so its location requests go ahead without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the screen through its lifecycle end, so timers and streams it started stop
            // before the drone goes away.
            controller.pause().stop().destroy();
        }
        // These fields are static and outlive the test, so they are reset here; DRONE_HOST is set
        // again by the next setUp.
        MyApplication.DRONE_TYPE = null;
        ConfigureInfo.DRONE_HOST = null;
        drone.stop();
    }

    private void open() throws Exception {
        // setup() takes the screen through create, start and resume, so it connects and streams as
        // it would on a device.
        controller = Robolectric.buildActivity(Control100Activity.class).setup();
        activity = controller.get();
        // The camera's first picture starts the splash fade, which runs the screen's clock on by
        // 1.5 s when idled: done here, so later delays (return, photo) run on time.
        waitFor(() -> !activity.isFigure);
        // Runs the 1.5 s fade that waitFor left queued, so the clock jump happens here and not
        // inside a later test step.
        idle();
    }

    private void click(int id) {
        // performClick returns false when the view has no click listener, so the assert also
        // catches unwired buttons.
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    private static void idle() {
        // Runs every main-looper task that is due now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone fix at 22.5 N 114.0 E, heading east. */
    private void fix(float accuracy) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(22.5);
        l.setLongitude(114.0);
        l.setAccuracy(accuracy);
        l.setBearing(90);
        l.setTime(System.currentTimeMillis());
        // Elapsed time grows by 2 s per fix (2 s, then 4 s), so the location manager never drops a
        // fix as coming too soon.
        l.setElapsedRealtimeNanos(++fixes * 2000000000L); // past the 1 s update interval
        // The shadow hands this fix to every listener registered for GPS.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 10 s and fails with "timed out"; each pass idles the main looper, then
        // sleeps 10 ms so other threads can work.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }

    private static byte[] bytes(String hex) {
        // Lets frames be written with spaces between the bytes, for example "5A 55" becomes
        // "5A55".
        return ObjectUtils.hexStringToByte(hex.replace(" ", ""));
    }

    /** A drone frame handed to the app as its link does, at once and in order. */
    private static void inject(String hex) {
        // Called on the test thread, so assertions right after it see the result without any
        // waiting.
        MyApplication.getInstance().onTcpReceiveData(bytes(hex));
    }

    private static int res(ImageView view) {
        // The drawable's source resource id, compared against R.drawable constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private String readouts() {
        // Joins distance, height, horizontal speed and vertical speed with single spaces, for
        // example "12.3 30.0 1.5 0.5".
        return activity.infoD.getText() + " " + activity.infoH.getText() + " " + activity.infoDs.getText() + " " + activity.infoVs.getText();
    }

    private String[] saved(String prefix) {
        // File.list returns null when the directory cannot be read; the check below turns that
        // into an empty array.
        String[] names = new File(MyApplication.SAVE_PATH).list((dir, name) -> name.startsWith(prefix));
        return names == null ? new String[0] : names;
    }

    @Test
    public void openingSendsTheStartFramesAndFollowFramesAfterAFix() throws Exception {
        open();
        // The start frame goes out over UDP as soon as the screen opens.
        assertTrue(drone.awaitUdp(bytes("5A 55 02 04 01 07"), 3000));
        // stored limits (defaults on a clean install), twice
        byte[] settings = bytes("5A 55 08 06 1E 0F 19 2F 00 1E 00 37");
        // Exact count: the stored limits go out twice, no more.
        waitFor(() -> drone.countTcp(settings) == 2);
        fix(5);
        // Only after a fix does the phone-position frame appear; the follow test expects the same
        // frame with two bytes changed once follow is on.
        assertTrue(drone.awaitUdp(bytes("5A 55 0F 01 0D 69 3A 40 43 F3 05 00 00 05 00 5A 00 00 FA"), 3000));
    }

    @Test
    public void telemetryShowsReadoutsIconsAlertsAndTheDroneOnTheMap() throws Exception {
        open();
        // the drone's own position frames put it at home, latitude first
        waitFor(() -> ReflectionHelpers.getField(activity.mMapview.getBaseMap(), "droneLocation") != null);
        LngLat onMap = ReflectionHelpers.getField(activity.mMapview.getBaseMap(), "droneLocation");
        assertEquals(22.5, onMap.getLatitude(), 1e-6);
        assertEquals(114.0, onMap.getLongitude(), 1e-6);

        // a settings receipt with no popup ever opened, then readouts in the same read
        inject("5A 5F 02 0B 00 09 5A 5F 0A 02 7B 00 2C 01 0F 00 05 00 01 55");
        // The receipt and the readouts come in one read; parsing the first frame must not stop the
        // second from updating the readouts.
        assertEquals("12.3 30.0 1.5 0.5", readouts());
        String ground = "5A 5F 0A 02 00 00 00 00 00 00 00 00 0F 07";
        inject(ground);
        inject(ground);
        // Two all-zero readout frames in a row leave the last values in place.
        assertEquals("12.3 30.0 1.5 0.5", readouts());
        inject(ground);
        // Only the third all-zero frame in a row clears the readouts.
        assertEquals("0.0 0.0 0.0 0.0", readouts());

        inject("5A 5F 05 00 9C 04 A4 01 38"); // 11.80 V, remote 4.20 V
        assertEquals(R.drawable.icon_aircraft_5, res(activity.ivPlaneAircraft));
        assertEquals(R.drawable.icon_telecontrol_6, res(activity.ivTelelControl));
        inject("5A 5F 03 00 6E 25 48"); // one-byte form: 11.0 V, 3.7 V
        // Both icons drop a level when the shorter form reports lower voltages.
        assertEquals(R.drawable.icon_aircraft_3, res(activity.ivPlaneAircraft));
        assertEquals(R.drawable.icon_telecontrol_3, res(activity.ivTelelControl));
        inject("5A 5F 02 0B 0F 06"); // low battery
        assertEquals(R.drawable.icon_aircraft_2, res(activity.ivPlaneAircraft));

        inject("5A 5F 0E 01 00 05 F3 43 40 3A 69 0D 03 01 2C F6 05 79");
        // The position frame also sets the satellite icon.
        assertEquals(R.drawable.icon_gps_status_6, res(activity.gpsStatusIv));

        alert("Fly limited", R.drawable.hint_bg_yellow);
        alert("compass calibration", R.drawable.hint_bg_red);
        // Each alert text maps to its own background: yellow, red and green.
        alert("Return home", R.drawable.hint_bg_green);
    }

    private void alert(String text, int background) throws Exception {
        byte[] gbk = text.getBytes("GBK");
        // Encodes the text as GBK and sets the length field to its byte count plus one, which
        // matches the single 00 byte appended after it.
        inject(String.format("5A 5F %02X 05 %s 00", gbk.length + 1, ObjectUtils.bytesToHexString(gbk)));
        idle();
        // The screen shows the alert in lower case, so the expected text is lowered before
        // comparing.
        assertEquals(text.toLowerCase(), activity.tvAlertInfo.getText().toString());
        assertEquals(background, shadowOf(activity.tvAlertInfo.getBackground()).getCreatedFromResId());
    }

    @Test
    public void calibrationOnTheDroneShowsItsStepsInADialog() throws Exception {
        open();
        drone.calibrate();
        // The drone starts calibrating on its own; the screen opens a dialog once its frames
        // arrive.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[] steps = app.getResources().getStringArray(R.array.flyStatus);
        TextView message = dialog.findViewById(R.id.tv_message);
        // steps[1] is the second entry of the flyStatus array; the dialog must reach it and then
        // close without any input.
        waitFor(() -> steps[1].equals(message.getText().toString()));
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void oneKeyReturnStreamsAt50HzThenStopsASecondAfterTheSecondTap() throws Exception {
        open();
        click(R.id.btn_control_back);
        // Real time passes while the stream's sender runs on its own thread.
        Thread.sleep(1000);
        byte[] on = bytes("5A 55 08 02 04 7F 7F 80 80 20 20 0E");
        int back = drone.countUdp(on);
        // 50 Hz over about a second should give about 50 frames; 30 to 55 allows for timer drift
        // on a test machine.
        assertTrue("" + back, back >= 30 && back <= 55);
        byte[] off = bytes("5A 55 08 02 00 7F 7F 80 80 20 20 0A");
        click(R.id.btn_control_back);
        Thread.sleep(1000);
        // After the second tap the stream keeps running, now with the "off" frame.
        assertTrue(drone.countUdp(off) >= 30);
        // Moves the looper clock on by a second so the delayed stop runs; without it the "off"
        // frames would never end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(100);
        int sent = drone.countUdp(off);
        Thread.sleep(300);
        // No "off" frames are added in the 300 ms after the stop.
        assertEquals(sent, drone.countUdp(off));

        // on, off and on again within the second: the return goes on past it
        click(R.id.btn_control_back);
        click(R.id.btn_control_back);
        click(R.id.btn_control_back);
        // The stop that the second tap queued comes due here; it must not end the return that the
        // third tap started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(100);
        back = drone.countUdp(on);
        Thread.sleep(300);
        // The "on" count still grows after the old stop has run.
        assertTrue(drone.countUdp(on) > back);
    }

    @Test
    public void followNeedsAFixBetterThan10m() throws Exception {
        open();
        // A 20 m accuracy is too coarse, so the tap only shows a toast.
        fix(20);
        click(R.id.btn_control_follow);
        assertEquals("Weak satellite signal", ShadowToast.getTextOfLatestToast());
        fix(5);
        click(R.id.btn_control_follow);
        // With a 5 m fix the button turns to its pressed icon.
        assertEquals(R.drawable.icon_control_follow_press, res(activity.btnControlFollow));
        assertTrue(drone.awaitUdp(bytes("5A 55 0F 01 0D 69 3A 40 43 F3 05 00 00 05 00 5A FF FF FA"), 3000));
    }

    @Test
    public void photoAndRecordFromTheButtonsAndTheRemote() throws Exception {
        // One 1280 x 720 YUV 4:2:0 frame is 1280 * 720 * 3 / 2 = 1,382,400 bytes, used as both
        // input and output buffer size.
        int frame = 1280 * 720 * 3 / 2;
        // Robolectric has no real H.264 encoder; this one copies each input buffer to the output,
        // so the recorder can write files.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frame, frame, (in, out) -> out.put(in)));
        open();
        // Lets the GL thread take in its first frame before the shutter is pressed.
        glIdle();
        click(R.id.btn_control_photo);
        waitFor(() -> saved("IMG_").length == 1);
        // More than a second of real time between shots, as the other photo test does too.
        Thread.sleep(1100);
        // The same shot, but started from the remote control through the drone.
        drone.remotePhoto();
        waitFor(() -> saved("IMG_").length == 2);

        click(R.id.btn_control_video);
        waitFor(() -> activity.tvVideoDuration.getVisibility() == View.VISIBLE);
        Thread.sleep(1100);
        drone.remoteRecord(false);
        // A remote record frame with false stops the recording that the button started.
        waitFor(() -> activity.tvVideoDuration.getVisibility() == View.INVISIBLE);
        Thread.sleep(1100);
        drone.remoteRecord(true);
        // True starts a new recording, so both the button and the remote can start one and stop
        // one.
        waitFor(() -> activity.tvVideoDuration.getVisibility() == View.VISIBLE);
        Thread.sleep(1100);
        click(R.id.btn_control_video);
        waitFor(() -> activity.tvVideoDuration.getVisibility() == View.INVISIBLE);
        // Two start and stop pairs leave two video files.
        assertEquals(2, saved("VID_").length);
    }

    private void glIdle() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Walks three levels of first children under the content view; this depends on the layout
        // keeping the GL view in that place.
        GLSurfaceView glView = (GLSurfaceView) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
        CountDownLatch latch = new CountDownLatch(1);
        // The GL thread runs queued events in order, so once this latch trips, every event queued
        // before it has run; fails after 5 s.
        glView.queueEvent(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void vrAndFlipShowInTheNextPhoto() throws Exception {
        // created only: no camera stream, the picture is the one given here
        controller = Robolectric.buildActivity(Control100Activity.class).create();
        // Without start or resume there is no camera stream, so only the frame set below is drawn.
        activity = controller.get();
        // A 64 x 48 YUV 4:2:0 frame is 64 * 48 * 3 / 2 = 4608 bytes; filling it with 128 sets the
        // colour planes to no colour.
        byte[] darkLeft = new byte[64 * 48 * 3 / 2];
        Arrays.fill(darkLeft, (byte) 128);
        for (int i = 0; i < 64 * 48; i++) {
            // Luma 16 (black) on the left 32 columns and 235 (white) on the right.
            darkLeft[i] = (byte) (i % 64 < 32 ? 16 : 235);
        }
        DrawManager.getInstance().setFrameSize(64, 48);
        DrawManager.getInstance().setFrameBufferYUV(darkLeft);
        glIdle();
        click(R.id.btn_control_vr);
        Bitmap vr = photo(1);
        // In VR mode the picture appears twice side by side, so each half has its dark quarter at
        // 0.125 and 0.625.
        assertDark(vr, true, 0.125f, 0.625f);
        assertDark(vr, false, 0.375f, 0.875f);
        click(R.id.btn_control_vr);
        // VR goes off and the picture is flipped before the next photo.
        click(R.id.btn_rev);
        Thread.sleep(1100);
        Bitmap turned = photo(2);
        // Flipped, the dark half moves to the right: 0.75 is dark and 0.25 is light.
        assertDark(turned, true, 0.75f);
        assertDark(turned, false, 0.25f);
    }

    private Bitmap photo(int count) throws Exception {
        click(R.id.btn_control_photo);
        Bitmap[] bitmap = new Bitmap[1];
        waitFor(() -> {
            String[] names = saved("IMG_");
            // Sorts the names so that index count - 1 picks a stable file for that count.
            Arrays.sort(names);
            if (names.length < count) {
                return false;
            }
            byte[] jpeg = Files.readAllBytes(new File(MyApplication.SAVE_PATH, names[count - 1]).toPath());
            // whole once the JPEG's end marker is written
            if (jpeg.length < 2 || jpeg[jpeg.length - 2] != (byte) 0xFF || jpeg[jpeg.length - 1] != (byte) 0xD9) {
                return false;
            }
            // Decodes only a complete file, so a half-written JPEG cannot decode as partly blank
            // and fail the colour checks.
            bitmap[0] = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            return true;
        });
        return bitmap[0];
    }

    private static void assertDark(Bitmap bitmap, boolean dark, float... xs) {
        for (float x : xs) {
            // Samples the red channel of the middle row at the given fraction of the width.
            int red = Color.red(bitmap.getPixel((int) (x * bitmap.getWidth()), bitmap.getHeight() / 2));
            // A dark pixel needs red under 60 and a light one red over 200, which leaves a wide
            // gap between the two.
            assertTrue(x + ": " + red, dark ? red < 60 : red > 200);
        }
    }

    @Test
    public void mapZoomAndAlbum() throws Exception {
        open();
        View location = activity.mMapview.findViewById(com.ixdaria.map2.R.id.show_location_btn);
        View type = activity.mMapview.findViewById(com.ixdaria.map2.R.id.show_type_btn);
        // The small width is kept so the second tap can be checked against it.
        int small = activity.mMapview.getLayoutParams().width;
        click(R.id.zoom_map_view);
        // Zooming in fills the parent and shows the map's location and type buttons.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.mMapview.getLayoutParams().width);
        assertEquals(View.VISIBLE, location.getVisibility());
        assertEquals(View.VISIBLE, type.getVisibility());
        click(R.id.zoom_map_view);
        assertEquals(small, activity.mMapview.getLayoutParams().width);
        assertEquals(View.GONE, location.getVisibility());
        assertEquals(View.GONE, type.getVisibility());

        click(R.id.btn_control_album);
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyMediaActivity.class.getName(), album.getComponent().getClassName());
        // The album screen gets the same save path that photos are written to.
        assertEquals(MyApplication.SAVE_PATH, album.getStringExtra("MEDIA_PATH"));
    }

    @Test
    public void settingsPopupLimitsNoviceModeSaveAndReceipt() throws Exception {
        // Set before the screen opens, since it may shape the settings popup; tearDown clears it.
        MyApplication.DRONE_TYPE = DroneTypeEnum.T100;
        open();
        click(R.id.menu_btn);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View root = popup.getContentView();
        SeekBar distance = root.findViewById(R.id.sbFlyLen);
        SeekBar height = root.findViewById(R.id.sbFlyHeight);
        SeekBar back = root.findViewById(R.id.sbReturnHeight);
        Switch novice = root.findViewById(R.id.btn_newfish_mode);
        // On a clean install the three labels read 30, 30 and 25, and the distance bar is locked
        // while novice mode is on.
        assertEquals("30 30 25", labels(root));
        assertFalse(distance.isEnabled());

        novice.setChecked(false);
        // Unchecking unlocks the bar at once, before the confirm dialog is answered.
        assertTrue(distance.isEnabled());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.quit_beginner_mode_hint), shadowOf(confirm).getMessage().toString());
        // A change made while the dialog is open; the negative answer below must undo it.
        distance.setProgress(100);
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(novice.isChecked());
        assertFalse(distance.isEnabled());
        // Declining turns novice mode back on and restores the earlier labels.
        assertEquals("30 30 25", labels(root));

        novice.setChecked(false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // distance 10..250 m, shown twice over; heights 10..120 m
        for (SeekBar bar : new SeekBar[]{distance, height, back}) {
            // setProgress clamps 1000 to each bar's max, so this reads the top of every range.
            bar.setProgress(1000);
        }
        assertEquals("500 120 120", labels(root));
        for (SeekBar bar : new SeekBar[]{distance, height, back}) {
            bar.setProgress(0);
        }
        // At 0 each value is 10; distance shows it doubled, as 20.
        assertEquals("20 10 10", labels(root));
        distance.setProgress(40);
        height.setProgress(50);
        back.setProgress(30);
        // Worked case: distance 40 + 10 = 50, shown as 100; height 50 + 10 = 60; return 30 + 10 =
        // 40.
        assertEquals("100 60 40", labels(root));
        root.findViewById(R.id.save_btn).performClick();
        idle();
        byte[] frame = bytes("5A 55 08 06 3C 32 28 20 00 64 00 6C");
        // The settings frame is sent twice, as at start-up.
        waitFor(() -> drone.countTcp(frame) == 2);
        // the drone's receipt closes the popup and stores the limits
        waitFor(() -> !popup.isShowing());
        // The stored values are the metres before doubling: 50, not the 100 on screen.
        assertEquals(50, SPUtils.getInstance().getInt("flyDistance", 0));
        assertEquals(60, SPUtils.getInstance().getInt("flyHeight", 0));
        assertEquals(40, SPUtils.getInstance().getInt("returnHeight", 0));
        assertFalse(SPUtils.getInstance().getBoolean("newfishMode", true));
    }

    private static String labels(View root) {
        return ((TextView) root.findViewById(R.id.tvFlyLen)).getText() + " " + ((TextView) root.findViewById(R.id.tvFlyHeight)).getText()
                + " " + ((TextView) root.findViewById(R.id.tvReturnHeight)).getText();
    }

    @Test
    public void aFlightIsSavedListedAndDeleted() throws Exception {
        open();
        // Take-off, two readout frames, then landing: the record is written on landing.
        inject("5A 5F 02 0B 03 0A"); // take-off
        inject("5A 5F 0A 02 7B 00 2C 01 0F 00 05 00 01 55");
        inject("5A 5F 0A 02 64 00 C8 00 14 00 00 00 01 AD");
        inject("5A 5F 02 0B 02 0B"); // landed
        // Opening the record list starts FlightActivity; Robolectric records the intent without
        // starting it.
        click(R.id.flight_record_btn);
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightActivity.class.getName(), records.getComponent().getClassName());

        // Builds the list screen from the recorded intent, so it reads the same database the
        // flight went into.
        FlightActivity list = Robolectric.buildActivity(FlightActivity.class, records).setup().get();
        ListView rows = list.findViewById(R.id.content_lv);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        // Distance and altitude match the 12.3 and 30.0 of the first readout frame, as in the
        // telemetry test.
        assertEquals("12.3m 2.0m/s 30.0m", ((TextView) row.findViewById(R.id.distance_tv)).getText() + " "
                + ((TextView) row.findViewById(R.id.speed_tv)).getText() + " " + ((TextView) row.findViewById(R.id.altitude_tv)).getText());

        shadowOf(rows).performItemClick(0);
        // A tap on a row opens a list dialog whose first item is delete.
        ShadowAlertDialog delete = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.redord_delete), delete.getItems()[0].toString());
        delete.clickOnItem(0);
        assertEquals(0, rows.getAdapter().getCount());
        // Deleting removes the row from the adapter and the record from the database.
        assertTrue(new FlightDao(app).getAll().isEmpty());
    }
}
