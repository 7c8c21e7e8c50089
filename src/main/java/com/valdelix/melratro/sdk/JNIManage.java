/*
 * Static bindings to the native detector-lib library, which is loaded once when the class is first
 * initialized. handConvert turns an integer hand code into a fixed Chinese text label.
 */
package com.valdelix.melratro.sdk;

public class JNIManage {

    public static native String stringFromJNI();

    public static native boolean setYUVData(byte[] data, int width, int height, int[] rect, boolean boolState, int[] rotateDegrees);

    public static native int detectorHand(int width, int height, byte[] data);

    public static native void unLoadDetectorHand();

    public static native void initHandFilePath(String path);

    public static native void checkPeople(byte[] data, int[] width, int[] height);

    public static native void cancelFollow();

    static {
        // Runs at class initialization, before any native method here can be called.
        try {
            System.loadLibrary("detector-lib");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes -2 through 5 each map to a fixed label, with -2 and -1 used for the not-found cases.
     * Any other code gets the unknown label, so the result is never null.
     */
    public static String handConvert(int hand) {
        String temp="";
        switch (hand){
            case -2:
                temp= "找不到脸";
                break;
            case -1:
                temp= "找不到手";
                break;
            case 0:
                temp = "录像";
                break;
            case 1:
                temp = "拍照";
                break;
            case 2:
                temp = "向上";
                break;
            case 3:
                temp = "向下";
                break;
            case 4:
                temp = "向左";
                break;
            case 5:
                temp = "向右";
                break;
            default:
                temp="-未知-";
                break;
        }
        return temp;
    }

}
