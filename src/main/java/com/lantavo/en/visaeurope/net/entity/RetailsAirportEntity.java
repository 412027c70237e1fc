/*
 * Extends AirportEntity with retail fields such as city, country, continemt and continemtId, an
 * image address and languages, and Room maps it to the table t_retail_airport.
 */
package com.lantavo.en.visaeurope.net.entity;

import androidx.room.Entity;

/**
 * Room makes columns from this class's fields and from those inherited from AirportEntity, so
 * renaming a field here changes its column name, and an existing table would then need a
 * migration.
 */
@Entity(tableName = "t_retail_airport")
public class RetailsAirportEntity extends AirportEntity {

    /**
     * around is the only int here and reads 0 until set.
     */
    private int around;
    private String city;
    private String continemt;
    private String continemtId;
    private String country;
    private String imgUrl;
    private String languages;

    public int getAround() {
        return around;
    }

    public String getCity() {
        return city;
    }

    public String getContinemt() {
        return continemt;
    }

    public String getContinemtId() {
        return continemtId;
    }

    public String getCountry() {
        return country;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLanguages() {
        return languages;
    }

    public void setAround(int around) {
        this.around = around;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContinemt(String continemt) {
        this.continemt = continemt;
    }

    public void setContinemtId(String continemtId) {
        this.continemtId = continemtId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }
}
