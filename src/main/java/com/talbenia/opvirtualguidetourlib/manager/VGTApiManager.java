/*
 * Sends JSON POST requests to one API endpoint (VGTConstants.DEFAULT_API_PATH), each naming its
 * operation in an "action" field, and turns the replies into model objects. One lazily created
 * instance owns a single Volley queue and an image loader, both built from the Activity passed to
 * init, so init must run before the first Instance() call. Most request methods show a progress
 * HUD, check "status" and parse "data" from the reply, and report through a per-call completion
 * interface. The access point list and the alert messages are instead kept in in-memory caches
 * that fetchAPList and fetchAlertMessages fill, and the has/get methods read them, starting a
 * fetch while they are empty.
 */
package com.talbenia.opvirtualguidetourlib.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.talbenia.opsharedlib.map.OPParkMapResponse;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opsharedlib.view.OPProgressHUD;
import com.talbenia.opvirtualguidetourlib.model.VGTAlertMessage;
import com.talbenia.opvirtualguidetourlib.model.VGTAp;
import com.talbenia.opvirtualguidetourlib.model.VGTConstants;
import com.talbenia.opvirtualguidetourlib.model.VGTImage;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResult;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResultPoi;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResultTour;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResultZone;
import com.talbenia.opvirtualguidetourlib.model.VGTTour;
import com.talbenia.opvirtualguidetourlib.model.VGTTourDetails;
import com.talbenia.opvirtualguidetourlib.model.VGTTourPackage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VGTApiManager {

    public static String TAG = "VGTApiManager - Tag";

    /**
     * Values of the "status" field in each reply; only STATUS_SUCCESS counts as success, and any
     * other number is handled as a failure.
     */
    public static final int STATUS_FAILED = 0;
    public static final int STATUS_SUCCESS = 1;

    private static VGTApiManager pInstance = null;

    /**
     * Static so that init can store it before the instance exists; the constructor and every HUD
     * call use it.
     */
    private static Activity pActivity;

    // API Manager
    private RequestQueue pQueue;
    private ImageLoader pImageLoader;

    // AP Arrays

    private Map<String, List<VGTAp>> apCache = new HashMap<>();
    /**
     * Alert messages keyed by their code; fetchAlertMessages clears and refills this map, and
     * getAlertMessage hands out the same map object.
     */
    private Map<String, VGTAlertMessage> alertMessageCache = new HashMap<>();
    private String languageKey = "en";
    /**
     * Set and read only through the two accessors below; nothing else in this class changes it.
     */
    private VGTAp currentAp = null;

    public VGTAp getCurrentAp() {
        return currentAp;
    }

    public void setCurrentAp(VGTAp currentAp) {
        this.currentAp = currentAp;
    }

    /**
     * Needs pActivity already set by init. The image cache is an LruCache with no sizeOf override,
     * so it holds at most 10 bitmaps counted by entries, not bytes, keyed by URL.
     */
    private VGTApiManager() {
        pQueue = Volley.newRequestQueue(pActivity);
        pImageLoader = new ImageLoader(pQueue, new ImageLoader.ImageCache() {

            // Cached LRU for images
            private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(10);

            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }

            public Bitmap getBitmap(String url) {
                return mCache.get(url);
            }
        });
    }


    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static VGTApiManager Instance() {
        if (pInstance == null) {
            pInstance = new VGTApiManager();
        }

        return pInstance;
    }

    public static void init(Activity activity) {
        pActivity = activity;
    }

    /**
     * Asks for the access point list and, on success, replaces apCache with one list per key of
     * the reply's "data" object; hasApList and getApList look these lists up by language key. A
     * failed status, a missing data object or a network error leaves the cache as it was and
     * reports nothing.
     */
    public void fetchAPList() {
         final Map<String, String> params = new HashMap<>();
        String url = VGTConstants.DEFAULT_API_PATH;

        params.put("action", "getAPList");


        JSONObject requestObject = new JSONObject(params);

        JsonUTF8Request apListRequest = new JsonUTF8Request(Request.Method.POST, url, requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // optInt falls back to STATUS_FAILED, so a reply with no status is dropped like a
                // failed one.
                if (response.optInt("status", STATUS_FAILED) != STATUS_SUCCESS) {
                    return;
                }
                JSONObject data = response.optJSONObject("data");
                if (data == null) {
                    return;
                }

                // Cleared only once a data object is present, so a reply without one keeps the old
                // lists.
                apCache.clear();

                Iterator<String> iter = data.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    // A key whose value isn't an array of objects throws here and only that key is
                    // skipped; e.g. data {"en":[{...}],"cn":5} keeps the "en" list and drops "cn".
                    try {
                        List<VGTAp> apList = new ArrayList<>();
                        JSONArray value = data.getJSONArray(key);
                        for (int i = 0 ; i < value.length() ; i++) {
                            JSONObject apObject = value.getJSONObject(i);
                            VGTAp theAp = new VGTAp(apObject);
                            apList.add(theAp);
                        }
                        apCache.put(key, apList);

                    } catch (JSONException e) {
                        // Something went wrong!
                    }
                }



                Log.d(TAG, response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // The request runs asynchronously, so apCache is only updated later, in onResponse.
        pQueue.add(apListRequest);
    }

    // -------------------------- GET TOURS API REQUEST ------------------
    public static class JsonUTF8Request extends JsonRequest<JSONObject> {
        public JsonUTF8Request(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            // A null request object sends no body.
            super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
                    errorListener);
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,"UTF-8");
                // parseCacheHeaders builds the cache entry from the reply headers.
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }

    public interface APICompletionGetTours {
        void onCompleted(Boolean success, List<VGTTour> tours);
    }

    /**
     * Adds "action" and "lang" to the caller's own map, overwriting any entries with those names,
     * then posts it; the handler gets the parsed tours or (false, null). On a reply the HUD is
     * dismissed after the handler runs, and on a network error before it.
     */
    public void apiRequestTours(HashMap<String, String> parameters, final APICompletionGetTours handler) {
        final OPProgressHUD hud = OPProgressHUD.show(pActivity, "", true, false, null);

        String url = VGTConstants.DEFAULT_API_PATH;
        parameters.put("action", "getTours");
        parameters.put("lang", getLanguageKey());

        JSONObject requestObject = new JSONObject(parameters);

        JsonUTF8Request requestTours = new JsonUTF8Request(Request.Method.POST, url, requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // getInt throws when status is missing, which lands in the catch and reports
                    // failure.
                    int status = response.getInt("status");

                    if (status == VGTApiManager.STATUS_SUCCESS) {
                        List<VGTTour> tours = new ArrayList<>();
                        // An empty data array yields success with an empty list.
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0 ; i < data.length() ; i++) {
                            JSONObject tourData = data.getJSONObject(i);
                            VGTTour aTour = new VGTTour(tourData);
                            tours.add(aTour);
                        }
                        handler.onCompleted(true, tours);

                    } else {
                        handler.onCompleted(false, null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.onCompleted(false, null);
                }

                hud.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                handler.onCompleted(false, null);
            }
        });

        pQueue.add(requestTours);
    }

    // ----------------------- GET TOUR DETAILS API REQUEST ------------------

    public interface APICompletionGetTourDetails {
        void onCompleted(Boolean success, VGTTourDetails details);
    }

    /**
     * Posts the tour's id with action getTourDetail and builds one VGTTourDetails from the reply's
     * data object; theTour must be non-null because its id is read at once.
     */
    public void apiRequestTourDetails(VGTTour theTour, final APICompletionGetTourDetails handler) {
        final OPProgressHUD hud = OPProgressHUD.show(pActivity, "", true, false, null);
        String url = VGTConstants.DEFAULT_API_PATH;
        final Map<String, String> params = new HashMap<>();
        params.put("id" , theTour.getId());
        params.put("action", "getTourDetail");

        JSONObject requestObject = new JSONObject(params);

        JsonUTF8Request requestTourDetails = new JsonUTF8Request(Request.Method.POST, url, requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int status = response.getInt("status");
                    if (status == STATUS_SUCCESS) {
                        // A missing or non-object data field throws and is reported as failure.
                        JSONObject data = response.getJSONObject("data");
                        VGTTourDetails tourDetails = new VGTTourDetails(data);
                        handler.onCompleted(true, tourDetails);

                    } else {
                        handler.onCompleted(false, null);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.onCompleted(false, null);
                }

                hud.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                handler.onCompleted(false, null);
            }
        });

        pQueue.add(requestTourDetails);
    }

    // ----------------------- GET TOUR PACKAGE API REQUEST --------------------
    public interface APICompletionGetDownloadPackage {
        void onCompleted(Boolean success, Map<String, VGTTourPackage> data);
    }
    /**
     * Posts the tour id with action getTourPackage, saves each package object in the reply through
     * VGTFileManager, and hands back the packages keyed by their ids. Unlike the other tour
     * requests it shows no HUD.
     */
    public void apiRequrstDownloadPackage(VGTTour theTour, final APICompletionGetDownloadPackage handler) {
        String url = VGTConstants.DEFAULT_API_PATH;
        final Map<String, String> params = new HashMap<>();
        params.put("id", theTour.getId());
        params.put("action", "getTourPackage");

        JSONObject packageObject = new JSONObject(params);

        JsonUTF8Request requestPackage = new JsonUTF8Request(Request.Method.POST, url , packageObject , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int status = response.getInt("status");

                    if (status == STATUS_SUCCESS) {
                        JSONObject data = response.getJSONObject("data");

                        Iterator<String> iterator = data.keys();

                        Map<String, VGTTourPackage> toursPackage = new HashMap<>();

                        while (iterator.hasNext()) {
                            String key = iterator.next();

                            if (data.get(key) instanceof JSONObject) {
                                // Data is a package object; other values are ignored
                                JSONObject packageObject = data.getJSONObject(key);
                                // Each package is written to a file before it is added to the map.
                                // The map key is the package's getId(), not the JSON key, so two
                                // packages with the same id leave only the later one.
                                VGTTourPackage thePackage = new VGTTourPackage(packageObject);
                                VGTFileManager.Instance().writeToFile(packageObject.toString(), thePackage);
                                toursPackage.put(thePackage.getId(), thePackage);

                            }

                        }
                        // Success is reported even when no value was an object, with an empty map.
                        handler.onCompleted(true, toursPackage);

                    } else {
                        handler.onCompleted(false, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.onCompleted(false, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "");

                handler.onCompleted(false, null);
            }
        });

        pQueue.add(requestPackage);
    }

    public interface APICompletionGetKeywords {
        void onCompleted(Boolean success, Map<String, List<String>> keywords);
    }

    /**
     * Posts the language key with action getKeywordListAndTrendingKeywordList and returns the
     * "name" of each entry of both lists, under the map keys "trendingKeywordList" and
     * "keywordList".
     */
    public void apiRequestKeywords(final APICompletionGetKeywords handler) {
        final OPProgressHUD hud = OPProgressHUD.show(pActivity, "", true, false, null);

        String url = VGTConstants.DEFAULT_API_PATH;

        final Map<String, String> params = new HashMap<>();
        params.put("lang", getLanguageKey());
        params.put("action", "getKeywordListAndTrendingKeywordList");

        JSONObject keywordRequest = new JSONObject(params);


        JsonUTF8Request getKeywords = new JsonUTF8Request(Request.Method.POST, url, keywordRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int status = response.getInt("status");
                    if (status == VGTApiManager.STATUS_SUCCESS) {
                        // Both arrays are required; if either is missing, getJSONArray throws and
                        // the handler gets (false, null).
                        JSONArray trendingArray = response.getJSONObject("data").getJSONArray("trendingKeywordList");
                        JSONArray keywordArray = response.getJSONObject("data").getJSONArray("keywordList");

                        List<String> trendingKeywords = new ArrayList<>();
                        List<String> keywords = new ArrayList<>();

                        for(int i = 0 ; i < trendingArray.length() ; i++) {
                            // An entry without a name adds an empty string, so each list has
                            // exactly one item per array element.
                            trendingKeywords.add(trendingArray.getJSONObject(i).optString("name", ""));
                        }

                        for (int i = 0 ; i < keywordArray.length() ; i++) {
                            keywords.add(keywordArray.getJSONObject(i).optString("name", ""));
                        }

                        Map<String, List<String>> keywordsMap = new HashMap<>();
                        keywordsMap.put("trendingKeywordList", trendingKeywords);
                        keywordsMap.put("keywordList", keywords);

                        handler.onCompleted(true, keywordsMap);

                    } else {
                        handler.onCompleted(false, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.onCompleted(false, null);
                }
                hud.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "");
                hud.dismiss();
                handler.onCompleted(false, null);
            }
        });

        pQueue.add(getKeywords);
    }

    public interface APICompletionGetSearchResult {
       void onCompleted(Boolean success, ArrayList<List<VGTSearchResult>> searchResult);
    }

    /**
     * Posts the keyword with the language key and returns a list of three lists that always come
     * in the order tours, zones, points of interest.
     */
    public void apiRequestSearchResult(String keyword, final APICompletionGetSearchResult handler) {
        // A null or empty keyword returns before any request is made, so the handler is never
        // called in that case.
        if (keyword == null || keyword.isEmpty()) {
            return;
        }

        final OPProgressHUD hud = OPProgressHUD.show(pActivity, "", true, false, null);
        String url = VGTConstants.DEFAULT_API_PATH;

        final Map<String, String> params = new HashMap<>();
        params.put("lang", getLanguageKey());
        params.put("action", "getSearchResult");
        params.put("keyword", keyword);
        JSONObject searchRequest = new JSONObject(params);

        JsonUTF8Request getSearchResult = new JsonUTF8Request(Request.Method.POST, url, searchRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int status = response.getInt("status");
                    if (status == VGTApiManager.STATUS_SUCCESS) {
                        JSONObject data = response.getJSONObject("data");
                        // optJSONArray gives null for an absent list; the null checks in the loop
                        // conditions below turn that into an empty list.
                        JSONArray tourListArray = data.optJSONArray("tourList");
                        JSONArray zoneListArray = data.optJSONArray("zoneList");
                        JSONArray poiListArray = data.optJSONArray("pointOfInterestList");

                        List<VGTSearchResult> tourLists = new ArrayList<>();
                        List<VGTSearchResult> zoneLists = new ArrayList<>();
                        List<VGTSearchResult> poiLists = new ArrayList<>();


                        for (int i = 0 ; tourListArray != null && i < tourListArray.length() ; i++) {
                            tourLists.add(new VGTSearchResultTour(tourListArray.optJSONObject(i)));
                        }

                        // Zones and points of interest are only listed when the user is in the park
                        if (OPHKBNWifiManager.getInstance(pActivity).isUserInPark()) {
                            for (int i = 0 ; zoneListArray != null && i < zoneListArray.length() ; i++ ) {
                                zoneLists.add(new VGTSearchResultZone(zoneListArray.optJSONObject(i)));
                            }

                            for (int i = 0 ; poiListArray != null && i < poiListArray.length() ; i++) {
                                poiLists.add(new VGTSearchResultPoi(poiListArray.optJSONObject(i)));
                            }
                        }

                        // Fixed positions: index 0 holds tours, 1 zones and 2 points of interest;
                        // zones and points of interest stay empty when the user isn't in the park.
                        ArrayList<List<VGTSearchResult>> searchResult = new ArrayList<>();
                        searchResult.add(tourLists);
                        searchResult.add(zoneLists);
                        searchResult.add(poiLists);

                        handler.onCompleted(true, searchResult);
                    } else {
                        handler.onCompleted(false, null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.onCompleted(false, null);
                }

                hud.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "");
                hud.dismiss();
                handler.onCompleted(false, null);
            }
        });

        pQueue.add(getSearchResult);
    }

    public interface APICompletionSearchResultByOPParkMapResponse {
        void onCompleted(Boolean success, VGTSearchResult searchResult);
    }

    /**
     * Searches using the map response's flow entity code as the keyword and returns only the first
     * tour result.
     */
    public void apiRequestSearchResultByOPParkMapResponse(final OPParkMapResponse response, final APICompletionSearchResultByOPParkMapResponse handler) {
        // Returns without making a request, and without calling the handler, when there is no
        // response or no code.
        if (response == null || response.getpFlowEnityCode() == null) {
            return;
        }

        final OPProgressHUD hud = OPProgressHUD.show(pActivity, "", true, false, null);
        String url = VGTConstants.DEFAULT_API_PATH;

        final Map<String, String> params = new HashMap<>();
        // The map response's own language takes precedence, and the shared language key is used
        // only when it is null.
        params.put("lang", (response.getLanguage() != null) ? response.getLanguage() :getLanguageKey());
        params.put("action", "getSearchResult");
        params.put("keyword", response.getpFlowEnityCode());
        JSONObject searchRequest = new JSONObject(params);

        JsonUTF8Request mapResponseSearchResult = new JsonUTF8Request(Request.Method.POST, url, searchRequest, new Response.Listener<JSONObject>() {
            // Inside this listener, response is the JSON reply, which hides the OPParkMapResponse
            // parameter of the same name.
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int status = response.getInt("status");
                    if (status == VGTApiManager.STATUS_SUCCESS) {
                        JSONObject data = response.getJSONObject("data");
                        JSONArray tourListArray = data.getJSONArray("tourList");
                        JSONArray zoneListArray = data.optJSONArray("zoneList");

                        // An empty tourList makes getJSONObject(0) throw, which is reported as
                        // failure; any tours after the first are ignored.
                        VGTSearchResultTour tourSearchResult = new VGTSearchResultTour(tourListArray.getJSONObject(0));

                        handler.onCompleted(true, tourSearchResult);
                    } else {
                        handler.onCompleted(false, null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.onCompleted(false, null);
                }

                hud.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "");
                hud.dismiss();
                handler.onCompleted(false, null);
            }
        });

        pQueue.add(mapResponseSearchResult);
    }


    public interface APICompletionGetAlertMessage {
        void onCompleted(Boolean success);
    }

    /**
     * Loads alert messages into alertMessageCache keyed by code. It shows no HUD and reports to no
     * handler, so callers check hasAlertMessages or getAlertMessage afterwards.
     */
    public void fetchAlertMessages() {
        String url = VGTConstants.DEFAULT_API_PATH;

        final Map<String, String> params = new HashMap<>();
        params.put("action", "getAlertMessageList");
        JSONObject requestObject = new JSONObject(params);

        JsonUTF8Request apiVgtAlertMessage = new JsonUTF8Request(Request.Method.POST, url, requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    int status = response.getInt("status");
                    if (status != STATUS_SUCCESS) {
                        return;
                    }

                    JSONArray data = response.getJSONArray("data");

                    // Cleared only after status and data have been read; if an element fails to
                    // parse partway through, the cache keeps the messages added before it.
                    alertMessageCache.clear();
                    // Fill the cache
                    for (int i = 0 ; i < data.length() ; i++) {
                        JSONObject message = data.getJSONObject(i);
                        VGTAlertMessage alertMessage = new VGTAlertMessage(message);
                        // A repeated code keeps the later message.
                        alertMessageCache.put(alertMessage.getCode(), alertMessage);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "");
            }
        });

        pQueue.add(apiVgtAlertMessage);

    }

    /**
     * Loads an image scaled to fit within 300 by 300 pixels and passes the bitmap to listener; it
     * goes straight to the queue, not through pImageLoader and its cache.
     */
    public void simpleImageRequest(VGTImage theImage, Response.Listener<Bitmap> listener) {
        if (theImage.getUrl() == null) {
            return;
        }
        String absoluteUrl = theImage.getUrl();
        // Any URL without the text "http" is skipped, e.g. a relative "/img/a.png"; in both early
        // returns the listener is never called.
        if (!absoluteUrl.contains("http")) {
            return;
        }

        // With a null error listener, a failed load calls nothing.
        ImageRequest imageRequest = new ImageRequest(absoluteUrl, listener, 300, 300, null, null);
        pQueue.add(imageRequest);
    }

    /**
     * The loader built in the constructor, sharing the request queue and the 10-entry bitmap
     * cache.
     */
    public ImageLoader getImageLoader() {
        return pImageLoader;
    }

    /**
     * Checks apCache for the current language key. When there is no list it starts fetchAPList and
     * returns false at once, because the fetch is asynchronous; each call that finds no list
     * enqueues another fetch.
     */
    public boolean hasApList() {
        boolean hasList = apCache.get(getLanguageKey()) != null;

        if (!hasList) {
            fetchAPList();
        }

        return hasList;

    }

    /**
     * Returns null until a list for the current language is cached, and in that case also starts a
     * fetch through hasApList.
     */
    public List<VGTAp> getApList() {
        if (hasApList()) {
            return apCache.get(getLanguageKey());
        } else {
            return null;
        }
    }

    /**
     * Returns false and starts fetchAlertMessages while the cache is empty, and returns true once
     * any message is stored.
     */
    public boolean hasAlertMessages() {
        if (alertMessageCache == null) {
            fetchAlertMessages();
            return false;
        }

        if (alertMessageCache.isEmpty()) {
            fetchAlertMessages();
            return false;
        }
        return true;
    }

    /**
     * Returns the live cache, so its content changes whenever a later fetch refills it.
     */
    public Map<String, VGTAlertMessage> getAlertMessage() {
        return alertMessageCache;
    }

    /**
     * Reads the key from VGTStatic; the lang value of every request and the apCache lookups all go
     * through here.
     */
    public String getLanguageKey() {
        return VGTStatic.getLanguageKey();
    }

    public void setLanguageKey(String languageKey) {
        this.languageKey = languageKey;
    }


}
