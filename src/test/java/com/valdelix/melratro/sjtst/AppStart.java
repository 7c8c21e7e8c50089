package com.valdelix.melratro.sjtst;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.melratro.sjtst.app.MyApplication;
import com.valdelix.melratro.sjtst.email.ConfigServer;
import com.valdelix.melratro.sjtst.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start (README: ./start): runs the app in Robolectric, its host, against the stand-in drone
 * that ./start runs on 127.0.0.1 and the default ports, and saves a picture of the screen to
 * target/start/welcome.png. Not part of the test run (its name is not a test name).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Robolectric has made the manifest's application, MyApplication, as Android would; its
        // drone link reads the address when it connects, so this is the phone joining the drone's
        // WiFi (as the drone's access point would give it).
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        ConfigureInfo.DRONE_HOST = "127.0.0.1";
        // The remote config's address is routed to a local server with an empty config, so nothing
        // here dials out.
        ConfigServer.serve("");

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog check = ShadowDialog.getLatestDialog();
        // Idle the app as the phone would; the connection check closes its dialog once the drone
        // answers, and the link is up a moment later.
        for (int i = 0; i < 100 && (check.isShowing() || i < 30); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertSame("the connection check ended in the ping-error dialog: is the stand-in drone up?",
                check, ShadowDialog.getLatestDialog());
        assertTrue("the connection check did not end", !check.isShowing());

        View screen = welcome.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start/welcome.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The welcome screen: " + png);
    }
}
