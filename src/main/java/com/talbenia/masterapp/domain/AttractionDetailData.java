package com.talbenia.masterapp.domain;

import com.talbenia.masterapp.model.AttractionDetailsBean;

/**
 * One attraction with its details: {status, data: AttractionDetailsBean}.
 */
public class AttractionDetailData {

    private int status;
    private AttractionDetailsBean data;

    public int getStatus() {
        return status;
    }

    public AttractionDetailsBean getData() {
        return data;
    }
}
