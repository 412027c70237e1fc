/*
 * Turns text into a CODE_128 barcode bitmap: ZXing encodes the contents into a bit matrix of the
 * requested size, and toBitmap maps each set module to a black pixel and each unset one to white
 * in an ARGB_8888 bitmap. Any exception during encoding is logged and yields null.
 */
package com.lantavo.dalvitra.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 条形码Util
 */

@SuppressWarnings("all")
public class BarCodeUtil {


    private static Bitmap createBitmap(int w, int h, int[] pixels) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static Bitmap toBitmap(BitMatrix matrix) {

        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];

        for (int i = 0; i < height; i++) {

            // Pixels are row-major with stride width; for width 300, column 5 of row 2 lands at
            // index 605. matrix.get takes x (column) first, then y (row).
            int offset = i * width;

            for (int j = 0; j < width; j++) {
                pixels[offset + j] = matrix.get(j, i) ? Color.BLACK : Color.WHITE;
            }
        }

        return createBitmap(width, height, pixels);
    }

    /**
     * 生成条形码
     *
     * @param contents 条形码内容
     * @param width    条形码宽度像素
     * @param height   条形码高度像素
     */
    public static Bitmap encodeBarCode(String contents, int width, int height) {
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();

            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            MultiFormatWriter writer = new MultiFormatWriter();

            BitMatrix matrix = writer.encode(contents, BarcodeFormat.CODE_128, width, height, hints);

            return toBitmap(matrix);

        } catch (Exception e) {
            Logger.logError("BarCodeUtil", e.getMessage());
            // Callers receive null on any encoder failure, such as contents the CODE_128 writer
            // rejects.
            return null;
        }
    }

}
