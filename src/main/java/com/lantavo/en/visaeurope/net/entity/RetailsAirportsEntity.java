/*
 * Holds an airports reply with its own errorCode, note, state and success flag instead of
 * extending BaseResponseEntity, and carries the airports as RetailsAirportEntity items, the same
 * type Room stores.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.util.List;

public class RetailsAirportsEntity {

    private String errorCode;
    private String note;
    private String state;
    /**
     * success is a primitive and reads false until set.
     */
    private boolean success;
    private List<RetailsAirportEntity> data;

    public List<RetailsAirportEntity> getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Object getNote() {
        return note;
    }

    public String getState() {
        return state;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(List<RetailsAirportEntity> data) {
        this.data = data;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
