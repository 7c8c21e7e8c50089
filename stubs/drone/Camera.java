// Stand-in drone for this app's tests and start: the aircraft's camera on the video port. One
// client at a time; messages are [type:1][length:4 big-endian][payload]: 1 device info (UTF-8
// "firmwareVer\ndeviceId\ndeviceType"), 2 stream text (GB2312), then 10 frames a second of
// 3 = I420 [w:2 BE][h:2 BE][Y][U][V].
package drone;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

final class Camera {

    static final int W = 320, H = 240;

    // "live video" (Chinese), sent as GB2312 like the real camera's text
    private static final String STREAM_TEXT = "\u5b9e\u65f6\u89c6\u9891 320x240 10fps";

    private final Object lock = new Object();
    private ServerSocket server;
    private volatile Socket client;
    private volatile int hand = -1;
    private volatile String info = "V2.4.2\n720P\nHZ_720P";
    private int t;

    void start(InetAddress lo, int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(lo, port));
        Thread th = new Thread(this::acceptLoop, "drone-camera");
        th.setDaemon(true);
        th.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        StandInDrone.close(server);
        StandInDrone.close(client); // outside the lock: ends a write that is stuck
        synchronized (lock) {
            client = null;
        }
    }

    /**
     * The gesture detector stand-in decides from the mean luma of the Y plane. Normal frames have
     * a mean of about 70; code 1 (photo sign) about 125, 0 (record sign) about 175, 2 (up) about
     * 225, -2 (no face) about 20; any other code is back to normal.
     */
    void showHand(int code) {
        hand = code;
    }

    void setDeviceInfo(String firmwareVer, String deviceId, String deviceType) {
        info = firmwareVer + "\n" + deviceId + "\n" + deviceType;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                StandInDrone.close(client);
                synchronized (lock) {
                    client = s;
                    send(1, info.getBytes(StandardCharsets.UTF_8));
                    send(2, STREAM_TEXT.getBytes(Charset.forName("GB2312")));
                }
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** Called 10 times a second. */
    void sendFrame() {
        if (client == null) {
            return;
        }
        byte[] f = i420(t++);
        synchronized (lock) {
            if (client != null) {
                send(3, f);
            }
        }
    }

    /** A moving diagonal ramp (luma over 32 levels) with slowly shifting colour. */
    private byte[] i420(int n) {
        int h = hand;
        int base = h == 1 ? 110 : h == 0 ? 160 : h == 2 ? 210 : h == -2 ? 5 : 55;
        byte[] p = new byte[4 + W * H * 3 / 2];
        p[0] = (byte) (W >> 8);
        p[1] = (byte) W;
        p[2] = (byte) (H >> 8);
        p[3] = (byte) H;
        int o = 4;
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                p[o++] = (byte) (base + (((x + y + 4 * n) & 63) >> 1));
            }
        }
        for (int y = 0; y < H / 2; y++) {
            for (int x = 0; x < W / 2; x++) {
                p[o++] = (byte) (96 + ((x + n) & 63));
            }
        }
        for (int y = 0; y < H / 2; y++) {
            for (int x = 0; x < W / 2; x++) {
                p[o++] = (byte) (96 + ((y + 2 * n) & 63));
            }
        }
        return p;
    }

    /** One message in one write; the client is dropped when the write fails. Holds lock. */
    private void send(int type, byte[] payload) {
        byte[] m = new byte[5 + payload.length];
        m[0] = (byte) type;
        m[1] = (byte) (payload.length >> 24);
        m[2] = (byte) (payload.length >> 16);
        m[3] = (byte) (payload.length >> 8);
        m[4] = (byte) payload.length;
        System.arraycopy(payload, 0, m, 5, payload.length);
        try {
            OutputStream out = client.getOutputStream();
            out.write(m);
            out.flush();
        } catch (IOException e) {
            StandInDrone.close(client);
            client = null;
        }
    }
}
