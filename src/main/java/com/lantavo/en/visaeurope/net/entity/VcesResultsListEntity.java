/*
 * Result of a card-benefit check. It extends the raw base response directly instead of wrapping a
 * data bean, so the entitlement list, redirect type, tips and uuid sit beside the base response's
 * own fields on the same object.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

/**
 * The result of a card-benefit check.
 */
public class VcesResultsListEntity extends BaseResponseEntity {
    /**
     * Null when the response carries no list, so callers that iterate it must check for null
     * first.
     */
    private List<String> entitlementList;
    /**
     * The underscore name is used as it stands by the field, getter and setter alike.
     */
    private String redirect_type;
    private String tips;
    private String uuid;

    public List<String> getEntitlementList() {
        return entitlementList;
    }

    public void setEntitlementList(List<String> entitlementList) {
        this.entitlementList = entitlementList;
    }

    public String getRedirect_type() {
        return redirect_type;
    }

    public void setRedirect_type(String redirect_type) {
        this.redirect_type = redirect_type;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
