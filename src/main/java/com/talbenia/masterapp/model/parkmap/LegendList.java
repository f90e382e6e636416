/*
 * Maps an XML element that holds a child list of Legend entries; the non-strict root lets the
 * parser skip unknown elements.
 */
package com.talbenia.masterapp.model.parkmap;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class LegendList {

    @ElementList
    private List<Legend> list;

    public List<Legend> getList() {
        return list;
    }

    public void setList(List<Legend> list) {
        this.list = list;
    }

}
