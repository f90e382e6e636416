/*
 * Plain holder of four public string fields with no behaviour.
 */
package com.talbenia.opsharedlib.model.hkbn;

public class APS   {
    public String lng;
    public String ap_name;
    public String lat;
    public String mac;

}
