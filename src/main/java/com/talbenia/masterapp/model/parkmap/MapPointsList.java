/*
 * Collects MapPoint elements that sit inline under the parent, with no wrapping list element.
 */
package com.talbenia.masterapp.model.parkmap;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class MapPointsList {

    @ElementList(inline = true)
    private List<MapPoint> mapPointList;

    public List<MapPoint> getMapPointList(){
        return mapPointList;
    }

}
