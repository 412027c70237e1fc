/*
 * A spa voucher row for a multi-type list adapter: six text fields with getters and setters, plus
 * getItemType, which answers the same fixed type for every instance.
 */
package com.lantavo.en.visaeurope.net.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One spa voucher row of the access list (item type 364).
 */
public class SpaVoucherEntity implements MultiItemEntity {
    private String dpid;
    private String type;
    private String service;
    private String serviceRemain;
    private String issuer;
    private String expiry;

    public String getDpid() {
        return dpid;
    }

    public void setDpid(String dpid) {
        this.dpid = dpid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getServiceRemain() {
        return serviceRemain;
    }

    public void setServiceRemain(String serviceRemain) {
        this.serviceRemain = serviceRemain;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    @Override
    public int getItemType() {
        // The type does not depend on any field, so the adapter's layout registered for this
        // constant must fit every voucher row, and any other row class in the same list that
        // returns the same number will be given that same layout.
        return 364;
    }
}
