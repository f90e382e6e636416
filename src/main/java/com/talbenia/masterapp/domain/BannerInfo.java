/*
 * Describes a page banner with public pageName, name and Thumbnail fields that are read and
 * written directly; toString prints all three.
 */
package com.talbenia.masterapp.domain;

public class BannerInfo {

    public String pageName;
    public String name;
    public Thumbnail banner;

    @Override
    public String toString() {
        return "BannerInfo{" +
                "pageName='" + pageName + '\'' +
                ", name='" + name + '\'' +
                ", banner=" + banner +
                '}';
    }
}
