/*
 * Holds three distinct integer codes for the fly, land and back notifications.
 */
package com.valdelix.melratro.sjtst.mode;

public class NotifyType {
    public static final int NOTIFY_TO_FLY = 2005;
    public static final int NOTIFY_TO_LAND = 2006;
    public static final int NOTIFY_TO_BACK = 2008;

}
