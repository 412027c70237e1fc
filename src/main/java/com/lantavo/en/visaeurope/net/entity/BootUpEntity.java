/*
 * Carries start-up settings from the server: access and purchase flags, per-feature icon flags,
 * and the user's id and identity. Nothing is derived here, and callers read each flag through its
 * is-getter.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

public class BootUpEntity extends BaseResponseEntity {

    /**
     * memberAccess, useDiscount and singleBuy start false, so they stay off unless something sets
     * them true.
     */
    private boolean memberAccess;
    private boolean useDiscount;
    private boolean singleBuy;
    /**
     * The six icon flags default to true, so an instance that never has them set reports every
     * icon as shown. Only an explicit false hides an icon.
     */
    private boolean loungeIcon = true;
    private boolean diningIcon = true;
    private boolean limousineIcon = true;
    private boolean vvipIcon = true;
    private boolean spaIcon = true;
    /**
     * Starts false like the other access flags, so redeeming stays off until it is set.
     */
    private boolean redeemAccess = false;

    /**
     * Declared apart from the other icon flags, but it follows the same default-true rule.
     */
    private boolean retailIcon = true;

    /**
     * userId and userIdentity stay null until set, so callers must handle null before using them.
     */
    private String userId;
    private String userIdentity;

    public String getUserId() {
        return userId;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public boolean isDiningIcon() {
        return diningIcon;
    }

    public boolean isLimousineIcon() {
        return limousineIcon;
    }

    public boolean isLoungeIcon() {
        return loungeIcon;
    }

    public boolean isMemberAccess() {
        return memberAccess;
    }

    public boolean isRedeemAccess() {
        return redeemAccess;
    }

    public boolean isRetailIcon() {
        return retailIcon;
    }

    public boolean isSingleBuy() {
        return singleBuy;
    }

    public boolean isSpaIcon() {
        return spaIcon;
    }

    public boolean isUseDiscount() {
        return useDiscount;
    }

    public boolean isVvipIcon() {
        return vvipIcon;
    }

    public void setDiningIcon(boolean diningIcon) {
        this.diningIcon = diningIcon;
    }

    public void setLimousineIcon(boolean limousineIcon) {
        this.limousineIcon = limousineIcon;
    }

    public void setLoungeIcon(boolean loungeIcon) {
        this.loungeIcon = loungeIcon;
    }

    public void setMemberAccess(boolean memberAccess) {
        this.memberAccess = memberAccess;
    }

    public void setRedeemAccess(boolean redeemAccess) {
        this.redeemAccess = redeemAccess;
    }

    public void setRetailIcon(boolean retailIcon) {
        this.retailIcon = retailIcon;
    }

    public void setSingleBuy(boolean singleBuy) {
        this.singleBuy = singleBuy;
    }

    public void setSpaIcon(boolean spaIcon) {
        this.spaIcon = spaIcon;
    }

    public void setUseDiscount(boolean useDiscount) {
        this.useDiscount = useDiscount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setVvipIcon(boolean vvipIcon) {
        this.vvipIcon = vvipIcon;
    }
}
