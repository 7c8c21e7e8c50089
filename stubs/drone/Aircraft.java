// Stand-in drone for this app's tests and start: the aircraft itself. Its state (position, height,
// speeds, heading, battery, satellites, mode, lock) is changed by the commands the app sends, and
// every telemetry frame is computed from that state. Speaks HS100/HS100G (sjrc frames) or HS165
// (BiteGps frames).
package drone;

import java.util.ArrayList;
import java.util.List;

/**
 * Simulates the aircraft in software instead of flying one: tick() moves a point-mass state every
 * TICK_MS, onFrame() switches its mode from the app's frames, and every telemetry value is
 * computed back from that state, so nothing is sensed or measured as on a real aircraft.
 */
final class Aircraft {

    static final int TICK_MS = 50;

    private static final double HOME_LAT = 22.5;
    private static final double HOME_LON = 114.0;
    private static final double M_PER_DEG = 111320.0;
    private static final double TAKEOFF_HEIGHT = 2.0;

    private static final int GROUND = 0, TAKEOFF = 1, HOVER = 2, LANDING = 3, RETURN = 4,
            FOLLOW = 5, MISSION = 6, ORBIT = 7;

    private final StandInDrone link;
    private final boolean hs165;
    private final long startMs = System.currentTimeMillis();

    // position in metres from home (x east, y north, z up), speeds in m/s, heading in degrees
    private double x, y, z, vx, vy, vz, heading;
    private double battery = 100;
    private boolean unlocked;
    private int mode = GROUND;
    private boolean hasCard = true;

    // limits: HS100 from its settings frame, HS165 from its parameters (distance, height, return)
    private int maxDistance = 30, maxHeight = 30, returnHeight;

    // HS165 sticks, each -1..1: yaw, throttle, roll, pitch
    private final double[] sticks = new double[4];
    private long sticksMs;
    private int lastFlags;
    private boolean followWanted;
    private long followMs;
    private double tx, ty;
    private final List<double[]> waypoints = new ArrayList<>();
    private int wp;
    private double orbitX, orbitY, orbitR, orbitH, orbitA;
    private long ticks;
    private boolean lowBatteryTold;

    Aircraft(StandInDrone link, boolean hs165) {
        this.link = link;
        this.hs165 = hs165;
        this.returnHeight = hs165 ? 20 : 25;
    }

    // ---------------------------------------------------------------- simulation

    synchronized void tick() {
        long now = System.currentTimeMillis();
        double dt = TICK_MS / 1000.0;
        double ox = x, oy = y, oz = z;
        switch (mode) {
            case TAKEOFF:
                if (climbTo(Math.min(TAKEOFF_HEIGHT, maxHeight), 1.0, dt)) {
                    mode = HOVER;
                }
                break;
            case HOVER:
                manual(now, dt);
                break;
            case LANDING:
                z -= 1.0 * dt;
                if (z <= 0) {
                    touchDown(0x02);
                }
                break;
            case RETURN:
                double rh = Math.min(returnHeight, maxHeight);
                if (Math.hypot(x, y) > 1 && z < rh - 0.1) {
                    climbTo(rh, 1.5, dt);
                } else if (flyTo(0, 0, 5, dt) < 0.5) {
                    mode = LANDING;
                }
                break;
            case FOLLOW:
                if (now - followMs > 1000) {
                    followWanted = false;
                    mode = HOVER;
                } else {
                    flyTo(tx, ty, 5, dt);
                }
                break;
            case MISSION:
                double[] w = waypoints.get(wp);
                boolean level = climbTo(Math.min(w[2], maxHeight), 1.5, dt);
                if (flyTo(w[0], w[1], 4, dt) < 1 && level && ++wp >= waypoints.size()) {
                    mode = HOVER;
                }
                break;
            case ORBIT:
                // the point on the circle moves at 3 m/s; the aircraft chases it at 4 m/s
                climbTo(Math.min(orbitH, maxHeight), 1.5, dt);
                orbitA += 3 * dt / orbitR;
                flyTo(orbitX + orbitR * Math.cos(orbitA), orbitY + orbitR * Math.sin(orbitA), 4, dt);
                break;
            default:
                break;
        }
        // limits
        double d = Math.hypot(x, y);
        if (d > maxDistance) {
            x = x * maxDistance / d;
            y = y * maxDistance / d;
        }
        if (z > maxHeight) {
            z = maxHeight;
        }
        vx = (x - ox) / dt;
        vy = (y - oy) / dt;
        vz = (z - oz) / dt;
        // battery: about 20 minutes of flight, a slow drain on the ground
        battery = Math.max(0, battery - dt * (mode != GROUND ? 100.0 / 1200 : unlocked ? 0.01 : 0.002));
        if (battery <= 15 && !lowBatteryTold && !hs165) {
            lowBatteryTold = true;
            sjrc(0x0b, new byte[]{0x0f});
        }
        if (!hs165 && ++ticks % 4 == 0 && link.appConnected()) {
            sendTelemetry100();
        }
    }

