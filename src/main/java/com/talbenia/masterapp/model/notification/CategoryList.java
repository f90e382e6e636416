/*
 * Response holding a list of categories along with message text and a numeric status.
 */
package com.talbenia.masterapp.model.notification;

import java.util.List;

public class CategoryList {

    public List<Category> data;
    public String message;
    public int status;
}
