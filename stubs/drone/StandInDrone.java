// Stand-in drone for this app's tests and start: plays the HS100/HS100G or HS165 aircraft and its
// camera on 127.0.0.1 (TCP command/telemetry port, UDP port, camera video port). Plain Java 8, no
// Android classes. Tests use it as the loopback peer; the start runs its main().
package drone;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The stand-in drone. One app connection on the TCP port at a time (a new one replaces the old),
 * one UDP socket (replies go to the last sender), and the camera on the video port. Everything it
 * receives is recorded for tests (awaitTcp/awaitUdp/countTcp/countUdp).
 */
public class StandInDrone {

    private static final int MAX_TCP_LOG = 8 << 20;
    private static final int MAX_UDP_LOG = 100000;

    private final Aircraft aircraft;
    private final Camera camera = new Camera();

    private ServerSocket tcpServer;
    private DatagramSocket udp;
    private ScheduledExecutorService timer;
    private volatile boolean running;

    private final Object outLock = new Object();
    private volatile Socket client;
    private volatile SocketAddress udpPeer;

    private final Object logLock = new Object();
    private final StringBuilder tcpLog = new StringBuilder(); // one char per byte (ISO-8859-1)
    private final List<byte[]> udpLog = new ArrayList<>();

    public StandInDrone(boolean hs165) {
        this.aircraft = new Aircraft(this, hs165);
    }

