/*
 * An immutable list row whose two final fields are set only by the constructor; getItemType
 * returns the caller's type so a multi-type adapter can pick its layout.
 */
package com.lantavo.en.visaeurope.net.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The one row a search list shows when nothing matches.
 */
public class SearchEmptyEntity implements MultiItemEntity {
    private final String title;
    private final int itemType;

    public SearchEmptyEntity(String title, int itemType) {
        this.title = title;
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
