/*
 * Holds a list of car options together with a state string and a UK-origin flag. The outer class
 * is neither Serializable nor a subclass of the shared response base. Each nested CarEntity
 * implements Serializable, so a single car entry can be serialised apart from the list. Car fields
 * are strings that default to empty, except the int person limit.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.io.Serializable;
import java.util.List;

public class CarListEntity {

    private String state;
    /**
     * Accessed through isIsFromUK/setIsFromUK, which JavaBeans naming maps to the property
     * isFromUK, the same as the field name.
     */
    private boolean isFromUK;
    /**
     * Null until set, because no default list is created.
     */
    private List<CarEntity> carList;

    public List<CarEntity> getCarList() {
        return carList;
    }

    public String getState() {
        return state;
    }

    public boolean isIsFromUK() {
        return isFromUK;
    }

    public void setCarList(List<CarEntity> carList) {
        this.carList = carList;
    }

    public void setIsFromUK(boolean isFromUK) {
        this.isFromUK = isFromUK;
    }

    public void setState(String state) {
        this.state = state;
    }

    public static class CarEntity implements Serializable {

        /**
         * Each string starts as "", so its getter returns an empty string rather than null for a
         * value never set, unless a setter passes null.
         */
        private String cityCode = "";
        private String carType = "";
        private String carCode = "";
        private String typeDesc = "";
        private String carName = "";
        private String currency = "";
        /**
         * price and capacity are kept as text, with the currency stored separately, so any
         * arithmetic or formatting needs parsing by the caller.
         */
        private String price = "";
        private String selectedImgUrl = "";
        private String unSelectedImgUrl = "";
        private String capacity = "";
        /**
         * A primitive int, so an unset limit reads as 0 rather than null, and callers cannot tell
         * an absent limit from a zero one.
         */
        private int personLimit;

        public String getCapacity() {
            return capacity;
        }

        public String getCarCode() {
            return carCode;
        }

        public String getCarName() {
            return carName;
        }

        public String getCarType() {
            return carType;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCurrency() {
            return currency;
        }

        public int getPersonLimit() {
            return personLimit;
        }

        public String getPrice() {
            return price;
        }

        public String getSelectedImgUrl() {
            return selectedImgUrl;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        public String getUnSelectedImgUrl() {
            return unSelectedImgUrl;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public void setCarCode(String carCode) {
            this.carCode = carCode;
        }

        public void setCarName(String carName) {
            this.carName = carName;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setPersonLimit(int personLimit) {
            this.personLimit = personLimit;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSelectedImgUrl(String selectedImgUrl) {
            this.selectedImgUrl = selectedImgUrl;
        }

        public void setTypeDesc(String typeDesc) {
            this.typeDesc = typeDesc;
        }

        public void setUnSelectedImgUrl(String unSelectedImgUrl) {
            this.unSelectedImgUrl = unSelectedImgUrl;
        }
    }
}
