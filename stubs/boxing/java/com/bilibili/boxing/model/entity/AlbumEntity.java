// Stand-in for Bilibili Boxing (image picker, not served by any registry): only the members this app calls.
package com.bilibili.boxing.model.entity;

import java.util.ArrayList;
import java.util.List;

/** One album (a media-store bucket, or all images): its name, count, images and whether it is chosen. */
public class AlbumEntity {

    public static final String DEFAULT_NAME = "";

    public int mCount;
    public boolean mIsSelected;
    public String mBucketId;
    public String mBucketName;
    public List<BaseMedia> mImageList;

    public AlbumEntity() {
        mCount = 0;
        mImageList = new ArrayList<>();
        mIsSelected = false;
    }

    /** The "all images" album, selected; its name empty (the picker shows its own default name). */
    public static AlbumEntity createDefaultAlbum() {
        AlbumEntity result = new AlbumEntity();
        result.mBucketId = DEFAULT_NAME;
        result.mBucketName = DEFAULT_NAME;
        result.mIsSelected = true;
        return result;
    }

    public boolean hasImages() {
        return mImageList != null && mImageList.size() > 0;
    }
}
