/*
 * Response wrapping a list of CommonAirportEntity, the same type Room maps to table
 * t_common_airport.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

public class CommonAirportListEntity extends BaseResponseEntity {
    private List<CommonAirportEntity> list;

    public List<CommonAirportEntity> getList() {
        return list;
    }

    public void setList(List<CommonAirportEntity> list) {
        this.list = list;
    }
}
