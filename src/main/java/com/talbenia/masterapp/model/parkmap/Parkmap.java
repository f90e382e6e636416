/*
 * Root of the park map XML. It requires a legendLists element holding the legend definitions and a
 * mapPointsList element holding the markers, and ignores any other elements. Callers walk down
 * through the getters to reach the nested lists.
 */
package com.talbenia.masterapp.model.parkmap;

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
