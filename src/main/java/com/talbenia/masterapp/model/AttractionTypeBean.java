package com.talbenia.masterapp.model;

import com.talbenia.opsharedlib.model.master.OPImageBean;

/**
 * "_id": "54eab9aac5c2a20c007de976",
 * "iconHighlighted": {
 * "displayText": {
 * "cn": "",
 * "en": "",
 * "tc": ""
 * },
 * "image": {
 * "cn": "",
 * "tc": ""
 * }
 * },
 * "iconNormal": {
 * "displayText": {
 * "cn": "",
 * "en": "",
 * "tc": ""
 * },
 * "image": {
 * "cn": "",
 * "tc": ""
 * }
 * },
 * "iconSelected": {
 * "displayText": {
 * "cn": "",
 * "en": "",
 * "tc": ""
 * },
 * "image": {
 * "cn": "",
 * "tc": ""
 * }
 * },
 * "name": {
 * "cn": "游乐项目",
 * "en": "Rides",
 * "tc": "遊樂項目"
 * }
 */
public class AttractionTypeBean {
    /**
     * Attraction category, such as "Rides" in the sample above. The three icons are separate
     * images for the normal, highlighted and selected display states. name holds the localized
     * label, read through OPNameBean.getLanguage.
     */
    private String _id;
    private OPImageBean iconHighlighted;
    private OPImageBean iconNormal;
    private OPImageBean iconSelected;
    private OPNameBean name;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public OPNameBean getName() {
        return name;
    }

    public void setName(OPNameBean name) {
        this.name = name;
    }

    public OPImageBean getIconHighlighted() {
        return iconHighlighted;
    }

    public void setIconHighlighted(OPImageBean iconHighlighted) {
        this.iconHighlighted = iconHighlighted;
    }

    public OPImageBean getIconNormal() {
        return iconNormal;
    }

    public void setIconNormal(OPImageBean iconNormal) {
        this.iconNormal = iconNormal;
    }

    public OPImageBean getIconSelected() {
        return iconSelected;
    }

    public void setIconSelected(OPImageBean iconSelected) {
        this.iconSelected = iconSelected;
    }
}
