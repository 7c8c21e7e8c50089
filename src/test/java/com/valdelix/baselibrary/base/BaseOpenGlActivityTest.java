/*
 * Runs BaseOpenGlActivity against a drone simulated on the loopback interface and checks that the
 * camera stream only runs between resume and pause. It checks that each frame reaches
 * DrawManager's listener as an I420 buffer, that the device info ends up in PlayInfo, and that the
 * stream's command callbacks reach onCbData. ConfigureInfo's static host and ports are pointed at
 * the local drone for the test and reset afterwards.
 */
package com.valdelix.baselibrary.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.egl.manager.DrawManager;
import com.valdelix.baselibrary.model.ConfigureInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import drone.StandInDrone;

@RunWith(RobolectricTestRunner.class)
public class BaseOpenGlActivityTest {

    /** A screen that only notes the stream's events. */
    public static class Screen extends BaseOpenGlActivity {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onCbData(int cmd, byte[] data, int dataLength) {
            // Records the command number, with " text" added only when data is non-empty and its
            // length equals dataLength.
            events.add(cmd + (data != null && data.length == dataLength && dataLength > 0 ? " text" : ""));
        }
    }

    private final StandInDrone drone = new StandInDrone(false);

    @After
    public void tearDown() {
        // ConfigureInfo and the drone are process-wide, so they are stopped and reset to no host
        // and ports 8888, 8080 and 8081 before the next test.
        drone.stop();
        ConfigureInfo.DRONE_HOST = null;
        ConfigureInfo.TCP_PORT = 8888;
        ConfigureInfo.UDP_PORT = 8080;
        ConfigureInfo.VIDEO_PORT = 8081;
    }

    /**
     * Polls every 20 ms for up to 10 s and then asserts, so a stream that never starts fails with
     * the count reached.
     */
    private static void waitFor(AtomicInteger count, int atLeast) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (count.get() < atLeast && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("frames: " + count.get(), count.get() >= atLeast);
    }

    @Test
    public void cameraStreamRunsWhileResumedAndFeedsDrawManagerAndOnCbData() throws Exception {
        drone.start(0, 0, 0);
        ConfigureInfo.DRONE_HOST = "127.0.0.1";
        ConfigureInfo.TCP_PORT = drone.tcpPort();
        ConfigureInfo.UDP_PORT = drone.udpPort();
        ConfigureInfo.VIDEO_PORT = drone.videoPort();
        drone.setDeviceInfo("V9.9.9", "1080P-5G", "HZ_5G_1080_1");
        final AtomicInteger frames = new AtomicInteger();
        // Only created here: not started or resumed.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).create();
        DrawManager.getInstance().setOnUpdateFrameListener(new DrawManager.onUpdateFrameListener() {
            @Override
            public void onUpdate(byte[] frameData, int width, int height) {
                // Counts only buffers of I420 size for the reported dimensions, for example 320 x
                // 240 x 3 / 2 = 115200 bytes.
                if (frameData.length == width * height * 3 / 2) {
                    frames.incrementAndGet();
                }
            }
        });
        // 300 ms with no frames shows the stream waits for resume rather than starting in
        // onCreate.
        Thread.sleep(300);
        assertEquals(0, frames.get());

        controller.start().resume();
        waitFor(frames, 3);
        assertEquals("V9.9.9", PlayInfo.firmwareVer);
        assertEquals(PlayInfo.DeviceType.HZ_5G_1080_1, PlayInfo.deviceType);
        assertEquals(320, PlayInfo.frameWidth);
        assertEquals(240, PlayInfo.frameHeight);
        // Exactly two callbacks arrive: command 2 carrying a payload, then command 5 without one.
        assertEquals("[2 text, 5]", controller.get().events.toString());

        controller.pause();
        // The 200 ms pause lets frames already in flight land before the baseline is taken; the
        // count must then stay still for 500 ms.
        Thread.sleep(200);
        int paused = frames.get();
        Thread.sleep(500);
        assertEquals(paused, frames.get());

        controller.resume();
        waitFor(frames, paused + 1);
        controller.pause().stop().destroy();
        // DrawManager is a singleton, so its listener is cleared to keep it from counting frames
        // in later tests.
        DrawManager.getInstance().setOnUpdateFrameListener(null);
    }
}
