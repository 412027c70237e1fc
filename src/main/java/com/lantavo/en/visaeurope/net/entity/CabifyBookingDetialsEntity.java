/*
 * Holds a booking's details: an id, a state string, a terms link, and five lists of label/value
 * pairs for time, location, passenger, cost and leftDetail rows. It extends no base class. It
 * implements Serializable so the whole object can go through Java serialisation.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.io.Serializable;
import java.util.List;

public class CabifyBookingDetialsEntity implements Serializable {

    /**
     * uuid and state are plain strings, with no parsing or validation in this class.
     */
    private String uuid;
    private String state;
    private String termsUrl;
    /**
     * Each list is null until set, and a null list differs from an empty one, so callers should
     * check for null before iterating.
     */
    private List<CommonBean> timeDetail;
    private List<CommonBean> locationDetail;
    private List<CommonBean> passengerDetail;
    private List<CommonBean> costDetail;
    private List<CommonBean> leftDetail;

    public List<CommonBean> getCostDetail() {
        return costDetail;
    }

    public List<CommonBean> getLeftDetail() {
        return leftDetail;
    }

    public List<CommonBean> getLocationDetail() {
        return locationDetail;
    }

    public List<CommonBean> getPassengerDetail() {
        return passengerDetail;
    }

    public String getState() {
        return state;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public List<CommonBean> getTimeDetail() {
        return timeDetail;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCostDetail(List<CommonBean> costDetail) {
        this.costDetail = costDetail;
    }

    public void setLeftDetail(List<CommonBean> leftDetail) {
        this.leftDetail = leftDetail;
    }

    public void setLocationDetail(List<CommonBean> locationDetail) {
        this.locationDetail = locationDetail;
    }

    public void setPassengerDetail(List<CommonBean> passengerDetail) {
        this.passengerDetail = passengerDetail;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public void setTimeDetail(List<CommonBean> timeDetail) {
        this.timeDetail = timeDetail;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * This class must stay Serializable, because Java serialisation of the outer object throws
     * NotSerializableException if a list holds elements of a non-serialisable type.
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
