package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

/**
 * The spa vouchers a member can use, the price of a new one and whether redeeming is offered.
 */
public class SpaVoucherListEntity extends BaseResponseEntity {
    private List<SpaVoucherEntity> spaVoucherList;
    private String price;
    private boolean spaRedeem;

    public List<SpaVoucherEntity> getSpaVoucherList() {
        return spaVoucherList;
    }

    public void setSpaVoucherList(List<SpaVoucherEntity> spaVoucherList) {
        this.spaVoucherList = spaVoucherList;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isSpaRedeem() {
        return spaRedeem;
    }

    public void setSpaRedeem(boolean spaRedeem) {
        this.spaRedeem = spaRedeem;
    }
}
