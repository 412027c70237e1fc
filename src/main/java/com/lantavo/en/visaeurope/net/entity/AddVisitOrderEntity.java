/*
 * Holds the server's reply for a visit order: a status string, free-text notes, cancel and
 * feedback flags, and an ordered list of label/value pairs. Callers read these through plain
 * getters and setters, and nothing is computed or checked, so any field may be null until set.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class AddVisitOrderEntity extends BaseResponseEntity {

    /**
     * The field name starts with a capital S, so a field-based mapper uses the key Status, while
     * JavaBeans naming maps the getStatus/setStatus pair to status.
     */
    private String Status;
    private String notes;
    private boolean allowCancel;
    private boolean allowFeedback;
    private List<CommonBean> orderDetails;

    public String getNotes() {
        return notes;
    }

    public List<CommonBean> getOrderDetails() {
        return orderDetails;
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

    public void setStatus(String Status) {
        this.Status = Status;
    }

    /**
     * This is a separate type from the same-shaped CommonBean classes in other entities, so a list
     * of one cannot be assigned to a list of another.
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
