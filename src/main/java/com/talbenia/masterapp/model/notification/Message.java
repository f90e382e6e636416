/*
 * Notification model that sorts newest first by parsing its own date text. Its fields are public
 * and set directly, and read is also exposed through a getter and setter. compareTo calls
 * getCompareDate on both messages. That method builds a formatter for the "yyyy.MM.dd HH:mm"
 * pattern, parses the date field, and returns null after logging when the text does not match.
 */
package com.talbenia.masterapp.model.notification;

import android.util.Log;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Message implements Comparable<Message>, Serializable {

    public String _id;
    public String messageCategoryID;
    public String limitation;
    public String priorityLevel;
    public String actionId;
    public String actionKey;
    public String actionLink;
    public String image;
    public String content;
    public String title;
    public String date;
    public String groupID;
    public boolean read;


    @Override
    public String toString() {
        return "Message{" +
                "_id='" + _id +
                ", messageCategoryID='" + messageCategoryID +
                ", limitation='" + limitation +
                ", priorityLevel='" + priorityLevel +
                ", image='" + image +
                ", content='" + content +
                ", title='" + title +
                ", date='" + date +
                ", groupID='" + groupID +
                ", actionId='" + actionId +
                ", actionKey='" + actionKey +
                ", actionLink='" + actionLink +
                '}';
    }

    /**
     * These constants name values for limitation, which is itself held as free text.
     */
    public static final String LIMITATION_ALL = "all";
    public static final String LIMITATION_IN = "in";

    public enum MessagePriorityLevel {emergency, high, medium, low}


    // Newest first
    @Override
    public int compareTo(Message message) {
        // Compares the other message to this one, reversing the usual order so later dates sort
        // first.
        // Messages whose date text cannot be parsed sort last.
        Date otherDate = message.getCompareDate();
        Date ownDate = getCompareDate();
        if (ownDate == null) {
            return otherDate == null ? 0 : 1;
        }
        if (otherDate == null) {
            return -1;
        }
        return otherDate.compareTo(ownDate);
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Holds the formatter from the most recent getCompareDate call, since each call replaces it
     * rather than reusing it.
     */
    private SimpleDateFormat sdf;

    /**
     * SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll over
     * into the next year instead of failing. The text is read in the device's default time zone,
     * so the same string can give different instants on different devices.
     */
    public Date getCompareDate(){
        try {
            sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            return  sdf.parse(this.date);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("Message",e.toString());
            return  null;
        }
    }


}
