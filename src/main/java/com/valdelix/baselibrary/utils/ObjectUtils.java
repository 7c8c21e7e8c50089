/*
 * Converts byte arrays to and from hex, and offers small empty and integer checks.
 */
package com.valdelix.baselibrary.utils;

public class ObjectUtils {

    /**
     * Two lower-case hex digits per byte, no separators.
     */
    public static String bytesToHexString(byte[] b) {
        if (b == null) return null;
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) {
            // Masking after the signed shift keeps a negative byte to two digits, for example
            // (byte) 0xA5 gives "a5".
            sb.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
        }
        return sb.toString();
    }

    public static byte[] hexStringToByte(String hex) {
        // Each byte takes two characters; with an odd length the last character is ignored, for
        // example "abc" gives the single byte 0xab.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    public static boolean isEmpty(Object o) {
        return o == null || o.toString().isEmpty();
    }

    public static boolean isInt(String s) {
        try {
            Integer.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
