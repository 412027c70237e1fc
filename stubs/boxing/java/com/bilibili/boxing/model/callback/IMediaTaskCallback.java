// Stand-in for Bilibili Boxing (image picker, not served by any registry): only the members this app calls.
package com.bilibili.boxing.model.callback;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.List;

/** Receives one page of an album's media (on the main thread) and the album's total count. */
public interface IMediaTaskCallback<T extends BaseMedia> {
    void postMedia(List<T> medias, int count);

    /** True for a file to leave out. */
    boolean needFilter(String path);
}
