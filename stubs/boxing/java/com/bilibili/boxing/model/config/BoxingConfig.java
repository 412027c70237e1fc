// Stand-in for Bilibili Boxing (image picker, not served by any registry): only the members this app calls.
package com.bilibili.boxing.model.config;

import java.io.Serializable;

/** What the picker offers: the mode, the camera cell and the icons. */
public class BoxingConfig implements Serializable {

    public enum Mode {
        SINGLE_IMG, MULTI_IMG, VIDEO
    }

    private final Mode mMode;
    private boolean mNeedCamera;
    private int mCameraRes;
    private int mMediaPlaceHolderRes;
    private int mMediaCheckedRes;
    private int mMediaUnCheckedRes;
    private int mVideoDurationRes;

    public BoxingConfig(Mode mode) {
        this.mMode = mode;
    }

    /** Shows a camera cell first in the grid, with this icon. */
    public BoxingConfig needCamera(int cameraRes) {
        this.mCameraRes = cameraRes;
        this.mNeedCamera = true;
        return this;
    }

    public BoxingConfig withMediaPlaceHolderRes(int mediaPlaceHolderRes) {
        this.mMediaPlaceHolderRes = mediaPlaceHolderRes;
        return this;
    }

    public Mode getMode() {
        return mMode;
    }

    public boolean isNeedCamera() {
        return mNeedCamera;
    }

    public int getCameraRes() {
        return mCameraRes;
    }

    public int getMediaPlaceHolderRes() {
        return mMediaPlaceHolderRes;
    }

    public int getMediaCheckedRes() {
        return mMediaCheckedRes;
    }

    public int getMediaUnCheckedRes() {
        return mMediaUnCheckedRes;
    }

    public int getVideoDurationRes() {
        return mVideoDurationRes;
    }
}
