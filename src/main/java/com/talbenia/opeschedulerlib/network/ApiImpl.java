/*
 * Sends the scheduling app's server calls as Volley JSON POST requests and turns each JSON reply
 * into a typed response with Gson before handing it to a caller's callback. Every request method
 * except getAttractionDetailData first runs addGeneralDataToParams. That method fills the shared
 * device, OS, Wi-Fi, language and pairing fields and stores the paired_code and langId that later
 * steps of this instance read. For the eschedws endpoints, a "success" status reaches onSuccess,
 * "fail" reaches onFailure, and any other status reaches neither. Most Volley errors report
 * "serverError", and some read calls first try a cached reply. The static choosedTime carries the
 * leave time from submitPickedLeaveTime to a later reserveTimeslotBestMatch.
 */
package com.talbenia.opeschedulerlib.network;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenia.DataManager;
import com.talbenia.opeschedulerlib.ConstantDefinition;
import com.talbenia.opeschedulerlib.domain.ApiResponse;
import com.talbenia.opeschedulerlib.domain.LeaveTimeListResponse;
import com.talbenia.opeschedulerlib.domain.LocalReminderPopUpMinutes;
import com.talbenia.opeschedulerlib.domain.MasterAttractionDetailResponse;
import com.talbenia.opeschedulerlib.domain.MatchTicketResponse;
import com.talbenia.opeschedulerlib.domain.MaxNumOfPassResponse;
import com.talbenia.opeschedulerlib.domain.PairticketList;
import com.talbenia.opeschedulerlib.domain.PassUsageResponse;
import com.talbenia.opeschedulerlib.domain.PickSettingsResponse;
import com.talbenia.opeschedulerlib.domain.QrCodeResponse;
import com.talbenia.opeschedulerlib.domain.RACategoryResponse;
import com.talbenia.opeschedulerlib.domain.RADetailResponse;
import com.talbenia.opeschedulerlib.domain.RAListResponse;
import com.talbenia.opeschedulerlib.domain.RATimeslotPickYourOwnResponse;
import com.talbenia.opeschedulerlib.domain.RescheduleRaListResponse;
import com.talbenia.opeschedulerlib.domain.ScheduledRAListResponse;
import com.talbenia.opeschedulerlib.domain.SurprisePassListResponse;
import com.talbenia.opeschedulerlib.domain.TransferDeviceResponse;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.opsharedlib.util.DeviceUtils;
import com.talbenia.opsharedlib.view.OPProgressHUD;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance is built from either an Activity or a Context, and only the matching field is set.
 * Every request method passes activity to VolleyQueueController.getInstance, and most also show
 * their progress dialog on activity.
 */
public class ApiImpl implements Api {

    /**
     * Compared against the parsed reply's getStatus(). Most methods use equals, so the status must
     * match in case. checkSurprisePassValidation and applySurprisePass use equalsIgnoreCase
     * instead.
     */
    public static final String NETWORK_RESPONSE_STATUE_SUCCESS = "success";
    public static final String NETWORK_RESPONSE_STATUE_FAIL = "fail";
    public static final String SURPRISE_PASS_ERROR_ALREADT_PICKED_CODE = "1055";

    /**
     * Body keys written by addGeneralDataToParams into each request object it prepares.
     * PAIRED_CODE is also used by the surprise pass helpers to add an empty code.
     */
    private static final String DEVICE_ID = "device_id";
    private static final String OPERATING_SYSTEM = "os";
    private static final String OS_ANDROID = "android";
    private static final String BSS_ID = "bssid";
    private static final String PAIRED_CODE = "paired_code";
    /**
     * Static, so every ApiImpl shares it and each addGeneralDataToParams call on any instance
     * overwrites it. An empty string is stored when Wi-Fi reports no BSSID.
     */
    private static String bssid;

    /**
     * Serves both as the body key for the language and as the text placed in the per-language
     * cache keys. With language "en", the key suffix is "langId=en".
     */
    public static final String LANGUAGE_ID = "langId";
    /**
     * Set from DataManager on each addGeneralDataToParams call. The cache key overrides and error
     * listeners read it when they run, not when their request was built. getAttractionDetailData
     * reads whatever value the last general call left, which is null if none has run on this
     * instance.
     */
    private String langId;
    /**
     * Set only by the Activity constructor. The request methods hand it to OPProgressHUD.show and
     * VolleyQueueController.getInstance, so on a Context-built instance they receive null here.
     */
    private Activity activity;
    /**
     * Static and refreshed from DeviceUtils at the start of every addGeneralDataToParams call,
     * even when that call returns early. registerUserDevice's success log reads it.
     */
    private static String deviceId;
    /**
     * Body object for checkSurprisePassValidation and applySurprisePass. Each call assigns a new
     * object before filling it, so a later call does not alter an earlier request's body.
     */
    private JSONObject params;
    public static final String TAG = ApiImpl.class.getSimpleName();

    /**
     * Null unless the last addGeneralDataToParams on this instance saw a paired device. The
     * surprise pass paths test this null to decide whether to send an empty paired_code.
     */
    private String paired_code;
    /**
     * 选择传进来的时间
     */
    public static String choosedTime;

    /**
     * Set only by the Context constructor. retrieveDevicePickedRATimeslot is the one method that
     * falls back to it, and only for its progress dialog, when activity is null.
     */
    Context mContext;

    /**
     * 构造方法
     *
     * @param activity
     */
    public ApiImpl(Activity activity) {
        // mContext stays null on this path.
        this.activity = activity;
    }

    /**
     * 构造方法
     *
     * @param context
     */
    public ApiImpl(Context context) {
        // activity stays null on this path. Every request method still passes activity to
        // VolleyQueueController.getInstance, and only retrieveDevicePickedRATimeslot consults
        // mContext.
        this.mContext = context;
    }


