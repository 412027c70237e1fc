/*
 * Collects a limousine booking's inputs: place, date and time, city and district, flight,
 * passenger, airport and distance. It is a Serializable bean, so each non-null field's type must
 * also be Serializable, or Java serialization throws NotSerializableException. Strings that start
 * as "" never read back as null unless set to null, while the other references start null.
 * getAirportEntity is the one accessor with logic: it creates and keeps an empty AirportEntity on
 * first read.
 */
package com.lantavo.en.visaeurope.entity;

import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.net.entity.CityAreaEntity;
import com.lantavo.en.visaeurope.net.entity.FlightInfoEntity;

import java.io.Serializable;

public class LimousineDataInfo implements Serializable
{
    /**
     * Starts at 1. The setter accepts any int without checking it.
     */
    private int type = 1;

    /**
     * These four start as "" so their getters return an empty string, not null, before any setter
     * runs.
     */
    private String address = "", date = "", time = "", trainNo = "";

    private CityAreaEntity.CityBean.AreaBean district;
    private CityAreaEntity.CityBean city;
    private FlightInfoEntity.FlightResultBean.FlightInfo flight;
    /**
     * Stays null until setPassengerDetail is called, so getPassengerDetail can return null.
     */
    private PassengerDetail mPassengerDetail;

    /**
     * Coordinates are held as text, so any distance math needs parsing first, for example
     * Double.parseDouble("25.25").
     */
    private String longitude, latitude;

    private String iataCode, name, country, cityCode, cityName, needTime, uuid, orderType;
    /**
     * Defaults to 0.0 and maxDistanceAvailable to false until they are set.
     */
    private double currentDistance;

    private AirportEntity airportEntity;
    private boolean maxDistanceAvailable;

    /**
     * Never returns null. The first call creates an empty AirportEntity and stores it, so later
     * calls return that same instance and changes made to it persist. A serialized object then
     * also carries that created entity.
     */
    public AirportEntity getAirportEntity() {
        if (airportEntity==null) {
            airportEntity = new AirportEntity();
        }
        return airportEntity;
    }

    /**
     * Setting null here does not stick for readers: the next getAirportEntity call replaces it
     * with a new empty entity.
     */
    public void setAirportEntity(AirportEntity airportEntity) {
        this.airportEntity = airportEntity;
    }

    public String getOrderType()
    {
        return orderType;
    }

    public void setOrderType(String orderType)
    {
        this.orderType = orderType;
    }

    public String getUuid()
    {
        return uuid;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    public String getLongitude()
    {
        return longitude;
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public FlightInfoEntity.FlightResultBean.FlightInfo getFlight()
    {
        return flight;
    }


    public void setFlight(FlightInfoEntity.FlightResultBean.FlightInfo flight)
    {
        this.flight = flight;
    }

    public CityAreaEntity.CityBean.AreaBean getDistrict()
    {
        return district;
    }

    public void setDistrict(CityAreaEntity.CityBean.AreaBean district)
    {
        this.district = district;
    }

    public CityAreaEntity.CityBean getCity()
    {
        return city;
    }

    public void setCity(CityAreaEntity.CityBean city)
    {
        this.city = city;
    }

    public String getTrainNo()
    {
        return trainNo;
    }

    public void setTrainNo(String trainNo)
    {
        this.trainNo = trainNo;
    }

    public PassengerDetail getPassengerDetail()
    {
        return mPassengerDetail;
    }

    public void setPassengerDetail(PassengerDetail passengerDetail)
    {
        mPassengerDetail = passengerDetail;
    }

    public String getIataCode() {
        return iataCode;
    }

    public void setIataCode(String iataCode) {
        this.iataCode = iataCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getNeedTime() {
        return needTime;
    }

    public void setNeedTime(String needTime) {
        this.needTime = needTime;
    }

    public double getCurrentDistance() {
        return currentDistance;
    }

    public void setCurrentDistance(double currentDistance) {
        this.currentDistance = currentDistance;
    }

    public boolean isMaxDistanceAvailable() {
        return maxDistanceAvailable;
    }

    public void setMaxDistanceAvailable(boolean maxDistanceAvailable) {
        this.maxDistanceAvailable = maxDistanceAvailable;
    }

    /**
     * A static nested class, so it needs no outer instance. It is Serializable, so it travels with
     * the outer object, and each field stays null until set.
     */
    public static class PassengerDetail implements Serializable
    {

        /**
         * countryCode国家码
         */
        private String countryCode;

        /**
         * email邮箱
         */
        private String email;

        /**
         * flightNo航班
         */
        private String flightNo;

        /**
         * fullName全名
         */
        private String fullName;

        /**
         * mobileNum手机号码
         */
        private String mobileNum;

        /**
         * note备注
         */
        private String note;

        public String getCountryCode()
        {
            return countryCode;
        }

        public void setCountryCode(String countryCode)
        {
            this.countryCode = countryCode;
        }

        public String getEmail()
        {
            return email;
        }

        public void setEmail(String email)
        {
            this.email = email;
        }

        public String getFlightNo()
        {
            return flightNo;
        }

        public void setFlightNo(String flightNo)
        {
            this.flightNo = flightNo;
        }

        public String getFullName()
        {
            return fullName;
        }

        public void setFullName(String fullName)
        {
            this.fullName = fullName;
        }

        public String getMobileNum()
        {
            return mobileNum;
        }

        public void setMobileNum(String mobileNum)
        {
            this.mobileNum = mobileNum;
        }

        public String getNote()
        {
            return note;
        }

        public void setNote(String note)
        {
            this.note = note;
        }
    }
}
