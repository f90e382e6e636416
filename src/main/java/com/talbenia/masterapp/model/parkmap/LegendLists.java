/*
 * Wraps one required legendList child element; the non-strict root lets the parser skip any other
 * elements it finds.
 */
package com.talbenia.masterapp.model.parkmap;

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
