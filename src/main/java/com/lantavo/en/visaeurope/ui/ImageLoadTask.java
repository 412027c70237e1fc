package com.lantavo.en.visaeurope.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantavo.dalvitra.utils.BarCodeUtil;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.QrCodeUtil;

/**
 * Builds a barcode or QR bitmap off the UI thread and hands it to DiscountView's handler.
 */
class ImageLoadTask implements Runnable {

    final boolean isQrCode;
    final String code;
    final ImageView iv;
    final DiscountView discountView;

    ImageLoadTask(DiscountView discountView, boolean isQrCode, String code, ImageView iv) {
        this.discountView = discountView;
        this.isQrCode = isQrCode;
        this.code = code;
        this.iv = iv;
    }

    @Override
    public void run() {
        try {
            // QR codes are 500x500. Barcodes are 600x120, wide and short.
            final Bitmap bitmap = isQrCode ?
                    QrCodeUtil.createQrCode(code, 500, 500) :
                    BarCodeUtil.encodeBarCode(code, 600, 120);
            discountView.handler.post(new BitmapApplyTask(this, bitmap));
        } catch (Exception e) {
            Logger.logWarn("DiscountView", e.getMessage());
        }
    }
}
