/*
 * Holds two summary counts, airtportCount and offerCount, as ints inside a reply with its own
 * errorCode, note, state and success flag, without extending BaseResponseEntity.
 */
package com.lantavo.en.visaeurope.net.entity;

public class RetailsTopEntity {

    private DataBean data;
    private String errorCode;
    private String note;
    private String state;
    private boolean success;

    public DataBean getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getNote() {
        return note;
    }

    public String getState() {
        return state;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(DataBean data) {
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

    /**
     * Both counts are ints and read 0 when unset, so a missing count cannot be told apart from a
     * real zero.
     */
    public static class DataBean {

        /**
         * The field is spelled airtportCount, and its getter and setter use the same spelling.
         */
        private int airtportCount;
        private int offerCount;

        public int getAirtportCount() {
            return airtportCount;
        }

        public int getOfferCount() {
            return offerCount;
        }

        public void setAirtportCount(int airtportCount) {
            this.airtportCount = airtportCount;
        }

        public void setOfferCount(int offerCount) {
            this.offerCount = offerCount;
        }
    }
}
