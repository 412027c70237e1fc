package com.lantavo.en.visaeurope.entity;

import java.io.Serializable;

/**
 * All four fields are Strings and start null. showPrice stays text, so parse it before any
 * calculation.
 */
public class LoungePurchaseInfo implements Serializable {

    private String code;

    private String coinSign;

    private String loungeName;

    private String showPrice;

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getCoinSign()
    {
        return coinSign;
    }

    public void setCoinSign(String coinSign)
    {
        this.coinSign = coinSign;
    }

    public String getLoungeName()
    {
        return loungeName;
    }

    public void setLoungeName(String loungeName)
    {
        this.loungeName = loungeName;
    }

    public String getShowPrice()
    {
        return showPrice;
    }

    public void setShowPrice(String showPrice)
    {
        this.showPrice = showPrice;
    }
}
