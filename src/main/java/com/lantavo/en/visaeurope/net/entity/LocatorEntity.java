/*
 * A two-field position holder, filled either by the two-argument constructor or by the empty one
 * followed by the setters.
 */
package com.lantavo.en.visaeurope.net.entity;

/**
 * The last position the device reported, as text.
 */
public class LocatorEntity {
    /**
     * Both coordinates are kept as strings, so number parsing and range checks happen in the
     * caller.
     */
    private String longtitude;
    private String latitude;

    public LocatorEntity() {
    }

    public LocatorEntity(String longtitude, String latitude) {
        this.longtitude = longtitude;
        this.latitude = latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
