/*
 * A response body wrapping one UserInfoEntity; getUserInfo returns null until the field is set, so
 * callers check it before reading user fields.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

/**
 * The logged-in user's details (USER_INFO / UPDATE_USER_INFO).
 */
public class UpdateUserInfoEntity extends BaseResponseEntity {
    private UserInfoEntity userInfo;

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }
}
