/*
 * Pairs a country name with its area code. An instance is built either empty, for a deserializer
 * to fill, or directly through the two-argument constructor.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

public class AppAreaEntity extends BaseResponseEntity {
    private String countryName;
    private String areaCode;

    public AppAreaEntity() {

    }

    public AppAreaEntity(String countryName, String areaCode) {
        this.countryName = countryName;
        this.areaCode = areaCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * Returns only the country name, so anything that renders the object through toString shows
     * the name alone, and null when no name is set.
     */
    @Override
    public String toString() {
        return countryName;
    }
}
