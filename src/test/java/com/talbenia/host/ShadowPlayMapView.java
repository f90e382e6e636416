package com.talbenia.host;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part (robolectric.properties): the map view draws through Google Play services, which
 * the host lacks, so its map never comes. Here getMapAsync hands the callback, on the main looper
 * as a device does, a map that keeps what each of its calls (addMarker, setMapType, ...) is given.
 */
@Implements(MapView.class)
public class ShadowPlayMapView extends ShadowViewGroup {
    private final Map<String, List<Object>> given = new HashMap<>();

    /** Play services are there: no note that they are missing. */
    @Implementation
    protected void onCreate(Bundle state) {
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        BitmapDescriptorFactory.zza(recording(zze.class));
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(new GoogleMap(recording(IGoogleMapDelegate.class))));
    }

    /** The first argument of each of the map's calls of that name, in order. */
    public List<Object> given(String call) {
        return given.getOrDefault(call, new ArrayList<>());
    }

    /** A delegate that keeps each call's first argument under its name and answers with a delegate of the same kind. */
    private <T> T recording(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            given.computeIfAbsent(method.getName(), k -> new ArrayList<>()).add(args == null ? null : args[0]);
            Class<?> answer = method.getReturnType();
            if (answer.isInterface()) return recording(answer);
            return answer.isPrimitive() && answer != void.class ? Array.get(Array.newInstance(answer, 1), 0) : null;
        }));
    }
}
