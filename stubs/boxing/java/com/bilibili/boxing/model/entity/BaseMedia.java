// Stand-in for Bilibili Boxing (image picker, not served by any registry): only the members this app calls.
package com.bilibili.boxing.model.entity;

import android.net.Uri;

import java.io.Serializable;

/** One picked or pickable file of the media store: its id, path, content uri and size. */
public abstract class BaseMedia implements Serializable {

    protected String mId;
    protected String mPath;
    protected long mSize;
    private final String mUri;

    public BaseMedia(String id, String path, Uri uri) {
        this.mId = id;
        this.mPath = path;
        this.mUri = uri == null ? null : uri.toString();
    }

    public String getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    public Uri getUri() {
        return mUri == null ? null : Uri.parse(mUri);
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }
}
