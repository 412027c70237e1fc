/*
 * A response body with three text fields and their getters and setters; no arithmetic is done
 * here.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

/**
 * The price of one spa voucher, and the notes shown with it.
 */
public class SpaPriceEntity extends BaseResponseEntity {
    /**
     * Price and symbol are separate strings, so any number parsing, or formatting together with
     * the symbol, is left to the caller.
     */
    private String pointPrice;
    private String symbol;
    private String notes;

    public String getPointPrice() {
        return pointPrice;
    }

    public void setPointPrice(String pointPrice) {
        this.pointPrice = pointPrice;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
