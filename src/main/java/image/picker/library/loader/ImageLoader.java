package image.picker.library.loader;

import android.net.Uri;
import android.widget.ImageView;

/**
 * Draws a picked image into a view: from its content uri (Android 10+) or its file path, at the
 * given size.
 */
public interface ImageLoader {

    void loadImage(ImageView imageView, String path, int width, int height, Uri uri);

    /** The same, telling the callback whether the image could be shown. */
    void loadImage(ImageView imageView, String path, int width, int height, Uri uri, LoadCallback callback);
}
