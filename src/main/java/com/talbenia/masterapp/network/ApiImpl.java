/*
 * Turns each Api method into one POST through the private post helper. The method builds a flat
 * string parameter object with params; post stamps the action name and a default language on it,
 * queues a Volley request, and maps the reply or error onto the caller's listener. Methods differ
 * only in action name, parameters, the Gson target type, and whether only the data field is
 * parsed. The instance keeps just the context used to reach the request queue, so it can be
 * created per call, as screens do.
 */
package com.talbenia.masterapp.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenia.masterapp.ConstantDefinition;
import com.talbenia.masterapp.domain.AnimalCollectionGameResponse;
import com.talbenia.masterapp.domain.AnimalCollectionGameSubmitResultResponse;
import com.talbenia.masterapp.domain.AnimalCollectionLuckyDrawResponse;
import com.talbenia.masterapp.domain.AnimalDetailResponse;
import com.talbenia.masterapp.domain.AppSettingsModel;
import com.talbenia.masterapp.domain.AttractionDetailData;
import com.talbenia.masterapp.domain.AttractionPageData;
import com.talbenia.masterapp.domain.BannerList;
import com.talbenia.masterapp.domain.ConservationIssuesResponse;
import com.talbenia.masterapp.domain.ConservationPostResponse;
import com.talbenia.masterapp.domain.ConservationTopicResponse;
import com.talbenia.masterapp.domain.ContactUs;
import com.talbenia.masterapp.domain.DynamicIconAndBanner;
import com.talbenia.masterapp.domain.FunctionEntity;
import com.talbenia.masterapp.domain.News;
import com.talbenia.masterapp.domain.OpeningHours;
import com.talbenia.masterapp.domain.SpecialEventInformationResponse;
import com.talbenia.masterapp.domain.Statements;
import com.talbenia.masterapp.domain.TopBanner;
import com.talbenia.masterapp.domain.TutorialImage;
import com.talbenia.masterapp.domain.Weather;
import com.talbenia.masterapp.domain.animalcollection.PageBannerResponse;
import com.talbenia.masterapp.domain.closertoanimals.CloserToAnimalsDetailResponse;
import com.talbenia.masterapp.domain.closertoanimals.CloserToAnimalsListResponse;
import com.talbenia.masterapp.domain.guestservices.GuestServiceResponse;
import com.talbenia.masterapp.domain.ticketinformation.TicketInformationResponse;
import com.talbenia.masterapp.domain.transportation.TransportationResponse;
import com.talbenia.masterapp.model.AdhocNotice;
import com.talbenia.masterapp.model.AttractionBean;
import com.talbenia.masterapp.model.SurveyBean;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.masterapp.network.VolleyQueueController;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Volley-backed content Api. Each call posts JSON {action: <method name>, lang, params...} to
 * ConstantDefinition.OCEAN_HOST, as the schedule screens do, and parses the reply with Gson; lang is
 * the app language unless the call names one.
 * A reply whose status is not 1 goes to onFailure(status, message), where message is the server's
 * message as text (a JSON object stays JSON); a network error goes to onFailure("serverError", null).
 */
public class ApiImpl implements Api {

    private static final String TAG = "ApiImpl";
    /**
     * Public so that callers can tell a transport failure from a status reported by the server.
     */
    public static final String SERVER_ERROR = "serverError";

    /**
     * Used only to reach the request queue.
     */
    private Context mContext;

    public ApiImpl(Context context) {
        this.mContext = context;
    }

