package com.lantavo.dalvitra.dpviews.floattabs;

import androidx.annotation.DrawableRes;

import com.lantavo.en.visaeurope.entity.TabItem;

/**
 * A home tab (icon, text, id) under the name HomeFragment uses: {@link TabItem}.
 */
public class TabItem2 extends TabItem {

    public TabItem2(@DrawableRes int tabIcon, String tabText, int tabId) {
        super(tabIcon, tabText, tabId);
    }
}
