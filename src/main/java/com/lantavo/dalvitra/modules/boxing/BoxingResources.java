/*
 * Static lookups of drawable ids for the picker's camera and check icons. Each call reads the
 * BoxingConfig from the BoxingManager singleton at that moment. The checked and unchecked lookups
 * fall back to bundled drawables when the configured id is not positive, and the camera lookup
 * returns the configured id as is.
 */
package com.lantavo.dalvitra.modules.boxing;

import androidx.annotation.DrawableRes;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.lantavo.dalvitra.modules.DrawableIds;

public class BoxingResources {

    @DrawableRes
    public static int getCameraIconRes() {
        // The config is fetched on every call rather than cached, so a config replaced in the
        // manager is seen by the next lookup.
        final BoxingConfig mAlbumConfig = com.bilibili.boxing.model.BoxingManager.getInstance().getBoxingConfig();
        return mAlbumConfig.getCameraRes();
    }

    @DrawableRes
    public static int getCheckedIconRes() {
        final BoxingConfig mAlbumConfig = com.bilibili.boxing.model.BoxingManager.getInstance().getBoxingConfig();
        @DrawableRes int checkedIcon = mAlbumConfig.getMediaCheckedRes();
        // A configured id of zero or below selects the bundled default.
        return checkedIcon > 0 ? checkedIcon : DrawableIds.ic_boxing_checked;
    }

    @DrawableRes
    public static int getUncheckedIconRes() {
        final BoxingConfig mAlbumConfig = com.bilibili.boxing.model.BoxingManager.getInstance().getBoxingConfig();
        @DrawableRes int uncheckedIcon = mAlbumConfig.getMediaUnCheckedRes();
        return uncheckedIcon > 0 ? uncheckedIcon : DrawableIds.shape_boxing_unchecked;
    }
}
