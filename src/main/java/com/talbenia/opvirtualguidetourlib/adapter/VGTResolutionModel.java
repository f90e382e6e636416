/*
 * Plain holder pairing a resolution string with a chosen flag.
 */
package com.talbenia.opvirtualguidetourlib.adapter;

public class VGTResolutionModel {
    public String resolution="";
    public boolean isChoose=false;
}
