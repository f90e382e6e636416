/*
 * Pairs a description and an id with a list of APS entries; the list can be null.
 */
package com.talbenia.opsharedlib.model.hkbn;

import java.util.List;

public class Location {
    public String desc;
    public String location_id;
    public List<APS> aps;

}
