package com.valdelix.melratro.sjtst.utils;

/**
 * Battery levels 1..6 (6 = full) for the aircraft and remote icons, from a pack voltage.
 * <p>
 * The drone reports a pack voltage, not a charge, and the pack may have one or more lithium
 * cells. The cell count is estimated as the fewest cells that keep each one at or below 4.35 V
 * (a full cell), so 4.2 V is one cell, 8.4 V two and 12.6 V three; a pack drained below 2.9 V a
 * cell can be taken for one cell fewer. The level then comes from the volts per cell:
 * 3.95 V and up is 6, then 3.85, 3.75, 3.65 and 3.55 V for 5, 4, 3 and 2, below that 1.
 * No voltage (0 or less) gives 0, a level the screens ignore.
 * These thresholds are a design decision, not values read off the drone.
 */
public final class ElectricityUtils {

    private static final float FULL_CELL = 4.35f;
    private static final float[] CELL_LEVELS = {3.55f, 3.65f, 3.75f, 3.85f, 3.95f};

    private ElectricityUtils() {
    }

    /** The one-byte voltage form: unsigned tenths of a volt, so 0x7B is 12.3 V. */
    public static float toFloat(byte raw) {
        return (raw & 0xff) / 10f;
    }

    /**
     * The aircraft's level, given the level shown now. Under load the voltage sags and recovers,
     * so the level does not climb back by one; it rises only on a jump of two or more levels,
     * which means a new battery.
     */
    public static int newPlane(float volts, int previousLevel) {
        int level = level(volts);
        if (level > previousLevel && level - previousLevel < 2) {
            return previousLevel;
        }
        return level;
    }

    /** The remote's level. */
    public static int control(float volts) {
        return level(volts);
    }

    private static int level(float volts) {
        if (volts <= 0) {
            return 0;
        }
        float cell = volts / (float) Math.ceil(volts / FULL_CELL);
        int level = 1;
        for (float threshold : CELL_LEVELS) {
            if (cell >= threshold) {
                level++;
            }
        }
        return level;
    }
}
