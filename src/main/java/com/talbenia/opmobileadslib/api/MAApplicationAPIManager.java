/*
 * Exposes the ads library to a host app through static methods. Most of them forward straight to
 * the object returned by FragmentNavigationController.INSTANCE() to build fragments, bind the host
 * activity and layout, and relay navigation events, language and the unread count. The rest send
 * Volley JSON requests through NetUtil. Search posts PostUtil's parameters to an endpoint taken
 * from ApiUtil. When no token is held and UserManager reports a park visit, it first registers the
 * device and then calls itself again. Shared state lives in that controller object and in
 * PostUtil's stored token, not in this class.
 */
package com.talbenia.opmobileadslib.api;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talbenia.opmobileadslib.domain.Ecoupon;
import com.talbenia.opmobileadslib.fragments.FragmentNavigationController;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opmobileadslib.util.PostUtil;
import com.talbenia.opsharedlib.fragment.BaseFragmentNavigationController;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;

import java.util.List;

import org.json.JSONObject;

public class MAApplicationAPIManager {
    /**
     * Log tag used by every Log call in the request callbacks below.
     */
    private static String TAG = "ADS APIManage";

    /**
     * Each fragment getter returns whatever the controller builds for it, with no caching or null
     * checks here.
     */
    public static Fragment getMainFragment() {
        return FragmentNavigationController.INSTANCE().getMainFragment();
    }

    /**
     * page is passed through unchanged, so the controller decides which values are valid.
     */
    public static Fragment getMainFragment(int page) {
        return FragmentNavigationController.INSTANCE().getMainFragment(page);
    }

    public static Fragment getSearchFragment(int index) {
        return FragmentNavigationController.INSTANCE().getSearchFragment(index);
    }

    public static Fragment getEcouponDetailFragment(String id) {
        return FragmentNavigationController.INSTANCE().getEcouponDetailFragment(id);
    }

    public static Fragment getSurpriseEcouponDetailFragment(String ecouponId,String startTime,String endTime) {
        return FragmentNavigationController.INSTANCE().getSurpriseEcouponDetailFragment(ecouponId,startTime,endTime);
    }


    public static Fragment getPromotionDetailFragment(String id) {
        return FragmentNavigationController.INSTANCE().getPromotionDetailFragment(id);
    }

    public static Fragment getRestaurantDetailFragment(String id) {
        return FragmentNavigationController.INSTANCE().getRestaurantDetailFragment(id);
    }

    public static Fragment getKioskDetailFragment(String id) {
        return FragmentNavigationController.INSTANCE().getKioskDetailFragment(id);
    }

    public static Fragment getShopDetailFragment(String id) {
        return FragmentNavigationController.INSTANCE().getShopDetailFragment(id);
    }

    public static Fragment getTutorialEcoupons() {
        return FragmentNavigationController.INSTANCE().getTutorialEcoupons();
    }

    public static Fragment getMyEcouponFragment() {
        return FragmentNavigationController.INSTANCE().getMyEcouponFragment();
    }

    /**
     * Activity, layout id, listener, language and unread count are all stored on the same
     * INSTANCE() object, so each call affects every caller that uses the controller afterwards.
     */
    public static void setActivity(FragmentActivity activity) {
        FragmentNavigationController.INSTANCE().setActivity(activity);
    }

    public static void setMainActivityLayoutId(int LayoutId) {
        FragmentNavigationController.INSTANCE().setMainActivityLayoutId(LayoutId);
    }

    public static BaseFragmentNavigationController getFragmentNavigationController() {
        return FragmentNavigationController.INSTANCE();
    }


    /**
     * Lets a fragment report an interaction; eventCase and obj are interpreted by the controller's
     * onFragmentInteraction, not here.
     */
    public static void performEvent(Fragment fragment, int eventCase, Object obj) {
        FragmentNavigationController.INSTANCE().onFragmentInteraction(fragment, eventCase, obj);
    }

    public static void setNavigationListener(BaseFragmentNavigationEventHandler handler) {
        FragmentNavigationController.INSTANCE().setListener(handler);
    }

    public static void setLanguage(Activity activity, String language) {
        FragmentNavigationController.INSTANCE().setLanguage(language);
    }

