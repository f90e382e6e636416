/*
 * Shows transportation information: a map with one marker, a filter button that opens a dropdown
 * of transportation types, and a web view that renders the HTML content for the chosen type. Views
 * are looked up in onCreateView and the list is fetched once the view exists. A successful
 * response selects the first type, and only then wires the filter button and hides the progress
 * HUD. Picking a type in the dropdown removes the dropdown and redraws the title, the filter label
 * and the web view. The MapView is driven by forwarding the fragment's lifecycle callbacks to it.
 */
package com.talbenia.masterapp.fragement.transportation;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talbenia.masterapp.domain.transportation.TransportationResponse;
import com.talbenia.masterapp.fragement.BaseCategoryListDialogFragment;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.View.RetryDialog;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.view.OPProgressHUD;

import java.util.List;

public class TransportationFragment extends BaseFragment implements OnMapReadyCallback {
    public static final String TAG = "Transportation";

    private View rootView;
    private NetworkImageView iconFilter;

    private TextView txtFilter, txtTitle;
    private WebView webview;
    private Button btnReserve;

    private TransportationCategoryListFragment transportationCategoryListFragment;

    private Context mContext;
    private Resources mResource;

    /* Google Map*/
    private MapView mapView;

    private OPProgressHUD progressHUD;

    private LinearLayout btnFilter;

    /**
     * Set by initButtonAndWebview and handed to each new dropdown so the list can mark the current
     * choice.
     */
    private String mSelectedCategoryId;//当前选择的分类
    private TransportationResponse response;

    /**
     * Both lists stay null until the first successful fetch, which is why the filter button only
     * gets a listener after that.
     */
    private List<TransportationResponse.TransportationType> categorys;
    private List<TransportationResponse.TransportationItem> transportationItems;
    private ApiImpl mApiImpl;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Shown before inflation. It is dismissed in initListener, which runs after a successful
        // load, or when the user picks Home in the retry dialog opened on failure.
        progressHUD = OPProgressHUD.show(getActivity(), "", true, false, null);

        rootView = inflater.inflate(R.layout.fragment_transportation, container, false);

