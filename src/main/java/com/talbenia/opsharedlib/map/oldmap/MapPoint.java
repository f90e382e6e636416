/*
 * Simple XML binding for one map point: legend and map ids, x and y position, titles in three
 * languages, instance id, thumbnail and latitude/longitude. legend_id, x, y and map_id are
 * required. Optional elements that are missing keep null or 0.
 */
package com.talbenia.opsharedlib.map.oldmap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class MapPoint {
    @Element(required = false)
    private String group;
    @Element
    private int legend_id;
    @Element(required = false)
    private String title_en;
    @Element(required = false)
    private String title_tc;
    @Element(required = false)
    private String title_sc;
    @Element
    private int x;
    @Element
    private int y;
    @Element
    private int map_id;
    @Element(required = false)
    private int instance_id;
    @Element(required = false)
    private String thumbImage;
    @Element(required = false)
    private float parkmaplat;
    @Element(required = false)
    private float parkmaplong;
    /**
     * Not read from XML; a caller must set it before getTitle is used.
     */
    private String lang;

    public int getLegend_id() {
        return legend_id;
    }

    public String getTitle_en() {
        return title_en;
    }

    public String getTitle_tc() {
        return title_tc;
    }

    public String getTitle_sc() {
        return title_sc;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getMap_id() {
        return map_id;
    }

    public int getInstance_id() {
        return instance_id;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public float getParkmaplat() {
        return parkmaplat;
    }

    public float getParkmaplong() {
        return parkmaplong;
    }

    public String getGroup() {
        return group;
    }

    /**
     * "cn" picks title_sc, "zh" picks title_tc and any other value picks title_en. lang must be
     * non-null, since equals is called on it.
     */
    public String getTitle() {
        if (lang.equals("cn")) {
            return getTitle_sc();
        }
        if (lang.equals("zh")) {
            return getTitle_tc();
        }
        return getTitle_en();
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
