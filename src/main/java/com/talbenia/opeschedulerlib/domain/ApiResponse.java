/*
 * Common envelope for server replies: Gson fills status and error from matching JSON keys, and
 * every response class extending it inherits both fields.
 */
package com.talbenia.opeschedulerlib.domain;

import com.google.gson.Gson;

public class ApiResponse {

    private ErrorEntity error;
    private String status;

    /**
     * Builds a new Gson per call; a subclass reaching this inherited method still gets a plain
     * ApiResponse.
     */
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
