/*
 * Holds a meet-and-greet order's inputs: place, flight date and time, pickup time, city,
 * passenger, airports, flight, passenger count, service type, notes, unit price, car type and
 * product detail. The class is Serializable, so each non-null field's type must be Serializable
 * too. Accessors only read and store, with no validation or copying. Only address and pickupTime
 * start as ""; the other references start null and numOfPassenger starts at 0.
 */
package com.lantavo.en.visaeurope.entity;

import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.net.entity.CityAreaEntity;
import com.lantavo.en.visaeurope.net.entity.FlightInfoEntity;
import com.lantavo.en.visaeurope.net.entity.ServiceDetailEntity;

import java.io.Serializable;

public class MeetGreetDataInfo implements Serializable {

    /**
     * 地址
     */
    private String address = "";
    /**
     * 航班日期
     */
    private String flightDate;
    /**
     * 航班时间
     */
    private String flightTime;
    /**
     * 上门时间
     */
    private String pickupTime = "";
    /**
     * 地点
     */
    private CityAreaEntity.CityBean.AreaBean district;
    /**
     * 城市
     */
    private CityAreaEntity.CityBean city;
    /**
     * 乘客
     */
    private PassengerEntity passengerEntity;
    /**
     * 机场
     */
    private AirportEntity airportEntity;
    /**
     * 航班
     */
    private FlightInfoEntity.FlightResultBean.FlightInfo flight;

    /**
     * 默认机场
     */
    private AirportEntity defaultAirportEntity;
    /**
     * 乘坐人数
     */
    private int numOfPassenger ;

    /**
     * 服务类型
     */
    private String serviceType;
    /**
     * 备注
     */
    private String notes;

    /**
     * 单价
     */
    private String unitPrice;
    /**
     * 车服务
     */
    private LimousineCarTypeEntity limousineCarTypeEntity;

    /**
     * 产品描述
     */
    private ServiceDetailEntity.DetailBean productDetail;

    /**
     * Returns "" rather than null until set, as getPickupTime does. getFlightDate and
     * getFlightTime return null instead.
     */
    public String getAddress() {
        return address;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public String getFlightTime() {
        return flightTime;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public CityAreaEntity.CityBean.AreaBean getDistrict() {
        return district;
    }

    public CityAreaEntity.CityBean getCity() {
        return city;
    }

    public PassengerEntity getPassengerEntity() {
        return passengerEntity;
    }

    /**
     * No lazy creation here, unlike LimousineDataInfo: this returns null until setAirportEntity
     * runs.
     */
    public AirportEntity getAirportEntity() {
        return airportEntity;
    }

    /**
     * A reference separate from airportEntity: setting one leaves the other unchanged.
     */
    public AirportEntity getDefaultAirportEntity() {
        return defaultAirportEntity;
    }

    /**
     * Starts at 0, and setNumOfPassenger accepts any int, including negatives.
     */
    public int getNumOfPassenger() {
        return numOfPassenger;
    }

    public String getNotes() {
        return notes;
    }

    public String getServiceType() {
        return serviceType;
    }

    /**
     * The price is kept as text, so it must be parsed before any arithmetic, for example
     * multiplying by the passenger count.
     */
    public String getUnitPrice() {
        return unitPrice;
    }

    public FlightInfoEntity.FlightResultBean.FlightInfo getFlight() {
        return flight;
    }

    public ServiceDetailEntity.DetailBean getProductDetail() {
        return productDetail;
    }

    public LimousineCarTypeEntity getLimousineCarTypeEntity() {
        return limousineCarTypeEntity;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public void setFlightTime(String flightTime) {
        this.flightTime = flightTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public void setDistrict(CityAreaEntity.CityBean.AreaBean district) {
        this.district = district;
    }

    public void setCity(CityAreaEntity.CityBean city) {
        this.city = city;
    }

    public void setPassengerEntity(PassengerEntity passengerEntity) {
        this.passengerEntity = passengerEntity;
    }

    public void setAirportEntity(AirportEntity airportEntity) {
        this.airportEntity = airportEntity;
    }

    public void setDefaultAirportEntity(AirportEntity defaultAirportEntity) {
        this.defaultAirportEntity = defaultAirportEntity;
    }

    public void setNumOfPassenger(int numOfPassenger) {
        this.numOfPassenger = numOfPassenger;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setFlight(FlightInfoEntity.FlightResultBean.FlightInfo flight) {
        this.flight = flight;
    }

    public void setProductDetail(ServiceDetailEntity.DetailBean productDetail) {
        this.productDetail = productDetail;
    }

    public void setLimousineCarTypeEntity(LimousineCarTypeEntity limousineCarTypeEntity) {
        this.limousineCarTypeEntity = limousineCarTypeEntity;
    }

    /**
     * Passenger contact fields, each null until set. It is Serializable, so it is written along
     * with the outer object.
     */
    public static class PassengerEntity implements Serializable{

        /**
         * fullName乘车人全名
         */
        private String fullName;

        /**
         * email乘车人email
         */
        private String email;

        /**
         * countyCode乘车人手机码
         */
        private String countyCode;

        /**
         * mobileNumber乘车人手机号
         */
        private String mobileNumber;

        public String getFullName() {
            return fullName;
        }

        public String getEmail() {
            return email;
        }

        public String getCountyCode() {
            return countyCode;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setCountyCode(String countyCode) {
            this.countyCode = countyCode;
        }

        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }
    }
    /**
     * Declares no fields, so every instance carries no data and serializes as its class alone.
     */
    public static class LimousineCarTypeEntity implements Serializable{

    }


}
