/*
 * A plain holder for one spa voucher's details: six text fields with getters and setters. It
 * extends nothing and implements no interface, so it carries no status fields or list item type of
 * its own.
 */
package com.lantavo.en.visaeurope.net.entity;

/**
 * One spa voucher with its code.
 */
public class SpaVoucherDetailEntity {
    private String service;
    private String dragoncode;
    private String expiry;
    /**
     * The remaining count and the expiry are both text, so any comparison with numbers or dates
     * needs parsing first.
     */
    private String serviceRemain;
    private String qrCode;
    private String tips;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getDragoncode() {
        return dragoncode;
    }

    public void setDragoncode(String dragoncode) {
        this.dragoncode = dragoncode;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getServiceRemain() {
        return serviceRemain;
    }

    public void setServiceRemain(String serviceRemain) {
        this.serviceRemain = serviceRemain;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
