// Stand-in for Bilibili Boxing (image picker, not served by any registry): only the members this app calls.
package com.bilibili.boxing.model.callback;

import com.bilibili.boxing.model.entity.AlbumEntity;

import java.util.List;

/** Receives the albums (on the main thread): "all images" first, then one per bucket. */
public interface IAlbumTaskCallback {
    void postAlbumList(List<AlbumEntity> list);
}
