/*
 * Response model wrapping a list of lounge airports, the same type Room stores in
 * t_lounge_airport.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

public class LoungeAirportListEntity extends BaseResponseEntity {

    /**
     * Null until set; there is no empty-list default.
     */
    private List<LoungeAirportEntity> list;

    public List<LoungeAirportEntity> getList() {
        return list;
    }

    public void setList(List<LoungeAirportEntity> list) {
        this.list = list;
    }

}