        initViews(rootView);
        // MapView needs onCreate before it is used, and getMapAsync calls back onMapReady once the
        // map is available.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        return rootView;
    }

    private void initViews(View rootView) {
        // mResource is assigned in onAttach, which runs before onCreateView, so it is already set
        // here.
        this.title = mResource.getString(R.string.MenuItem_Transportation);
        setupNavigationBarUI(R.id.titlebar, rootView);
        this.setupLeftMenuNavigationButton();
        this.setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);
        iconFilter = (NetworkImageView) rootView.findViewById(R.id.id_filter_icon_highlighted);
        txtFilter = (TextView) rootView.findViewById(R.id.id_filter_text);
        btnFilter = (LinearLayout) rootView.findViewById(R.id.btn_filter);
        txtTitle = (TextView) rootView.findViewById(R.id.title_guest_services_detail);
        webview = (WebView) rootView.findViewById(R.id.webview_transportation);
        btnReserve = (Button) rootView.findViewById(R.id.btn_reserve);
        mapView = (MapView) rootView.findViewById(R.id.mapview);
    }

    /* Google Map Begin*/
    @Override
    public void onMapReady(GoogleMap googleMap) {
        GoogleMapOptions options = new GoogleMapOptions();

        //简单模式
        options.liteMode(true);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        //添加大头针
        MarkerOptions markerOptions = new MarkerOptions();
        // The marker position is fixed in code and does not come from the response.
        LatLng latLng = new LatLng(22.246101, 114.174243);
        markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_op));
        googleMap.addMarker(markerOptions);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData configures the web view before getNetworkData can load content into it.
        initData();
        getNetworkData();
    }

    /**
     * Called once per successful load, so categorys is filled before the dropdown can open; each
     * call also dismisses the HUD.
     */
    private void initListener() {
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCateroryListFragment();
            }
        });
        progressHUD.dismiss();
    }

    private void showCateroryListFragment() {
        // A new dropdown is built on every click and given the current list and selected id before
        // it is added.
        transportationCategoryListFragment = new TransportationCategoryListFragment();
        transportationCategoryListFragment.setCategorys(categorys);
        transportationCategoryListFragment.setselectedCategory(mSelectedCategoryId);
        transportationCategoryListFragment.setOnCategoryListItemClickListener(new BaseCategoryListDialogFragment.OnCategoryListItemClickListener() {
            @Override
            public void onCategoryListItemClick(Object item) {
                // The dropdown is removed before the content is updated. The item is cast to a
                // transportation type, so the adapter must hand back those objects or the cast
                // throws.
                getChildFragmentManager().beginTransaction().remove(transportationCategoryListFragment).commit();
                initButtonAndWebview((TransportationResponse.TransportationType) item);
            }
        });
        //事务管理器
        getChildFragmentManager()
                .beginTransaction().add(R.id.content_dialog, transportationCategoryListFragment, TransportationCategoryListFragment.TAG)
                .commit();
    }

    private void initData() {
        iconFilter.setVisibility(View.GONE);
        // Single-column layout and overview mode fit the HTML to the screen width; zoom stays
        // allowed while the horizontal scrollbar is turned off.
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.setHorizontalScrollBarEnabled(false);
        webview.getSettings().setSupportZoom(true);
    }

    private void getNetworkData() {
        // A fresh ApiImpl is created on every call, including each retry.
        mApiImpl = new ApiImpl(getActivity());
        mApiImpl.getTransportationList(new ApiCallBackListener<TransportationResponse>() {
            @Override
            public void onSuccess(TransportationResponse uiModel) {
                response = uiModel;
                categorys = response.data.transportationTypes;
                transportationItems = response.data.transportationList;
                // Requires at least one type in the response: the first is shown by default, and
                // get(0) throws on an empty list.
                initButtonAndWebview(categorys.get(0));
                initListener();

            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                showRetryDialog(errorMessage);
            }
        });
    }

    /**
     * Matches content to the type by a case-insensitive id comparison, so type "A1" matches items
     * whose type id is "a1". Every matching item is loaded in turn, so the last match is what
     * stays. With no match, the web view keeps whatever it showed before.
     */
    private void initButtonAndWebview(TransportationResponse.TransportationType type) {
        mSelectedCategoryId = type._id;
        txtFilter.setText(type.name.getLanguage(Utils.getDefaultLangStr()));
        txtTitle.setText(type.name.getLanguage(Utils.getDefaultLangStr()));
        for (TransportationResponse.TransportationItem item : transportationItems) {
            if (mSelectedCategoryId.equalsIgnoreCase(item.type._id)) {
                webview.loadDataWithBaseURL(null, item.content, "text/html", "UTF-8", null);
            }
        }
    }

    private void showRetryDialog(String message) {
        // The fetch can fail after the fragment has been detached; without this check
        // getActivity() could be null when the dialog is built.
        if (!isAdded()) return;
        final RetryDialog customDialog = new RetryDialog(getActivity(), R.layout.fragment_dialog_retry);
        customDialog.setContent(message);
        customDialog.setButtonEvent();
        customDialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            @Override
            public void didActionRetry() {
                customDialog.dismiss();
                // Retry goes through the whole fetch path again, so a later success still selects
                // the first type and wires the button.
                getNetworkData();
            }

            @Override
            public void didActionHome() {
                customDialog.dismiss();
                progressHUD.dismiss();
                // The host is told to go home only when a listener is attached; otherwise only the
                // dialog and HUD close.
                if (mListener != null) {
                    mListener.onFragmentInteraction(TransportationFragment.this, BaseFragmentEvent.HOME, null);
                }
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Cached here because initViews reads it during onCreateView.
        mResource = context.getResources();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // onResume, onPause and onDestroy are forwarded here so the MapView follows the fragment's
        // lifecycle; onCreate is forwarded in onCreateView instead.
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
