/*
 * A plain holder for one language pack row with five text fields and paired getters and setters;
 * nothing is parsed or checked, so each value is kept exactly as given.
 */
package com.lantavo.en.visaeurope.net.entity;

/**
 * One language pack: its name, param (the pack name, e.g. en_US), version and download path.
 */
public class LanguageSettingItemEntity {
    private String id;
    private String name;
    private String param;
    /**
     * Kept as text, so any ordering or comparison of versions is up to the caller.
     */
    private String version;
    private String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
