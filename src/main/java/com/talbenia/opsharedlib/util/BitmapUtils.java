/*
 * Opens one named file from the app's assets and decodes it into a Bitmap.
 */
package com.talbenia.opsharedlib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapUtils {
    /** The decoded asset, or null when it is missing or no image. */
    public static Bitmap loadBitmapFromAssets(Context context, String imageName) {
        InputStream is = null;
        Bitmap bmp = null;
        try {
            is = context.getAssets().open(imageName);
            // decodeStream returns null for data that is not an image, so bmp stays null then as
            // well.
            bmp = BitmapFactory.decodeStream(is);
        } catch (Exception ignored) {
        } finally {
            // The stream is closed even after a failed open or decode; a close error is dropped so
            // the result is still returned.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
        return bmp;
    }
}
