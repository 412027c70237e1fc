/*
 * Home-list item that always reports the network-error item type and takes the default span size;
 * both constants come from HomeMultipleEntity.
 */
package com.lantavo.en.visaeurope.net.entity;

import com.lantavo.en.visaeurope.entity.HomeMultipleEntity;

public class InternetEntity implements HomeMultipleEntity {

    @Override
    public int getItemType() {
        return ITEM_TYPE_NET_ERROR;
    }

    @Override
    public int getSpanSize() {
        return DEFAULT_SPAN_SIZE;
    }

}
