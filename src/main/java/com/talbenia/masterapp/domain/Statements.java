package com.talbenia.masterapp.domain;

import com.talbenia.opsharedlib.model.master.OPImageBean;

/**
 * A statement page (rules, terms of use, privacy texts): {data:{title, description (HTML),
 * image:{path, filename}}}.
 */
public class Statements {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String description;
        private OPImageBean image;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public OPImageBean getImage() {
            return image;
        }
    }
}
