/*
 * Exactly one of discountView or retailView is non-null, fixed by the constructor used. run
 * encodes the code string, then posts a BitmapApplyTask to the DiscountView handler or a
 * SetBitmapTask to the RetailDiscountView handler.
 */
package com.lantavo.en.visaeurope.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantavo.dalvitra.utils.BarCodeUtil;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.QrCodeUtil;

/**
 * Builds a barcode or QR bitmap off the UI thread and hands it to the handler of the DiscountView
 * or RetailDiscountView that asked for it.
 */
class ImageLoadTask implements Runnable {

    final boolean isQrCode;
    final String code;
    final ImageView iv;
    final DiscountView discountView;
    final RetailDiscountView retailView;

    ImageLoadTask(DiscountView discountView, boolean isQrCode, String code, ImageView iv) {
        this.discountView = discountView;
        this.retailView = null;
        this.isQrCode = isQrCode;
        this.code = code;
        this.iv = iv;
    }

    ImageLoadTask(RetailDiscountView retailView, boolean isQrCode, String code, ImageView iv) {
        this.discountView = null;
        this.retailView = retailView;
        this.isQrCode = isQrCode;
        this.code = code;
        this.iv = iv;
    }

    @Override
    public void run() {
        try {
            // QR codes are encoded at 500 x 500 and barcodes at 600 x 120.
            final Bitmap bitmap = isQrCode ?
                    QrCodeUtil.createQrCode(code, 500, 500) :
                    BarCodeUtil.encodeBarCode(code, 600, 120);
            if (discountView != null) {
                discountView.handler.post(new BitmapApplyTask(this, bitmap));
            } else {
                retailView.handler.post(new SetBitmapTask(this, bitmap));
            }
        } catch (Exception e) {
            Logger.logWarn("DiscountView", e.getMessage());
        }
    }
}
