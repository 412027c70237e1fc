/*
 * Helpers for loading a URL into an ImageView with Glide. Every overload builds a Builder and
 * passes it to loadImage(Builder). That method stops with a warning if ContextUtils says the
 * context is no longer alive. Otherwise it assembles RequestOptions from the placeholder, the
 * error drawable, the animation flag and either a transformation or an integer scale code, then
 * starts the load. The overloads differ only in the defaults they fill in for these values.
 */
package com.lantavo.dalvitra.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GlideUtils {

    /**
     * Source-only and with no members, so it only labels int parameters. The codes that mean
     * anything are the ones matched in the switch in loadImage(Builder).
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleType {
    }

    /**
     * 创建加载请求
     */
    private static RequestBuilder<Drawable> createRequest(Context context, String url) {
        return Glide.with(context).load(url);
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // Defaults to ImageRes.empty_img as both placeholder and error drawable, with center crop
        // and animation on.
        loadImage(context, url, imageView, ImageRes.empty_img);
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, String url, ImageView imageView, @DrawableRes int resId) {
        // Code 111 selects centerCrop in loadImage(Builder).
        loadImage(context, url, imageView, 111, resId, resId, true);
    }

    /**
     * 加载图片
     *
     * @param resId 加载中，加载失败，的占位图资源id
     */
    public static void loadImage(Context context, String url, ImageView imageView, @ScaleType int scaleType,
                                 @DrawableRes int resId) {
        loadImage(context, url, imageView, scaleType, resId, resId, true);
    }

    /**
     * 加载图片
     *
     * @param errorId       加载失败的占位符资源
     * @param placeholderId 加载中的占位符资源
     */
    public static void loadImage(Context context, String url, ImageView imageView, @ScaleType int scaleType,
                                 int errorId, int placeholderId, boolean animate) {
        // The errorId goes straight through, so passing -1 removes the error drawable.
        loadImage(new Builder(context, url, imageView)
                .setType(scaleType)
                .setErrorId(errorId)
                .setPlaceholderId(placeholderId)
                .setAnimate(animate));
    }

    public static void loadImage(Context context, String url, ImageView imageView,
                                 @DrawableRes int id, boolean animate) {
        // Code 555 selects circleCrop, so this overload always draws a circular image.
        loadImage(context, url, imageView, 555, id, id, animate);
    }

    public static void loadImage(Builder builder) {
        Context context = builder.context;
        // A context that is not alive ends the call with a log entry and no request, so the
        // ImageView keeps whatever it was showing.
        if (!isContextAlive(context)) {
            Logger.logWarn("GlideUtils", "loadImgView failed, context is not alive，" + "context: "
                    + context + "imageView: " + builder.imageView + ", url: " + builder.url);
            return;
        }

        int placeholderId = builder.placeholderId;
        int errorId = builder.errorId;
        ImageView imageView = builder.imageView;
        @ScaleType int scaleType = builder.type;
        String url = builder.url;
        boolean animate = builder.animate;
        Transformation<Bitmap> transformation = builder.transformation;


        RequestOptions options = new RequestOptions();
        // The placeholder is always applied; Builder defaults it to ImageRes.empty_img.
        options.placeholder(placeholderId);
        // Only -1 skips the error drawable. Any other value is passed to error(), including a
        // Builder's initial 0 when setErrorId was never called.
        if (errorId != -1) {
            options.error(errorId);
        }

        com.bumptech.glide.GenericTransitionOptions<Drawable> transition = null;
        // When animate is false the transition stays null, so no transition is added to the request
        // below.
        if (!animate) {
            options.dontAnimate();
        } else {
            // Cross-fading is enabled so the loaded image fades over the placeholder instead of
            // replacing it at once.
            DrawableCrossFadeFactory factory =
                    new DrawableCrossFadeFactory.Builder()
                            .setCrossFadeEnabled(true)
                            .build();
            transition = com.bumptech.glide.GenericTransitionOptions.with(factory);
        }
        // A transformation, when present, replaces the scale code completely.
        if (transformation != null) {
            options.transform(transformation);
        } else {
            // The codes are 111 centerCrop, 222 fitCenter, 333 no scaling transform, 444
            // centerInside and 555 circleCrop. Any other value adds nothing, for example a
            // Builder's initial type 0.
            switch (scaleType) {
                case 111:
                    options.centerCrop();
                    break;
                case 222:
                    options.fitCenter();
                    break;
                case 333:
                    break;
                case 444:
                    options.centerInside();
                    break;
                case 555:
                    options.circleCrop();
                    break;
            }
        }


        RequestBuilder<Drawable> request = createRequest(context, url);

        // Glide's request builders return the configured builder, so the result is reassigned.
        request = request.apply(options);

        if (transition != null) {
            request = request.transition(transition);
        }

        Logger.logVerbose("GlideUtils", "开始加载图片, url: " + url + ", imageView: " + imageView);
        // into starts the load asynchronously; Glide also replaces any earlier request bound to
        // this ImageView.
        request.into(imageView);
    }

    /**
     * Fields are package-private and read directly by loadImage(Builder). Unset values fall back
     * to the initializers: placeholder ImageRes.empty_img, animation on, errorId 0, type 0.
     */
    public static class Builder {
        int placeholderId = ImageRes.empty_img;
        int errorId;
        ImageView imageView;
        String url;
        int type;
        boolean animate = true;
        Transformation<Bitmap> transformation;
        Context context;

        public Builder(Context context, String url, ImageView imageView) {
            this.context = context;
            this.url = url;
            this.imageView = imageView;
        }

        public Builder setPlaceholderId(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public Builder setAnimate(boolean animate) {
            this.animate = animate;
            return this;
        }

        public Builder setErrorId(int errorId) {
            this.errorId = errorId;
            return this;
        }


        public Builder setType(int type) {
            this.type = type;
            return this;
        }

    }

    /**
     * 判断 context 是否可用
     *
     * @return true: 存活 false: 已销毁
     */
    private static boolean isContextAlive(Context context) {
        return ContextUtils.isAlive(context);
    }

    /**
     * 加载裁剪后的图片
     */
    public static void loadImageCrop(Context context, String url, ImageView imageView) {
        // Code 333 applies no scaling transform, with ImageRes.empty_img as placeholder and error
        // drawable.
        loadImage(context, url, imageView, 333, ImageRes.empty_img);
    }

    /**
     * 加载裁剪后的图片
     */
    public static void loadImageCrop(Context context, String url, ImageView imageView, @DrawableRes int id) {
        loadImage(context, url, imageView, 333, id);
    }
}
