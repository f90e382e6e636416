/*
 * Holds one ad hoc notice: a localized title and description, images keyed by language, and
 * validity bounds kept as raw strings. getImage maps an app language code onto the image map's
 * keys.
 */
package com.talbenia.masterapp.model;

import com.talbenia.opsharedlib.model.master.OPImageBean;

import java.util.Map;

public class AdhocNotice {
    private OPNameBean description;
    private Map<String, OPImageBean> image;
    private OPNameBean title;
    private String validFrom;
    private String validTo;

    public OPNameBean getDescription() {
        return description;
    }

    public void setDescription(OPNameBean description) {
        this.description = description;
    }

    /**
     * "cn" reads key "sc", "zh" reads "tc", and any other code, "en" included, reads "en". A
     * missing key yields null, and a null lang throws NullPointerException from the String switch.
     */
    public OPImageBean getImage(String lang) {
        if (image == null) {
            return null;
        }

        switch (lang) {
            case "cn":
                return image.get("sc");

            case "zh":
                return image.get("tc");

            case "en":
            default:
                return image.get("en");
        }
    }

    public OPNameBean getTitle() {
        return title;
    }

    public void setTitle(OPNameBean title) {
        this.title = title;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }
}
