/*
 * Response model for a lounge price: a currency sign, a display price and priceZero. Only
 * priceZero has a default, the empty string, so it reads null only if set to null; coinSign and
 * showprice start null.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

public class LoungePriceEntity extends BaseResponseEntity {

    private String coinSign;
    private String priceZero = "";
    private String showprice;

    public String getCoinSign() {
        return coinSign;
    }

    public String getPriceZero() {
        return priceZero;
    }

    public String getShowprice() {
        return showprice;
    }

    public void setCoinSign(String coinSign) {
        this.coinSign = coinSign;
    }

    public void setPriceZero(String priceZero) {
        this.priceZero = priceZero;
    }

    public void setShowprice(String showprice) {
        this.showprice = showprice;
    }


}