    /**
     * 添加通用参数给请求参数列表
     */
    public void addGeneralDataToParams(JSONObject dataObject) {

        // Read before the context check, so the static deviceId is updated even if the method
        // returns early below.
        deviceId = DeviceUtils.getDeviceId();

        Context context = null;
        // If this lookup throws or yields null, the method returns before writing any key.
        // dataObject is then sent without the general fields, and paired_code and langId keep
        // their earlier values.
        try {
            context = FacebookSdk.getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (context == null) {
            return;
        }

        // The Wi-Fi service's current connection info supplies the BSSID sent with every request.
        WifiManager wm = (WifiManager) FacebookSdk.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo info = wm.getConnectionInfo();

        // getBSSID returns null when no Wi-Fi network is connected. The empty string replaces it,
        // so once this point is reached the bssid key is always written.
        bssid = info.getBSSID() == null ? "" : info.getBSSID();

        // With this build flag set, fixed device id and bssid literals replace the real values in
        // the static fields and in every body this method prepares.
        if (ConstantDefinition.USE_DEFAULT_DEVICEID) {
            deviceId = "1BC098F68F4945999D3793EB1CA241141";
            bssid = "15";
        }

        // Kept on the instance because the language cache keys and getAttractionDetailData read it
        // after this method returns.
        langId = DataManager.getInstance().getLanguage();

        try {
            // A JSONException here is only printed. Keys put before the failure stay in dataObject
            // and the later ones are missing.
            dataObject.put(DEVICE_ID, deviceId);
            dataObject.put(OPERATING_SYSTEM, OS_ANDROID);
            dataObject.put(BSS_ID, bssid);
            dataObject.put(LANGUAGE_ID, langId);
            // An unpaired device gets no paired_code key from this method. The surprise pass
            // helpers may add an empty one afterwards.
            paired_code = null;
            if (DataManager.getInstance().isPaired()) {
                // paired_code is kept on the instance until the next call here, which clears it
                // first, so the empty-code branches that test it for null see an unpaired device.
                paired_code = DataManager.getInstance().getPaired_code();
                dataObject.put(PAIRED_CODE, paired_code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备注册
     *
     * @param deviceToken
     * @param r_aListResponseApiCallBackListener
     */
    @Override
    public void registerUserDevice(String deviceToken, final ApiCallBackListener<ApiResponse> r_aListResponseApiCallBackListener) {
        // The dialog is dismissed in both listeners. When the status is neither success nor fail,
        // only the dismiss runs and the caller receives no callback.
        final OPProgressHUD progressHUD = OPProgressHUD.show(activity, "", true, false, null);
        // Endpoints are OCEAN_HOST plus an eschedws/rest path. Every call in this class posts a
        // JSON body.
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/RegisterUserDevice";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        try {
            // The device token sits beside the general fields in the same flat object, not in a
            // nested one.
            dataObject.put("deviceToken", deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "registerUserDevice:参数--->" + dataObject.toString());
        // JsonObjectRequest serialises dataObject as the POST body and hands the reply, already
        // parsed as a JSONObject, to the listener.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "registerUserDevice:结果--->" + response.toString());
                Gson gson = new Gson();
                // Gson maps the reply text onto ApiResponse. If the JSON has no status field,
                // getStatus is null and matches neither branch below.
                ApiResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<ApiResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals((apiResponse).getStatus())) {
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                    Log.d(TAG, deviceId + "设备注册成功");
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    // A server-side failure passes the status text and the server's error object.
                    // The network error path passes "serverError" and null, so callers can tell
                    // the two cases apart by the error argument.
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
                progressHUD.dismiss();
                Log.d(TAG, "registerUserDevice:" + apiResponse.getStatus());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "registerUserDevice:VollerError" + error.toString());
                r_aListResponseApiCallBackListener.onFailure("serverError", null);
                progressHUD.dismiss();
            }
        });
        // The request joins the shared queue and the method returns at once. The result arrives
        // only through the listeners above.
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void unpairAllTickets(final ApiCallBackListener<ApiResponse> r_aListResponseApiCallBackListener) {
        // Unlike the other methods, both listeners here check the callback for null. A call with
        // no listener still dismisses its dialog.
        final OPProgressHUD dialog = OPProgressHUD.show(activity, "", true, false, null);
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/UnpairAllTickets";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                if (null != r_aListResponseApiCallBackListener) {
                    Log.d(TAG, "unpairAllTickets: " + response.toString());
                    Gson gson = new Gson();
                    // The reply is read as MatchTicketResponse, the type the ticket pairing calls
                    // use, and given to a listener declared for ApiResponse.
                    final MatchTicketResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<MatchTicketResponse>() {
                    }.getType());

                    if (NETWORK_RESPONSE_STATUE_SUCCESS.equals((apiResponse.getStatus()))) {
                        r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                    } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                        r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                    }
                }
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != r_aListResponseApiCallBackListener) {

                    r_aListResponseApiCallBackListener.onFailure("serverError", null);
                    Log.d(TAG, "batchTicketValidation:VollerError" + error.toString());
                }
                dialog.dismiss();
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void batchTicketValidation(ArrayList<String> ticketIdList, final ApiCallBackListener<MatchTicketResponse> r_aListResponseApiCallBackListener) {

        final OPProgressHUD dialog = OPProgressHUD.show(activity, "", true, false, null);
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/BatchTicketValidation";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        // Each id becomes one object in the tickets array, in list order. For ids "A" and "B" the
        // body gains "tickets":[{"ticket_id":"A"},{"ticket_id":"B"}], and an empty list sends an
        // empty array.
        JSONArray ticketsArray = new JSONArray();
        for (int i = 0; i < ticketIdList.size(); i++) {
            try {
                JSONObject jsonObject = new JSONObject().put("ticket_id", ticketIdList.get(i));
                // If building one entry throws, the catch below swallows it and only that entry is
                // left out.
                ticketsArray.put(jsonObject);
            } catch (JSONException e) {

            }

        }

        try {
            dataObject.put("tickets", ticketsArray);
        } catch (JSONException e) {

        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                Gson gson = new Gson();
                MatchTicketResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<MatchTicketResponse>() {
                }.getType());
                // Uses the same status dispatch as registerUserDevice. Success and fail reach the
                // listener, and any other status only dismisses the dialog.
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals((apiResponse.getStatus()))) {
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
                dialog.dismiss();
                Log.d(TAG, "batchTicketValidation:" + apiResponse.getStatus());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                r_aListResponseApiCallBackListener.onFailure("serverError", null);
                Log.d(TAG, "batchTicketValidation:VollerError" + error.toString());
                dialog.dismiss();
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void confirmAndSubmitTicketPairing(ArrayList<String> ticketIdList, final ApiCallBackListener<MatchTicketResponse> r_aListResponseApiCallBackListener) {

        // Builds the same tickets array shape as batchTicketValidation, with JSON failures printed
        // rather than silently dropped, and posts it to ConfirmTicketPairing.
        final OPProgressHUD dialog = OPProgressHUD.show(activity, "", true, false, null);

        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/ConfirmTicketPairing";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        JSONArray ticketsArray = new JSONArray();
        for (int i = 0; i < ticketIdList.size(); i++) {

            try {
                JSONObject jsonObject = new JSONObject().put("ticket_id", ticketIdList.get(i));
                ticketsArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        try {
            dataObject.put("tickets", ticketsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                Gson gson = new Gson();
                MatchTicketResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<MatchTicketResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals((apiResponse.getStatus()))) {
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
                dialog.dismiss();
                Log.d(TAG, "confirmAndSubmitTicketPairing:" + apiResponse.getStatus());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                r_aListResponseApiCallBackListener.onFailure("serverError", null);
                Log.d(TAG, "confirmAndSubmitTicketPairing:VollerError" + error.toString());
                dialog.dismiss();
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 选择离园时间
     *
     * @param r_aListResponseApiCallBackListener
     */
    @Override
    public void getLeaveTimeList(final ApiCallBackListener<LeaveTimeListResponse> r_aListResponseApiCallBackListener) {
        // This is the one eschedws call whose network error passes null rather than "serverError"
        // as the status. A caller testing for "serverError" does not see network errors from it.
        final OPProgressHUD progressHUD = OPProgressHUD.show(activity, "", true, false, null);
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/getLeaveTimeList";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                LeaveTimeListResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<LeaveTimeListResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals((apiResponse.getStatus()))) {
                    Log.i(TAG, "获取离开时间列表成功:" + apiResponse.GetLeaveTimeList());
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    // The fail branch calls getError().getMessage() for its log before onFailure,
                    // so a fail reply is read as carrying an error object.
                    Log.i(TAG, "获取离开时间列表失败:" + apiResponse.getError().getMessage());
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
                progressHUD.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                r_aListResponseApiCallBackListener.onFailure(null, null);
                Log.d(TAG, "getLeaveTimeList:VollerError" + error.toString());
                progressHUD.dismiss();
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 提交离开时间
     *
     * @param
     * @param r_aListResponseApiCallBackListener
     */
    @Override
    public void submitPickedLeaveTime(String choosedTime, final ApiCallBackListener r_aListResponseApiCallBackListener) {
        // No progress dialog is shown for this call, and neither listener dismisses one.
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/submitLeaveTime";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        try {
            // The picked time goes into the body as leave_time. Below it is also copied into the
            // static choosedTime, which reserveTimeslotBestMatch sends as its own leave_time.
            dataObject.put("leave_time", choosedTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stored before the request is queued, so it is set even if the server then rejects the
        // time. A later submit on any instance overwrites it.
        ApiImpl.choosedTime = choosedTime;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                // Parsed as RAListResponse and passed to a raw listener, so the caller receives it
                // with no declared type.
                RAListResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<RAListResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals((apiResponse.getStatus()))) {
                    // choosedTime here is the parameter, which hides the static field of the same
                    // name. The two differ only if another submit has changed the static field
                    // since this request was built.
                    Log.i(TAG, "提交离开时间:" + choosedTime + "成功!");
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "提交离开时间:" + choosedTime + ",失败:" + apiResponse.getError().getMessage());
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                r_aListResponseApiCallBackListener.onFailure("serverError", null);
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Pick Your Own 下拉项列表获取
     *
     * @param r_aListResponseApiCallBackListener
     */
    @Override
    public void retrieveRACategory(final ApiCallBackListener<RACategoryResponse> r_aListResponseApiCallBackListener) {
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/getRACategoryList";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        // Adds an empty paired_code when the device is unpaired but holds a surprise pass,
        // following setSurprisePassWithoutPairedParam.
        setSurprisePassWithoutPairedParam(dataObject);
        Log.i(TAG, "retrieveRACategory:参数--->" + dataObject.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.i(TAG, "retrieveRACategory:结果--->" + response.toString());
                Gson gson = new Gson();
                final RACategoryResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<RACategoryResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error this falls back to a cached reply. The key is rebuilt as url
                // plus "langId=" and the current langId. If Volley's cache has an entry under it,
                // the stored bytes are decoded as UTF-8 and delivered as if fresh. With no entry,
                // the caller gets "serverError".
                String cacheKey = url + LANGUAGE_ID + "=" + langId;
                Cache cache = VolleyQueueController.getInstance(activity).getRequestQueue()
                        .getCache();
                Cache.Entry entry = cache.get(cacheKey);
                if (entry != null) {
                    // 取得数据
                    String data = null;
                    try {
                        data = new String(entry.data, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "没有网络连接,从缓存获取数据.");
                    Gson gson = new Gson();
                    RACategoryResponse apiResponse = gson.fromJson(data, new TypeToken<RACategoryResponse>() {
                    }.getType());
                    // A cached reply goes to onSuccess without its status being checked, unlike a
                    // live reply.
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else {
                    r_aListResponseApiCallBackListener.onFailure("serverError", null);
                    Log.d(TAG, "retrieveRACategory:VollerError" + error.toString());
                }
            }
        }) {
            // Appends "langId=" and the language to Volley's default key, so replies for different
            // languages are cached apart. With langId "en" the key ends in "langId=en". langId is
            // read each time Volley asks for the key, so it reflects the latest general call on
            // this instance.
            @Override
            public String getCacheKey() {
                return super.getCacheKey() + LANGUAGE_ID + "=" + langId;
            }
        };
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void retrieveRACategory4SurpriseWithEmptyPairedCode(final ApiCallBackListener<RACategoryResponse> r_aListResponseApiCallBackListener) {
        // Posts to the same getRACategoryList endpoint as retrieveRACategory, with the same cache
        // key formula and fallback, so the two read the same cached entry for a language. Only the
        // paired_code rule differs.
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/getRACategoryList";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        try {
            // Unlike setSurprisePassWithoutPairedParam, this sends an empty paired_code whenever
            // the last addGeneralDataToParams read no code. It does not check whether the device
            // holds a surprise pass.
            if (paired_code == null) {
                dataObject.put(PAIRED_CODE, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "retrieveRACategory4SurpriseWithEmptyPairedCode:参数--->" + dataObject.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.i(TAG, "retrieveRACategory4SurpriseWithEmptyPairedCode:结果--->" + response.toString());
                Gson gson = new Gson();
                final RACategoryResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<RACategoryResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                String cacheKey = url + LANGUAGE_ID + "=" + langId;
                Cache cache = VolleyQueueController.getInstance(activity).getRequestQueue()
                        .getCache();
                Cache.Entry entry = cache.get(cacheKey);
                if (entry != null) {
                    // 取得数据
                    String data = null;
                    try {
                        data = new String(entry.data, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "没有网络连接,从缓存获取数据.");
                    Gson gson = new Gson();
                    RACategoryResponse apiResponse = gson.fromJson(data, new TypeToken<RACategoryResponse>() {
                    }.getType());
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else {
                    r_aListResponseApiCallBackListener.onFailure("serverError", null);
                    Log.d(TAG, "retrieveRACategory:VollerError" + error.toString());
                }
            }
        }) {
            @Override
            public String getCacheKey() {
                return super.getCacheKey() + LANGUAGE_ID + "=" + langId;
            }
        };
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Called by retrieveRACategory, retrieveDevicePickedRATimeslot, retrieveRADetail,
     * getQRCodeForDeviceTransfer and getMaxNumOfPass. It only adds a key, so a paired device's
     * body keeps its real code.
     */
    private void setSurprisePassWithoutPairedParam(JSONObject dataObject) {
        // An empty paired_code is sent only when the last addGeneralDataToParams saw no paired
        // state and the device holds a surprise pass. paired_code is assigned only inside
        // addGeneralDataToParams, so that method must run before this one or the null test reads a
        // stale value.
        if (paired_code == null && DataManager.getInstance().getHasSurprisePass()) {
            try {
                dataObject.put(PAIRED_CODE, "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pick Your Own 选择某一个列表时，找到对应的RAList
     *
     * @param r_aListResponseApiCallBackListener
     */
    @Override
    public void retrieveRAList(final ApiCallBackListener<RAListResponse> r_aListResponseApiCallBackListener) {
        // This call shows no dialog, adds no surprise pass parameter and has no cache fallback. A
        // network error goes straight to onFailure with "serverError".
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/getRAList";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Gson gson = new Gson();
                final RAListResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<RAListResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "获取RA列表成功" + response.toString());
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "获取RA列表失败:" + apiResponse.getError().getMessage());
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                r_aListResponseApiCallBackListener.onFailure("serverError", null);
                Log.d(TAG, "retrieveRAList:VollerError" + error.toString());
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Pick Your Own 点击每一个Item， 产生timeSlot， 下拉框列表
     *
     * @param r_aListResponseApiCallBackListener
     */
    @Override
    public void retrieveRATimeslotPickYourOwn(final String raId, final ApiCallBackListener<RATimeslotPickYourOwnResponse> r_aListResponseApiCallBackListener) {
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/RA_GetTimeslot";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        try {
            // The ra_id selects the attraction whose slots are listed. raId is final so the
            // listeners can include it in their logs.
            dataObject.put("ra_id", raId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Gson gson = new Gson();
                final RATimeslotPickYourOwnResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<RATimeslotPickYourOwnResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "Pick Your Own获取RA" + raId + "成功:" + apiResponse.getTimeslot_list() + ",详情为:" + response.toString());
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "Pick Your Own获取RA" + raId + "失败:" + apiResponse.getError().getMessage());
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                r_aListResponseApiCallBackListener.onFailure("serverError", null);
                Log.d(TAG, "retrieveRATimeslotPickYourOwn:VollerError" + error.toString());
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 保存用户选择
     *
     * @param ra_id
     * @param picked_start_time
     * @param r_aListResponseApiCallBackListener
     */
    @Override
    public void reserveTimeslotPickYourOwn(final String ra_id, final String picked_start_time, final ApiCallBackListener<ApiResponse> r_aListResponseApiCallBackListener) {
        final OPProgressHUD progressHUD = OPProgressHUD.show(activity, "", true, false, null);
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/RA_Reserve_Timeslot";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        try {
            // Both values are sent unchanged. The reply is read as the base ApiResponse type,
            // whatever else the server returns.
            dataObject.put("ra_id", ra_id);
            dataObject.put("picked_start_time", picked_start_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Gson gson = new Gson();
                final ApiResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<ApiResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "Pick Your Own保存用户RA成功,RA:" + ra_id + ",timeslot:" + picked_start_time);
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "Pick Your Own保存用户,RA:" + ra_id + ",timeslot:" + picked_start_time + ",失败:" + apiResponse.getError().getMessage());
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());
                }
                progressHUD.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                r_aListResponseApiCallBackListener.onFailure("serverError", null);
                Log.d(TAG, "reserveTimeslotPickYourOwn:VollerError" + error.toString());
                progressHUD.dismiss();
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 获取用户所选的RA的时间
     *
     * @param r_aListResponseApiCallBackListener
     */
    @Override
    public void retrieveDevicePickedRATimeslot(final ApiCallBackListener<ScheduledRAListResponse> r_aListResponseApiCallBackListener) {
        // The dialog is shown on activity when set, otherwise on mContext, otherwise not at all.
        // finalProgressHUD keeps that choice, and both listeners check it for null before
        // dismissing.
        final OPProgressHUD progressHUD = (null != activity) ? OPProgressHUD.show(activity, "", true, false, null)
                : ((null != mContext) ? OPProgressHUD.show(mContext, "", true, false, null) : null);
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/GetUserScheduledRAList";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        setSurprisePassWithoutPairedParam(dataObject);
        Log.i(TAG, "retrieveDevicePickedRATimeslot:参数--->" + dataObject.toString());
        final OPProgressHUD finalProgressHUD = progressHUD;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {

                Gson gson = new Gson();
                Log.i(TAG, "retrieveDevicePickedRATimeslot:结果--->" + response.toString());
                final ScheduledRAListResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<ScheduledRAListResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "获取用户选中RA成功:" + apiResponse.getScheduled_ra_list());
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "获取用户选中RA失败" + apiResponse.getError().getMessage());
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
                if (null != finalProgressHUD) {
                    finalProgressHUD.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Uses the same language-keyed cache fallback as retrieveRACategory. This one also
                // dismisses its dialog on both outcomes.
                String cacheKey = url + LANGUAGE_ID + "=" + langId;
                Cache cache = VolleyQueueController.getInstance(activity).getRequestQueue()
                        .getCache();
                Cache.Entry entry = cache.get(cacheKey);
                if (entry != null) {
                    // 取得数据
                    String data = null;
                    try {
                        data = new String(entry.data, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    ScheduledRAListResponse apiResponse = gson.fromJson(data, new TypeToken<ScheduledRAListResponse>() {
                    }.getType());
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else {
                    r_aListResponseApiCallBackListener.onFailure("serverError", null);
                }
                if (null != finalProgressHUD) {
                    finalProgressHUD.dismiss();
                }
            }
        }) {
            @Override
            public String getCacheKey() {
                return super.getCacheKey() + LANGUAGE_ID + "=" + langId;
            }
        };
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 提交Best Match所选的RA列表
     *
     * @param r_aListResponseApiCallBackListener
     */
    @Override
    public void reserveTimeslotBestMatch(List<String> ra_list, final ApiCallBackListener<ApiResponse> r_aListResponseApiCallBackListener) {
        final OPProgressHUD progressHUD = OPProgressHUD.show(activity, "", true, false, null);
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/SubmitReservationForBestMatch";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        try {
            // leave_time comes from the static choosedTime set by submitPickedLeaveTime, so that
            // call must come first. While choosedTime is still null the key is left out, because
            // org.json removes a key put with a null value.
            dataObject.put("leave_time", choosedTime);
            JSONArray ralistJsonArray = new JSONArray();
            // ra_list becomes an array of ra_id objects in list order. For ["5","9"] it is
            // [{"ra_id":"5"},{"ra_id":"9"}], and an empty list sends an empty array.
            for (int i = 0; i < ra_list.size(); i++) {
                ralistJsonArray.put(new JSONObject().put("ra_id", ra_list.get(i)));
            }
            Log.i(TAG, "ra_list" + ralistJsonArray);
            dataObject.put("ra_list", ralistJsonArray);
        } catch (JSONException e) {
            // A JSONException ends the whole block. The body may then hold leave_time but no
            // ra_list.
            e.printStackTrace();
        }
        Log.i(TAG, "dataObject:" + dataObject);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Gson gson = new Gson();
                final ApiResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<ApiResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
                progressHUD.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "reserveTimeslotBestMatch:VollerError" + error.toString());
                r_aListResponseApiCallBackListener.onFailure("serverError", null);
                progressHUD.dismiss();
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 获取改时间的timeslotlist
     */

    @Override
    public void getTimeslot4ReschedulePickedAttraction(final String ra_id, final String old_start_timeslot, final ApiCallBackListener<RATimeslotPickYourOwnResponse> r_aListResponseApiCallBackListener) {
        final OPProgressHUD progressHUD = OPProgressHUD.show(activity, "", true, false, null);
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/GetRescheduleTimeslotList";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        try {
            // The same ra_id is sent as both old_ra_id and new_ra_id, so only the timeslot can
            // differ from the current pick. reschedulePickedAttractionConfirmation takes the two
            // ids separately.
            dataObject.put("old_ra_id", ra_id);
            dataObject.put("new_ra_id", ra_id);
            dataObject.put("old_start_timeslot", old_start_timeslot);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Gson gson = new Gson();
                final RATimeslotPickYourOwnResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<RATimeslotPickYourOwnResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "更改" + ra_id + ",时间" + old_start_timeslot + ",获取时间成功,内容为:" + apiResponse.getTimeslot_list() + ",返回内容为:" + response.toString());
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "更改" + ra_id + ",时间" + old_start_timeslot + ",失败!原因为:" + apiResponse.getError().getMessage());
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
                progressHUD.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                r_aListResponseApiCallBackListener.onFailure("serverError", null);
                Log.d(TAG, "getTimeslot4ReschedulePickedAttraction" + error.toString());
                progressHUD.dismiss();
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }


    /**
     * 保存reschedule的时间Time
     */

    @Override
    public void reschedulePickedAttractionConfirmation(String new_ra_id, String new_start_timeslot, String old_ra_id, String old_start_timeslot, String ra_status, final ApiCallBackListener<ApiResponse> r_aListResponseApiCallBackListener) {
        final OPProgressHUD progressHUD = OPProgressHUD.show(activity, "", true, false, null);
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/ConfirmReschedule";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        try {
            // The four ids and slots are sent as given. A null argument drops its key, since
            // org.json removes keys put with null.
            dataObject.put("old_ra_id", old_ra_id);
            dataObject.put("new_ra_id", new_ra_id);
            dataObject.put("old_start_timeslot", old_start_timeslot);
            dataObject.put("new_start_timeslot", new_start_timeslot);
            // ra_status maps to flags. "pending" gives suspend 0, "suspend" or "suspended" gives
            // suspend 1, and "repick" gives suspend 0 with repick 1. A null, empty or other value
            // adds neither key. getRescheduleRAList repeats this mapping.
            if (!TextUtils.isEmpty(ra_status)) {
                if ("pending".equals(ra_status)) {
                    dataObject.put("suspend", 0);
                } else if ("suspend".equals(ra_status) || "suspended".equals(ra_status)) {
                    dataObject.put("suspend", 1);
                } else if ("repick".equals(ra_status)) {
                    dataObject.put("suspend", 0);
                    dataObject.put("repick", 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "reschedulePickedAttractionConfirmation参数-->" + dataObject.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Log.i(TAG, "reschedulePickedAttractionConfirmation结果-->" + response.toString());
                final ApiResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<ApiResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
                progressHUD.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                r_aListResponseApiCallBackListener.onFailure("serverError", null);
                Log.d(TAG, "reschedulePickedAttractionConfirmation:VollerError" + error.toString());
                progressHUD.dismiss();
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void retrieveRADetail(final String ra_id, final String pickedStartTime, String surprisePassEndTimeslot, String surprisePassId, final ApiCallBackListener<RADetailResponse> r_aListResponseApiCallBackListener) {
        // The url ends with a slash, and this same string starts the fallback cache key below.
        final String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/RA_GetDetail/";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        try {
            dataObject.put("ra_id", ra_id);
            // On this branch pickedStartTime is sent a second time as surprise_pass_start_time.
            // get_surprise_pass_status goes out as the string "1", not a number.
            if (!TextUtils.isEmpty(surprisePassId)) {
                //存在SurprisePassId时附带Surprise Pass参数
                dataObject.put("surprise_pass_start_time", pickedStartTime);
                dataObject.put("surprise_pass_end_time", surprisePassEndTimeslot);
                dataObject.put("surprise_pass_id", surprisePassId);
                dataObject.put("get_surprise_pass_status", "1");
                // The empty paired_code rule applies only on this surprise pass branch. It relies
                // on the paired_code that addGeneralDataToParams set just above.
                setSurprisePassWithoutPairedParam(dataObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "retrieveRADetail,参数:" + dataObject.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "retrieveRADetail,返回数据:" + response.toString());
                Gson gson = new Gson();
                final RADetailResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<RADetailResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "获取详情成功!" + response.toString());
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "获取详情失败,原因为" + apiResponse.getError().getMessage());
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Built from the same pieces as the getCacheKey override. For ra_id "12", start
                // "10:00" and langId "en", it ends
                // "ra_id=12detailfragment_pickedStartTime=10:00langId=en".
                String cacheKey = url + "ra_id=" + ra_id + "detailfragment_pickedStartTime=" + pickedStartTime + LANGUAGE_ID + "=" + langId;
                Log.i(TAG, "获取cacheKey为:" + cacheKey);
                Cache cache = VolleyQueueController.getInstance(activity).getRequestQueue()
                        .getCache();
                Cache.Entry entry = cache.get(cacheKey);
                if (entry != null) {
                    // 取得数据
                    String data = null;
                    try {
                        data = new String(entry.data, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "没有网络连接,已有缓存,获取缓存信息");
                    Gson gson = new Gson();
                    RADetailResponse apiResponse = gson.fromJson(data, new TypeToken<RADetailResponse>() {
                    }.getType());
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else {
                    r_aListResponseApiCallBackListener.onFailure("serverError", null);
                    Log.d(TAG, "retrieveRADetail:VollerError" + error.toString());
                }
            }
        }) {
            // Caches one entry per attraction, start time and language. Two calls that differ only
            // in surprise pass id or end slot share the same entry.
            @Override
            public String getCacheKey() {
                return super.getCacheKey() + "ra_id=" + ra_id + "detailfragment_pickedStartTime=" + pickedStartTime + LANGUAGE_ID + "=" + langId;
            }
        };
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 获取best match与pick your own的设置
     */

    @Override
    public void getPickSettings(final ApiCallBackListener<PickSettingsResponse> r_aListResponseApiCallBackListener) {
        // Reads the best match and pick your own settings with no cache fallback. The dialog is
        // dismissed on every outcome that reaches a listener.
        final OPProgressHUD progressHUD = OPProgressHUD.show(activity, "", true, false, null);
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/GetPickSettings";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Gson gson = new Gson();
                final PickSettingsResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<PickSettingsResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "...............获取Settind成功:bestmatch为" + apiResponse.getBest_match() + ",PickYourOwn为" + apiResponse.getPick_your_own());
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "获取setting失败,原因为" + apiResponse.getError().getMessage());
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());
                }
                progressHUD.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                r_aListResponseApiCallBackListener.onFailure("serverError", null);
                Log.d(TAG, "retrieveRADetail:VollerError" + error.toString());
                progressHUD.dismiss();
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * 获取二维码
     *
     * @param r_aListResponseApiCallBackListener
     */
    @Override
    public void getQRCodeForDeviceTransfer(final ApiCallBackListener<QrCodeResponse> r_aListResponseApiCallBackListener) {
        final OPProgressHUD progressHUD = OPProgressHUD.show(activity, "", true, false, null);
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/GetQRCodeForDeviceTransfer";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        // The surprise pass rule applies here too. An unpaired device that holds a surprise pass
        // sends an empty paired_code when asking for its transfer code.
        setSurprisePassWithoutPairedParam(dataObject);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Gson gson = new Gson();
                final QrCodeResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<QrCodeResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    // The reply carries the code in getQr_transferCode, the same name
                    // transferDevice sends as qr_transferCode.
                    Log.i(TAG, "Switch Device Send 成功,QrCode为:" + apiResponse.getQr_transferCode() + ".....response.toString():" + response.toString());
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "Switch Device Send失败:" + response.toString());
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
                progressHUD.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                r_aListResponseApiCallBackListener.onFailure("serverError", null);
                Log.d(TAG, "retrieveRADetail:VollerError" + error.toString());
                progressHUD.dismiss();
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 扫描二维码
     *
     * @param qr_transferCode
     * @param r_aListResponseApiCallBackListener
     */
    @Override
    public void transferDevice(final String qr_transferCode, final ApiCallBackListener<TransferDeviceResponse> r_aListResponseApiCallBackListener) {
        final OPProgressHUD progressHUD = OPProgressHUD.show(activity, "", true, false, null);
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/TransferDevice";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        try {
            // qr_transferCode is sent as given. new_deviceToken is a fixed literal, not a value
            // read from the device.
            dataObject.put("qr_transferCode", qr_transferCode);
            dataObject.put("new_deviceToken", "22");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Gson gson = new Gson();
                final TransferDeviceResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<TransferDeviceResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    // The paired_code logged here is the instance value when the reply arrives.
                    // Any addGeneralDataToParams call on this instance since the request was built
                    // will have replaced it.
                    Log.i(TAG, "Switch Device Receive成功:" + response.toString() + ",paired_code:" + paired_code);
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "Switch Device Receive失败,原因为" + apiResponse.getError().getMessage() + response.toString());
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
                progressHUD.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                r_aListResponseApiCallBackListener.onFailure("serverError", null);
                Log.d(TAG, "retrieveRADetail:VollerError" + error.toString());
                progressHUD.dismiss();
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 获取使用估票情况
     */
    @Override
    public void getPassUsage(final ApiCallBackListener<PassUsageResponse> r_aListResponseApiCallBackListener) {
        // Final because the error listener uses it directly as the cache lookup key.
        final String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/GetPass_Usage";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Gson gson = new Gson();
                final PassUsageResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<PassUsageResponse>() {
                }.getType());
                Log.i(TAG, "getPassUsage--->" + response.toString());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "Get Usage 成功:" + response.toString());
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "Get Usage失败,原因为" + apiResponse.getError().getMessage());
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Cache cache = VolleyQueueController.getInstance(activity).getRequestQueue()
                        .getCache();
                // Looks up the bare url with no language suffix. This request has no getCacheKey
                // override, and a cached reply reaches onSuccess without a status check.
                Cache.Entry entry = cache.get(url);
                if (entry != null) {
                    // 取得数据
                    String data = null;
                    try {
                        data = new String(entry.data, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    PassUsageResponse apiResponse = gson.fromJson(data, new TypeToken<PassUsageResponse>() {
                    }.getType());
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else {
                    r_aListResponseApiCallBackListener.onFailure("serverError", null);
                    Log.d(TAG, "getPassUsage:VollerError" + error.toString());
                }
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 获取最大通行证数量
     *
     * @param r_aListResponseApiCallBackListener
     */
    @Override
    public void getMaxNumOfPass(final ApiCallBackListener<MaxNumOfPassResponse> r_aListResponseApiCallBackListener) {
        final String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/getMaxNumOfPass";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        // Adds the surprise pass empty paired_code rule. The fallback below looks up the bare url,
        // as in getPassUsage.
        setSurprisePassWithoutPairedParam(dataObject);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Gson gson = new Gson();
                final MaxNumOfPassResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<MaxNumOfPassResponse>() {
                }.getType());
                Log.i(TAG, "getMaxNumOfPass--->" + response.toString());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "Get Max Num Of Pass 成功:" + response.toString());
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    Log.i(TAG, "Get Max Num Of Pass失败,原因为" + apiResponse.getError().getMessage());
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Cache cache = VolleyQueueController.getInstance(activity).getRequestQueue()
                        .getCache();
                // A cache hit here is delivered as success, so a caller cannot tell a cached
                // maximum from a live one.
                Cache.Entry entry = cache.get(url);
                if (entry != null) {
                    // 取得数据
                    String data = null;
                    try {
                        data = new String(entry.data, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    MaxNumOfPassResponse apiResponse = gson.fromJson(data, new TypeToken<MaxNumOfPassResponse>() {
                    }.getType());
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else {
                    r_aListResponseApiCallBackListener.onFailure("serverError", null);
                    Log.d(TAG, "getPassUsage:VollerError" + error.toString());
                }
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 获取Paired列表
     */
    @Override
    public void getPairedTicketsList(final ApiCallBackListener<PairticketList> r_aListResponseApiCallBackListener) {
        // No dialog and no language suffix. On a network error it falls back to the entry cached
        // under the bare url, as getPassUsage does.
        final String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/GetPairedTicketsList";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.d(TAG, "getPairedTicketsList--->:" + response.toString());
                Gson gson = new Gson();
                final PairticketList apiResponse = gson.fromJson(response.toString(), new TypeToken<PairticketList>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Cache cache = VolleyQueueController.getInstance(activity).getRequestQueue()
                        .getCache();
                Cache.Entry entry = cache.get(url);
                if (entry != null) {
                    // 取得数据
                    String data = null;
                    try {
                        data = new String(entry.data, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "没有网络连接,已有缓存,获取缓存信息");
                    Gson gson = new Gson();
                    PairticketList apiResponse = gson.fromJson(data, new TypeToken<PairticketList>() {
                    }.getType());
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else {
                    r_aListResponseApiCallBackListener.onFailure("serverError", null);
                    Log.d(TAG, "retrieveRADetail:VollerError" + error.toString());
                }
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }


    /**
     * 获取本地提醒
     *
     * @param r_aListResponseApiCallBackListener
     */
    @Override
    public void getLocalReminderPopUpMinutes(final ApiCallBackListener<LocalReminderPopUpMinutes> r_aListResponseApiCallBackListener) {
        // No dialog and no cache fallback. On a success status the caller receives the
        // LocalReminderPopUpMinutes object itself.
        final String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/GetLocalReminderPopUpMinutes";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.i(TAG, "getLocalReminderPopUpMinutes--->" + response.toString());
                Gson gson = new Gson();
                final LocalReminderPopUpMinutes apiResponse = gson.fromJson(response.toString(), new TypeToken<LocalReminderPopUpMinutes>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors give only "serverError" and a null error.
                r_aListResponseApiCallBackListener.onFailure("serverError", null);
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void getSurprisePassRaDetail(String surprisePassId, final ApiCallBackListener<SurprisePassListResponse> r_aListResponseApiCallBackListener) {
        // Looks up attraction detail by surprise pass id alone. Unlike retrieveRADetail, it adds
        // no empty paired_code, sends no language cache key and has no fallback.
        final String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/RA_GetDetailBySurprisePass/";
        JSONObject dataObject = new JSONObject();
        addGeneralDataToParams(dataObject);
        try {
            dataObject.put("surprise_pass_id", surprisePassId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getSurprisePassRaDetail......参数--->" + dataObject.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                dataObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.i(TAG, "getSurprisePassRaDetail......结果--->" + response.toString());
                Gson gson = new Gson();
                final SurprisePassListResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<SurprisePassListResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(apiResponse.getStatus())) {
                    r_aListResponseApiCallBackListener.onSuccess(apiResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(apiResponse.getStatus())) {
                    r_aListResponseApiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                r_aListResponseApiCallBackListener.onFailure("serverError", null);
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void checkSurprisePassValidation(String surprisePassId, String ra_id, int people_count, String start_time_slot, String end_time_slot, final ApiCallBackListener<ApiCallBackListener> apiCallBackListener) {
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/CheckSurprisePassValidation";
        // The body goes into the params field rather than a local. This call and applySurprisePass
        // each replace it before filling it.
        params = new JSONObject();
        addGeneralDataToParams(params);
        try {
            params.put("surprise_pass_id", surprisePassId);
            params.put("ra_id", ra_id);
            // people_count is sent as a JSON number. The slot bounds are sent as given.
            params.put("people_count", people_count);
            params.put("start_time_slot", start_time_slot);
            params.put("end_time_slot", end_time_slot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.i(TAG, "checkSurprisePassValidation......--->" + response.toString());
                Gson gson = new Gson();
                final ApiResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<ApiResponse>() {
                }.getType());
                // The status is compared ignoring case, so "Success" also counts. On success the
                // callback receives null, so the result is carried only by which method is called.
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equalsIgnoreCase(apiResponse.getStatus())) {
                    apiCallBackListener.onSuccess(null);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equalsIgnoreCase(apiResponse.getStatus())) {
                    apiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                apiCallBackListener.onFailure("serverError", null);
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);

    }

    @Override
    public void applySurprisePass(String surprisePassId, String ra_id, int people_count, String start_time_slot, String end_time_slot, final ApiCallBackListener<ApiCallBackListener> apiCallBackListener) {
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/ApplySurprisePass";
        // The body has exactly the fields checkSurprisePassValidation sends, so the same arguments
        // serve both calls. Only the endpoint differs.
        params = new JSONObject();
        addGeneralDataToParams(params);
        try {
            params.put("surprise_pass_id", surprisePassId);
            params.put("ra_id", ra_id);
            params.put("people_count", people_count);
            params.put("start_time_slot", start_time_slot);
            params.put("end_time_slot", end_time_slot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.i(TAG, "applySurprisePass......--->" + response.toString());
                Gson gson = new Gson();
                final ApiResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<ApiResponse>() {
                }.getType());
                // Uses the same case-insensitive check and null success value as
                // checkSurprisePassValidation.
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equalsIgnoreCase(apiResponse.getStatus())) {
                    apiCallBackListener.onSuccess(null);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equalsIgnoreCase(apiResponse.getStatus())) {
                    apiCallBackListener.onFailure(apiResponse.getStatus(), apiResponse.getError());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                apiCallBackListener.onFailure("serverError", null);
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);

    }

    @Override
    public void getRescheduleRAList(String ra_id, String start_timeslot, String ra_status, final ApiCallBackListener<RescheduleRaListResponse> rescheduleRaListResponseApiCallBackListener) {
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/GetRescheduleRAList";
        // This local params hides the field of the same name, so the field used by the two
        // surprise pass calls is left untouched.
        JSONObject params = new JSONObject();
        addGeneralDataToParams(params);
        try {
            params.put("ra_id", ra_id);
            params.put("start_timeslot", start_timeslot);
            // Unlike reschedulePickedAttractionConfirmation there is no empty check first. A null
            // or empty ra_status still matches no branch and adds no flag.
            if ("pending".equals(ra_status)) {
                params.put("suspend", 0);
            } else if ("suspend".equals(ra_status) || "suspended".equals(ra_status)) {
                params.put("suspend", 1);
            } else if ("repick".equals(ra_status)) {
                params.put("suspend", 0);
                params.put("repick", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getRescheduleRAList参数--->" + params.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.i(TAG, "getRescheduleRAList结果--->" + response.toString());
                Gson gson = new Gson();
                final RescheduleRaListResponse rescheduleRaListResponse = gson.fromJson(response.toString(), new TypeToken<RescheduleRaListResponse>() {
                }.getType());
                if (NETWORK_RESPONSE_STATUE_SUCCESS.equals(rescheduleRaListResponse.getStatus())) {
                    rescheduleRaListResponseApiCallBackListener.onSuccess(rescheduleRaListResponse);
                } else if (NETWORK_RESPONSE_STATUE_FAIL.equals(rescheduleRaListResponse.getStatus())) {
                    rescheduleRaListResponseApiCallBackListener.onFailure(rescheduleRaListResponse.getStatus(), rescheduleRaListResponse.getError());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                rescheduleRaListResponseApiCallBackListener.onFailure("serverError", null);
            }
        });
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);

    }

    @Override
    public void getAttractionDetailData(String ra_id
            , final ApiCallBackListener<MasterAttractionDetailResponse> attractionDetailDataApiCallBackListener) {
        // Posts to OCEAN_CORP_APP_HOST with an action-style body and skips addGeneralDataToParams.
        // No device or pairing fields are sent, and langId is whatever the last general call on
        // this instance stored.
        String url = ConstantDefinition.OCEAN_CORP_APP_HOST;
        JSONObject params = new JSONObject();
        try {
            params.put("action", "getAttractionDetail");
            params.put("entity", ra_id);
            // If langId is still null, no lang key is sent, because org.json removes a key put
            // with a null value.
            params.put("lang", langId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "AttractionDetailData----->结果" + response.toString());
                Gson gson = new Gson();
                final MasterAttractionDetailResponse apiResponse = gson.fromJson(response.toString(), new TypeToken<MasterAttractionDetailResponse>() {
                }.getType());
                // This service marks success with the integer status 1. Any other value, and any
                // network or parse error, reaches onFailure with two nulls.
                if (apiResponse.getStatus() == 1) {
                    attractionDetailDataApiCallBackListener.onSuccess(apiResponse);
                } else {
                    attractionDetailDataApiCallBackListener.onFailure(null, null);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                attractionDetailDataApiCallBackListener.onFailure(null, null);
            }
        }) {
            // Decodes the body as UTF-8 whatever charset the headers give. A bad encoding or
            // malformed JSON becomes a ParseError, which Volley routes to the error listener
            // above. The cache headers are parsed into the entry Volley may store.
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data,
                            "UTF-8");
                    return Response.success(new JSONObject(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
        // Queued through the activity-based controller like every other call in this class.
        VolleyQueueController.getInstance(activity).addToRequestQueue(jsonObjectRequest);

    }
}
