/*
 * Response model for one meet-and-greet order, with the same shape as LimousineOrderEntity: cancel
 * and feedback flags, notes, a status string, and label/value lists for order and passenger
 * details. Every member is a plain field with a getter and setter, so callers read back exactly
 * what was set.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class MeetGreetOrderEntity extends BaseResponseEntity {

    /**
     * Both flags default to false, so an order whose flags are never set reports neither cancel
     * nor feedback as allowed.
     */
    private boolean allowCancel;
    private boolean allowFeedback;
    private String notes;
    /**
     * Both detail lists are null until set.
     */
    private List<CommonBean> orderDetails;
    private List<CommonBean> passengerDetails;

    /**
     * Capitalised field name; only getStatus and setStatus touch it.
     */
    private String Status;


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

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOrderDetails(List<CommonBean> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setPassengerDetails(List<CommonBean> passengerDetails) {
        this.passengerDetails = passengerDetails;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * A separate row type: it has the same label and value shape as
     * LimousineOrderEntity.CommonBean but the two are not interchangeable, and with no defaults
     * both fields may be null.
     */
    public static class CommonBean implements Serializable {

        private String label;
        private String value;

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
