// Stand-in for Fabric (io.fabric.sdk.android), the crash-reporting SDK's entry; it can't be had here.
// Plain stand-in: it keeps the kits it is given and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Kit... kits) {
        Log.d("Fabric", "stand-in: " + kits.length + " kit(s), nothing is reported");
    }
}
