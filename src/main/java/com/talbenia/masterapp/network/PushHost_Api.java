/*
 * Retrofit service where every call is a form-encoded POST to the base path "/". Because every
 * method posts to the same path, the action field is the only part of a request that names the
 * operation, and the constants hold strings for that field. Each method returns an RxJava
 * Observable of the Gson-parsed response, and no request is sent until something subscribes.
 */
package com.talbenia.masterapp.network;

import com.talbenia.masterapp.model.notification.CategoryList;
import com.talbenia.masterapp.model.notification.MessageList;
import com.talbenia.masterapp.model.notification.NormalResponse;
import com.talbenia.masterapp.model.notification.SingleMessage;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PushHost_Api {

    public static final String GET_MESSAGE_CATEGORY_LIST_URL = "getMessageCategoryList";
    public static final String GET_NOTIFICATION_LIST_URL = "getNotificationList";
    public static final String UPDATE_DEVICE_URL = "updateDevice";
    public static final String GET_NOTIFICATION_DETAIL = "getMessageDetail";

    @FormUrlEncoded
    @POST("/")
    Observable<CategoryList> getMessageCategoryList(@Field("action") String action, @Field("lang") String lang);

    /**
     * Retrofit writes startIndex and limit into the form body as decimal text.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<MessageList> getNotificationList(@Field("action") String action,
                                                    @Field("endpointArn") String endpointArn,
                                                    @Field("messageCategoryID") String messageCategoryId,
                                                    @Field("limitation") String limitation,
                                                    @Field("startIndex") int startIndex,
                                                    @Field("limit")int limit,
                                                    @Field("lang")String lang);

    /**
     * Retrofit writes enable into the form as the text true or false.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<NormalResponse> recordDevice(
            @Field("action") String action,
            @Field("endpointArn") String endpointArn,
            @Field("deviceID") String deviceId,
            @Field("lang") String language,
            @Field("enable") boolean enable);

    /**
     * Sends the message id under the form key "_id", the same name as the id field on Message.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<SingleMessage> getNotificationDetail(@Field("action") String action,
                                                    @Field("_id") String messageId);


}
