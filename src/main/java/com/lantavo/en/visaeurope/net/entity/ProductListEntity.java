/*
 * Wraps a product list reply whose items reuse HomeIndexEntity.InnerData, with offerCount, sid and
 * type carried alongside as strings on top of BaseResponseEntity.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

public class ProductListEntity extends BaseResponseEntity {

    /**
     * Held as text and never checked against the size of list, so the two can differ.
     */
    private String offerCount;
    private String sid;
    private String type;
    private List<HomeIndexEntity.InnerData> list;

    public List<HomeIndexEntity.InnerData> getList() {
        return list;
    }

    public String getOfferCount() {
        return offerCount;
    }

    public String getSid() {
        return sid;
    }

    public String getType() {
        return type;
    }

    public void setList(List<HomeIndexEntity.InnerData> list) {
        this.list = list;
    }

    public void setOfferCount(String offerCount) {
        this.offerCount = offerCount;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
