/*
 * Models a response made of a status code, a message and a data block. The data block groups a
 * title, a header image and a list of ConservationTopicItem entries. Every field is read through
 * getters only, and toString nests each part's own toString, so one call prints the whole tree.
 */
package com.talbenia.masterapp.domain;

import java.util.List;

public class ConservationTopicResponse {

    /**
     * A non-static inner class, so each instance is bound to an enclosing
     * ConservationTopicResponse.
     */
    public class ConservationTopicData {
        private String title;
        private Thumbnail image;
        private List<ConservationTopicItem> topicList;

        public String getTitle() {
            return title;
        }

        public Thumbnail getImage() {
            return image;
        }

        public List<ConservationTopicItem> getTopicList() {
            return topicList;
        }

        @Override
        public String toString() {
            return "ConservationTopicData{" +
                    "title='" + title + '\'' +
                    ", image=" + image +
                    ", topicList=" + topicList +
                    '}';
        }
    }

    private int status;
    private String message;
    private ConservationTopicData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ConservationTopicData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ConservationTopicResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
