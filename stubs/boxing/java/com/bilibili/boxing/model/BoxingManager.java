// Stand-in for Bilibili Boxing (image picker, not served by any registry): only the members this app calls.
package com.bilibili.boxing.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bilibili.boxing.model.callback.IAlbumTaskCallback;
import com.bilibili.boxing.model.callback.IMediaTaskCallback;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.AlbumEntity;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the config of the picker being shown and loads the device's images from the media store
 * (newest first) on a worker thread, handing results to the main thread.
 */
public final class BoxingManager {

    public static final int PAGE_LIMIT = 1000;
    private static final BoxingManager INSTANCE = new BoxingManager();
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BoxingConfig mConfig;

    private BoxingManager() {
    }

    public static BoxingManager getInstance() {
        return INSTANCE;
    }

    public BoxingConfig getBoxingConfig() {
        return mConfig;
    }

    public void setBoxingConfig(BoxingConfig config) {
        mConfig = config;
    }

    /** Page (0-based, PAGE_LIMIT a page) of the images of album albumId (empty: all images). */
    public void loadMedia(final ContentResolver cr, final int page, final String albumId,
                          final IMediaTaskCallback<BaseMedia> callback) {
        // Only images are queried here, whatever the mode of the stored config; the Boxing library
        // instead loads videos when the config is in VIDEO mode.
        new Thread(() -> {
            List<BaseMedia> all = new ArrayList<>();
            for (Item media : query(cr)) {
                if ((TextUtils.isEmpty(albumId) || albumId.equals(media.bucketId))
                        && !callback.needFilter(media.getPath())) {
                    all.add(media);
                }
            }
            int from = Math.min(all.size(), page * PAGE_LIMIT);
            final List<BaseMedia> result = new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_LIMIT)));
            final int count = all.size();
            mainHandler.post(() -> callback.postMedia(result, count));
        }, "boxing-media").start();
    }

    public void loadAlbum(final ContentResolver cr, final IAlbumTaskCallback callback) {
        new Thread(() -> {
            AlbumEntity allAlbum = AlbumEntity.createDefaultAlbum();
            Map<String, AlbumEntity> buckets = new LinkedHashMap<>();
            for (Item media : query(cr)) {
                allAlbum.mCount++;
                if (allAlbum.mImageList.isEmpty()) {
                    allAlbum.mImageList.add(media);
                }
                AlbumEntity album = buckets.get(media.bucketId);
                if (album == null) {
                    album = new AlbumEntity();
                    album.mBucketId = media.bucketId;
                    album.mBucketName = media.bucketName;
                    album.mImageList.add(media);
                    buckets.put(media.bucketId, album);
                }
                album.mCount++;
            }
            final List<AlbumEntity> result = new ArrayList<>();
            result.add(allAlbum);
            result.addAll(buckets.values());
            mainHandler.post(() -> callback.postAlbumList(result));
        }, "boxing-album").start();
    }

    private static List<Item> query(ContentResolver cr) {
        List<Item> result = new ArrayList<>();
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = cr.query(base, COLUMNS, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc")) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                Item item = new Item(String.valueOf(id), cursor.getString(1), ContentUris.withAppendedId(base, id),
                        cursor.getString(3), cursor.getString(4));
                item.setSize(cursor.getLong(2));
                result.add(item);
            }
        } catch (RuntimeException e) {
            // no media store or no permission: no images
        }
        return result;
    }

    /** An image with the bucket it was found in. */
    private static final class Item extends ImageMedia {
        final String bucketId;
        final String bucketName;

        Item(String id, String path, Uri uri, String bucketId, String bucketName) {
            super(id, path, uri);
            this.bucketId = bucketId == null ? "" : bucketId;
            this.bucketName = bucketName;
        }
    }
}
