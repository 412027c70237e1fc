/*
 * Login response holding the signed-in user's info and a goHome flag.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

public class LoginUserInfoEntity extends BaseResponseEntity {

    /**
     * Reads false when the response leaves it unset; user stays null until set.
     */
    private boolean goHome;
    private UserInfoEntity user;

    public UserInfoEntity getUser() {
        return user;
    }

    public boolean isGoHome() {
        return goHome;
    }

    public void setGoHome(boolean goHome) {
        this.goHome = goHome;
    }

    public void setUser(UserInfoEntity user) {
        this.user = user;
    }

}
