package com.talbenia.opsharedlib.domain;

import com.google.gson.Gson;

/**
 * Base of the responses here: status ("success" or "fail") and the error, filled by Gson by field
 * name.
 */
public class ApiResponse {

    private ErrorEntity error;
    private String status;

    public static ApiResponse objectFromData(String str) {
        return new Gson().fromJson(str, ApiResponse.class);
    }

    public void setError(ErrorEntity error) {
        this.error = error;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ErrorEntity getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }
}
