/*
 * Holds a list of flight info records behind one getter and setter. Unlike the airport and product
 * holders it is not Serializable, and the list stays null until set.
 */
package com.lantavo.en.visaeurope.entity;

import com.lantavo.en.visaeurope.net.entity.FlightInfoEntity;

import java.util.List;

/**
 * 用于记录最近的航班
 */
public class RecentlyFlightInfo {
    private List<FlightInfoEntity.FlightResultBean.FlightInfo> list;

    public List<FlightInfoEntity.FlightResultBean.FlightInfo> getList() {
        return list;
    }

    public void setList(List<FlightInfoEntity.FlightResultBean.FlightInfo> list) {
        this.list = list;
    }

}
