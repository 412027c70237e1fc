/*
 * A serializable record of the user with eighteen string fields, each with a getter and a setter
 * and no other logic. Because every field is a String, a whole instance can be written and read
 * back with Java serialization, and any type conversion of flags, counts or keys is left to the
 * code that reads them.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.io.Serializable;

/**
 * The user as the server sends it (LOGIN's user, USER_INFO's userInfo); UserSession keeps a
 * copy as UserInfo.
 */
public class UserInfoEntity implements Serializable {
    /**
     * All fields start null, so each getter returns null until its value is filled.
     */
    private String userId;
    private String sessionId;
    private String realname;
    private String username;
    private String sex;
    private String head;
    private String phone;
    private String email;
    private String firstName;
    private String lastName;
    /**
     * lounge, restaurant and spa are strings, not booleans, so callers must compare their text to
     * learn what they hold.
     */
    private String lounge;
    private String restaurant;
    private String spa;
    /**
     * Also text rather than a boolean, so a caller compares it against an expected value instead
     * of testing it directly.
     */
    private String showMyAccount;
    /**
     * Kept as the text that was set; any decoding of the key happens in the caller.
     */
    private String paymentPubKey;
    /**
     * The unread count is a string; parse it before arithmetic, and expect NumberFormatException
     * from Integer.parseInt if it is empty or not a number.
     */
    private String unReadNum;
    private String agentId;
    /**
     * Held as one string, so splitting it into separate languages is up to the caller.
     */
    private String supportLangs;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLounge() {
        return lounge;
    }

    public void setLounge(String lounge) {
        this.lounge = lounge;
    }

    public String getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(String restaurant) {
        this.restaurant = restaurant;
    }

    public String getSpa() {
        return spa;
    }

    public void setSpa(String spa) {
        this.spa = spa;
    }

    public String getShowMyAccount() {
        return showMyAccount;
    }

    public void setShowMyAccount(String showMyAccount) {
        this.showMyAccount = showMyAccount;
    }

    public String getPaymentPubKey() {
        return paymentPubKey;
    }

    public void setPaymentPubKey(String paymentPubKey) {
        this.paymentPubKey = paymentPubKey;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getSupportLangs() {
        return supportLangs;
    }

    public void setSupportLangs(String supportLangs) {
        this.supportLangs = supportLangs;
    }
}
