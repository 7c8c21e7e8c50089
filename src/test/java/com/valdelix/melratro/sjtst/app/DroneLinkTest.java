/*
 * Exercises the app's TCP and UDP link to the drone, with a StandInDrone on loopback as the peer.
 * Before each test the drone's ports go into ConfigureInfo and a listener records every decoded
 * frame as "cmd:hex". The parameter query is then resent until the drone has seen it, so the link
 * is known to be up, and its reply is drained before both logs are cleared. Tests either push
 * frames from the drone and wait for the matching codes, or start the app's sender threads and
 * wait for their exact bytes at the drone.
 */
package com.valdelix.melratro.sjtst.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.ixdaria.map2.LngLat;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.melratro.sjtst.thread.FollowThread;
import com.valdelix.melratro.sjtst.thread.SendThread;
import com.valdelix.melratro.sjtst.thread.SettingThread;
import com.valdelix.melratro.sjtst.utils.ConvertUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import drone.StandInDrone;

/**
 * The app's link to the drone, with the stand-in drone as the loopback peer: frames both ways and
 * the codes the app decodes from them.
 */
@RunWith(RobolectricTestRunner.class)
public class DroneLinkTest {

    private StandInDrone drone;
    /**
     * The listener appends to this list and await and count read it; the synchronized wrapper
     * makes single calls atomic, and count locks the list explicitly to iterate it.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void connect() throws Exception {
        // the HS165 stand-in only talks when polled, so the link carries just what a test sends
        drone = new StandInDrone(true);
        drone.start(0, 0, 0);
        ConfigureInfo.DRONE_HOST = "127.0.0.1";
        // These are read back after start, so the link uses whatever ports the drone actually
        // bound.
        ConfigureInfo.TCP_PORT = drone.tcpPort();
        ConfigureInfo.UDP_PORT = drone.udpPort();
        MyApplication.getInstance().setAnalysisListener(new AnalysisListener() {
            @Override
            public void data(int cmd, byte[] data) {
                received.add(cmd + ":" + ObjectUtils.bytesToHexString(data));
            }
        });
        byte[] query = bytes("42 54 3C 01 70 01 70");
        // An early getSetParamData may go out before the link is connected, so it is repeated,
        // with 300 ms per wait, until the drone reports receiving this query frame.
        do {
            ConvertUtils.getInstance().getSetParamData();
        } while (!drone.awaitTcp(query, 300));
        // the drone's answer to the query arrives before the test's own frames
        Thread.sleep(300);
        // Draining the main looper lets any delivery posted to it run now, so the clear below
        // removes the reply instead of leaving it in a test's log.
        shadowOf(Looper.getMainLooper()).idle();
        drone.clearReceived();
        received.clear();
    }

    @After
    public void disconnect() {
        // Clearing the address means later tests in the same JVM see no drone host.
        ConfigureInfo.DRONE_HOST = null;
        drone.stop();
    }

    @Test
    public void telemetryFromTheDroneReachesTheListenerAsCodes() throws Exception {
        drone.sendTcp(bytes("5A 5F 0A 02 7B 00 2C 01 0F 00 05 00 01 55"));
        // Each entry is the code in decimal followed by the payload bytes in lower-case hex.
        assertTrue(await("5000:7b002c010f00050001"));
        drone.sendTcp(bytes("42 54 3E 01 71 01 71"));
        assertTrue(await("4045:01"));
        // two frames in one segment
        drone.sendTcp(bytes("5A 5F 05 00 9C 04 A4 01 38 5A 5F 02 07 01 04"));
        assertTrue(await("5001:9c04"));
        assertTrue(await("5002:a401"));
        assertTrue(await("5011:01"));
        drone.sendTcp(bytes("42 54 3E 06 70 32 00 28 00 14 00 78 42 54 3E 01 6C 03 6E"));
        assertTrue(await("4044:320028001400"));
        assertTrue(await("4049:03"));
        // a frame cut short is dropped, the next one still arrives
        int params = count("4044:");
        drone.sendTcp(bytes("42 54 3E 06 70 32 00 42 54 3E 01 6C 01 6C"));
        assertTrue(await("4049:01"));
        assertEquals(params, count("4044:"));
    }

    @Test
    public void formatRepliesBecomeCodes() throws Exception {
        MyApplication.getInstance().writeUDPCmd("f".getBytes());
        // These replies carry null data, so their entries end in "null".
        assertTrue(await("3011:null"));
        assertTrue(await("3012:null"));
        // With the card switched off, the same command must produce a different code.
        drone.setCard(false);
        MyApplication.getInstance().writeUDPCmd("f".getBytes());
        assertTrue(await("3013:null"));
    }

    @Test
    public void framesTheAppBuildsReachTheDroneUnchanged() throws Exception {
        SettingThread setting = new SettingThread();
        setting.setData(15, 30, 25, true, false);
        setting.start();
        assertTrue(drone.awaitTcp(bytes("5A 55 08 06 1E 0F 19 2F 00 1E 00 37"), 3000));

        ConvertUtils convert = ConvertUtils.getInstance();
        convert.commandData(3);
        convert.setParam(30, 30, 20);
        convert.flyPointData(10, Arrays.asList(new LngLat(114.0, 22.5)));
        convert.cycleData(10, 5, 22.5f, 114.0f);
        assertTrue(drone.awaitTcp(bytes("42 54 3C 06 71 1E 00 1E 00 14 00 63"), 3000));
        assertTrue(drone.awaitTcp(bytes("42 54 3C 0A 6A 01 40 3A 69 0D 00 05 F3 43 0A C0"), 3000));
        assertTrue(drone.awaitTcp(bytes("42 54 3C 0C 69 01 0A 00 05 40 3A 69 0D 00 05 F3 43 C0"), 3000));
        byte[] takeOff = bytes("42 54 3C 01 64 03 66");
        // The take-off frame must arrive exactly four times, so the loop waits until at least four
        // have arrived or three seconds pass, and the equality below also fails on more.
        for (long end = System.currentTimeMillis() + 3000; drone.countTcp(takeOff) < 4 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(4, drone.countTcp(takeOff));

        SendThread send = new SendThread();
        send.setOneKeyBack(1);
        send.start();
        FollowThread follow = new FollowThread();
        Location phone = new Location("gps");
        phone.setLatitude(22.5);
        phone.setLongitude(114.0);
        phone.setAccuracy(5);
        phone.setBearing(90);
        follow.setLocation(phone);
        follow.setFollow(true);
        follow.start();
        // The finally block cancels both threads even when an assertion fails, so they do not keep
        // sending after the test.
        try {
            assertTrue(drone.awaitUdp(bytes("5A 55 08 02 04 7F 7F 80 80 20 20 0E"), 3000));
            assertTrue(drone.awaitUdp(bytes("5A 55 0F 01 0D 69 3A 40 43 F3 05 00 00 05 00 5A FF FF FA"), 3000));
        } finally {
            send.cancel();
            follow.cancel();
        }
    }

    private boolean await(String entry) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            // Each round drains the main looper first, so any delivery posted to the main thread
            // runs before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (received.contains(entry)) return true;
            Thread.sleep(20);
        }
        return false;
    }

    private int count(String prefix) {
        int n = 0;
        synchronized (received) {
            for (String s : received) if (s.startsWith(prefix)) n++;
        }
        return n;
    }

    static byte[] bytes(String hex) {
        // Frames are written as spaced hex for readability, and the spaces are stripped before
        // conversion.
        return ObjectUtils.hexStringToByte(hex.replace(" ", ""));
    }
}
