/*
 * Holds a retail list reply as HomeIndexEntity.InnerData items plus a note and a state string,
 * without extending BaseResponseEntity; all three fields stay null until set.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.util.List;

public class RetailsListEntity {

    private String note;
    private String state;
    private List<HomeIndexEntity.InnerData> list;

    public List<HomeIndexEntity.InnerData> getList() {
        return list;
    }

    public String getNote() {
        return note;
    }

    public String getState() {
        return state;
    }

    public void setList(List<HomeIndexEntity.InnerData> list) {
        this.list = list;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setState(String state) {
        this.state = state;
    }
}
