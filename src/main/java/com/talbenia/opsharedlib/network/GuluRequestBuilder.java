package com.talbenia.opsharedlib.network;

import com.talbenia.opsharedlib.model.gulu.GuluSchemeResponse;

import rx.Observable;

/**
 * Asks the remote-queue partner for the scheme (deep link) of a restaurant: action "getRestInfo"
 * opens the restaurant, "getRestQueue" takes a queue ticket. errorCode 0 means success.
 */
public class GuluRequestBuilder {
    public static Observable<GuluSchemeResponse> getGuluScheme(String restCode, String action, String platform, String source) {
        return GuluNetworkUtils.getApisInstance().getGuluScheme(restCode, action, platform, source);
    }
}
