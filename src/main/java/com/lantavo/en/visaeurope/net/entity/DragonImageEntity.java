/*
 * Carries six string values from a response: five logo fields and userIdentity. Each has a plain
 * getter and setter and no initializer, so any field that is never set reads null. Nothing here
 * checks or transforms the stored strings.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

public class DragonImageEntity extends BaseResponseEntity {
    private String cardLogo;
    private String userLogo;
    private String indexLogo;
    private String couponLogo;
    private String orderLogo;
    /**
     * Stored and read the same way as the logo fields beside it; no code here links this value to
     * them.
     */
    private String userIdentity;

    public String getCardLogo() {
        return cardLogo;
    }

    public String getCouponLogo() {
        return couponLogo;
    }

    public String getIndexLogo() {
        return indexLogo;
    }

    public String getOrderLogo() {
        return orderLogo;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setCardLogo(String cardLogo) {
        this.cardLogo = cardLogo;
    }

    public void setCouponLogo(String couponLogo) {
        this.couponLogo = couponLogo;
    }

    public void setIndexLogo(String indexLogo) {
        this.indexLogo = indexLogo;
    }

    public void setOrderLogo(String orderLogo) {
        this.orderLogo = orderLogo;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }
}
