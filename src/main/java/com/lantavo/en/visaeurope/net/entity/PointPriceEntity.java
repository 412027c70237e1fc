/*
 * Adds a point price and its currency symbol, both as plain strings, to the shared
 * BaseResponseEntity; neither value is parsed or combined here.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

public class PointPriceEntity extends BaseResponseEntity {

    private String pointPrice;
    private String symbol;

    public String getPointPrice() {
        return pointPrice;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setPointPrice(String pointPrice) {
        this.pointPrice = pointPrice;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
