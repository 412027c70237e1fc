/*
 * A response body holding a list of SpaAirportEntity rows; the list stays null until setList is
 * called or the field is filled.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

/**
 * Response wrapper for t_spa_airport rows.
 */
public class SpaAirportListEntity extends BaseResponseEntity {
    private List<SpaAirportEntity> list;

    public List<SpaAirportEntity> getList() {
        return list;
    }

    public void setList(List<SpaAirportEntity> list) {
        this.list = list;
    }
}
