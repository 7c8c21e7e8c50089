/*
 * Checks ElectricityUtils: control maps volts per cell to levels 0 to 6, toFloat reads a byte as
 * volts, and newPlane lets a level fall but rise only to a full 6.
 */
package com.valdelix.melratro.sjtst.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ElectricityUtilsTest {

    @Test
    public void levelsComeFromVoltsPerCellAndTheAircraftsOnlyClimbOnANewBattery() {
        // full packs of one, two and three cells
        assertEquals(6, ElectricityUtils.control(4.2f));
        assertEquals(6, ElectricityUtils.control(8.4f));
        assertEquals(6, ElectricityUtils.control(12.6f));
        // a three-cell pack going down
        assertEquals(5, ElectricityUtils.control(11.75f));
        // 11.75 V down to 10.5 V on three cells is 3.92 V down to 3.5 V per cell, about 0.1 V per
        // level.
        assertEquals(4, ElectricityUtils.control(11.45f));
        assertEquals(3, ElectricityUtils.control(11.15f));
        assertEquals(2, ElectricityUtils.control(10.85f));
        assertEquals(1, ElectricityUtils.control(10.5f));
        assertEquals("no voltage", 0, ElectricityUtils.control(0f));
        // one byte: unsigned tenths of a volt
        assertEquals(12.3f, ElectricityUtils.toFloat((byte) 0x7B), 1e-6);
        // 0xC8 is -56 as a signed byte but must read as 200 tenths, 20.0 V.
        assertEquals(20.0f, ElectricityUtils.toFloat((byte) 0xC8), 1e-6);

        assertEquals(3, ElectricityUtils.newPlane(11.15f, 5));
        // 11.75 V alone gives 5, so the earlier 4 is kept.
        assertEquals("recovering under less load", 4, ElectricityUtils.newPlane(11.75f, 4));
        assertEquals("new battery", 6, ElectricityUtils.newPlane(12.6f, 4));
        assertEquals(0, ElectricityUtils.newPlane(0f, 4));
    }
}