    private void manual(long now, double dt) {
        boolean fresh = now - sticksMs < 600;
        double yaw = fresh ? sticks[0] : 0, up = fresh ? sticks[1] : 0;
        double right = fresh ? sticks[2] : 0, fwd = fresh ? sticks[3] : 0;
        heading = (heading + 90 * yaw * dt + 360) % 360;
        double h = Math.toRadians(heading);
        x += 5 * (fwd * Math.sin(h) + right * Math.cos(h)) * dt;
        y += 5 * (fwd * Math.cos(h) - right * Math.sin(h)) * dt;
        z = Math.max(0.5, z + 2 * up * dt);
    }

    /** Moves towards (px, py); returns the distance left. */
    private double flyTo(double px, double py, double speed, double dt) {
        double dx = px - x, dy = py - y, d = Math.hypot(dx, dy);
        double step = Math.min(d, speed * dt);
        if (d > 0.01) {
            x += dx / d * step;
            y += dy / d * step;
            heading = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
        }
        return d - step;
    }

    /** Climbs or sinks towards h; true when there. */
    private boolean climbTo(double h, double rate, double dt) {
        double dz = h - z;
        z += Math.max(-rate * dt, Math.min(rate * dt, dz));
        return Math.abs(h - z) < 0.05;
    }

    private void touchDown(int event) {
        z = 0;
        mode = GROUND;
        unlocked = false;
        if (!hs165) {
            sjrc(0x0b, new byte[]{(byte) event});
        }
    }

    private boolean flying() {
        return mode != GROUND;
    }

    /**
     * The satellite count is made up from elapsed time rather than reported by a receiver: 4 at
     * start, one more every 2 s, capped at 14 from 20 s on. For example, after 9 s it is 4 + 4 =
     * 8.
     */
    private int satellites() {
        return (int) Math.min(14, 4 + (System.currentTimeMillis() - startMs) / 2000);
    }

    private int lat7() {
        return (int) Math.round((HOME_LAT + y / M_PER_DEG) * 1e7);
    }

    private int lon7() {
        return (int) Math.round((HOME_LON + x / (M_PER_DEG * Math.cos(Math.toRadians(HOME_LAT)))) * 1e7);
    }

    /** Sets tx, ty from a position in 1e-7 degrees. */
    private void target(int lat7, int lon7) {
        ty = (lat7 / 1e7 - HOME_LAT) * M_PER_DEG;
        tx = (lon7 / 1e7 - HOME_LON) * M_PER_DEG * Math.cos(Math.toRadians(HOME_LAT));
    }

    // ---------------------------------------------------------------- commands from the app

    synchronized void onFrame(byte[] f) {
        if (hs165 && f[0] == 0x42) {
            on165(f);
        } else if (!hs165 && f[0] == 0x5A) {
            on100(f);
        }
    }