    public static void setUnreadPushNumber(int unread) {
        FragmentNavigationController.INSTANCE().setUnreadPushNumber(unread);
    }
    /**
     * The three Search* helpers differ only in the endpoint URL taken from ApiUtil, and all
     * request logic lives in Search.
     */
    public static void SearchPromotion(final Context context, final String searchKey, final SearchResponse responseListener){
        Search(context, ApiUtil.getAPI_GetPromotionList(), searchKey, responseListener);
    }
    public static void SearchEcoupon(final Context context, final String searchKey, final SearchResponse responseListener){
        Search(context, ApiUtil.getAPI_GeteCouponList(), searchKey, responseListener);
    }
    public static void SearchRestaurant(final Context context, final String searchKey, final SearchResponse responseListener){
        Search(context, ApiUtil.getAPI_GetRestaurantList(), searchKey, responseListener);
    }
    /**
     * Posts the search as a JSON request to url and reports the outcome on responseListener, which
     * may be null. With no token and a park visit, it first registers the device and, on success,
     * calls itself again with the same arguments. In every other case, including no token and no
     * park visit, it searches at once with the parameters it has.
     */
    public static void Search(final Context context,final String url,final String searchKey,final SearchResponse responseListener){
        final JSONObject param = PostUtil.getParam(context);
        // "0" marks a missing token. It also stays "0" when param lacks a token key or the read
        // throws for any other reason, so both of those cases can take the registration path.
        String token="0";
        try {
             token= param.get("token").toString();
        } catch (Exception e) {

        }
        // no token yet: register the device first, then retry the search
        if (token.equals("0") && UserManager.getInstance(context).hasUserBeenToPark()) {
            // If registration fails, the error is logged and passed on to responseListener, if
            // one was given.
            NetUtil.addRequest(context, new JsonObjectRequest(ApiUtil.getAPI_RegisterUserDevice(), PostUtil.getParam(context), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d(TAG, "register response received");
                    try {
                        // JSONObject.get throws for a missing key, so an absent token goes to the
                        // catch below. The search is then not retried and the caller gets an
                        // error.
                        if (response.get("token") == null)
                            return;
                        String token = response.get("token").toString();
                        param.put("token", token);
                        PostUtil.setToken(token);
                        Log.i(TAG, "token received");
                        // The retry does not reuse param, because it calls PostUtil.getParam
                        // again. It avoids another registration round only if that call now yields
                        // a token other than "0" or the park check returns false.
                        Search(context,url,searchKey,responseListener);
                    } catch (Exception e) {
                        Log.i(TAG, "Exception " + e.toString());
                        if(responseListener!=null)
                            responseListener.onErrorResponse(new VolleyError(e));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Registration failed, so nothing is retried and the caller receives this
                    // network error unchanged.
                    Log.e(TAG, error.getMessage(), error);
                    if(responseListener!=null)
                        responseListener.onErrorResponse(error);
                }
            }));
        } else {
            // search_key is added only for a non-null, non-empty key; with null or "" the request
            // goes out without it.
            if (searchKey != null && !searchKey.equals(""))
                try {
                    param.put("search_key", searchKey);
                }catch (Exception e){
                    Log.e(TAG,e.toString());
                }
            // Responses and errors are passed on unchanged, so the caller gets the raw JSONObject
            // and must parse it itself.
            NetUtil.addRequest(context, new JsonObjectRequest(url, param, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if(responseListener!=null)
                        responseListener.onResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(responseListener!=null)
                        responseListener.onErrorResponse(error);
                }
            }));
        }
    }
    /**
     * Registers the device and stores the returned token with PostUtil.setToken, without reporting
     * to any caller. Unlike Search, it registers without checking the token or the park visit, and
     * every failure, network or parsing, is only logged.
     */
    public static void itcRegister(Context context){
        NetUtil.addRequest(context, new JsonObjectRequest(ApiUtil.getAPI_RegisterUserDevice(), PostUtil.getParam(context), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "register response received");
                try {
                    if(response.get("token") == null)
                        return;
                    String token = response.get("token").toString();
                    PostUtil.setToken(token);
                    Log.i(TAG, "token received");
                } catch (Exception e) {
                    Log.i(TAG, "Exception " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.getMessage(), error);
            }
        }));
    }
    /**
     * Callback pair for Search and its wrappers, receiving either the raw JSON response or the
     * Volley error.
     */
    public static interface SearchResponse {

        public void onResponse(JSONObject response);

        public void onErrorResponse(VolleyError error);
    }
    /**
     * Same callback pattern, but the success method receives parsed Ecoupon objects instead of raw
     * JSON.
     */
    public static interface SearchEcouponResponse {

        public void onResponse(List<Ecoupon> response);

        public void onErrorResponse(VolleyError error);
    }
}
