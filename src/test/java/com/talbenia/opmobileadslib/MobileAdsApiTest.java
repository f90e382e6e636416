package com.talbenia.opmobileadslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talbenia.opmobileadslib.api.MAApplicationAPIManager;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opmobileadslib.util.PostUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The library's requests (ApiUtil addresses, PostUtil params) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MobileAdsApiTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.RunSetting.apply();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void registrationGivesTheDeviceItsToken() throws Exception {
        String token = register();
        assertNotEquals("0", token);
        MAApplicationAPIManager.itcRegister(context);
        waitForIdle();
        assertEquals(token, PostUtil.getParam(context).getString("token"));
    }

    @Test
    public void ecouponListFollowsUsageAndTypeFilters() throws Exception {
        register();
        JSONObject param = PostUtil.getParam(context);
        param.put("coupon_usage", new JSONArray().put("Dining"));
        param.put("coupon_type", new JSONArray().put("T1"));
        assertEquals(List.of("EC001", "EC003"), ids(post(ApiUtil.getAPI_GeteCouponList(), param), "ecoupon_id"));

        JSONObject unregistered = PostUtil.getParam(context).put("token", "0");
        assertEquals("fail", post(ApiUtil.getAPI_GeteCouponList(), unregistered).getString("status"));
    }

    @Test
    public void pickingASurpriseCouponTwiceAnswers6001() throws Exception {
        register();
        JSONObject pick = PostUtil.getParam(context).put("ecoupon_id", "EC101");
        assertEquals("success", post(ApiUtil.getAPI_PickSurpriseeCoupon(), pick).getString("status"));
        JSONObject again = post(ApiUtil.getAPI_PickSurpriseeCoupon(), pick);
        assertEquals("fail", again.getString("status"));
        assertEquals("6001", again.getJSONObject("error").getString("code"));

        JSONObject detail = post(ApiUtil.getAPI_GetSurpriseeCouponDetail(), PostUtil.getParam(context).put("ecoupon_id", "EC101"));
        assertTrue(detail.getJSONArray("list").getJSONObject(0).getBoolean("picked"));
        assertTrue(ids(post(ApiUtil.getAPI_GeteCouponList(), PostUtil.getParam(context)), "ecoupon_id").contains("EC101"));
    }

    @Test
    public void searchMatchesTheKeyword() throws Exception {
        register();
        final JSONObject[] result = new JSONObject[1];
        MAApplicationAPIManager.SearchEcoupon(context, "KEYRING", new MAApplicationAPIManager.SearchResponse() {
            @Override
            public void onResponse(JSONObject response) {
                result[0] = response;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                result[0] = new JSONObject();
            }
        });
        waitFor(result);
        assertEquals(List.of("EC002"), ids(result[0], "ecoupon_id"));
    }

    private String register() throws Exception {
        PostUtil.setToken("0");
        MAApplicationAPIManager.itcRegister(context);
        long end = System.currentTimeMillis() + 10000;
        while (PostUtil.getParam(context).getString("token").equals("0") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return PostUtil.getParam(context).getString("token");
    }

    private JSONObject post(String url, JSONObject body) throws Exception {
        final JSONObject[] result = new JSONObject[1];
        NetUtil.addRequest(context, new JsonObjectRequest(url, body, response -> result[0] = response, error -> result[0] = new JSONObject()));
        waitFor(result);
        return result[0];
    }

    private static void waitFor(Object[] result) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no reply", result[0] != null);
    }

    private static void waitForIdle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static List<String> ids(JSONObject response, String field) throws Exception {
        List<String> ids = new ArrayList<>();
        JSONArray list = response.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            ids.add(list.getJSONObject(i).getString(field));
        }
        return ids;
    }
}
