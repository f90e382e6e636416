/*
 * Models one conservation-posts reply: status, message and a data block carrying a title, an
 * image, a cation text and the list of ConservationPostItem posts. Everything is read-only through
 * getters.
 */
package com.talbenia.masterapp.domain;

import java.util.List;

public class ConservationPostResponse {

    private int status;
    private String message;
    private PostResponseData data;

    /**
     * Leaves status 0 and message and data null, and nothing in this class assigns them.
     */
    public ConservationPostResponse() {
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PostResponseData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ConservationPostResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so code outside a ConservationPostResponse must write outer.new
     * PostResponseData(); postList stays null until it is filled rather than starting as an empty
     * list.
     */
    public class PostResponseData {


        private String title;
        private Thumbnail image;
        private String cation;
        private List<ConservationPostItem> postList;

        public PostResponseData() {
        }

        public String getTitle() {
            return title;
        }

        public Thumbnail getImage() {
            return image;
        }

        public String getCation() {
            return cation;
        }

        public List<ConservationPostItem> getPostList() {
            return postList;
        }

        @Override
        public String toString() {
            return "PostResponseData{" +
                    "title='" + title + '\'' +
                    ", image=" + image +
                    ", cation='" + cation + '\'' +
                    ", postList=" + postList +
                    '}';
        }
    }


}
