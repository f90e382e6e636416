/*
 * Shows an HTML page in a WebView under a navigation bar. The caller picks the content source with
 * setType, and may also call setHtmlString or setTitle, before the view is created. onCreateView
 * inflates the layout, and initView sets up the bar and WebView and then calls fetchData once.
 * fetchData either loads the stored string (NONE) or requests the "instruction" content from
 * ApiImpl and loads the returned description when it arrives (ANIMAL_COLLECTION_GAME_RULE).
 * setType has to come before onCreateView, because fetchData switches on type.
 */
package com.talbenia.masterapp.fragement;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talbenia.masterapp.domain.AnimalCollectionGameResponse;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.view.OPProgressHUD;

public class HtmlWebviewFragment extends BaseFragment {

    public static final String TAG = "HtmlWebviewFragment";
    private Context mContext;
    private Resources mResources;
    private WebView pWebview;
    /**
     * Chooses the content source in fetchData; it is read only once, during onCreateView.
     */
    private HtmlWebviewFragmentType type;
    /**
     * HTML to display. For NONE it comes from setHtmlString; for ANIMAL_COLLECTION_GAME_RULE it is
     * replaced by the description from the API response.
     */
    private String pHtmlString;
    private OPProgressHUD progressHUD;

    public enum HtmlWebviewFragmentType{
        NONE,
        ANIMAL_COLLECTION_GAME_RULE
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_html_webview, container, false);
        initView(mainView);
        Log.i("aaaa", "onCreateView");
        return mainView;
    }

    private void initView(View mainView){
        setupNavigationBarUI(R.id.titlebar, mainView);
        setupBackNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(mainView);
        // webview
        pWebview = (WebView) mainView.findViewById(R.id.id_webview);
        // SINGLE_COLUMN together with overview mode fits the content to the view width and opens
        // it zoomed out, so the horizontal scroll bar is turned off.
        pWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        pWebview.getSettings().setLoadWithOverviewMode(true);
        pWebview.setHorizontalScrollBarEnabled(false);
        pWebview.getSettings().setSupportZoom(true);
        // Used when the loaded content declares no encoding of its own.
        pWebview.getSettings().setDefaultTextEncodingName("utf-8");
        // fetch-data
        fetchData();
    }

    private void fetchData(){
        // NONE loads the HTML given through setHtmlString, if any.
        switch (type){
            case NONE:
                if (pHtmlString != null) {
                    // A null base URL and history URL load the markup as a raw string, without the
                    // URL-encoding that plain loadData expects.
                    pWebview.loadDataWithBaseURL(null, pHtmlString, "text/html;charset=utf-8", "UTF-8", null);
                }
                break;
            case ANIMAL_COLLECTION_GAME_RULE:
                // The reply arrives later, so the WebView stays blank until onSuccess loads the
                // description.
                new ApiImpl(getActivity()).getAnimalGame( "instruction",
                        new ApiCallBackListener<AnimalCollectionGameResponse>() {
                            @Override
                            public void onSuccess(AnimalCollectionGameResponse response) {
                                String htmlContent=response.getData().getDescription();
                                pHtmlString = htmlContent;
                                // JELLY_BEAN_MR2 is API 18, so devices on 18 or lower take the
                                // loadData path and newer ones take loadDataWithBaseURL.
                                if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN_MR2){
                                    pWebview.loadData(pHtmlString, "text/html;charset=utf-8","utf-8");
                                }else{
                                    pWebview.loadDataWithBaseURL(null, pHtmlString, "text/html;charset=utf-8", "UTF-8", null);
                                }
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {

                            }
                        });
                break;
        }
    }

    public void setTitle(String title) {
        // Stores into the title field inherited from BaseFragment. Call it before onCreateView so
        // the value is in place when initView builds the navigation bar.
        this.title = title;
    }

    public void setType(HtmlWebviewFragmentType type){
        this.type = type;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the attaching context and its resources for later use by the fragment.
        mContext = context;
        mResources = mContext.getResources();
    }

    public void setHtmlString(String htmlString){
        // Only used for the NONE type, and only if set before onCreateView, because fetchData
        // reads it once while the view is built.
        this.pHtmlString = htmlString;
    }
}
