/*
 * Models the conservation-issues reply: status, message and a data block holding a banner, the top
 * posts and the issue list. Both nested classes are non-static inner classes, so creating one with
 * new needs an enclosing ConservationIssuesResponse.
 */
package com.talbenia.masterapp.domain;

import java.util.List;

public class ConservationIssuesResponse {
    private int status;
    private String message;
    private IssuesResponseData data;

    /**
     * Defaults to status 0 with a null message and data, and no setters exist.
     */
    public ConservationIssuesResponse() {
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public IssuesResponseData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ConservationIssuesResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public class IssuesResponseData {

        /**
         * This BannerInfo is the inner class below, which shadows the package's top-level
         * BannerInfo inside this file and carries only a banner Thumbnail.
         */
        private BannerInfo bannerInfo;
        private List<ConservationPostItem> topPosts;
        private List<ConservationIssueItem> issueList;

        public IssuesResponseData() {
        }

        public List<ConservationPostItem> getTopPosts() {
            return topPosts;
        }

        public List<ConservationIssueItem> getIssueList() {
            return issueList;
        }

        public BannerInfo getBannerInfo() {
            return bannerInfo;
        }

        @Override
        public String toString() {
            return "IssuesResponseData{" +
                    "bannerInfo=" + bannerInfo +
                    ", topPosts=" + topPosts +
                    ", issueList=" + issueList +
                    '}';
        }
    }


    /**
     * Narrower than the top-level BannerInfo: it has no pageName or name, just the banner image.
     */
    public class BannerInfo {
        private Thumbnail banner;

        public BannerInfo() {
        }

        public Thumbnail getBanner() {
            return banner;
        }

        @Override
        public String toString() {
            return "BannerInfo{" +
                    "banner=" + banner +
                    '}';
        }
    }
}
