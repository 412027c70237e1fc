/*
 * Pairs the current search results with the search history in one Serializable object, both as
 * HomeIndexEntity.InnerData lists.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.io.Serializable;
import java.util.List;

public class SearchEntity implements Serializable {

    private List<HomeIndexEntity.InnerData> result;
    private List<HomeIndexEntity.InnerData> history;

    /**
     * Stores the two given lists as they are, with no copy and no null check, so later changes to
     * either list show through this object.
     */
    public SearchEntity(List<HomeIndexEntity.InnerData> result, List<HomeIndexEntity.InnerData> history) {
        this.result = result;
        this.history = history;
    }

    public List<HomeIndexEntity.InnerData> getHistory() {
        return history;
    }

    public List<HomeIndexEntity.InnerData> getResult() {
        return result;
    }

    public void setHistory(List<HomeIndexEntity.InnerData> history) {
        this.history = history;
    }

    public void setResult(List<HomeIndexEntity.InnerData> result) {
        this.result = result;
    }
}
