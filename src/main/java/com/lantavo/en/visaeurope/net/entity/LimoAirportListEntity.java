/*
 * Response model wrapping a list of limousine airports, the same type Room stores in
 * t_limo_airport.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

public class LimoAirportListEntity extends BaseResponseEntity {

    /**
     * Null until set; there is no empty-list default.
     */
    private List<LimoAirportEntity> list;

    public List<LimoAirportEntity> getList() {
        return list;
    }

    public void setList(List<LimoAirportEntity> list) {
        this.list = list;
    }

}
