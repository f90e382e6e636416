/*
 * Root of the map XML read with Simple XML; strict = false lets unknown elements be skipped, while
 * legendLists and mapPointsList are required elements by default.
 */
package com.talbenia.opsharedlib.map.oldmap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Parkmap {
    @Element
    private LegendLists legendLists;

    @Element
    private MapPointsList mapPointsList;

    public LegendLists getLegendLists() {
        return legendLists;
    }

    public void setLegendLists(LegendLists legendLists) {
        this.legendLists = legendLists;
    }

    public MapPointsList getMapPointsList() {
        return mapPointsList;
    }

    public void setMapPointsList(MapPointsList mapPointsList) {
        this.mapPointsList = mapPointsList;
    }
}
