/*
 * WebView client that handles every link the page tries to open as a park map interaction instead
 * of a navigation. The part after the first '?' is parsed into an OPParkMapResponse and handed to
 * the listener. Loading is reported finished through the same listener when the page finishes. It
 * is also reported 20 seconds after a page starts if the page has not finished by then; the
 * timeout flag is shared between the UI callbacks and a background timer thread.
 */
package com.talbenia.opsharedlib.map;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OPParkMapWebClient extends WebViewClient {
    public interface OPParkMapListener
    {
        void onParkMapInteraction(OPParkMapResponse pParkMapResponse);
        void onLoadingFinished();
    }
    private String standardDomain = "http://www.maps.example";
    private OPParkMapListener listener;
    public String mapUrl;
    private boolean timeout;


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String[] objs = url.split("\\?");
        if(objs.length>1) {
            List<String> otherParam = new ArrayList<String>();
            for (int i = 1; i < objs.length; i++) {
                otherParam.add(objs[i]);
            }
            parse(objs[1]);
            OPParkMapResponse response = new OPParkMapResponse(objs[1]);
            listener.onParkMapInteraction(response);
        }
        // Returning true for every URL stops the WebView from loading it, including URLs that
        // carry no query.
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon){
        super.onPageStarted(view,url,favicon);
        // Raised before the timer starts; onPageFinished lowers it so the timer does not report
        // again.
        timeout = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // After 20000 ms the timer reports loading finished only if the flag is still
                    // set. That callback then runs on this background thread, not on the UI
                    // thread.
                    Thread.sleep(20000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(timeout){
                    timeout = false;
                    if(listener != null){
                        listener.onLoadingFinished();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Clearing the flag makes a pending timer skip its report. If the timer already fired, the
        // listener still hears a second onLoadingFinished here.
        timeout = false;
        if(listener != null){
            listener.onLoadingFinished();
        }
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public void setListener(OPParkMapListener listener) {
        this.listener = listener;
    }

    /**
     * Splits on '&' and '=' by the same rules as OPParkMapResponse: pairs without '=' are skipped
     * and later duplicate keys win.
     */
    public HashMap<String, String> parse(String query) {
        HashMap<String, String> qdata = new HashMap<String, String>();
        String[] data = query.split("&");
        for(int i=0;i<data.length;i++)
        {
            try {
                String[] aData = data[i].split("=");
                qdata.put(aData[0], aData[1]);
            } catch (Exception e) {
                continue;
            }
        }

        return qdata;
    }
}
