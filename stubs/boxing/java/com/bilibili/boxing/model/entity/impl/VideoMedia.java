// Stand-in for Bilibili Boxing (image picker, not served by any registry): only the members this app calls.
package com.bilibili.boxing.model.entity.impl;

import android.net.Uri;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.Locale;

/** A video of the media store, with its duration. */
public class VideoMedia extends BaseMedia {

    private final long mDurationMs;

    public VideoMedia(String id, String path, Uri uri, long durationMs, long size) {
        super(id, path, uri);
        this.mDurationMs = durationMs;
        setSize(size);
    }

    /** The duration as m:ss (or h:mm:ss). */
    public String getDuration() {
        long seconds = mDurationMs / 1000;
        long hours = seconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** The size in K or M, one decimal. */
    public String getSizeByUnit() {
        double size = getSize();
        if (size <= 0) {
            return "0K";
        }
        return size >= 1024 * 1024 ? String.format(Locale.US, "%.1fM", size / (1024 * 1024))
                : String.format(Locale.US, "%.1fK", size / 1024);
    }
}
