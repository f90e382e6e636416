package com.talbenia.opsharedlib.network;

import com.talbenia.opsharedlib.model.gulu.GuluSchemeResponse;
import com.talbenia.opsharedlib.util.ConstantDefinition;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The remote-queue partner's API: its host, the platform and source values the app sends, and
 * the Retrofit client (form POST to "/", the operation in the action field).
 */
public class GuluNetworkUtils {
    public static final String ANDROID = "android";
    /** The source id the partner knows this app by. */
    public static final String OCEAN_PARK = "talbenia";

    public interface GuluApi {
        @FormUrlEncoded
        @POST("/")
        Observable<GuluSchemeResponse> getGuluScheme(@Field("restCode") String restCode,
                                                     @Field("action") String action,
                                                     @Field("platform") String platform,
                                                     @Field("source") String source);
    }

    static GuluApi apis;

    /** DEV and UAT use the plain http test host. */
    public static String getHost() {
        if (ConstantDefinition.ENV == ConstantDefinition.DEV || ConstantDefinition.ENV == ConstantDefinition.UAT
                || ConstantDefinition.ENV == ConstantDefinition.UAT_PREVIEW) {
            return "http://dev.queue-api.example/";
        }
        return "https://queue-api.example/";
    }

    /** Built on the first call, for the host of the ENV at that time, and then reused. */
    public static GuluApi getApisInstance() {
        if (apis == null) {
            apis = new Retrofit.Builder()
                    .baseUrl(getHost())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(GuluApi.class);
        }
        return apis;
    }
}
