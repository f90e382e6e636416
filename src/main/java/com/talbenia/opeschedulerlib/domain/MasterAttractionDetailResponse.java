package com.talbenia.opeschedulerlib.domain;

/**
 * The attraction detail of the corporate host; status 1 is success. Only the guided tour flag is
 * read.
 */
public class MasterAttractionDetailResponse {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean isRelatedToVGT;

        public boolean isRelatedToVGT() {
            return isRelatedToVGT;
        }
    }
}
