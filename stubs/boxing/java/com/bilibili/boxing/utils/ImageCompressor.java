// Stand-in for Bilibili Boxing (image picker, not served by any registry): only the members this app calls.
package com.bilibili.boxing.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Makes a copy of an image, under the app's cache dir, of at most a given size in bytes. */
public class ImageCompressor {

    public static final long MAX_LIMIT_SIZE_LONG = 1024 * 1024L;
    private static final int MAX_SIDE = 1920;

    private final File mOutDir;

    public ImageCompressor(Context context) {
        mOutDir = new File(context.getCacheDir(), "boxing");
    }

    /**
     * A copy as it is when small enough, else a JPEG scaled to at most MAX_SIDE pixels a side
     * whose quality is lowered until it fits.
     */
    public File compress(File file, long maxSize) throws IOException {
        if (!file.isFile()) {
            throw new IllegalArgumentException("file not found : " + file.getAbsolutePath());
        }
        if (!mOutDir.isDirectory() && !mOutDir.mkdirs()) {
            throw new IOException("can't create " + mOutDir);
        }
        File out = new File(mOutDir, "compress_" + file.getName());
        if (file.length() <= maxSize) {
            try (InputStream in = new FileInputStream(file); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    os.write(buffer, 0, n);
                }
            }
            return out;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image : " + file.getAbsolutePath());
        }
        out = new File(mOutDir, "compress_" + file.getName() + ".jpg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > maxSize && quality > 10);
        bitmap.recycle();
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        }
        return out;
    }
}
