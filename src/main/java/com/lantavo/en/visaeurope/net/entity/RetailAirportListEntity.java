/*
 * Types BaseResponseEntity's payload as a list of RetailsAirportEntity and also keeps a separate
 * list field of the same type.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

public class RetailAirportListEntity extends BaseResponseEntity<List<RetailsAirportEntity>> {

    private List<RetailsAirportEntity> list;

    public List<RetailsAirportEntity> getList() {
        return list;
    }

    public void setList(List<RetailsAirportEntity> list) {
        this.list = list;
    }
}
