/*
 * Response with a status and message text, whose data payload is left untyped as Object.
 */
package com.talbenia.masterapp.model.notification;

public class NormalResponse {

    public Object data;
    public String message;
    public int status;
}
