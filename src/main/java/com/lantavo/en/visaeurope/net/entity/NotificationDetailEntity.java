/*
 * Response model whose getData override narrows the inherited return type to Notification, so
 * callers get it without a cast.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

public class NotificationDetailEntity extends BaseResponseEntity {


    private Notification data;

    @Override
    public Notification getData() {
        return data;
    }

    public void setData(Notification data) {
        this.data = data;
    }
}