    private void on100(byte[] f) {
        int cmd = f[3] & 0xff;
        if (cmd == 0x02 && f.length == 12) {
            int flags = f[4] & 0xff;
            int rise = flags & ~lastFlags, fall = lastFlags & ~flags;
            lastFlags = flags; // the app's rocker bytes are fixed at neutral, so they are not read
            if ((rise & 0x01) != 0 && mode == GROUND) {
                mode = TAKEOFF;
                sjrc(0x0b, new byte[]{0x03});
            }
            if ((rise & 0x02) != 0 && flying()) {
                mode = LANDING;
            }
            if ((rise & 0x04) != 0 && flying()) {
                mode = RETURN;
            }
            if ((fall & 0x04) != 0 && mode == RETURN) {
                mode = HOVER;
            }
            if ((rise & 0x80) != 0 && flying()) {
                touchDown(0x08);
            }
        } else if (cmd == 0x01 && f.length == 19) {
            int lat = be32(f, 4), lon = be32(f, 8);
            boolean want = (f[16] & 0xff) == 0xff && (f[17] & 0xff) == 0xff;
            if (lat != 0 && lon != 0) {
                target(lat, lon);
            }
            if (want) {
                followMs = System.currentTimeMillis();
            }
            if (want != followWanted) {
                followWanted = want;
                boolean follows = want && (mode == HOVER || mode == FOLLOW);
                if (follows) {
                    mode = FOLLOW;
                } else if (mode == FOLLOW) {
                    mode = HOVER;
                }
                sjrc(0x07, new byte[]{(byte) (follows ? 1 : 0)});
            }
        } else if (cmd == 0x04 && f.length == 6) {
            sendTelemetry100();
        } else if (cmd == 0x06 && f.length == 12) {
            maxHeight = f[4] & 0xff;
            int tail = (f[9] & 0xff) | (f[10] & 0xff) << 8;
            maxDistance = tail > 0 ? tail : 2 * (f[5] & 0xff);
            returnHeight = f[6] & 0xff;
            sjrc(0x0b, new byte[]{0x00});
        }
    }

    private void on165(byte[] f) {
        int type = f[4] & 0xff;
        if (type == 0x64 && f.length == 7) {
            command(f[5]);
        } else if (type == 0x66) {
            int m = mode == GROUND ? 0 : mode == TAKEOFF ? 4 : mode == HOVER ? (satellites() >= 6 ? 2 : 1)
                    : mode == LANDING ? 5 : mode == RETURN ? 3 : mode == FOLLOW ? 7 : mode == ORBIT ? 8
                    : waypoints.size() > 1 ? 9 : 6;
            int hd = (int) heading;
            bt(0x66, new byte[]{(byte) hd, (byte) (hd >> 8), 0, 0, 0, 0, (byte) (m << 4 | (unlocked ? 1 : 0))}, 0);
        } else if (type == 0x67) {
            byte[] p = new byte[19];
            le16(p, 0, (int) Math.round(Math.hypot(x, y) * 10));
            le16(p, 2, (int) Math.round(Math.hypot(vx, vy) * 10));
            le16(p, 4, (int) Math.round(z * 10));
            le16(p, 6, (int) Math.round(vz * 10));
            p[8] = (byte) satellites();
            le32(p, 10, lat7());
            le32(p, 14, lon7());
            p[18] = (byte) Math.ceil(battery);
            bt(0x67, p, 0, 2, 4, 6, 10, 14);
        } else if (type == 0x6B && f.length == 18) {
            for (int i = 0; i < 4; i++) {
                double v = (le16(f, 5 + 2 * i) - 1500) / 500.0;
                sticks[i] = Math.abs(v) < 0.06 ? 0 : Math.max(-1, Math.min(1, v));
            }
            sticksMs = System.currentTimeMillis();
        } else if (type == 0x68 && f.length == 15) {
            target(le32(f, 6), le32(f, 10));
            followMs = System.currentTimeMillis();
            if (mode == HOVER) {
                mode = FOLLOW;
            }
        } else if (type == 0x71 && f.length == 12) {
            boolean ok = le16(f, 5) > 0 && le16(f, 7) > 0 && le16(f, 9) > 0;
            if (ok) {
                maxDistance = le16(f, 5);
                maxHeight = le16(f, 7);
                returnHeight = le16(f, 9);
            }
            bt(0x71, new byte[]{(byte) (ok ? 1 : 0)});
        } else if (type == 0x70 && f.length == 7) {
            byte[] p = new byte[6];
            le16(p, 0, maxDistance);
            le16(p, 2, maxHeight);
            le16(p, 4, returnHeight);
            bt(0x70, p);
        } else if (type == 0x6A && f.length > 7 && f.length == 7 + 9 * (f[5] & 0xff)) {
            if (flying()) {
                waypoints.clear();
                for (int i = 0; i < (f[5] & 0xff); i++) {
                    target(le32(f, 6 + 9 * i), le32(f, 10 + 9 * i));
                    double k = Math.min(1, maxDistance / Math.max(1e-6, Math.hypot(tx, ty)));
                    waypoints.add(new double[]{tx * k, ty * k, Math.max(1, f[14 + 9 * i] & 0xff)});
                }
                wp = 0;
                mode = MISSION;
            }
        } else if (type == 0x69 && f.length == 18 && flying()) {
            orbitH = Math.max(1, le16(f, 6));
            orbitR = Math.max(1, f[8] & 0xff);
            target(le32(f, 9), le32(f, 13));
            orbitX = tx;
            orbitY = ty;
            orbitA = Math.atan2(y - orbitY, x - orbitX);
            mode = ORBIT;
        }
    }

