/*
 * Models a guest-services response as a read-only tree: every field is private and exposed only
 * through getters, with no setters or field-taking constructors, so code outside these classes can
 * fill them only by reflection. The Data part holds two title and description blocks, one image, a
 * list of posts and four string lists split into summit and waterfront entities and locations.
 * Each Post carries record metadata such as language, sort order and status alongside its text and
 * three separate picture fields.
 */
package com.talbenia.masterapp.domain.guestservices;

import com.talbenia.masterapp.domain.Thumbnail;

import java.util.List;

public class GuestServiceResponse {

    /**
     * Defaults to 0, with message and data null, when nothing fills them.
     */
    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GuestServiceResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * The list getters hand back the stored list itself or null, so changes a caller makes are
     * visible to every other holder of this object.
     */
    public static class Data {

        private String title;
        private String description;
        /**
         * Second text block, independent of title and description above and printed after them by
         * toString.
         */
        private String title2;
        private String caption2;
        private String description2;
        private Thumbnail image;

        private List<Post> postList;

        /**
         * Summit and waterfront each get an entity list and a location list; nothing here checks
         * that paired lists have equal length.
         */
        private List<String> waterfrontEntity;
        private List<String> summitEntity;


        private List<String> summitLocation;
        private List<String> waterfrontLocation;

        public List<String> getSummitLocation() {
            return summitLocation;
        }

        public List<String> getWaterfrontLocation() {
            return waterfrontLocation;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle2() {
            return title2;
        }

        public String getCaption2() {
            return caption2;
        }

        public String getDescription2() {
            return description2;
        }

        public Thumbnail getImage() {
            return image;
        }

        /**
         * Returned in stored order; no sorting by Post.sortOrder happens in this class.
         */
        public List<Post> getPostList() {
            return postList;
        }

        public List<String> getWaterfrontEntity() {
            return waterfrontEntity;
        }

        public List<String> getSummitEntity() {
            return summitEntity;
        }

        @Override
        public String toString() {
            return "PageBannerData{" +
                    "title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", title2='" + title2 + '\'' +
                    ", caption2='" + caption2 + '\'' +
                    ", description2='" + description2 + '\'' +
                    ", image=" + image +
                    ", postList=" + postList +
                    ", waterfrontEntity=" + waterfrontEntity +
                    ", summitEntity=" + summitEntity +
                    ", waterfrontLocation=" + waterfrontLocation +
                    ", summitLocation=" + summitLocation +
                    '}';
        }
    }

    public static class Post {

        private String _id;
        private String language;
        private String parentLang;
        /**
         * Primitive, so a post with no value reads as 0, the same as an explicit zero.
         */
        private int sortOrder;
        /**
         * A string here, unlike the int status of the outer response.
         */
        private String status;
        private String __v;

        private String description;
        /**
         * image, thumbnail and images are three distinct fields; getImage does not fall back to
         * thumbnail or to the first of images.
         */
        private Thumbnail image;

        private String title;

        private Thumbnail thumbnail;

        private List<Thumbnail> images;

        public String get_id() {
            return _id;
        }

        public String getLanguage() {
            return language;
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

        public String get__v() {
            return __v;
        }

        public String getDescription() {
            return description;
        }

        public Thumbnail getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public Thumbnail getThumbnail() {
            return thumbnail;
        }

        public List<Thumbnail> getImages() {
            return images;
        }

        @Override
        public String toString() {
            return "Post{" +
                    "_id='" + _id + '\'' +
                    ", language='" + language + '\'' +
                    ", parentLang='" + parentLang + '\'' +
                    ", sortOrder=" + sortOrder +
                    ", status='" + status + '\'' +
                    ", __v='" + __v + '\'' +
                    ", description='" + description + '\'' +
                    ", image=" + image +
                    ", title='" + title + '\'' +
                    ", thumbnail=" + thumbnail +
                    ", images=" + images +
                    '}';
        }
    }
}
