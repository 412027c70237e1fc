/*
 * Runnable that ImageLoadTask posts to a DiscountView handler; it places the generated bitmap into
 * the task's ImageView on that handler's thread.
 */
package com.lantavo.en.visaeurope.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapApplyTask implements Runnable {

    final Bitmap bitmap;
    final ImageLoadTask imageLoadTask;

    BitmapApplyTask(ImageLoadTask imageLoadTask, Bitmap bitmap) {
        this.imageLoadTask = imageLoadTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Barcodes are stretched with FIT_XY to fill the view, while QR images keep whatever scale
        // type the view already had.
        if (!imageLoadTask.isQrCode) {
            imageLoadTask.iv.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        imageLoadTask.iv.setImageBitmap(bitmap);
    }
}
