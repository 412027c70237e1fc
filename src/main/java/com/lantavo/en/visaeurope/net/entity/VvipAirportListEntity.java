/*
 * Response wrapper that adds one list of VVIP airports to BaseResponseEntity; the list stays null
 * until set.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

public class VvipAirportListEntity extends BaseResponseEntity {
    private List<VvipAirportEntity> list;

    public List<VvipAirportEntity> getList() {
        return list;
    }

    public void setList(List<VvipAirportEntity> list) {
        this.list = list;
    }
}
