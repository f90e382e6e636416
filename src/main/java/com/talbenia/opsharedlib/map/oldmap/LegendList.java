/*
 * Simple XML binding for a list element of Legend entries; strict = false lets unmapped elements
 * and attributes be ignored.
 */
package com.talbenia.opsharedlib.map.oldmap;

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
