/*
 * Holds integer codes for the take-off, landing and back notifications.
 */
package melratro.app.sjtst.mode;

public class NotifyType {

    /**
     * 通知
     */
    public static final int NOTIFY_TO_FLY=2005;//通知起飞

    public static final int NOTIFY_TO_LAND=2006;//通知降落

    public static final int NOTIFY_TO_BACK=2008;

}
