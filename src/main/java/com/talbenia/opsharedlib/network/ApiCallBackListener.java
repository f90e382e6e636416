/*
 * Receives an API call's parsed data, or its failure status and message.
 */
package com.talbenia.opsharedlib.network;

public interface ApiCallBackListener<T> {
    void onSuccess(T data);

    void onFailure(String status, String message);
}
