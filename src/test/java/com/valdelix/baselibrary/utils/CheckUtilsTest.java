/*
 * Calls CheckUtils.checkPingHost with DRONE_HOST cleared and collects the what codes it posts to a
 * Handler on the main looper, expecting exactly one code, 1891. The check runs while the test
 * thread sleeps, so the test polls: it sleeps, then drains the looper, until a message lands or
 * about three seconds pass.
 */
package com.valdelix.baselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valdelix.baselibrary.model.ConfigureInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckUtilsTest {

    @Test
    public void aDroneWithoutAKnownAddressIsReportedUnreachableOnce() throws Exception {
        // The default address is the WiFi gateway, and the phone here is on no WiFi.
        ConfigureInfo.DRONE_HOST = null;
        final List<Integer> received = new ArrayList<>();
        CheckUtils.checkPingHost(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        });
        // Up to 300 rounds of 10 ms each, stopping early at the first message.
        for (int i = 0; i < 300 && received.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra wait and drain give a late second message time to arrive, so the
        // single-element comparison also fails on duplicates.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(1891), received);
    }
}
