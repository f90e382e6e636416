package com.talbenia.opsharedlib.map.oldmap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One legend of the old park map (map/data.xml): its id (-1 means no button), its localised
 * title and its on/off icons under "map/".
 */
@Root(name = "legend", strict = false)
public class Legend {
    @Element
    private int id;

    @Element(required = false)
    private String title_en;

    @Element(required = false)
    private String title_tc;

    @Element(required = false)
    private String title_sc;

    @Element(required = false)
    private String iconImage_on;

    @Element(required = false)
    private String iconImage_off;

    /**
     * Not read from XML; setLang must be called before getTitle.
     */
    private String lang;

    public int getId() {
        return id;
    }

    public String getIconImage_on() {
        return iconImage_on;
    }

    public String getIconImage_off() {
        return iconImage_off;
    }

    /**
     * "cn" picks simplified, "zh" traditional and anything else English.
     */
    public String getTitle() {
        if ("cn".equals(lang)) {
            return title_sc;
        }
        if ("zh".equals(lang)) {
            return title_tc;
        }
        return title_en;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
