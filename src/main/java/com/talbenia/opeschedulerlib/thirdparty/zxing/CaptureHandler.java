package com.talbenia.opeschedulerlib.thirdparty.zxing;

/**
 * Handler of the older capture path. The scanning screens hold one but never set it; scanning runs
 * in ZXingScannerView.
 */
public class CaptureHandler {

    public void quitSynchronously() {
    }
}
