/*
 * Models an attraction page reply: a status code plus a data block with the attraction list, the
 * attraction types and a banner image. Every member is a plain field with a getter and setter, so
 * the object can be filled field by field or built by hand.
 */
package com.talbenia.masterapp.domain;

import com.talbenia.masterapp.model.AttractionBean;
import com.talbenia.masterapp.model.AttractionTypeBean;
import com.talbenia.opsharedlib.model.master.OPImageBean;

import java.util.List;

public class AttractionPageData {

    private int status;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }



    /**
     * Static nested, so it can be created without an outer AttractionPageData; each list stays
     * null until it is set.
     */
    public static class DataBean {
        private List<AttractionBean> attractionList;
        private List<AttractionTypeBean> attractionType;
        private BannerBean bannerInfo;

        public List<AttractionBean> getAttractionList() {
            return attractionList;
        }

        public void setAttractionList(List<AttractionBean> attractionList) {
            this.attractionList = attractionList;
        }

        public List<AttractionTypeBean> getAttractionType() {
            return attractionType;
        }

        public void setAttractionType(List<AttractionTypeBean> attractionType) {
            this.attractionType = attractionType;
        }

        public BannerBean getBannerInfo() {
            return bannerInfo;
        }

        public void setBannerInfo(BannerBean bannerInfo) {
            this.bannerInfo = bannerInfo;
        }

        /**
         * Wraps the banner OPImageBean in its own object one level below bannerInfo; its field is
         * package-private, so same-package code can also reach it directly.
         */
        public static class BannerBean {

            OPImageBean banner;

            public OPImageBean getBanner() {
                return banner;
            }

            public void setBanner(OPImageBean banner) {
                this.banner = banner;
            }

        }
    }
}