    /** HS165 command 0x64: 1 unlock, 2 lock, 3 take off, 4 land, 5 return, 6 cancel the mode. */
    private void command(int n) {
        if ((n == 1 || n == 2) && mode == GROUND) {
            unlocked = n == 1;
        } else if (n == 3 && mode == GROUND && unlocked) {
            mode = TAKEOFF;
        } else if (n == 4 && flying()) {
            mode = LANDING;
        } else if (n == 5 && flying()) {
            mode = RETURN;
        } else if (n == 6 && mode >= LANDING) {
            mode = HOVER;
        }
    }

    private void sendTelemetry100() {
        byte[] p = new byte[4];
        // The voltage is not measured; it is derived linearly from the battery percentage, from
        // 12.6 V at 100 down to 10.8 V at 0, and sent in hundredths of a volt, so a full battery
        // gives 1260.
        le16(p, 0, (int) Math.round((10.8 + 1.8 * battery / 100) * 100));
        le16(p, 2, 415);
        sjrc(0x00, p, 0, 2);

        int sats = satellites();
        double h = Math.toRadians(heading);
        double fwd = vx * Math.sin(h) + vy * Math.cos(h), right = vx * Math.cos(h) - vy * Math.sin(h);
        p = new byte[13];
        le32(p, 0, lon7());
        le32(p, 4, lat7());
        p[8] = (byte) (sats >= 12 ? 3 : sats >= 9 ? 2 : sats >= 6 ? 1 : 0);
        p[9] = (byte) ((int) heading >> 8);
        p[10] = (byte) heading;
        p[11] = (byte) Math.max(-30, Math.min(30, -4 * fwd));
        p[12] = (byte) Math.max(-30, Math.min(30, 4 * right));
        sjrc(0x01, p, 0, 4, 10);

        p = new byte[9];
        le16(p, 0, (int) Math.round(Math.hypot(x, y) * 10));
        le16(p, 2, (int) Math.round(z * 10));
        le16(p, 4, (int) Math.round(Math.hypot(vx, vy) * 10));
        le16(p, 6, (int) Math.round(vz * 10));
        p[8] = (byte) (mode == GROUND ? 0x0f : mode == LANDING ? 2 : mode == RETURN ? 3 : mode == FOLLOW ? 4 : 1);
        sjrc(0x02, p, 0, 2, 4, 6);
    }

    // ---------------------------------------------------------------- the aircraft's own switches

    synchronized void calibrate() {
        if (flying()) {
            return;
        }
        if (hs165) {
            // b7 = compass step (00 rotate flat, 03 rotate upright, 02 done), b9 = level step
            // (00 prompt, 02 done); FF = nothing for that dialog
            int[][] steps = {{0x00, 0xff}, {0x03, 0xff}, {0x02, 0xff}, {0xff, 0x00}, {0xff, 0x02}};
            long[] at = {0, 1500, 3000, 5500, 7000};
            for (int i = 0; i < steps.length; i++) {
                byte[] p = {0, 0, (byte) steps[i][0], 0, (byte) steps[i][1], 0, 0, 0, 0};
                later(() -> bt(0x28, p), at[i]);
            }
        } else {
            int[] steps = {0x00, 0x01, 0x02, 0xff};
            for (int i = 0; i < steps.length; i++) {
                byte[] p = {(byte) steps[i]};
                later(() -> sjrc(0x0c, p), 1500L * i);
            }
        }
    }

