package com.lantavo.en.visaeurope.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantavo.dalvitra.utils.BarCodeUtil;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.QrCodeUtil;

/**
 * Runs on a ThreadUtils worker. Builds a 500x500 QR code or a 600x120 bar code, then posts it to
 * the view's handler.
 */
class ImageLoadTask implements Runnable {
    final RetailDiscountView retailView;
    final String code;
    final boolean useQrCode;
    final ImageView imageView;

    ImageLoadTask(RetailDiscountView retailView, boolean useQrCode, String code, ImageView imageView) {
        this.retailView = retailView;
        this.useQrCode = useQrCode;
        this.code = code;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = useQrCode ? QrCodeUtil.createQrCode(code, 500, 500) : BarCodeUtil.encodeBarCode(code, 600, 120);
            retailView.handler.post(new SetBitmapTask(this, bitmap));
        } catch (Exception e) {
            // A failed encoding is only logged, and the image view keeps what it showed before.
            LogUtil.logWarn(RetailDiscountView.TAG, e.getMessage());
        }
    }
}
