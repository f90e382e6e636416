/*
 * A fragment whose setters must all run before onCreateView, which reads them once to build the
 * title bar, configure the WebView and load the link. Title-bar Back and page script calls both
 * leave through mListener. Back jumps to a named back-stack entry when a key is set, and sendEvent
 * posts script calls to the UI thread. The data map both switches on the script bridge and, when
 * it holds useWebViewTitle, makes the loaded page's title replace the bar title.
 */
package com.talbenia.masterapp.fragement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;

import java.util.HashMap;

/**
 * Web page screen that most links of the app open. With a back-stack key, Back returns past the
 * entry of that name. Pages opened with a data map (special events) can ask, through the "app"
 * script object, for a ticket scan (15, the map comes back with the ticket under 16), for My
 * e-coupons (17) or for Home (1).
 */
public class WebviewFragment extends BaseFragment {

    private static final String TAG = "WebviewFragment";

    private View rootView;
    private WebView webView;
    private String webviewLink;
    /**
     * Chooses a Back button over the side-menu button; read only in onCreateView.
     */
    private boolean flagHasBackKey;
    private String backStackKey;
    /**
     * A non-null map turns on the script bridge; it is also the payload sent back on a ticket-scan
     * request.
     */
    private HashMap<String, Object> dataMap;

    public void setWebviewLink(String webviewLink) {
        this.webviewLink = webviewLink;
    }

    public void setTitle(String title) {
        // Sets the inherited title field; like the other setters, call it before the view is
        // created.
        this.title = title;
    }

    public void setFlagHasBackKey(boolean flagHasBackKey) {
        this.flagHasBackKey = flagHasBackKey;
    }

    public void setBackStackKey(String backStackKey) {
        this.backStackKey = backStackKey;
    }

    public void setDataMap(HashMap<String, Object> dataMap) {
        this.dataMap = dataMap;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.masterfragment_webview, container, false);
        setupNavigationBarUI(R.id.titlebar, rootView);
        if (flagHasBackKey) {
            setupBackNavigationButton();
        } else {
            setupLeftMenuNavigationButton();
        }
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);

        webView = (WebView) rootView.findViewById(R.id.webview);
        // Script must be on for the app bridge to be callable at all.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links stay in this screen.
                view.loadUrl(url);
                // Returning true after loading the link here keeps navigation in this WebView
                // instead of handing the link to another app.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A special event page shows its own title.
                if (dataMap != null && dataMap.get("useWebViewTitle") != null
                        && titleBarViewLayout != null && !TextUtils.isEmpty(view.getTitle())) {
                    titleBarViewLayout.setTitleBarTitle(view.getTitle());
                }
            }
        });
        if (dataMap != null) {
            // Registered before loadUrl so that the first page can already see window.app.
            webView.addJavascriptInterface(new PageEvents(), "app");
        }
        // With no link, the screen shows an empty WebView.
        if (webviewLink != null) {
            webView.loadUrl(webviewLink);
        }
        return rootView;
    }

    @Override
    public void didOPTitleBarEventReceived(Fragment fFragmentCaller, OPTitleBarEventListener.OPTitleBarEvent event) {
        // Only Back with both a key and a listener is intercepted. Every other case, including
        // Back without a key, falls through to the base handling.
        if (event == OPTitleBarEventListener.OPTitleBarEvent.Back && backStackKey != null && mListener != null) {
            mListener.onFragmentInteraction(this, BaseFragmentEvent.BACKSTACK_SPECIFIC, backStackKey);
            return;
        }
        super.didOPTitleBarEventReceived(fFragmentCaller, event);
    }

    private void sendEvent(final int action, final Object data) {
        // Bridge calls arrive on a WebView thread and may come after the fragment is detached, so
        // a missing activity or listener drops the event.
        if (getActivity() == null || mListener == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListener.onFragmentInteraction(WebviewFragment.this, action, data);
            }
        });
    }

    /**
     * Calls the page makes on window.app.
     */
    private class PageEvents {
        @JavascriptInterface
        public void scanTicket() {
            sendEvent(BaseFragmentEvent.ON_TICKET_SCANNER_TRIGGER, dataMap);
        }

        @JavascriptInterface
        public void openMyECoupons() {
            sendEvent(BaseFragmentEvent.ON_MYECOUPON_TIGGER, null);
        }

        @JavascriptInterface
        public void backToHome() {
            sendEvent(BaseFragmentEvent.HOME, null);
        }
    }
}
