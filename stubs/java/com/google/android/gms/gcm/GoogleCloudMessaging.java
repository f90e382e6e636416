// Stand-in for Google Cloud Messaging (com.google.android.gms:play-services-gcm, not served; the
// service itself is discontinued). Only the members the app calls. register() has no service to
// reach here, so it fails with an IOException, which the caller handles as "not registered".
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
