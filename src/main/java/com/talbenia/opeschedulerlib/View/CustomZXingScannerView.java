/*
 * Scanner view that passes each camera preview frame to ZXingScannerView's own handling and then
 * turns autofocus on again, so focusing is requested anew on every frame received.
 */
package com.talbenia.opeschedulerlib.View;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class CustomZXingScannerView extends ZXingScannerView {
    public CustomZXingScannerView(Context context) {
        super(context);
    }

    public CustomZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        super.onPreviewFrame(data,camera);
        setAutoFocus(true);
    }
}
