/*
 * Models a list response: a status and message around a data block holding a banner and a list of
 * items. Each item carries its own title, sharing text, images, introduction and pass references,
 * plus an entity whose area and location are each named by an OPNameBean. Everything is public
 * fields with default constructors, so any part left unassigned is null.
 */
package com.talbenia.masterapp.domain.closertoanimals;

import com.talbenia.masterapp.domain.BannerInfo;
import com.talbenia.masterapp.domain.Thumbnail;
import com.talbenia.masterapp.model.OPNameBean;

import java.util.ArrayList;

public class CloserToAnimalsListResponse {
    public int status;
    public String message;
    public CloserToAnimalsListData data;

    @Override
    public String toString() {
        return "CloserToAnimalsListResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class CloserToAnimalsListData {
        /**
         * Despite its name this is a field, not a method, and is read as
         * data.getCloserToAnimalsList.
         */
        public ArrayList<ColserToAnimalItem> getCloserToAnimalsList;
        public BannerInfo bannerInfo;

        @Override
        public String toString() {
            return "CloserToAnimalsListData{" +
                    "bannerInfo=" + bannerInfo +
                    ", getCloserToAnimalsList=" + getCloserToAnimalsList +
                    '}';
        }
    }

    public static class ColserToAnimalItem {
        public String _id;
        public String title;
        public String shareContent;
        /**
         * Pass entries carry only an _id and nothing else.
         */
        public ArrayList<PassData> pass;
        public ArrayList<Thumbnail> images;
        public String introductionTitle;
        public String introductionContent;
        /**
         * Reaching a location name goes entity, then location, then name, and any link in that
         * chain may be null.
         */
        public CloserToAnimalEntity entity;

        @Override
        public String toString() {
            return "ColserToAnimalItem{" +
                    "_id='" + _id + '\'' +
                    ", title='" + title + '\'' +
                    ", shareContent='" + shareContent + '\'' +
                    ", pass=" + pass +
                    ", images=" + images +
                    ", introductionTitle='" + introductionTitle + '\'' +
                    ", introductionContent='" + introductionContent + '\'' +
                    ", entity=" + entity +
                    '}';
        }
    }

    /**
     * Package-private, so code outside this package cannot name the type even though the public
     * pass field exposes its instances.
     */
    static class PassData {

        public String _id;

        @Override
        public String toString() {
            return "PassData{" +
                    "_id='" + _id + '\'' +
                    '}';
        }
    }

    public static class CloserToAnimalEntity {
        public CloserToAnimalArea area;
        public CloserToAnimalLocation location;

        @Override
        public String toString() {
            return "CloserToAnimalEntity{" +
                    "area=" + area +
                    ", location=" + location +
                    '}';
        }
    }

    /**
     * Same single-field shape as CloserToAnimalLocation; the two are told apart only by their
     * type.
     */
    public static class CloserToAnimalArea {
        public OPNameBean name;

        @Override
        public String toString() {
            return "CloserToAnimalArea{" +
                    "name=" + name +
                    '}';
        }
    }

    public static class CloserToAnimalLocation {
        public OPNameBean name;

        @Override
        public String toString() {
            return "CloserToAnimalLocation{" +
                    "name=" + name +
                    '}';
        }
    }
}
