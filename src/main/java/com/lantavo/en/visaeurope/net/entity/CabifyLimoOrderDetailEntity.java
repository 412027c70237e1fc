/*
 * Holds an order's detail response: status and notes, cancel and feedback flags, a driver record,
 * and two lists of label/value rows for order and passenger details. The nested DriverBean and
 * CommonBean are Serializable, so their instances can be serialised on their own; whether the
 * outer object can be depends on its base class. The class only stores data, and any decision
 * about offering cancel or feedback is left to callers reading the two flags.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class CabifyLimoOrderDetailEntity extends BaseResponseEntity {

    /**
     * Null until set, so check it before reading any driver field.
     */
    private DriverBean driver;
    /**
     * Both allow flags default to false, so cancel and feedback read as not allowed until set.
     */
    private boolean allowCancel;
    /**
     * The field name is capitalised, so a field-based mapper uses the key Status, while JavaBeans
     * naming maps the getStatus/setStatus pair to status.
     */
    private String Status;
    private String notes;
    private boolean allowFeedback;
    private List<CommonBean> orderDetails;
    private List<CommonBean> passengerDetails;

    public DriverBean getDriver() {
        return driver;
    }

    public String getNotes() {
        return notes;
    }

    public List<CommonBean> getOrderDetails() {
        return orderDetails;
    }

    public List<CommonBean> getPassengerDetails() {
        return passengerDetails;
    }

    public String getStatus() {
        return Status;
    }

    public boolean isAllowCancel() {
        return allowCancel;
    }

    public boolean isAllowFeedback() {
        return allowFeedback;
    }

    public void setAllowCancel(boolean allowCancel) {
        this.allowCancel = allowCancel;
    }

    public void setAllowFeedback(boolean allowFeedback) {
        this.allowFeedback = allowFeedback;
    }

    public void setDriver(DriverBean driver) {
        this.driver = driver;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOrderDetails(List<CommonBean> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setPassengerDetails(List<CommonBean> passengerDetails) {
        this.passengerDetails = passengerDetails;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    /**
     * This class is separate from the other driver class with the same simple name; this one adds
     * remarks and orderNo and lacks carModel.
     */
    public static class DriverBean implements Serializable {

        private String avatarUrl;
        private String carPlate;
        private String score;
        /**
         * Accessed through isFound() and setFound(), which JavaBeans naming maps to the property
         * found, not isFound. setFound assigns the field without this. because its parameter has a
         * different name.
         */
        private boolean isFound;
        private String carBrand;
        private String carColor;
        private String remarks;
        private String carBrandUrl;
        /**
         * orderNo is stored on the driver record itself, apart from the label/value rows in the
         * outer lists.
         */
        private String orderNo;
        private String driverName;
        private String driverPhone;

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

        public String getCarPlate() {
            return carPlate;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getScore() {
            return score;
        }

        public boolean isFound() {
            return isFound;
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

        public void setCarPlate(String carPlate) {
            this.carPlate = carPlate;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public void setDriverPhone(String driverPhone) {
            this.driverPhone = driverPhone;
        }

        public void setFound(boolean found) {
            isFound = found;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    /**
     * Has the same label/value shape as the other CommonBean types but is a distinct class, so its
     * lists cannot be assigned across entities.
     */
    public static class CommonBean implements Serializable {

        private String value;
        private String label;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
