/*
 * Hands out system sans-serif typefaces by index. The five-element array is built on the first
 * call and then shared by all callers, and the context argument is not used.
 */
package com.talbenia.opmobileadslib.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The library's five typefaces: 0 light, 1 regular, 2 bold, 3 medium, 4 regular (body text).
 */
public class FontUtil {
    private static Typeface[] fonts;

    public static Typeface getFont(Context context, int index) {
        if (fonts == null) {
            fonts = new Typeface[]{
                    Typeface.create("sans-serif-light", Typeface.NORMAL),
                    Typeface.create("sans-serif", Typeface.NORMAL),
                    Typeface.create("sans-serif", Typeface.BOLD),
                    Typeface.create("sans-serif-medium", Typeface.NORMAL),
                    Typeface.create("sans-serif", Typeface.NORMAL)};
        }
        // An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        return fonts[index];
    }
}
