package com.valdelix.baselibrary.base;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LogRecordUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Owns the link to the drone: one UDP socket and one TCP connection to ConfigureInfo.DRONE_HOST.
 * Writes are queued to a sender thread and never block; received bytes reach onUdpReceiveData and
 * onTcpReceiveData on the main thread as exact-length arrays.
 */
public class BaseApplication extends Application {

    public static String SAVE_PATH;

    protected AnalysisListener analysisListener;

    /** One link per process; it delivers to the newest application instance. */
    private static volatile BaseApplication current;
    private static DatagramSocket udpSocket;
    private static volatile Socket tcpSocket;
    private static final LinkedBlockingQueue<byte[][]> sendQueue = new LinkedBlockingQueue<>();

    private Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        mainHandler = new Handler(Looper.getMainLooper());
        if (ConfigureInfo.CAUGHT_EXCEPTION) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    LogRecordUtils.addLog("crash in " + t.getName() + ": " + Log.getStackTraceString(e));
                    if (previous != null) previous.uncaughtException(t, e);
                }
            });
        }
        boolean first = current == null;
        current = this;
        if (first) {
            startLink();
        }
    }

    public void setAnalysisListener(AnalysisListener listener) {
        this.analysisListener = listener;
    }

    public void writeUDPCmd(byte[] data) {
        sendQueue.offer(new byte[][]{null, data});
    }

    public void writeTCPCmd(byte[] data) {
        sendQueue.offer(new byte[][]{data, null});
    }

    public void onUdpReceiveData(byte[] data) {
    }

    public void onTcpReceiveData(byte[] data) {
    }

    public boolean supportFormat() {
        return false;
    }

    /**
     * 初始化save路径: the folder for photos and videos.
     */
    public void initMainSaveFilePath() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_DCIM);
        }
        dir.mkdirs();
        SAVE_PATH = dir.getAbsolutePath();
    }

    /** The drone's address, or null while it is unknown. */
    static InetAddress droneAddress() {
        try {
            if (ConfigureInfo.DRONE_HOST != null) {
                return InetAddress.getByName(ConfigureInfo.DRONE_HOST);
            }
            WifiManager wifi = (WifiManager) current.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
            if (dhcp == null || dhcp.gateway == 0) {
                return null;
            }
            int g = dhcp.gateway;
            return InetAddress.getByAddress(new byte[]{(byte) g, (byte) (g >> 8), (byte) (g >> 16), (byte) (g >> 24)});
        } catch (Exception e) {
            return null;
        }
    }

    private static void deliver(final byte[] data, final boolean tcp) {
        final BaseApplication app = current;
        app.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tcp) {
                    app.onTcpReceiveData(data);
                } else {
                    app.onUdpReceiveData(data);
                }
            }
        });
    }

    private static void startLink() {
        try {
            udpSocket = new DatagramSocket();
        } catch (IOException e) {
            Log.e("BaseApplication", "udp", e);
            return;
        }
        Thread sender = new Thread("drone-send") {
            @Override
            public void run() {
                while (true) {
                    try {
                        byte[][] item = sendQueue.take();
                        if (item[0] != null) {
                            Socket s = tcpSocket;
                            if (s != null) {
                                s.getOutputStream().write(item[0]);
                            }
                        } else {
                            InetAddress address = droneAddress();
                            if (address != null) {
                                udpSocket.send(new DatagramPacket(item[1], item[1].length, address, ConfigureInfo.UDP_PORT));
                            }
                        }
                    } catch (InterruptedException e) {
                        return;
                    } catch (IOException e) {
                        Log.w("BaseApplication", "send: " + e);
                    }
                }
            }
        };
        Thread udpReceiver = new Thread("drone-udp") {
            @Override
            public void run() {
                byte[] buf = new byte[2048];
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    try {
                        udpSocket.receive(packet);
                    } catch (IOException e) {
                        return;
                    }
                    deliver(Arrays.copyOf(buf, packet.getLength()), false);
                }
            }
        };
        Thread tcpReceiver = new Thread("drone-tcp") {
            @Override
            public void run() {
                byte[] buf = new byte[4096];
                do {
                    InetAddress address = droneAddress();
                    if (address != null) {
                        try (Socket s = new Socket()) {
                            s.connect(new InetSocketAddress(address, ConfigureInfo.TCP_PORT), 2000);
                            s.setTcpNoDelay(true);
                            tcpSocket = s;
                            InputStream in = s.getInputStream();
                            int n;
                            while ((n = in.read(buf)) > 0) {
                                deliver(Arrays.copyOf(buf, n), true);
                            }
                        } catch (IOException e) {
                            // not reachable yet, or the link dropped
                        }
                        tcpSocket = null;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                } while (ConfigureInfo.checkTcp);
            }
        };
        for (Thread t : new Thread[]{sender, udpReceiver, tcpReceiver}) {
            t.setDaemon(true);
            t.start();
        }
    }
}