    /** Binds the three ports on 127.0.0.1 (0 = any free port) and starts the aircraft. */
    public synchronized void start(int tcpPort, int udpPort, int videoPort) throws IOException {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        tcpServer = new ServerSocket();
        tcpServer.setReuseAddress(true);
        tcpServer.bind(new InetSocketAddress(lo, tcpPort));
        udp = new DatagramSocket(new InetSocketAddress(lo, udpPort));
        camera.start(lo, videoPort);
        running = true;
        timer = Executors.newScheduledThreadPool(2, r -> {
            Thread t = new Thread(r, "drone-timer");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleAtFixedRate(aircraft::tick, 50, Aircraft.TICK_MS, TimeUnit.MILLISECONDS);
        timer.scheduleAtFixedRate(camera::sendFrame, 100, 100, TimeUnit.MILLISECONDS);
        thread("drone-tcp-accept", this::acceptLoop);
        thread("drone-udp", this::udpLoop);
    }

    public int tcpPort() {
        return tcpServer.getLocalPort();
    }

    public int udpPort() {
        return udp.getLocalPort();
    }

    public int videoPort() {
        return camera.port();
    }

    /** Closes every socket; all of the drone's threads end. */
    public synchronized void stop() {
        running = false;
        if (timer != null) {
            timer.shutdownNow();
        }
        close(tcpServer);
        if (udp != null) {
            udp.close();
        }
        close(client); // outside the lock: ends a write that is stuck
        synchronized (outLock) {
            client = null;
        }
        camera.stop();
    }

    // ---- the aircraft's and its remote's own switches ----

    /** Compass (and on HS165 level) calibration, as started from the aircraft or its remote. */
    public void calibrate() {
        aircraft.calibrate();
    }

    /** The remote's photo button. */
    public void remotePhoto() {
        aircraft.remotePhoto();
    }

    /** The remote's record button: start or stop. */
    public void remoteRecord(boolean start) {
        aircraft.remoteRecord(start);
    }

    /** Whether an SD card is in the camera (decides the format replies). Default true. */
    public void setCard(boolean hasCard) {
        aircraft.setCard(hasCard);
    }

    /** Makes the camera frames show a hand sign for gesture code 1, 0 or 2; -1 back to normal. */
    public void showHand(int code) {
        camera.showHand(code);
    }

    /** Device info the camera sends on each connection (deviceType: a PlayInfo.DeviceType name). */
    public void setDeviceInfo(String firmwareVer, String deviceId, String deviceType) {
        camera.setDeviceInfo(firmwareVer, deviceId, deviceType);
    }

    // ---- recording and raw injection ----

    /** Waits until the received TCP byte stream contains these bytes. */
    public boolean awaitTcp(byte[] bytes, long timeoutMs) throws InterruptedException {
        return await(() -> countTcp(bytes) > 0, timeoutMs);
    }

    /** Waits until a datagram equal to this one was received. */
    public boolean awaitUdp(byte[] datagram, long timeoutMs) throws InterruptedException {
        return await(() -> countUdp(datagram) > 0, timeoutMs);
    }

    private boolean await(BooleanSupplier seen, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (logLock) {
            for (long left = timeoutMs; !seen.getAsBoolean(); left = end - System.currentTimeMillis()) {
                if (left <= 0) {
                    return false;
                }
                logLock.wait(left);
            }
            return true;
        }
    }

    /** How often these bytes occur (not overlapping) in the received TCP stream. */
    public int countTcp(byte[] frame) {
        String f = new String(frame, StandardCharsets.ISO_8859_1);
        int n = 0;
        synchronized (logLock) {
            for (int i = tcpLog.indexOf(f); !f.isEmpty() && i >= 0; i = tcpLog.indexOf(f, i + f.length())) {
                n++;
            }
        }
        return n;
    }

    /** How many received datagrams equal this one. */
    public int countUdp(byte[] datagram) {
        synchronized (logLock) {
            int n = 0;
            for (byte[] d : udpLog) {
                if (Arrays.equals(d, datagram)) {
                    n++;
                }
            }
            return n;
        }
    }

    public void clearReceived() {
        synchronized (logLock) {
            tcpLog.setLength(0);
            udpLog.clear();
        }
    }

    /** Writes these bytes to the connected app in one write; false if no app is connected. */
    public boolean sendTcp(byte[] bytes) {
        synchronized (outLock) {
            if (client == null) {
                return false;
            }
            try {
                OutputStream out = client.getOutputStream();
                out.write(bytes);
                out.flush();
                return true;
            } catch (IOException e) {
                close(client);
                client = null;
                return false;
            }
        }
    }

    /** Sends one datagram to the last UDP sender; false if nobody has sent yet. */
    public boolean sendUdp(byte[] datagram) {
        SocketAddress peer = udpPeer;
        if (peer == null || udp == null) {
            return false;
        }
        try {
            udp.send(new DatagramPacket(datagram, datagram.length, peer));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- package-private helpers for Aircraft ----

    boolean appConnected() {
        return client != null;
    }

    void later(Runnable r, long delayMs) {
        ScheduledExecutorService t = timer;
        if (t != null && !t.isShutdown()) {
            t.schedule(r, delayMs, TimeUnit.MILLISECONDS);
        }
    }

    // ---- sockets ----

    private void acceptLoop() {
        while (running) {
            Socket s;
            try {
                s = tcpServer.accept();
                s.setTcpNoDelay(true);
            } catch (IOException e) {
                continue;
            }
            close(client);
            synchronized (outLock) {
                client = s;
            }
            thread("drone-tcp-read", () -> readLoop(s));
        }
    }

    private void readLoop(Socket s) {
        byte[] buf = new byte[4096];
        byte[] pending = new byte[0];
        try {
            InputStream in = s.getInputStream();
            int n;
            while ((n = in.read(buf)) > 0) {
                synchronized (logLock) {
                    if (tcpLog.length() > MAX_TCP_LOG) {
                        tcpLog.delete(0, MAX_TCP_LOG / 2);
                    }
                    tcpLog.append(new String(buf, 0, n, StandardCharsets.ISO_8859_1));
                    logLock.notifyAll();
                }
                byte[] all = Arrays.copyOf(pending, pending.length + n);
                System.arraycopy(buf, 0, all, pending.length, n);
                int used = dispatch(all);
                pending = Arrays.copyOfRange(all, used, all.length);
                if (pending.length > 4096) {
                    pending = new byte[0];
                }
            }
        } catch (IOException e) {
            // connection closed or replaced
        }
        synchronized (outLock) {
            if (client == s) {
                client = null;
            }
        }
        close(s);
    }

    private void udpLoop() {
        byte[] buf = new byte[2048];
        while (running) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                udp.receive(p);
            } catch (IOException e) {
                continue;
            }
            byte[] d = Arrays.copyOf(p.getData(), p.getLength());
            udpPeer = p.getSocketAddress();
            synchronized (logLock) {
                if (udpLog.size() >= MAX_UDP_LOG) {
                    udpLog.subList(0, MAX_UDP_LOG / 2).clear();
                }
                udpLog.add(d);
                logLock.notifyAll();
            }
            if (d.length == 1 && d[0] == 0x66) {
                aircraft.format();
            } else {
                dispatch(d);
            }
        }
    }

    /**
     * Cuts complete, checksum-valid frames of either family out of b and hands them to the
     * aircraft: "42 54 3C LEN TYPE .. CHK" (LEN+6 bytes, XOR from byte 3) and "5A 55 LEN CMD .. CHK"
     * (LEN+4 bytes, XOR from byte 2). Returns how many bytes were used up.
     */
    private int dispatch(byte[] b) {
        int i = 0;
        while (i < b.length) {
            boolean bt = b[i] == 0x42, sjrc = b[i] == 0x5A;
            int lenAt = i + (bt ? 3 : 2);
            if ((bt || sjrc) && lenAt >= b.length) {
                break;
            }
            if (bt ? b[i + 1] != 0x54 || b[i + 2] != 0x3C : !sjrc || b[i + 1] != 0x55) {
                i++;
                continue;
            }
            int end = i + (b[lenAt] & 0xff) + (bt ? 6 : 4);
            if (end > b.length) {
                break;
            }
            int x = 0;
            for (int k = lenAt; k < end - 1; k++) {
                x ^= b[k];
            }
            if ((byte) x == b[end - 1]) {
                aircraft.onFrame(Arrays.copyOfRange(b, i, end));
                i = end;
            } else {
                i++;
            }
        }
        return i;
    }

    private void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    /**
     * {@code hs100|hs165 [tcpPort udpPort videoPort]} (defaults 8888 8080 8081). Runs until killed.
     * Optional stdin commands: calibrate, photo, record on|off, card on|off, hand N.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 1 && args.length != 4 || !args[0].matches("hs100|hs165")) {
            System.err.println("usage: drone.StandInDrone hs100|hs165 [tcpPort udpPort videoPort]");
            System.exit(2);
        }
        StandInDrone d = new StandInDrone(args[0].equals("hs165"));
        int[] ports = {8888, 8080, 8081};
        for (int i = 1; i < args.length; i++) {
            ports[i - 1] = Integer.parseInt(args[i]);
        }
        d.start(ports[0], ports[1], ports[2]);
        System.out.println("stand-in drone " + args[0] + " on 127.0.0.1 tcp " + d.tcpPort()
                + " udp " + d.udpPort() + " video " + d.videoPort());
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] w = (in.nextLine().trim() + " -").split("\\s+");
            if (w[0].equals("calibrate")) {
                d.calibrate();
            } else if (w[0].equals("photo")) {
                d.remotePhoto();
            } else if (w[0].equals("record")) {
                d.remoteRecord(w[1].equals("on"));
            } else if (w[0].equals("card")) {
                d.setCard(w[1].equals("on"));
            } else if (w[0].equals("hand")) {
                d.showHand(w[1].matches("-?\\d") ? Integer.parseInt(w[1]) : -1);
            }
        }
        Thread.currentThread().join();
    }
}
