/*
 * Gathers the layout view ids from the app's generated resource class into one holder of static
 * int constants, so module code can name them through this class.
 */
package com.lantavo.dalvitra.modules;

import com.lantavo.en.visaeurope.R;

/**
 * The view ids this module reads, taken from the app's R.
 */
public final class ViewIds {
    /**
     * Each field takes the value of the R.id entry with the same name, so renaming or removing
     * that id in the layouts breaks compilation here.
     */
    public static final int album_checked = R.id.album_checked;
    public static final int album_layout = R.id.album_layout;
    public static final int album_name = R.id.album_name;
    public static final int album_size = R.id.album_size;
    public static final int album_thumbnail = R.id.album_thumbnail;
    public static final int btn_back = R.id.btn_back;
    public static final int camera_img = R.id.camera_img;
    public static final int camera_layout = R.id.camera_layout;
    public static final int constraint_title = R.id.constraint_title;
    public static final int media_font_layout = R.id.media_font_layout;
    public static final int media_item = R.id.media_item;
    public static final int media_item_check = R.id.media_item_check;
    public static final int media_layout = R.id.media_layout;
    public static final int tv_sub_title = R.id.tv_sub_title;
    public static final int tv_title = R.id.tv_title;
    public static final int video_duration_txt = R.id.video_duration_txt;
    public static final int video_layout = R.id.video_layout;
    public static final int video_size_txt = R.id.video_size_txt;

    /**
     * The private constructor, together with the final class, keeps this a constants holder that
     * is never instantiated or subclassed.
     */
    private ViewIds() {
    }
}
