package com.talbenia.opeschedulerlib.thirdparty.zxing;

/**
 * Camera of the older capture path, named by CaptureFragmentInterface only; the camera is driven by
 * ZXingScannerView.
 */
public class CameraManager {
}
