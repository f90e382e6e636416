/*
 * Plain holder for a park map request: a flow entity code, a device location and an APS value,
 * each set and read through its own accessor without any checks.
 */
package com.talbenia.opsharedlib.map;

import android.location.Location;

import com.talbenia.opsharedlib.model.hkbn.APS;

public class OPParkMapRequest {
    protected String pFlowEntityCode;
    protected Location mLocation;
    protected APS mAP;

    public APS getAP() {
        return mAP;
    }

    public void setAP(APS mAP) {
        this.mAP = mAP;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location mLocation) {
        this.mLocation = mLocation;
    }

    public String getpFlowEntityCode() {
        return pFlowEntityCode;
    }

    public void setpFlowEntityCode(String pFlowEntityCode) {
        this.pFlowEntityCode = pFlowEntityCode;
    }
}
