// Stand-in for the Baidu push SDK (a vendor jar, not served). Only the member the app calls.
// startWork binds as the device's push service does: it gives this device and app a user id and
// a channel id and hands them to the app's receiver (the one its manifest declares for
// PushMessageReceiver.ACTION_RECEIVE) as a successful bind.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID id = UUID.nameUUIDFromBytes((device + context.getPackageName() + apiKey).getBytes(StandardCharsets.UTF_8));
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra("error_msg", 0)
                .putExtra("appid", apiKey)
                .putExtra("user_id", Long.toString(id.getLeastSignificantBits() & Long.MAX_VALUE))
                .putExtra("channel_id", Long.toString(id.getMostSignificantBits() & Long.MAX_VALUE))
                .putExtra("request_id", UUID.randomUUID().toString()));
    }
}
