// Stand-in for BaseRecyclerViewAdapterHelper v2 (not served by any registry): only the members this app calls.
package com.chad.library.adapter.base.entity;

/** A row that names its own view type (the layout BaseMultiItemQuickAdapter.addItemType bound to it). */
public interface MultiItemEntity {
    int getItemType();
}
