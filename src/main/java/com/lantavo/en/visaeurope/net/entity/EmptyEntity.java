/*
 * Stands for an empty-data row: it reports the HomeMultipleEntity constants for the empty item
 * type and the default span.
 */
package com.lantavo.en.visaeurope.net.entity;

import com.lantavo.en.visaeurope.entity.HomeMultipleEntity;

public class EmptyEntity implements HomeMultipleEntity {
    @Override
    public int getItemType() {
        return ITEM_TYPE_DATA_EMPTY;
    }

    @Override
    public int getSpanSize() {
        return DEFAULT_SPAN_SIZE;
    }
}
