package com.valdelix.baselibrary.utils;

import android.os.Handler;

import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.model.ConfigureInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks whether the drone can be reached.
 */
public class CheckUtils {

    /**
     * On a background thread, connects to the drone's TCP port (1 s timeout) and closes again,
     * then sends the handler exactly one message: 1890 when the drone answered, 1891 when not (no
     * answer, or the drone's address is not known).
     */
    public static void checkPingHost(final Handler handler) {
        new Thread("check-ping") {
            @Override
            public void run() {
                boolean reachable = false;
                InetAddress address = BaseApplication.droneAddress();
                if (address != null) {
                    try (Socket socket = new Socket()) {
                        socket.connect(new InetSocketAddress(address, ConfigureInfo.TCP_PORT), 1000);
                        reachable = true;
                    } catch (IOException e) {
                        // not reachable
                    }
                }
                handler.sendEmptyMessage(reachable ? 1890 : 1891);
            }
        }.start();
    }
}
