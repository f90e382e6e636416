package com.talbenia.opsharedlib.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.model.hkbn.APS;
import com.talbenia.opsharedlib.model.hkbn.Location;
import com.talbenia.opsharedlib.model.hkbn.LocationList;
import com.talbenia.opsharedlib.model.hkbn.RegisterResponse;
import com.talbenia.opsharedlib.util.ConstantDefinition;
import com.talbenia.opsharedlib.util.DeviceUtils;
import com.talbenia.masterapp.network.VolleyQueueController;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The park's Wi-Fi provider: registers the device and fetches the list of the park's access
 * points. The device is in the park while the BSSID of the Wi-Fi it is connected to is one of the
 * listed access points (or while the debug flag "always in park" is on).
 */
public class OPHKBNWifiManager {
    private static final String TAG = "OPHKBNWifiManager";
    public static final String LOCATION_LIST_SUCCESS = "success";
    public static final int REGISTER_SUCCESS = 1;
    private static OPHKBNWifiManager instance;
    private final Context mContext;
    private LocationList mLocationList;
    private boolean isAlwaysInPark = false;

    private OPHKBNWifiManager(Context context) {
        mContext = context.getApplicationContext();
        DeviceUtils.setContext(mContext);
    }

    public static synchronized OPHKBNWifiManager getInstance(Context context) {
        if (instance == null) {
            instance = new OPHKBNWifiManager(context);
        }
        return instance;
    }

    /** DEV and UAT use the plain http test host. */
    public static String getHost() {
        if (ConstantDefinition.ENV == ConstantDefinition.DEV || ConstantDefinition.ENV == ConstantDefinition.UAT
                || ConstantDefinition.ENV == ConstantDefinition.UAT_PREVIEW) {
            return "http://dev.wifi-api.example/";
        }
        return "https://wifi-api.example/";
    }

    public boolean isAlwaysInPark() {
        return isAlwaysInPark;
    }

    public void setIsAlwaysInPark(boolean alwaysInPark) {
        isAlwaysInPark = alwaysInPark;
    }

    /** In the park by Wi-Fi, or by the debug flag. */
    public boolean isUserInPark() {
        return isAlwaysInPark || isConnectingInPark();
    }

    /** Connected to one of the park's access points. */
    public boolean isConnectingInPark() {
        return getCurrentAp() != null;
    }

    /**
     * A BSSID as Android gives it ("0a:1b:2c:3d:4e:5f") in the form of the provider's access
     * point list ("0A-1B-2C-3D-4E-5F"); "" for none.
     */
    public String translateBSSIDToAP(String bssid) {
        if (bssid == null) return "";
        return bssid.trim().toUpperCase(Locale.ROOT).replace(":", "-");
    }

    /** The listed access point the device is connected to; null when there is none. */
    public APS getCurrentAp() {
        String ap = translateBSSIDToAP(DeviceUtils.getMacAddress(mContext));
        if (ap.isEmpty() || mLocationList == null || mLocationList.data == null) return null;
        for (Location location : mLocationList.data) {
            if (location.aps == null) continue;
            for (APS aps : location.aps) {
                if (ap.equals(translateBSSIDToAP(aps.mac))) return aps;
            }
        }
        return null;
    }

    /** Fetches the park's access points; the list kept so far stays when the fetch fails. */
    public void getLocationList() {
        StringRequest request = new StringRequest(Request.Method.GET, getHost() + "location/list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LocationList list;
                        try {
                            list = new Gson().fromJson(response, LocationList.class);
                        } catch (JsonParseException e) {
                            list = null;
                        }
                        if (list != null && LOCATION_LIST_SUCCESS.equals(list.status)) {
                            mLocationList = list;
                        } else {
                            Log.e(TAG, "getLocationList: " + response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "getLocationList " + error);
                    }
                });
        VolleyQueueController.getInstance(mContext).addToRequestQueue(request);
    }

    /** Registers this device with the provider; each step is logged to analytics. */
    public void register() {
        final String deviceId = DeviceUtils.getDeviceId();
        GA.logEvent(GA.GA_CAT_HKBN_API, GA.GA_ACTION_REGISTER_ATTEMPT, deviceId, 0L);
        StringRequest request = new StringRequest(Request.Method.POST, getHost() + "device/register",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        RegisterResponse result;
                        try {
                            result = new Gson().fromJson(response, RegisterResponse.class);
                        } catch (JsonParseException e) {
                            result = null;
                        }
                        if (result != null && result.status == REGISTER_SUCCESS) {
                            GA.logEvent(GA.GA_CAT_HKBN_API, GA.GA_ACTION_REGISTER_SUCCESS, deviceId, 0L);
                        } else {
                            GA.logEvent(GA.GA_CAT_HKBN_API, GA.GA_ACTION_REGISTER_FAILED, deviceId, 0L);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        GA.logEvent(GA.GA_CAT_HKBN_API, GA.GA_ACTION_REGISTER_FAILED, deviceId, 0L);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("device_id", deviceId);
                params.put("os", "android");
                String bssid = DeviceUtils.getMacAddress(mContext);
                params.put("bssid", bssid == null ? "" : bssid);
                return params;
            }
        };
        VolleyQueueController.getInstance(mContext).addToRequestQueue(request);
    }
}
