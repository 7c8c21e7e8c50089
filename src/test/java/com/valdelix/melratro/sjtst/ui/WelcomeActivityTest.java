/*
 * Tests the start screen. On opening, it shows a connection-check dialog while it tries a TCP
 * connection to the drone, fetches a remote config and shows app and firmware versions. It also
 * lets the user pick a drone type and open the control, help, support and chat screens. setUp
 * points the drone at loopback on a port with no listener, so the check fails unless a test runs
 * StandInDrone. ConfigServer serves the remote config and counts its answers. Results arrive from
 * other threads, so waitFor polls while draining the main looper, and tearDown restores the
 * statics and locale the tests change.
 */
package com.valdelix.melratro.sjtst.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.melratro.sjtst.R;
import com.valdelix.melratro.sjtst.app.MyApplication;
import com.valdelix.melratro.sjtst.email.ConfigSPUtils;
import com.valdelix.melratro.sjtst.email.ConfigServer;
import com.valdelix.melratro.sjtst.utils.DroneTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import drone.StandInDrone;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * A config with show true, show_size 3 and English texts, used to check that a changed config
     * is stored and that the show count is reset.
     */
    private static final String CONFIG = "{\"show\":true,\"show_size\":3,\"english\":{\"button_text\":\"X\","
            + "\"dialog_message\":\"M\",\"email\":\"a@b.c\",\"email_title\":\"T\",\"email_message\":\"B\"}}";

    @Before
    public void setUp() throws Exception {
        ConfigServer.serve("");
        PlayInfo.firmwareVer = null;
        ConfigureInfo.DRONE_HOST = "127.0.0.1";
        // Port 0 picks a free port, and closing the socket at once leaves it with no listener, so
        // a connection attempt there is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            ConfigureInfo.TCP_PORT = closed.getLocalPort();
        }
    }

    @After
    public void tearDown() {
        ConfigureInfo.DRONE_HOST = null;
        ConfigureInfo.TCP_PORT = 8888;
        PlayInfo.firmwareVer = null;
        Locale.setDefault(Locale.US);
    }

    private static WelcomeActivity start() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** ButterKnife's click debouncing re-enables clicks from the main looper. */
    private static void click(View v) {
        v.performClick();
        // Duration.ZERO runs the tasks already due on the main looper without moving its clock
        // forward.
        idle(Duration.ZERO);
    }

    /**
     * Tries up to 300 times at 10 ms, about three seconds, and then asserts, so a condition that
     * never holds fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(Duration.ZERO);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Takes the next started intent off the shadow, requires ACTION_VIEW and returns its data URI.
     */
    private static String nextWeb(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void versionLineGetsTheFirmwareOnceTheCameraReportsIt() throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        TextView version = controller.get().findViewById(R.id.version_tv);
        // Right after setup, the latest dialog is the connection check.
        final Dialog check = ShadowDialog.getLatestDialog();
        assertEquals("app ver: 2.3.3", version.getText().toString());

        // Setting the firmware and advancing one second lets the screen's timed refresh append a
        // second line.
        PlayInfo.firmwareVer = "V2.5.0";
        idle(Duration.ofSeconds(1));
        assertEquals("app ver: 2.3.3\nfirmware ver: V2.5.0", version.getText().toString());
        // The connection check has started too; its answer must not reach the next test.
        waitFor(() -> !check.isShowing());

        // a closed screen's version line is no longer kept up to date
        controller.pause().stop().destroy();
        // After destroy, a new version and one more second leave the old text, so the refresh
        // stops with the screen.
        PlayInfo.firmwareVer = "V2.6.0";
        idle(Duration.ofSeconds(1));
        assertEquals("app ver: 2.3.3\nfirmware ver: V2.5.0", version.getText().toString());
    }

    @Test
    public void checkDialogClosesOnAReachableDroneElseThePingErrorFollows() throws Exception {
        StandInDrone drone = new StandInDrone(true);
        drone.start(0, 0, 0);
        try {
            ConfigureInfo.TCP_PORT = drone.tcpPort();
            start();
            final Dialog check = ShadowDialog.getLatestDialog();
            assertTrue(check.isShowing());
            idle(Duration.ofSeconds(1));
            waitFor(() -> !check.isShowing());
            // The same latest dialog means no error dialog followed the successful check.
            assertSame(check, ShadowDialog.getLatestDialog());
        } finally {
            drone.stop();
        }

        // Nothing listens on the port now.
        WelcomeActivity welcome = start();
        final Dialog check = ShadowDialog.getLatestDialog();
        idle(Duration.ofSeconds(1));
        // The ping error is detected as a new dialog replacing the check.
        waitFor(() -> ShadowDialog.getLatestDialog() != check);
        assertFalse(check.isShowing());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // The error's positive button must open the Wi-Fi settings.
        click(error.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(welcome).getNextStartedActivity().getAction());
    }

    @Test
    public void storesAChangedRemoteConfigAndResetsTheShowCount() throws Exception {
        // ConfigSPUtils keeps the preferences of the first application it saw; each test has its own.
        Field instance = ConfigSPUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static singleton makes the next getInstance bind to this test's application
        // and preferences.
        instance.set(null, null);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Config", Context.MODE_PRIVATE);

        // No config to be had: nothing is stored and the built-in one stays.
        ConfigServer.serve(null);
        // With nothing stored there is no preference to poll, so the test waits for the server's
        // answer count to grow. It then gives the screen 200 ms and a looper drain to act before
        // checking.
        final int before = ConfigServer.answered();
        start();
        waitFor(() -> ConfigServer.answered() > before);
        Thread.sleep(200);
        idle(Duration.ZERO);
        assertFalse(prefs.contains("CONFIG_JSON"));
        // The built-in config is recognised by its show_size of 10.
        assertTrue(ConfigSPUtils.getInstance().getJson().contains("\"show_size\":10"));

        ConfigServer.serve(CONFIG);
        start();
        // The stored JSON must equal the served one, and the change must set SHOW_COUNT to 0.
        waitFor(() -> CONFIG.equals(prefs.getString("CONFIG_JSON", null)));
        assertEquals(0, prefs.getInt("SHOW_COUNT", -1));

        // The same config again leaves the count as it is.
        ConfigSPUtils.getInstance().setShowCount(2);
        // As before, the wait uses the answer count, since an unchanged config writes nothing to
        // poll for.
        final int again = ConfigServer.answered();
        start();
        waitFor(() -> ConfigServer.answered() > again);
        Thread.sleep(200);
        idle(Duration.ZERO);
        assertEquals(2, prefs.getInt("SHOW_COUNT", -1));
    }

    @Test
    public void typeIsChosenByThePagerOrThePopupAndKeptByStart() {
        // All permissions are granted so the start button below opens a screen without a system
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        WelcomeActivity welcome = start();
        ViewPager pager = welcome.findViewById(R.id.content_vp);
        TextView type = welcome.findViewById(R.id.tv_plane_type);
        assertEquals("HS100", type.getText().toString());

        // Paging updates both the type label and the static MyApplication.DRONE_TYPE.
        pager.setCurrentItem(1);
        assertEquals("HS100G", type.getText().toString());
        assertEquals(DroneTypeEnum.T100G, MyApplication.DRONE_TYPE);

        click(type);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Child 2 of the popup's content is the third type. Picking it must close the popup, set
        // the label to HS165 and move the pager to page 2.
        click(((ViewGroup) popup.getContentView()).getChildAt(2));
        assertFalse(popup.isShowing());
        assertEquals("HS165", type.getText().toString());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(DroneTypeEnum.T165, MyApplication.DRONE_TYPE);

        // Start keeps the chosen type, so after DRONE_TYPE is overwritten with T100, a new screen
        // must come back on page 2 with T165.
        click(welcome.findViewById(R.id.start_btn));
        MyApplication.DRONE_TYPE = DroneTypeEnum.T100;
        welcome = start();
        assertEquals(2, ((ViewPager) welcome.findViewById(R.id.content_vp)).getCurrentItem());
        assertEquals("HS165", ((TextView) welcome.findViewById(R.id.tv_plane_type)).getText().toString());
        assertEquals(DroneTypeEnum.T165, MyApplication.DRONE_TYPE);
    }

    @Test
    public void startOpensTheControlScreenOfTheTypeOnlyWithThePermissions() {
        // Cleared so the check below shows that starting with permissions sets a save path.
        BaseApplication.SAVE_PATH = null;
        WelcomeActivity welcome = start();
        ViewPager pager = welcome.findViewById(R.id.content_vp);
        pager.setCurrentItem(2);
        click(welcome.findViewById(R.id.start_btn));
        // The user refuses in the system's permission dialog.
        Intent ask = shadowOf(welcome).getNextStartedActivity();
        // Robolectric records the permission request as a started intent; a RESULT_CANCELED reply
        // stands for a refusal and must give a toast and start nothing.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        shadowOf(welcome).receiveResult(ask, Activity.RESULT_CANCELED, null);
        idle(Duration.ZERO);
        assertEquals(welcome.getString(R.string.error_permissions), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        click(welcome.findViewById(R.id.start_btn));
        // Page 2 opens Control165Activity and page 0 opens Control100Activity.
        assertEquals(Control165Activity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(BaseApplication.SAVE_PATH);

        pager.setCurrentItem(0);
        click(welcome.findViewById(R.id.start_btn));
        assertEquals(Control100Activity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpOpensTheHelpPages() {
        WelcomeActivity welcome = start();
        click(welcome.findViewById(R.id.help_btn));
        assertEquals(PageHelpActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void supportOpensTheSupportPage() {
        WelcomeActivity welcome = start();
        click(welcome.findViewById(R.id.support_btn));
        assertEquals(SupportZhActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatAsksFirstThenOpensTheWebChatButOpensLineInJapanese() {
        WelcomeActivity welcome = start();
        click(welcome.findViewById(R.id.btn_facebook));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The chat button first asks in a dialog, and only the positive answer starts the web chat
        // intent.
        assertEquals("You are connecting with our customer support agent.", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(nextWeb(welcome).startsWith("https://webchat.7moor.com/wapchat.html?accessId="));

        // Under a Japanese locale, the same button opens a fixed web page straight away, and no
        // new dialog becomes the latest.
        Locale.setDefault(Locale.JAPAN);
        click(welcome.findViewById(R.id.btn_facebook));
        assertEquals("https://lin.ee/example/", nextWeb(welcome));
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
