/*
 * Describes a ride's driver status: a waiting flag, a driver note, a state string, and a nested
 * driver record with car and contact details. The outer class and its nested record both implement
 * Serializable, which Java serialisation requires because the outer object holds a DriverBean.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.io.Serializable;

public class CabifyDriverInfoEntity implements Serializable {

    /**
     * This flag is read through getWaiting rather than isWaiting. JavaBeans naming accepts either
     * form for a boolean and maps it to the property waiting.
     */
    private boolean waiting;
    private String driverNote;
    private String state;
    /**
     * Null until set, so readers must check it before using any car or driver field.
     */
    private DriverBean driver;

    public DriverBean getDriver() {
        return driver;
    }

    public String getDriverNote() {
        return driverNote;
    }

    public String getState() {
        return state;
    }

    public boolean getWaiting() {
        return waiting;
    }

    public void setDriver(DriverBean driver) {
        this.driver = driver;
    }

    public void setDriverNote(String driverNote) {
        this.driverNote = driverNote;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    /**
     * This class differs from the DriverBean nested in the order detail class, which has remarks
     * and orderNo but no carModel, so the two types are not interchangeable.
     */
    public static class DriverBean implements Serializable {

        private String avatarUrl;
        private String carPlate;
        /**
         * score is a string, so any numeric use needs parsing by the caller.
         */
        private String score;
        private boolean isFound;
        private String carModel;
        private String carBrand;
        private String carBrandUrl;
        private String driverName;
        private String driverPhone;
        private String carColor;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCarBrand() {
            return carBrand;
        }

        public String getCarBrandUrl() {
            return carBrandUrl;
        }

        public String getCarColor() {
            return carColor;
        }

        public String getCarModel() {
            return carModel;
        }

        public String getCarPlate() {
            return carPlate;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        /**
         * Named getIsFound/setIsFound, which JavaBeans naming exposes as a property called
         * isFound. An accessor-driven mapper therefore uses that key rather than found.
         */
        public boolean getIsFound() {
            return isFound;
        }

        public String getScore() {
            return score;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setCarBrand(String carBrand) {
            this.carBrand = carBrand;
        }

        public void setCarBrandUrl(String carBrandUrl) {
            this.carBrandUrl = carBrandUrl;
        }

        public void setCarColor(String carColor) {
            this.carColor = carColor;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        public void setCarPlate(String carPlate) {
            this.carPlate = carPlate;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public void setDriverPhone(String driverPhone) {
            this.driverPhone = driverPhone;
        }

        public void setIsFound(boolean isFound) {
            this.isFound = isFound;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
