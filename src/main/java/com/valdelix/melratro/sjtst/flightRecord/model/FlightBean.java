/*
 * Holds one flight record as five plain fields, set and read through getters and setters; id has
 * no accessor and shows up only in toString. The units are the ones the class comment gives.
 * Nothing is checked or derived, so any value set is the value returned.
 */
package com.valdelix.melratro.sjtst.flightRecord.model;

/**
 * One flight: when it started and the largest distance (m), altitude (m) and speed (m/s) seen.
 */
public class FlightBean {
    private long id;
    private long date;
    private float distance;
    private float altitude;
    private float speed;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        // Prints all five fields in declaration order, id included, which makes this the only way
        // id can be seen outside the class.
        return "FlightBean{id=" + id + ", date=" + date + ", distance=" + distance + ", altitude=" + altitude + ", speed=" + speed + "}";
    }
}
