/*
 * Plain data holder pairing a login type with a list of user names. It is filled either through
 * the two-argument constructor or through the setters, and the getter returns the stored list
 * reference itself.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.util.List;

/**
 * The user names that logged in with one login type, oldest first.
 */
public class UserLoginListEntity {
    private String loginType;
    private List<String> userList;

    /**
     * Leaves both fields null, for code that fills the object through the setters.
     */
    public UserLoginListEntity() {
    }

    public UserLoginListEntity(String loginType, List<String> userList) {
        this.loginType = loginType;
        // The list is stored as given, so later changes the caller makes to that list show through
        // getUserList.
        this.userList = userList;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public List<String> getUserList() {
        return userList;
    }

    public void setUserList(List<String> userList) {
        this.userList = userList;
    }
}
