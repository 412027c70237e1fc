/*
 * Renders text as a black-and-white QR code Bitmap of the requested size using ZXing's
 * QRCodeWriter. It returns null for empty text or when encoding fails.
 */
package com.lantavo.dalvitra.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil {
    /**
     * 生成二维码
     */
    public static Bitmap createQrCode(String qrCodeContent, int width, int height) {
        if (TextUtils.isEmpty(qrCodeContent) || qrCodeContent.length() < 1) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            //配置参数
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // UTF-8 lets non-ASCII text such as Chinese be encoded.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(qrCodeContent, BarcodeFormat.QR_CODE, width, height, hints);
            int colors[] = new int[width * height];
            // Rows are filled one after another; matrix.get takes x then y, so the pixel at x=5,
            // y=2 with width 200 lands at index 2*200+5 = 405.
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (matrix.get(j, i)) {
                        colors[i * width + j] = Color.BLACK;
                    } else {
                        colors[i * width + j] = Color.WHITE;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because colors holds the rows back to back.
            bitmap.setPixels(colors, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            // Only the message is logged, and bitmap stays null.
            LogUtil.logError("QRCodeUtil", e.getMessage());
        }
        return bitmap;
    }
}
