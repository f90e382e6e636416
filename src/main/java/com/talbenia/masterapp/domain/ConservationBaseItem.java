/*
 * Holds the fields shared by conservation entries (_id, parentLang, sortOrder, status, title,
 * language and __v), all read-only through getters. ConservationPostItem extends it to add post
 * content.
 */
package com.talbenia.masterapp.domain;

public class ConservationBaseItem {

    private String _id;
    private String parentLang;
    private int sortOrder;
    private String status;
    private String title;
    private String language;
    private int __v;

    public String get_id() {
        return _id;
    }

    public String getParentLang() {
        return parentLang;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getLanguage() {
        return language;
    }

    public int get__v() {
        return __v;
    }

    /**
     * Prints every field declared here; a subclass that overrides toString without calling super
     * drops these values.
     */
    @Override
    public String toString() {
        return "ConservationBaseItem{" +
                "_id='" + _id + '\'' +
                ", parentLang='" + parentLang + '\'' +
                ", sortOrder=" + sortOrder +
                ", status='" + status + '\'' +
                ", title='" + title + '\'' +
                ", language='" + language + '\'' +
                ", __v=" + __v +
                '}';
    }
}
