// Stand-in for the Baidu push SDK (a vendor jar, not served). Only the member the app calls.
// There is no push channel here: startWork binds nothing and no bind callback follows.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
        Log.d("PushManager", "startWork: no push channel in this build");
    }
}
