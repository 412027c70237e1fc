/*
 * Represents one airport with its city, country, codes, coordinates and language, and also serves
 * as a row for a multi-type list adapter through getItemType. Most string fields start as empty
 * strings, so their getters return "" rather than null unless a setter writes null; title and
 * keyWord start as null. The static copy method builds a detached duplicate field by field. Two
 * spellings of the longitude accessors read and write one shared field.
 */
package com.lantavo.en.visaeurope.net.entity;

import androidx.annotation.NonNull;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.visaeurope.config.ApiUrls;

import java.io.Serializable;

public class AirportEntity implements Serializable, MultiItemEntity {

    @PrimaryKey
    private long id;

    @Ignore
    private String title;
    private String name = "";
    private String iataCode = "";
    private long cityId;
    private String cityName = "";
    private long countryid;
    private String countryName = "";
    private String airportCode = "";
    private String code = "";
    private int type = 0;
    private int abroad = 0;
    private String initial = "";
    private String cityCode = "";
    private String timeZone = "";
    private String longitude = "";
    private String latitude = "";
    private String iso2 = "";
    /**
     * This initializer runs on every construction, so each new instance, including the one copy
     * creates, first takes the current default language; copy then overwrites it with the source's
     * value.
     */
    private String language = ApiUrls.getDefaultLanguage();
    private String keyWord;

    /**
     * This field is excluded from persistence, and getItemType hands its value to the adapter to
     * choose a view type. Copy does not transfer it, so a copy returns to 354 even if setItemType
     * changed the original.
     */
    @Ignore
    private int itemType = 354;

    /**
     * Creates a fresh instance and transfers every field except title and itemType through the
     * setters; the strings are shared references, which is harmless because String is immutable. A
     * null argument throws NullPointerException at the first getter call. setLongitude and
     * setLongtitude both write the same longitude field, so the second call repeats the first.
     */
    public static AirportEntity copy(AirportEntity airportEntity) {
        AirportEntity entityCopy = new AirportEntity();
        entityCopy.setId(airportEntity.getId());
        entityCopy.setName(airportEntity.getName());
        entityCopy.setIataCode(airportEntity.getIataCode());
        entityCopy.setCityId(airportEntity.getCityId());
        entityCopy.setCityName(airportEntity.getCityName());
        entityCopy.setCountryid(airportEntity.getCountryid());
        entityCopy.setCountryName(airportEntity.getCountryName());
        entityCopy.setAirportCode(airportEntity.getAirportCode());
        entityCopy.setCode(airportEntity.getCode());
        entityCopy.setType(airportEntity.getType());
        entityCopy.setAbroad(airportEntity.getAbroad());
        entityCopy.setInitial(airportEntity.getInitial());
        entityCopy.setCityCode(airportEntity.getCityCode());
        entityCopy.setTimeZone(airportEntity.getTimeZone());
        entityCopy.setLongitude(airportEntity.getLongitude());
        entityCopy.setLongtitude(airportEntity.getLongtitude());
        entityCopy.setLatitude(airportEntity.getLatitude());
        entityCopy.setLanguage(airportEntity.getLanguage());
        entityCopy.setIso2(airportEntity.getIso2());
        entityCopy.setKeyWord(airportEntity.getKeyWord());
        return entityCopy;
    }

    public int getAbroad() {
        return abroad;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public long getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCode() {
        return code;
    }

    public String getCountryName() {
        return countryName;
    }

    public long getCountryid() {
        return countryid;
    }

    public String getIataCode() {
        return iataCode;
    }

    public long getId() {
        return id;
    }

    public String getInitial() {
        return initial;
    }

    public String getIso2() {
        return iso2;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getLanguage() {
        return language;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * When Fastjson handles this class, it serialises this getter under the key longtitude and
     * getLongitude under longitude, so the output can carry both keys with the same value read
     * from one field.
     */
    @JSONField(name = "longtitude")
    public String getLongtitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAbroad(int abroad) {
        this.abroad = abroad;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryid(long countryid) {
        this.countryid = countryid;
    }

    public void setIataCode(String iataCode) {
        this.iataCode = iataCode;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setIso2(String iso2) {
        this.iso2 = iso2;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Lets Fastjson fill the longitude field from a key spelled longtitude. If the input carries
     * both spellings, the field ends with whichever value the parser applies last.
     */
    @JSONField(name = "longtitude")
    public void setLongtitude(String longtitude) {
        this.longitude = longtitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public String toString() {
        // Gives id, name, IATA code, country and city in that order. For example, id 7, name
        // "Central", code "CTR", country "Land" and city "Town" produce "[ AirportEntity : 7,
        // Central, CTR, Land, Town ]".
        return "[ AirportEntity : " + getId() + ", " + getName() + ", " + getIataCode() + ", " + getCountryName() + ", " + getCityName() + " ]";
    }
}
