// Stand-in for the camera's video SDK link (com.fh.lib): receives the camera's messages from the
// stand-in drone's video port over plain TCP and hands them to a callback. Messages are
// [type:1][length:4 big-endian][payload]: 1 device info (UTF-8 "firmwareVer\ndeviceId\ndeviceType"),
// 2 stream text (GB2312), 3 I420 frame ([w:2 BE][h:2 BE][Y][U][V]), 4 JPEG frame.
package com.fh.lib;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class VideoLink {

    /** Called on the link's own thread. */
    public interface Callback {
        void onFrameYUV(byte[] i420, int w, int h);

        void onFrameJPEG(byte[] jpeg);

        /** 2 = stream text (data = its GB2312 bytes), 5 = first picture of a connection. */
        void onCbData(int cmd, byte[] data, int length);
    }

    private static final int MAX_MESSAGE = 16 << 20;

    private final String host;
    private final int port;
    private final Callback cb;
    private volatile boolean running;
    private volatile Socket socket;
    private volatile Thread thread;

    /** A null host means not configured: start() then connects nowhere. */
    public VideoLink(String host, int port, Callback cb) {
        this.host = host;
        this.port = port;
        this.cb = cb;
    }

    /** Connects in the background and reconnects about 500 ms after each loss until stop(). */
    public synchronized void start() {
        if (host == null || running) {
            return;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "VideoLink");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    /** False once stop() ran, also for a thread left over from before a restart. */
    private boolean alive() {
        return running && thread == Thread.currentThread();
    }

    private void loop() {
        while (alive()) {
            Socket s = new Socket();
            socket = s;
            try {
                s.connect(new InetSocketAddress(host, port), 2000);
                read(new DataInputStream(s.getInputStream()));
            } catch (IOException e) {
                // lost or refused: try again
            } finally {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
            if (alive()) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private void read(DataInputStream in) throws IOException {
        boolean picture = false;
        while (alive()) {
            int type = in.read();
            if (type < 0) {
                return;
            }
            int len = in.readInt();
            if (len < 0 || len > MAX_MESSAGE) {
                return;
            }
            byte[] p = new byte[len];
            in.readFully(p);
            if (!alive()) {
                return;
            }
            if (type == 1) {
                String[] info = new String(p, StandardCharsets.UTF_8).split("\n", -1);
                PlayInfo.firmwareVer = info[0];
                PlayInfo.deviceId = info.length > 1 ? info[1] : null;
                PlayInfo.deviceType = null;
                if (info.length > 2) {
                    try {
                        PlayInfo.deviceType = PlayInfo.DeviceType.valueOf(info[2].trim());
                    } catch (IllegalArgumentException e) {
                        // unknown type: left null
                    }
                }
            } else if (type == 2) {
                cb.onCbData(2, p, p.length);
            } else if (type == 3 && len >= 4) {
                int w = (p[0] & 0xff) << 8 | (p[1] & 0xff);
                int h = (p[2] & 0xff) << 8 | (p[3] & 0xff);
                int size = w * h + 2 * ((w + 1) / 2) * ((h + 1) / 2);
                if (w == 0 || h == 0 || len < 4 + size) {
                    continue;
                }
                PlayInfo.frameWidth = w;
                PlayInfo.frameHeight = h;
                cb.onFrameYUV(Arrays.copyOfRange(p, 4, 4 + size), w, h);
                picture = firstPicture(picture);
            } else if (type == 4 && len > 0) {
                cb.onFrameJPEG(p);
                picture = firstPicture(picture);
            }
        }
    }

    private boolean firstPicture(boolean had) {
        if (!had) {
            cb.onCbData(5, null, 0);
        }
        return true;
    }
}
