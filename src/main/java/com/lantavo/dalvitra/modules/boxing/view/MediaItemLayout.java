/*
 * Shows one media item in the picker grid: a square thumbnail, a selection overlay with a check
 * icon, and a duration and size strip for videos. The constructor inflates the layout into this
 * FrameLayout, picks a thumbnail decode size from the screen-size class, and sizes the thumbnail
 * and overlay to a third of the usable screen width. setMedia chooses the path and the video strip
 * by media type and hands loading to BoxingMediaLoader. setChecked switches the overlay and the
 * icon.
 */
package com.lantavo.dalvitra.modules.boxing.view;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.model.entity.impl.VideoMedia;
import com.lantavo.dalvitra.modules.LayoutIds;
import com.lantavo.dalvitra.modules.StringIds;
import com.lantavo.dalvitra.modules.ViewIds;
import com.lantavo.dalvitra.modules.boxing.BoxingResources;
import com.lantavo.dalvitra.modules.boxingutils.ScreenUtils;

import com.bilibili.boxing.BoxingMediaLoader;

public class MediaItemLayout extends FrameLayout {
    private ImageView thumbnail;
    private ImageView checkIcon;
    private View videoLayout;
    private View fontLayout;

    /**
     * Fixed at construction; its value is the width and height requested for every thumbnail.
     */
    private ScreenType screenType;

    public MediaItemLayout(Context context) {
        this(context, null);
    }

    public MediaItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached to this layout, so the returned root is this view and the lookups below search
        // its children.
        View root = InflateMonitor.inflateTimed(LayoutInflater.from(context), LayoutIds.layout_boxing_media_item, this, true);
        screenType = resolveScreenType(context);
        thumbnail = root.findViewById(ViewIds.media_item);
        checkIcon = root.findViewById(ViewIds.media_item_check);
        videoLayout = root.findViewById(ViewIds.video_layout);
        fontLayout = root.findViewById(ViewIds.media_font_layout);
        // Runs last because it resizes thumbnail and fontLayout, which must already be found.
        setImageRect(context);
    }

    private ScreenType resolveScreenType(Context context) {
        // Keeps only the size bits of screenLayout; extra-large and undefined sizes fall through
        // to NORMAL.
        int masked = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        ScreenType result;
        switch (masked) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                result = ScreenType.LARGE;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                result = ScreenType.NORMAL;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                result = ScreenType.SMALL;
                break;
            default:
                result = ScreenType.NORMAL;
                break;
        }
        return result;
    }

    private void loadImage(@NonNull String path, Uri uri) {
        if (thumbnail != null && !TextUtils.isEmpty(path)) {
            // The path is stored under a keyed tag before the load starts. An empty path or a
            // missing thumbnail skips both the tag and the load.
            thumbnail.setTag(StringIds.boxing_app_name, path);
            BoxingMediaLoader.getInstance().displayThumbnail(thumbnail, path, screenType.getValue(), screenType.getValue(), uri);
        }
    }

    private void setImageRect(Context context) {
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        // Fallback side used when the screen width or height reads as zero.
        int thumbnailLength = 100;

        if (width != 0 && height != 0) {
            // The side is a third of the screen width left after four margins. For example, 1080
            // with a 12 px margin gives (1080 - 48) / 3 = 344.
            width = width - getResources().getDimensionPixelOffset(com.lantavo.dalvitra.modules.DimenIds.boxing_media_margin) * 4;
            thumbnailLength = width / 3;
        }

        thumbnail.getLayoutParams().width = thumbnailLength;
        thumbnail.getLayoutParams().height = thumbnailLength;
        // The overlay matches the thumbnail's size, so it covers it exactly when shown.
        fontLayout.getLayoutParams().width = thumbnailLength;
        fontLayout.getLayoutParams().height = thumbnailLength;
    }

    public void setChecked(boolean isChecked) {
        // Checked items show the overlay and the checked icon. Unchecked items hide the overlay
        // with GONE, so it takes no space.
        if (isChecked) {
            fontLayout.setVisibility(VISIBLE);
            checkIcon.setImageDrawable(getResources().getDrawable(BoxingResources.getCheckedIconRes()));
        } else {
            fontLayout.setVisibility(GONE);
            checkIcon.setImageDrawable(getResources().getDrawable(BoxingResources.getUncheckedIconRes()));
        }
    }

    public void setImageRes(@DrawableRes int res) {
        if (thumbnail != null) {
            thumbnail.setImageResource(res);
        }
    }

    public void setMedia(BaseMedia media) {
        String path;

        // Videos load from the full media path and show the strip; images hide the strip and load
        // from their thumbnail path.
        if (media instanceof VideoMedia) {
            videoLayout.setVisibility(View.VISIBLE);
            VideoMedia video = (VideoMedia) media;
            ((TextView) videoLayout.findViewById(ViewIds.video_duration_txt)).setText(video.getDuration());
            ((TextView) videoLayout.findViewById(ViewIds.video_duration_txt)).setCompoundDrawablesWithIntrinsicBounds(com.bilibili.boxing.model.BoxingManager.getInstance().getBoxingConfig().getVideoDurationRes(), 0, 0, 0);
            ((TextView) videoLayout.findViewById(ViewIds.video_size_txt)).setText(video.getSizeByUnit());
            path = media.getPath();
        } else if (media instanceof ImageMedia) {
            videoLayout.setVisibility(View.GONE);
            path = ((ImageMedia) media).getThumbnailPath();
        } else {
            // Other media types leave the view as it was, including the previous thumbnail.
            return;
        }
        loadImage(path, media.getUri());
    }

    private enum ScreenType {
        /**
         * Each value is passed as both the width and the height argument of displayThumbnail.
         */
        SMALL(100), NORMAL(180), LARGE(320);
        int value;

        ScreenType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
