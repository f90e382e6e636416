/*
 * WebChromeClient that grants every page's geolocation request with no dialog shown, while the
 * touch icon hook just delegates to the default behaviour.
 */
package com.talbenia.opsharedlib.map;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class OPParkMapChromeClient extends WebChromeClient {

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback) {
        // Grant geolocation to the page without prompting and without retaining the decision
        callback.invoke(origin, true, false);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }
}
