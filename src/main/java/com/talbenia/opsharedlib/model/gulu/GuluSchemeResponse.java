/*
 * Holds one JSON response that Gson fills by reflection, taking each private field from the JSON
 * key named in its @SerializedName annotation. A key missing from the JSON leaves its int field at
 * 0 and its reference field at null. The getters and setters only read and assign fields. toString
 * puts quotes around payLoad alone, so a null payLoad prints as 'null' and the other null fields
 * print as bare null.
 */
package com.talbenia.opsharedlib.model.gulu;

import com.google.gson.annotations.SerializedName;

public class GuluSchemeResponse {

    @SerializedName("returnCode")       private int returnCode;
    @SerializedName("errorMsg")         private String errorMsg;
    @SerializedName("msg")              private String msg;
    /**
     * Declared as Object, so Gson keeps whatever JSON type arrives: a string, a Double for any
     * number, a map, a list, a Boolean or null. Callers must check the type before casting.
     */
    @SerializedName("errorId")          private Object errorId;
    @SerializedName("payLoad")          private String payLoad;
    @SerializedName("errorCode")        private int errorCode;

    @Override
    public String toString() {
        return "GuluSchemeResponse{" +
                "returnCode=" + returnCode +
                ", errorMsg=" + errorMsg +
                ", msg=" + msg +
                ", errorId=" + errorId +
                ", payLoad='" + payLoad + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getErrorId() {
        return errorId;
    }

    public void setErrorId(Object errorId) {
        this.errorId = errorId;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public void setPayLoad(String payLoad) {
        this.payLoad = payLoad;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

}
