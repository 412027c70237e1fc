/*
 * Wraps a server response whose list field holds airport records. The list stays null until a
 * setter or deserializer fills it.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

public class AirportListEntity extends BaseResponseEntity {

    private List<AirportEntity> list;

    public List<AirportEntity> getList() {
        return list;
    }

    public void setList(List<AirportEntity> list) {
        this.list = list;
    }

}
