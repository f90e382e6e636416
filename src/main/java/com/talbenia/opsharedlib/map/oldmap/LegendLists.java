/*
 * Simple XML binding whose single required legendList element wraps a LegendList; strict = false
 * skips unmapped content.
 */
package com.talbenia.opsharedlib.map.oldmap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class LegendLists {
    @Element
    private LegendList legendList;

    public LegendList getLegendList() {
        return legendList;
    }

    public void setLegendList(LegendList legendList) {
        this.legendList = legendList;
    }

}
