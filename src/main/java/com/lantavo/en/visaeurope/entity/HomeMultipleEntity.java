/*
 * Extends the adapter library's MultiItemEntity, so each implementer supplies an item type from
 * the distinct codes here (4, 5, 6, 7, 8, 9, 16) and a span size. A default item takes 2 spans and
 * a discount item 1, so two discount items fill the width of one default item.
 */
package com.lantavo.en.visaeurope.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface HomeMultipleEntity extends MultiItemEntity {
    int ITEM_TYPE_FLIGHT = 5;
    int ITEM_TYPE_DEALS = 4;
    int ITEM_TYPE_PRODUCT = 7;
    int ITEM_TYPE_DATA_EMPTY = 16;
    int ITEM_TYPE_SERVICE = 8;
    // 默认占据2个span size
    int DEFAULT_SPAN_SIZE = 2;
    // 优惠类型占据 1 个span size
    int DISCOUNT_SPAN_SIZE = 1;
    int ITEM_TYPE_NET_ERROR = 9;
    int ITEM_TYPE_DISCOUNTS = 6;

    int getSpanSize();
}
