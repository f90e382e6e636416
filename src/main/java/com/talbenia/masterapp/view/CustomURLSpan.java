/*
 * A link span that, when tapped, notifies a UrlListener instead of opening its URL, because
 * onClick does not call URLSpan's default handler.
 */
package com.talbenia.masterapp.view;

import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

public class CustomURLSpan extends URLSpan {

    private UrlListener urlListener;

    public CustomURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {

        Uri uri = Uri.parse(getURL());

        // With no listener set, a tap has no visible effect.
        if (urlListener != null) {
            urlListener.didWebview();
        }


    }

    public void setUrlListener(UrlListener listener) {
        this.urlListener = listener;
    }

    public interface UrlListener {
        public void didWebview();
    }
}
