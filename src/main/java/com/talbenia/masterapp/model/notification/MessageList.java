/*
 * Response wrapper whose inner Data holds a list of messages and a total count.
 */
package com.talbenia.masterapp.model.notification;

import java.util.List;

public class MessageList {

    public Data data;
    public String message;
    public int status;

    public class Data {

        public List<Message> list;
        public int total;


    }
}
