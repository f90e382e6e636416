/*
 * Holds one map marker read from XML: a legend id, x and y coordinates and a map id are required,
 * while the titles in three languages, thumbnail name, instance id, latitude, longitude and group
 * are optional. Optional numeric elements that are absent keep the Java default of 0, and
 * MapFlagView reads the instance id, x, thumbnail and title to build its marker.
 */
package com.talbenia.masterapp.model.parkmap;

import com.talbenia.masterapp.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class MapPoint {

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

    /**
     * Stays 0 when the element is absent; MapFlagView only installs its click handlers when this
     * value is non-zero.
     */
    @Element(required = false)
    private int instance_id;

    @Element(required = false)
    private String thumbImage;

    @Element(required = false)
    private float parkmaplat;

    @Element(required = false)
    private float parkmaplong;

    @Element(required = false)
    private String group;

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

    public int getInstance_id(){
        return instance_id;
    }

    public String getThumbImage(){
        return  thumbImage;
    }

    public float getParkmaplat(){
        return parkmaplat;
    }

    public float getParkmaplong(){
        return parkmaplong;
    }

    public String getGroup(){
        return group;
    }
    /**
     * Chooses by the default language string: "cn" gives title_sc, "zh" gives title_tc, and
     * anything else gives title_en. The chosen title is null when its element was missing, and
     * equals is called on the language string, so it must not be null.
     */
    public String getTitle(){
        String lang = Utils.getDefaultLangStr();
        if ( lang.equals("cn") )
            return  getTitle_sc();
        else if( lang.equals("zh") )
            return getTitle_tc();
        else
            return getTitle_en();
    }
}
