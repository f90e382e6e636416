/*
 * Client for the shared content API. Each call builds a JSON body from the device and language
 * fields. It posts the body through the Volley queue and parses the reply with Gson into a model.
 * The reply goes to onSuccess only when the status is "success" and data is present, and
 * everything else goes to onFailure. The activity passed in supplies the context for the device
 * BSSID and the request queue.
 */
package com.talbenia.opsharedlib.network;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talbenia.opsharedlib.model.master.ParkMapModel;
import com.talbenia.opsharedlib.util.ConstantDefinition;
import com.talbenia.opsharedlib.util.DeviceUtils;
import com.talbenia.opsharedlib.util.Utils;
import com.talbenia.masterapp.network.VolleyQueueController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shared library's content API: JSON POSTs with the device fields, replies parsed with Gson.
 * "success" goes to onSuccess, anything else and network errors to onFailure.
 */
public class ApiImpl {
    private static final String TAG = "ApiImpl";
    /**
     * The status a reply must carry, compared exactly, to count as a success.
     */
    public static final String NETWORK_RESPONSE_STATUE_SUCCESS = "success";
    private Activity activity;

    public ApiImpl(Activity activity) {
        this.activity = activity;
    }

    /** The content host of ConstantDefinition.ENV: DEV and UAT use the plain http test host. */
    public static String getHost() {
        // The host is chosen on every call from the current ENV, so a change to ENV affects the
        // next request.
        if (ConstantDefinition.ENV == ConstantDefinition.DEV || ConstantDefinition.ENV == ConstantDefinition.UAT
                || ConstantDefinition.ENV == ConstantDefinition.UAT_PREVIEW) {
            return "http://dev.map-api.example/";
        }
        return "https://map-api.example/";
    }

    /**
     * A fresh object for each request, holding the device id, the platform, the connected Wi-Fi
     * BSSID and the language.
     */
    private JSONObject generalParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("device_id", DeviceUtils.getDeviceId());
            params.put("os", "android");
            params.put("bssid", DeviceUtils.getMacAddress(activity));
            params.put("langId", Utils.getDefaultLangStr());
        } catch (JSONException e) {
            // A put failure is only printed, and the request is still sent with whatever fields
            // were added before it.
            e.printStackTrace();
        }
        return params;
    }

    /** The park map images of the three languages and the time they were last updated. */
    public void getParkMap(final ApiCallBackListener<ParkMapModel> listener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, getHost() + "api/getParkMap", generalParams(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ParkMapModel model = ParkMapModel.objectFromData(response.toString());
                        // A "success" reply without data is still treated as a failure.
                        if (model != null && NETWORK_RESPONSE_STATUE_SUCCESS.equals(model.getStatus()) && model.getData() != null) {
                            listener.onSuccess(model);
                        } else {
                            // Status and message come from the reply, each null when absent. A
                            // reply of {"status":"fail"} with no error object gives
                            // onFailure("fail", null).
                            listener.onFailure(model == null ? null : model.getStatus(),
                                    model == null || model.getError() == null ? null : model.getError().getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "getParkMap " + error);
                        // Network and HTTP errors are reported under the fixed status
                        // "serverError". String.valueOf turns a missing message into the text
                        // "null" instead of passing null.
                        listener.onFailure("serverError", String.valueOf(error.getMessage()));
                    }
                });
        VolleyQueueController.getInstance(activity).addToRequestQueue(request);
    }
}
