/*
 * Two-way callback: success carries the typed result, and failure carries an error code and
 * message, both as strings.
 */
package com.talbenia.masterapp.network;

public interface ApiCallBackListener<T> {
    void onSuccess(T t);
    void onFailure(String errorCode, String errorMessage);
}
