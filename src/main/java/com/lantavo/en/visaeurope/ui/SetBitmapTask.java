/*
 * Applies a finished bitmap to the ImageView held by an ImageLoadTask, first stretching it with
 * FIT_XY when the task is not a QR code.
 */
package com.lantavo.en.visaeurope.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SetBitmapTask implements Runnable {
    final Bitmap bitmap;
    final ImageLoadTask loadTask;

    SetBitmapTask(ImageLoadTask loadTask, Bitmap bitmap) {
        this.loadTask = loadTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (!loadTask.isQrCode) {
            loadTask.iv.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        loadTask.iv.setImageBitmap(bitmap);
    }
}
