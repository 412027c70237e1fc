package com.lantavo.en.visaeurope.net.entity;

/**
 * The uuid of an activation code check.
 */
public class UuidEntity {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
