/*
 * Turns a coupon code into a black-and-white QR code or barcode bitmap using ZXing. Both public
 * methods share one encoder path with different formats and pixel sizes. Null comes back when
 * encoding throws, for example on content the format rejects.
 */
package com.talbenia.opmobileadslib.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.MultiFormatWriter;

/**
 * QR code and barcode bitmaps of a coupon code (ZXing). Null when the code cannot be encoded.
 */
public class QRUtil {
    public static Bitmap createQRBitmap(String content) {
        return create(content, BarcodeFormat.QR_CODE, 400, 400);
    }

    public static Bitmap createBarBitmap(String content) {
        return create(content, BarcodeFormat.CODE_128, 600, 200);
    }

    private static Bitmap create(String content, BarcodeFormat format, int width, int height) {
        try {
            // The bitmap takes the matrix's own width and height rather than the requested ones,
            // so the pixel array always matches what ZXing produced.
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixels run row by row, so in a 400-wide matrix the module at x=3, y=2 lands
                    // at index 2*400+3 = 803.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
