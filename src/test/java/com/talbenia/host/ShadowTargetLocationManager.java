package com.talbenia.host;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

/**
 * The host's part (robolectric.properties): Robolectric's LocationManager refuses a GpsStatus
 * listener to every app on SDK 31 and later; a device refuses it only to an app that targets a
 * later SDK than 30, and keeps it for one that targets 30 or earlier, as here.
 */
@Implements(LocationManager.class)
public class ShadowTargetLocationManager extends ShadowLocationManager {

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > 30) {
            return super.addGpsStatusListener(listener);
        }
        Set<GpsStatus.Listener> listeners = ReflectionHelpers.getField(this, "gpsStatusListeners");
        synchronized (listeners) {
            listeners.add(listener);
        }
        return true;
    }
}
