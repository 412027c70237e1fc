/*
 * Home list item wrapping a list of HomeIndexEntity.InnerData deals. It reports type
 * ITEM_TYPE_DEALS and span DEFAULT_SPAN_SIZE, both constants from HomeMultipleEntity.
 */
package com.lantavo.en.visaeurope.net.entity;

import com.lantavo.en.visaeurope.entity.HomeMultipleEntity;

import java.util.List;

public class DealsEntity implements HomeMultipleEntity {

    private List<HomeIndexEntity.InnerData> deals;

    private boolean forceUpdate = true;

    public DealsEntity(List<HomeIndexEntity.InnerData> deals) {
        this.deals = deals;
    }

    public List<HomeIndexEntity.InnerData> getDeals() {
        return deals;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_DEALS;
    }

    @Override
    public int getSpanSize() {
        return DEFAULT_SPAN_SIZE;
    }
}
