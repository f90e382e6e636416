/*
 * Response wrapping at most one Message along with status and message text.
 */
package com.talbenia.masterapp.model.notification;

public class SingleMessage {

    public Message data;

    public String message;
    public int status;


    @Override
    public String toString() {
        // Puts status, text and, when present, the message's own toString after the default Object
        // identity string.
        String text = "";
        text += " status: " + status + "message" + message;
        if (data!=null){
            text += data.toString();
        }
        return super.toString() + text;
    }
}
