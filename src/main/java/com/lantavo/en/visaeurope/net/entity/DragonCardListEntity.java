/*
 * Wraps a list of DragonCardEntity records and a discountOffer flag as one response body. The list
 * has no default, so code reading getList must be ready for null as well as for an empty list.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

public class DragonCardListEntity extends BaseResponseEntity {

    private List<DragonCardEntity> list;
    //是否有卡优
    private boolean discountOffer;

    public List<DragonCardEntity> getList() {
        return list;
    }

    public boolean isDiscountOffer() {
        return discountOffer;
    }

    public void setDiscountOffer(boolean discountOffer) {
        this.discountOffer = discountOffer;
    }

    public void setList(List<DragonCardEntity> list) {
        this.list = list;
    }
}
