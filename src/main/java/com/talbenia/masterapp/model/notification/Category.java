/*
 * Public-field record of one message category, with id, name and category text.
 */
package com.talbenia.masterapp.model.notification;

public class Category {

    public String _id;
    public String name;
    public String category;
}
