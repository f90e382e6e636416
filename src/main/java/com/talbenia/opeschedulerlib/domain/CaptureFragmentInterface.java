/*
 * Contract for a barcode capture host: it receives a decoded zxing Result with a Bundle and
 * exposes its Handler, CameraManager and crop Rect.
 */
package com.talbenia.opeschedulerlib.domain;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.Result;
import com.talbenia.opeschedulerlib.thirdparty.zxing.CameraManager;

public interface CaptureFragmentInterface {
    void handleDecode(Result result, Bundle bundle);
    Handler getHandler();
    CameraManager getCameraManager();
    Rect getCropRect();
}
