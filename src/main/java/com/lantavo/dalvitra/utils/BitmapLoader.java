/*
 * Decodes an image into a bitmap, reading the URI through the content resolver on Android 10 and
 * later when a URI is given, and the file path otherwise; failures print a stack trace and return
 * null.
 */
package com.lantavo.dalvitra.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

public class BitmapLoader {

    public static Bitmap decodeBitmap(String imageFilePath, Uri imageUri, BitmapFactory.Options options) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        Bitmap bitmap = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && imageUri != null) {
                parcelFileDescriptor = AppContext.getContext().getContentResolver().openFileDescriptor(imageUri, "r");
                bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
            } else {
                bitmap = BitmapFactory.decodeFile(imageFilePath, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The descriptor is closed in every case; on the file-path branch it is still null
            // when closed.
            IoUtils.closeQuietly(parcelFileDescriptor);
        }

        return bitmap;
    }

}
