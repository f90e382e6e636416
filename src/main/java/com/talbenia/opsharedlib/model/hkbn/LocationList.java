/*
 * Wraps a status string and a list of Location entries, each with its own APS list.
 */
package com.talbenia.opsharedlib.model.hkbn;

import java.util.List;

public class LocationList {
    public String status;
    public List<Location> data;



}
