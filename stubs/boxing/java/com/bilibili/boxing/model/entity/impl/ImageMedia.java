// Stand-in for Bilibili Boxing (image picker, not served by any registry): only the members this app calls.
package com.bilibili.boxing.model.entity.impl;

import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.ImageCompressor;

import java.io.File;
import java.io.IOException;

/** An image of the media store; can be compressed to a copy (which is what gets uploaded). */
public class ImageMedia extends BaseMedia {

    private static final String[] PRIVATE_TAGS = {
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_GPS_PROCESSING_METHOD, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL};

    private boolean mIsSelected;
    private String mCompressPath;

    public ImageMedia(String id, String path, Uri uri) {
        super(id, path, uri);
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    /** No thumbnails are made: the image itself. */
    public String getThumbnailPath() {
        return mPath;
    }

    /** Writes a copy within the compressor's size limit; true when the copy (getCompressPath) exists. */
    public boolean compress(ImageCompressor imageCompressor) {
        if (imageCompressor == null || mPath == null) {
            return false;
        }
        try {
            File file = imageCompressor.compress(new File(mPath), ImageCompressor.MAX_LIMIT_SIZE_LONG);
            if (file != null && file.exists()) {
                mCompressPath = file.getAbsolutePath();
                return true;
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getCompressPath() {
        return mCompressPath;
    }

    /** Drops the location and device tags from the compressed copy (the original is left alone). */
    public void removeExif() {
        if (mCompressPath == null) {
            return;
        }
        try {
            ExifInterface exif = new ExifInterface(mCompressPath);
            for (String tag : PRIVATE_TAGS) {
                exif.setAttribute(tag, null);
            }
            exif.saveAttributes();
        } catch (IOException | RuntimeException e) {
            // not a JPEG (PNG, GIF ...): nothing to remove
        }
    }
}
