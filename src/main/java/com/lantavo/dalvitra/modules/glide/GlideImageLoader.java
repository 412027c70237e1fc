package com.lantavo.dalvitra.modules.glide;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lantavo.dalvitra.modules.DrawableIds;

import image.picker.library.loader.ImageLoader;
import image.picker.library.loader.LoadCallback;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void loadImage(@NonNull ImageView imageView, @NonNull String path, int width, int height, Uri uri) {
        // Android 10+ loads through the content uri, older versions through the file path
        Object source = "file://" + path;
        if (Build.VERSION.SDK_INT >= 29) {
            source = uri;
        }
        // Only exceptions thrown while the request is being built are caught here; they are
        // printed and dropped, so the caller carries on. Failures later in the load show
        // DrawableIds.empty_img instead.
        try {
            Glide.with(imageView.getContext()).load(source).apply(new RequestOptions().error(DrawableIds.empty_img).centerCrop().override(width, height)).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadImage(@NonNull final ImageView imageView, @NonNull String path, int width, int height, Uri uri, final LoadCallback callback) {
        Object source = "file://" + path;
        if (Build.VERSION.SDK_INT >= 29) {
            source = uri;
        }
        // asBitmap makes the listener below receive a Bitmap, which it can hand straight to
        // setImageBitmap.
        RequestBuilder<Bitmap> request = Glide.with(imageView.getContext()).asBitmap().load(source);
        RequestOptions options = new RequestOptions();
        // The size is overridden only when both dimensions are positive; with 0 or a negative
        // value, the second request lets Glide size the image from the target view.
        if (width > 0 && height > 0) {
            request.apply(options.override(width, height)).listener(new RequestListener<Bitmap>() {

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide put the resource into the target as usual, so
                    // without a callback the image still appears.
                    if (bitmap == null || callback == null) {
                        return false;
                    }
                    imageView.setImageBitmap(bitmap);
                    callback.onSuccess();
                    // Returning true tells Glide the listener handled the result, so Glide does
                    // not set the target. That is why the bitmap is set on the view manually
                    // first.
                    return true;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    if (callback == null) {
                        return false;
                    }
                    // The GlideException may be null, and it is passed to the callback as is.
                    callback.onFailure(glideException);
                    return true;
                }
            }).into(imageView);
            // This return keeps the method from also starting the unsized request below.
            return;
        }
        request.apply(options).listener(new RequestListener<Bitmap>() {

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (bitmap == null || callback == null) {
                    return false;
                }
                imageView.setImageBitmap(bitmap);
                callback.onSuccess();
                return true;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (callback == null) {
                    return false;
                }
                callback.onFailure(glideException);
                return true;
            }
        }).into(imageView);
    }
}
