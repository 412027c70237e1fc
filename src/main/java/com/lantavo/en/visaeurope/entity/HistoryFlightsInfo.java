/*
 * Wraps a list of flight info records behind a single getter and setter. The list starts null, and
 * the setter keeps the caller's reference rather than a copy.
 */
package com.lantavo.en.visaeurope.entity;

import com.lantavo.en.visaeurope.net.entity.FlightInfoEntity;

import java.util.List;

public class HistoryFlightsInfo {
    private List<FlightInfoEntity.FlightResultBean.FlightInfo> list;

    public List<FlightInfoEntity.FlightResultBean.FlightInfo> getList() {
        return list;
    }

    public void setList(List<FlightInfoEntity.FlightResultBean.FlightInfo> list) {
        this.list = list;
    }
}