    synchronized void remotePhoto() {
        if (hs165) {
            bt(0x6C, new byte[]{3});
        } else {
            sjrc(0x03, new byte[0]);
        }
    }

    synchronized void remoteRecord(boolean start) {
        if (hs165) {
            bt(0x6C, new byte[]{(byte) (start ? 1 : 2)});
        } else {
            sjrc(0x04, new byte[]{(byte) (start ? 0x10 : 0x20)});
        }
    }

    synchronized void setCard(boolean card) {
        hasCard = card;
    }

    /** The single UDP byte 66: answer with the camera's format replies over UDP. */
    synchronized void format() {
        // No card is formatted here; only the reply messages are sent, the second one 1500 ms
        // after the first.
        if (hasCard) {
            link.sendUdp(unhex("626567696e20666f726d6174"));
            link.later(() -> link.sendUdp(unhex("666f726d61742066696e6973686564")), 1500);
        } else {
            link.sendUdp(unhex("6e6f2063617264"));
        }
    }

    private void later(Runnable r, long ms) {
        link.later(() -> {
            synchronized (Aircraft.this) {
                r.run();
            }
        }, ms);
    }

    // ---------------------------------------------------------------- frames to the app (TCP)

    /** 5A 5F LEN TYPE payload CHK, LEN = 1 + payload, CHK = XOR from LEN. */
    private void sjrc(int type, byte[] p, int... lowBytes) {
        link.sendTcp(frame(new byte[]{0x5A, 0x5F}, "5a5f", type, p, 1 + p.length, lowBytes));
    }

    /** 42 54 3E LEN TYPE payload CHK, LEN = payload, CHK = XOR from LEN. */
    private void bt(int type, byte[] p, int... lowBytes) {
        link.sendTcp(frame(new byte[]{0x42, 0x54, 0x3E}, "42543e", type, p, p.length, lowBytes));
    }

    /**
     * Builds the frame. The app splits its hex text on the marker, so if the marker turns up
     * inside the frame, the lowest byte of the value nearest to it is nudged by one unit.
     */
    private static byte[] frame(byte[] head, String marker, int type, byte[] p, int len, int[] lowBytes) {
        byte[] f = new byte[head.length + 3 + p.length];
        for (int tries = 0; ; tries++) {
            System.arraycopy(head, 0, f, 0, head.length);
            f[head.length] = (byte) len;
            f[head.length + 1] = (byte) type;
            System.arraycopy(p, 0, f, head.length + 2, p.length);
            int chk = 0;
            for (int i = head.length; i < f.length - 1; i++) {
                chk ^= f[i];
            }
            f[f.length - 1] = (byte) chk;
            int at = hex(f).indexOf(marker, 1);
            if (at < 0 || lowBytes.length == 0 || tries > 8) {
                return f;
            }
            int pi = at / 2 + 1 - (head.length + 2);
            int best = lowBytes[0];
            for (int b : lowBytes) {
                if (Math.abs(b - pi) < Math.abs(best - pi)) {
                    best = b;
                }
            }
            p = p.clone();
            p[best] ^= 1;
        }
    }

    // ---------------------------------------------------------------- bytes

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte v : b) {
            s.append(String.format("%02x", v & 0xff));
        }
        return s.toString();
    }

    private static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static int le16(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8;
    }

    private static int le32(byte[] b, int i) {
        return le16(b, i) | le16(b, i + 2) << 16;
    }

    private static int be32(byte[] b, int i) {
        return (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
    }

    private static void le16(byte[] b, int i, int v) {
        b[i] = (byte) v;
        b[i + 1] = (byte) (v >> 8);
    }

    private static void le32(byte[] b, int i, int v) {
        le16(b, i, v);
        le16(b, i + 2, v >> 16);
    }
}
