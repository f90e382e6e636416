/*
 * Converts a dp length to whole pixels by the display density.
 */
package com.talbenia.opsharedlib.util;

import android.content.Context;

public class DensityUtil {
    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 3dp at density 1.5 is 4.5, plus 0.5 is 5.0, cast to 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
