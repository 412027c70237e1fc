/*
 * Extends the generic BaseResponseEntity, keeping its payload type T, and adds only an errorCode
 * string.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

public class RegisterMoreInfoEntity<T> extends BaseResponseEntity<T> {

    String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
