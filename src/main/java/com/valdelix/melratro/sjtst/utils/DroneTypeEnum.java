/*
 * Names three drone models as enum constants.
 */
package com.valdelix.melratro.sjtst.utils;

public enum DroneTypeEnum {

    T100,
    T100G,
    T165

}
