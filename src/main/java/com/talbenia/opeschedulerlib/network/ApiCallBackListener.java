/*
 * Receives one API result: a typed response, or an action and error.
 */
package com.talbenia.opeschedulerlib.network;

import com.talbenia.opeschedulerlib.domain.ErrorEntity;

public interface ApiCallBackListener<T> {
    void onSuccess(T response);
    void onFailure(String act, ErrorEntity errorEntity);
}
