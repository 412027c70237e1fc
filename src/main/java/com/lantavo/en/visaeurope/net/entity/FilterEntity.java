/*
 * Pairs a filter title with its TagEntity values; both are set by the constructor and can be
 * replaced through setters. Serializing an instance also requires the TagEntity objects in the
 * list to be serializable.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.io.Serializable;
import java.util.List;

public class FilterEntity implements Serializable {

    //筛选标题
    private String title;
    //筛选内容
    private List<TagEntity> valueList;

    public FilterEntity(String title, List<TagEntity> valueList) {
        this.title = title;
        this.valueList = valueList;
    }

    public String getTitle() {
        return title;
    }

    public List<TagEntity> getValueList() {
        return valueList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValueList(List<TagEntity> valueList) {
        this.valueList = valueList;
    }
}
