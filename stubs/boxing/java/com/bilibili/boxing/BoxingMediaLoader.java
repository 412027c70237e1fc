// Stand-in for Bilibili Boxing (image picker, not served by any registry): only the members this app calls.
package com.bilibili.boxing;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/** Shows media thumbnails (through Glide: the content uri when there is one, else the file). */
public final class BoxingMediaLoader {

    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();

    private BoxingMediaLoader() {
    }

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void displayThumbnail(ImageView img, String absPath, int width, int height, Uri uri) {
        Object source = uri != null ? uri : new File(absPath);
        Glide.with(img.getContext()).load(source).apply(new RequestOptions().override(width, height).centerCrop())
                .into(img);
    }
}
