package com.lantavo.dalvitra.modules;

import com.lantavo.en.visaeurope.R;

/**
 * The layouts this module inflates, taken from the app's R.
 */
public final class LayoutIds {
    public static final int layout_boxing_album_item = R.layout.layout_boxing_album_item;
    public static final int layout_boxing_media_item = R.layout.layout_boxing_media_item;
    public static final int layout_boxing_recycleview_header = R.layout.layout_boxing_recycleview_header;
    public static final int layout_boxing_recycleview_item = R.layout.layout_boxing_recycleview_item;
    public static final int view_titlebar = R.layout.view_titlebar;

    private LayoutIds() {
    }
}
