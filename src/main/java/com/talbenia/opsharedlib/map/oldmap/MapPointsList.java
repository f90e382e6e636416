/*
 * Simple XML binding that collects MapPoint elements appearing inline, directly under the parent,
 * without a wrapping list element.
 */
package com.talbenia.opsharedlib.map.oldmap;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class MapPointsList {
    @ElementList(inline = true)
    private List<MapPoint> mapPointList;

    public List<MapPoint> getMapPointList() {
        return mapPointList;
    }
}
