/*
 * Response wrapping a list of DiningAirportEntity, the same type Room maps to table
 * t_dining_airport.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

public class DiningAirportListEntity extends BaseResponseEntity {
    private List<DiningAirportEntity> list;

    public List<DiningAirportEntity> getList() {
        return list;
    }

    public void setList(List<DiningAirportEntity> list) {
        this.list = list;
    }
}
