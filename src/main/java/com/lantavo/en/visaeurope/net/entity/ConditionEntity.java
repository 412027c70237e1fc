/*
 * Serializable pair of a title and its list of string values. The constructor stores the list
 * reference as given, so later changes to that list show through getValueList.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.io.Serializable;
import java.util.List;

public class ConditionEntity implements Serializable {

    private String title;
    private List<String> valueList;

    /**
     * Leaves title and list null until they are set.
     */
    public ConditionEntity() {
    }

    public ConditionEntity(String title, List<String> valueList) {
        this.title = title;
        this.valueList = valueList;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getValueList() {
        return valueList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValueList(List<String> valueList) {
        this.valueList = valueList;
    }
}
