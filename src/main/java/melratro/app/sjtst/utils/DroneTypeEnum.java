/*
 * Lists the drone models T100, T100G and T165.
 */
package melratro.app.sjtst.utils;

public enum DroneTypeEnum {
    T100, T100G, T165;
}