    /**
     * Posts the action; dataOnly parses the reply's data into type instead of the whole reply.
     */
    private <T> void post(final String action, JSONObject params, final Type type, final boolean dataOnly,
                          final ApiCallBackListener<T> listener) {
        try {
            params.put("action", action);
            // A lang set by the caller wins; otherwise the app default is added.
            if (!params.has("lang")) {
                params.put("lang", Utils.getDefaultLangStr());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ConstantDefinition.OCEAN_HOST, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A null listener makes the call fire-and-forget: the reply is received
                        // but never parsed.
                        if (listener == null) {
                            return;
                        }
                        // A missing or non-numeric status defaults to 1, so such replies count as
                        // success. For example, {status:0, message:"x"} gives onFailure("0", "x");
                        // with no message, the second argument is null.
                        if (response.optInt("status", 1) != 1) {
                            listener.onFailure(response.optString("status"), response.optString("message", null));
                            return;
                        }
                        // With dataOnly, the data value alone is parsed, which lets type be a bare
                        // list or map such as List<AttractionBean> instead of a wrapper class.
                        String json = dataOnly ? response.opt("data").toString() : response.toString();
                        // Gson maps by field name, so the domain classes need fields named like
                        // the reply's keys; keys with no matching field are skipped.
                        T result = new Gson().fromJson(json, type);
                        listener.onSuccess(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logged with the action so that failures can be told apart in the log.
                Log.d(TAG, action + ": " + error);
                if (listener != null) {
                    // The Volley error is not passed on; callers see only SERVER_ERROR with a null
                    // message.
                    listener.onFailure(SERVER_ERROR, null);
                }
            }
        });
        // Volley runs the request off the main thread, and its default delivery runs both
        // listeners on the main thread, so callbacks can touch views.
        VolleyQueueController.getInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Builds a JSON object from alternating keys and values. An odd count drops the last key. A
     * null value leaves its key out, because JSONObject.put removes a key on null; for example,
     * params("id", null) gives {}.
     */
    private static JSONObject params(String... keysAndValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                params.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void getTopBannerList(ApiCallBackListener<TopBanner> listener) {
        // Whole-reply calls with no parameters send only action and lang; TopBanner is parsed from
        // the full reply.
        post("getTopBannerList", params(), TopBanner.class, false, listener);
    }

    @Override
    public void getBottomBannerList(ApiCallBackListener<BannerList> listener) {
        post("getBottomBannerList", params(), BannerList.class, false, listener);
    }

    @Override
    public void getWeather(ApiCallBackListener<Weather> listener) {
        post("getWeather", params(), Weather.class, false, listener);
    }

    @Override
    public void getTutorialList(String tutorialType, ApiCallBackListener<TutorialImage> listener) {
        // tutorialType is sent as given; a null type is left out of the request.
        post("getTutorialList", params("tutorialType", tutorialType), TutorialImage.class, false, listener);
    }

    @Override
    public void getNewsList(ApiCallBackListener<News> listener) {
        post("getNewsList", params(), News.class, false, listener);
    }

    @Override
    public void getOpeningHours(String startDate, String endDate, ApiCallBackListener<OpeningHours> listener) {
        // Both dates are sent as the caller formats them; nothing here checks their order or
        // format.
        post("getOpeningHours", params("startDate", startDate, "endDate", endDate), OpeningHours.class, false, listener);
    }

    @Override
    public void getSurveyInfo(ApiCallBackListener<List<SurveyBean>> listener) {
        // dataOnly is true, so the data array itself is parsed to a list. The TypeToken keeps the
        // element type that a plain class literal would lose.
        post("getSurveyInfo", params(), new TypeToken<List<SurveyBean>>() {
        }.getType(), true, listener);
    }

    @Override
    public void getStatement(String key, ApiCallBackListener<Statements.DataBean> listener) {
        // Parses data straight into the inner DataBean, skipping the Statements wrapper.
        post("getStatement", params("key", key), Statements.DataBean.class, true, listener);
    }

    @Override
    public void getAppSettings(ApiCallBackListener<AppSettingsModel> listener) {
        post("getAppSettings", params(), AppSettingsModel.class, false, listener);
    }

    @Override
    public void getSpecialEventInformation(ApiCallBackListener<SpecialEventInformationResponse> listener) {
        post("getSpecialEventInformation", params(), SpecialEventInformationResponse.class, false, listener);
    }

    @Override
    public void getTransportationList(ApiCallBackListener<TransportationResponse> listener) {
        post("getTransportationList", params(), TransportationResponse.class, false, listener);
    }

    @Override
    public void getAttractionPageData(ApiCallBackListener<AttractionPageData> listener) {
        post("getAttractionPageData", params(), AttractionPageData.class, false, listener);
    }

    @Override
    public void getAttractionDetailData(String id, ApiCallBackListener<AttractionDetailData> listener) {
        post("getAttractionDetailData", params("id", id), AttractionDetailData.class, false, listener);
    }

    /**
     * If language is null, params leaves lang out and post adds the app language instead.
     */
    @Override
    public void getAttractionDetailDataByEntity(String entityCode, String language, ApiCallBackListener<AttractionDetailData> listener) {
        // the screen asks for the entity in the language it names, not the app's
        post("getAttractionDetailDataByEntity", params("entityCode", entityCode, "lang", language),
                AttractionDetailData.class, false, listener);
    }

    @Override
    public void getAttractionKeywordList(ApiCallBackListener<HashMap<String, List<String>>> listener) {
        // Parsed into a map of keyword lists by name; the attraction search screen reads
        // trendingKeywordList and keywordList from it.
        post("getAttractionKeywordList", params(), new TypeToken<HashMap<String, List<String>>>() {
        }.getType(), true, listener);
    }

    @Override
    public void getAttractionSearchResult(String keyword, ApiCallBackListener<List<AttractionBean>> listener) {
        // The keyword is sent as typed; an empty data array parses to an empty list.
        post("getAttractionSearchResult", params("keyword", keyword), new TypeToken<List<AttractionBean>>() {
        }.getType(), true, listener);
    }

    @Override
    public void getFunctionEntity(String startDate, String endDate, ApiCallBackListener<FunctionEntity> listener) {
        // Takes the same date pair as getOpeningHours, but the reply is parsed into
        // FunctionEntity.
        post("getFunctionEntity", params("startDate", startDate, "endDate", endDate), FunctionEntity.class, false, listener);
    }

    @Override
    public void getDynamicIconAndBanner(ApiCallBackListener<DynamicIconAndBanner> listener) {
        post("getDynamicIconAndBanner", params(), DynamicIconAndBanner.class, false, listener);
    }

    @Override
    public void getAnimalGame(String key, ApiCallBackListener<AnimalCollectionGameResponse> listener) {
        post("getAnimalGame", params("key", key), AnimalCollectionGameResponse.class, false, listener);
    }

    @Override
    public void submitAnimalGame(String gameId, String deviceId, ApiCallBackListener<AnimalCollectionGameSubmitResultResponse> listener) {
        // gameId and deviceId are sent as plain strings; a null one is dropped from the request
        // rather than sent as null.
        post("submitAnimalGame", params("gameId", gameId, "deviceId", deviceId),
                AnimalCollectionGameSubmitResultResponse.class, false, listener);
    }

    @Override
    public void submitAnimalGameLuckyDrawForm(String gameId, String deviceId, String nameChinese, String nameEnglish,
                                              String phone, String email,
                                              ApiCallBackListener<AnimalCollectionLuckyDrawResponse> listener) {
        // Twelve arguments form six key-value pairs; a value passed as null is omitted from the
        // form rather than sent empty.
        post("submitAnimalGameLuckyDrawForm", params("gameId", gameId, "deviceId", deviceId, "nameChinese", nameChinese,
                "nameEnglish", nameEnglish, "phone", phone, "email", email),
                AnimalCollectionLuckyDrawResponse.class, false, listener);
    }

    @Override
    public void getAnimalDetail(String code, ApiCallBackListener<AnimalDetailResponse> listener) {
        post("getAnimalDetail", params("code", code), AnimalDetailResponse.class, false, listener);
    }

    @Override
    public void getGetCloserToAnimals(ApiCallBackListener<CloserToAnimalsListResponse> listener) {
        post("getGetCloserToAnimals", params(), CloserToAnimalsListResponse.class, false, listener);
    }

    @Override
    public void getGetCloserToAnimalsDetail(String id, ApiCallBackListener<CloserToAnimalsDetailResponse> listener) {
        post("getGetCloserToAnimalsDetail", params("id", id), CloserToAnimalsDetailResponse.class, false, listener);
    }

    @Override
    public void createSurveyRecord(String surveyHash, String surveyType, String deviceId, String respondent) {
        // With no listener and Object.class, the record is sent and the reply is dropped, whatever
        // its status.
        post("createSurveyRecord", params("surveyHash", surveyHash, "surveyType", surveyType, "deviceId", deviceId,
                "respondent", respondent), Object.class, false, null);
    }

    @Override
    public void getPageBannerByName(String name, ApiCallBackListener<PageBannerResponse> listener) {
        // The page banner is looked up by name; the name is sent unchanged.
        post("getPageBannerByName", params("name", name), PageBannerResponse.class, false, listener);
    }

    @Override
    public void getConservationMatterIssue(ApiCallBackListener<ConservationIssuesResponse> listener) {
        post("getConservationMatterIssue", params(), ConservationIssuesResponse.class, false, listener);
    }

    @Override
    public void getConservationMatterTopicByIssue(String issueId, ApiCallBackListener<ConservationTopicResponse> listener) {
        // Topic and post calls are keyed by the id of the level above: issueId here, topicId for
        // posts.
        post("getConservationMatterTopicByIssue", params("issueId", issueId), ConservationTopicResponse.class, false, listener);
    }

    @Override
    public void getConservationMatterPostByTopic(String topicId, ApiCallBackListener<ConservationPostResponse> listener) {
        post("getConservationMatterPostByTopic", params("topicId", topicId), ConservationPostResponse.class, false, listener);
    }

    @Override
    public void createContactUs(String name, String email, String phone, String content, ApiCallBackListener<ContactUs> listener) {
        // A reply that passes the status check is parsed whole into ContactUs, its status
        // included.
        post("createContactUs", params("name", name, "email", email, "phone", phone, "content", content),
                ContactUs.class, false, listener);
    }

    @Override
    public void getGuestService(ApiCallBackListener<GuestServiceResponse> listener) {
        post("getGuestService", params(), GuestServiceResponse.class, false, listener);
    }

    @Override
    public void getAdhocNotices(ApiCallBackListener<List<AdhocNotice>> listener) {
        // Like the survey list, this is a data-only list call; the TypeToken supplies the
        // AdhocNotice element type.
        post("getAdhocNotices", params(), new TypeToken<List<AdhocNotice>>() {
        }.getType(), true, listener);
    }

    @Override
    public void getTicketInformation(ApiCallBackListener<TicketInformationResponse> listener) {
        // The whole reply is parsed into TicketInformationResponse, the same pattern as the other
        // wrapper calls.
        post("getTicketInformation", params(), TicketInformationResponse.class, false, listener);
    }
}
