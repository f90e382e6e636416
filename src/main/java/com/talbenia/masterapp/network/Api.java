/*
 * Contract for the app's content requests. Each method returns nothing, so results reach the
 * caller only through the listener: onSuccess gets the typed payload, and onFailure gets an error
 * code and message. Some payloads are bare types, such as a list of SurveyBean, a keyword map or
 * the nested Statements.DataBean, while others are whole response objects. createSurveyRecord is
 * the only method without a listener, so its caller never learns whether it succeeded.
 */
package com.talbenia.masterapp.network;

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

import java.util.HashMap;
import java.util.List;

public interface Api {

    // Top Banner API
    void getTopBannerList(ApiCallBackListener<TopBanner> listener);

    // Bottom Banner List API
    void getBottomBannerList(ApiCallBackListener<BannerList> listener);

    // Weather API
    void getWeather(ApiCallBackListener<Weather> listener);

    // Tutorial List API
    void getTutorialList(String function, ApiCallBackListener<TutorialImage> listener);

    // News List API
    void getNewsList(ApiCallBackListener<News> listener);

    // Opening Hours API
    void getOpeningHours(String language,String token,ApiCallBackListener<OpeningHours> listener);

    // Survey Info API
    void getSurveyInfo(ApiCallBackListener<List<SurveyBean>> listener);

    // Statements API
    void getStatement(String language, ApiCallBackListener<Statements.DataBean> listener);

    // AppSettings API
    void getAppSettings(ApiCallBackListener<AppSettingsModel> listener);

    // Special Event Information
    void getSpecialEventInformation(ApiCallBackListener<SpecialEventInformationResponse> listener);

    // getTransportation
    void getTransportationList(ApiCallBackListener<TransportationResponse> listener);

    //getAttractionPageData
    void getAttractionPageData(ApiCallBackListener<AttractionPageData> listener);

    //getAttractionDetailData
    void getAttractionDetailData(String id, ApiCallBackListener<AttractionDetailData> listener);

    //getAttractionDetailData for entity
    void getAttractionDetailDataByEntity(String id, String entityCode, ApiCallBackListener<AttractionDetailData> listener);

    // getAttractionKeywordList
    void getAttractionKeywordList(ApiCallBackListener<HashMap<String, List<String>>> listener);

    // getAttractionSearchResult
    void getAttractionSearchResult(String keyword, ApiCallBackListener<List<AttractionBean>> listener);

    /**
     * Takes both a type and a language to select the FunctionEntity sent to the listener, and the
     * signature places no limit on either string.
     */
    void getFunctionEntity(String type, String language, ApiCallBackListener<FunctionEntity> listener);

    void getDynamicIconAndBanner(ApiCallBackListener<DynamicIconAndBanner> listener);

    /**
     * Takes only a language, so the game response is not keyed by any id or user value in this
     * call.
     */
    void getAnimalGame(String language, ApiCallBackListener<AnimalCollectionGameResponse> listener);

    /**
     * Takes a language and a type, and answers with a submit-result response that is separate from
     * the game data above.
     */
    void submitAnimalGame(String language, String type, ApiCallBackListener<AnimalCollectionGameSubmitResultResponse> listener);

    /**
     * Passes every form input as a string, so any structured form content travels as one formData
     * string alongside its name and type.
     */
    void submitAnimalGameLuckyDrawForm(String language, String attachmentId, String attachmentType, String formType, String formData, String formName, ApiCallBackListener<AnimalCollectionLuckyDrawResponse> listener);

    /**
     * Keyed by language alone, like getAnimalGame, and answers with a detail response.
     */
    void getAnimalDetail(String language, ApiCallBackListener<AnimalDetailResponse> listener);

    void getGetCloserToAnimals(ApiCallBackListener<CloserToAnimalsListResponse> listener);

    /**
     * Detail lookup keyed by id, with its own response type distinct from the list call above.
     */
    void getGetCloserToAnimalsDetail(String id, ApiCallBackListener<CloserToAnimalsDetailResponse> listener);

    /**
     * Takes no listener and returns nothing, so through this interface a failure can be neither
     * seen nor retried by the caller.
     */
    void createSurveyRecord(String language, String type, String formType, String formData);

    /**
     * Banner lookup keyed by a page name string rather than an id.
     */
    void getPageBannerByName(String name, ApiCallBackListener<PageBannerResponse> listener);

    // getConservationMatterIssue
    void getConservationMatterIssue(ApiCallBackListener<ConservationIssuesResponse> listener);

    // getConservationMatterTopicByIssue
    void getConservationMatterTopicByIssue(String language, ApiCallBackListener<ConservationTopicResponse> listener);

    // getConservationMatterPostByTopic
    void getConservationMatterPostByTopic(String language, ApiCallBackListener<ConservationPostResponse> listener);

    /**
     * Passes name, email, phone and content as plain strings, and the signature checks none of
     * their formats.
     */
    void createContactUs(String name, String email, String phone, String content, ApiCallBackListener<ContactUs> listener);

    //getGuestService
    void getGuestService(ApiCallBackListener<GuestServiceResponse> listener);

    // get adhoc notices
    void getAdhocNotices(ApiCallBackListener<List<AdhocNotice>> listener);

    // get ticket info
    void getTicketInformation(ApiCallBackListener<TicketInformationResponse> listener);
}
