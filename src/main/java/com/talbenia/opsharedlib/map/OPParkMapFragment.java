/*
 * Shows a park map either as a live web page in a WebView or as a static image. onCreateView picks
 * the path: on an in-park connection reported by OPHKBNWifiManager, it loads a URL built from the
 * request, access point, GPS state and language. Otherwise it gets storage permissions, fetches
 * map metadata through ApiImpl and runs DownloadFileFromURL to refresh a per-language image on
 * external storage, then shows that image or a bundled asset. Clicks inside the web map come back
 * through OPParkMapWebClient and are passed to mListener as OPParkMapFragmentEvent values, most
 * with an analytics event. The onHoldForChaningGps flag links the GPS-settings dialog to onResume,
 * which reloads the map when the user comes back.
 */
package com.talbenia.opsharedlib.map;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talbenia.opsharedlib.R;
import com.talbenia.opsharedlib.event.OPParkMapFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;
import com.talbenia.opsharedlib.model.hkbn.APS;
import com.talbenia.opsharedlib.model.master.ParkMapModel;
import com.talbenia.opsharedlib.network.ApiCallBackListener;
import com.talbenia.opsharedlib.network.ApiImpl;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opsharedlib.util.BitmapUtils;
import com.talbenia.opsharedlib.util.ConstantDefinition;
import com.talbenia.opsharedlib.util.DeviceUtils;
import com.talbenia.opsharedlib.view.OPProgressHUD;
import com.talbenia.opsharedlib.view.OPTitleBarViewLayout;

import io.paperdb.Paper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import uk.co.senab.photoview.PhotoView;

/**
 * Also registered with OPParkMapManager as its GPS switch listener in onCreate, and used as a
 * title-bar listener so the back button can ask for confirmation while the web map is showing.
 */
public class OPParkMapFragment extends BaseFragment implements OPTitleBarEventListener,OPParkMapManager.OPParkMapGpsSwitchListener{
    /**
     * Base address for the web map, read by createUrlForEntity and handed to OPParkMapWebClient.
     * The static block below replaces it for the UAT and PROD environment groups; any other
     * ConstantDefinition.ENV keeps this initial value.
     */
    public static String MAP_URL = "https://203.0.113.10:9090/ocean-JEWEL/";
    public static final String TAG = "OPParkMapFragment";
    public static final String GA_LABEL_PARK_MAP_OFFLINE = "PARK_MAP_OFFLINE";
    public static final String GA_LABEL_PARK_MAP_ONLNE = "PARK_MAP_ONLINE";
    public static final String GA_LABEL_PARK_MAP_TO_ATTRACTION = "PARK_MAP_TO_ATTRACTION";
    public static final String GA_LABEL_PARK_MAP_TO_ESCHEDULER = "PARK_MAP_TO_ESCHEDULER";
    public static final String GA_LABEL_PARK_MAP_TO_MA_KIOSK = "PARK_MAP_TO_KIOSK";
    public static final String GA_LABEL_PARK_MAP_TO_MA_RESTAURANT = "PARK_MAP_TO_MA_RESTAURANT";
    public static final String GA_LABEL_PARK_MAP_TO_MA_SHOP = "PARK_MAP_TO_MA_SHOP";
    public static final String GA_LABEL_PARK_MAP_TO_VGT = "PARK_MAP_TO_VGT";
    /**
     * Permission request codes passed to ActivityCompat.requestPermissions;
     * onRequestPermissionsResult treats both codes the same way.
     */
    public static final int TAG_PERMISSION_WRITE_STORAGE = 555;
    public static final int TAG_PERMISSION_READ_STORAGE = 556;
    private Context mContext;
    protected View baseView;
    protected ImageView offlineMap;

    static {
        // Runs once when the class loads, so MAP_URL is settled before any fragment builds a URL.
        if (ConstantDefinition.ENV == ConstantDefinition.UAT || ConstantDefinition.ENV == ConstantDefinition.UAT_PREVIEW) {
            MAP_URL = "http://10.51.74.226/ocean/";
        } else if (ConstantDefinition.ENV == ConstantDefinition.PROD_PREVIEW || ConstantDefinition.ENV == ConstantDefinition.PROD) {
            MAP_URL = "https://navapp.example/ocean/";
        }
    }

    protected WebView mapWebView;
    protected OPTitleBarViewLayout navigationBar;
    protected OPProgressHUD mProgressHUD;
    protected OPParkMapWebClient mWebClient;
    protected LocationManager mLocationManager;

    /**
     * The downloaded maps live in an "TalbeNia" folder on external storage, which is why storage
     * permissions are required.
     */
    String mRootPath = Environment.getExternalStorageDirectory() +File.separator+ "TalbeNia";
    /**
     * The three names are shared by the bundled assets (under a "map/" prefix), the downloaded
     * copy in mRootPath and the download target, so all three paths agree. Language "cn" selects
     * the sc name, "zh" the tc name, and anything else the en name.
     */
    String mScFileName = "guidemap_sc.jpg";
    String mTcFileName = "guidemap_tc.jpg";
    String mEnFileName = "guidemap_en.jpg";
    private ApiImpl apiImpl;

    /**
     * May stay null; createUrlForEntity then leaves out the entity_code parameter.
     */
    protected OPParkMapRequest mRequest = null;
    protected boolean isOfflineParkMap = false;
    /**
     * Set only by the Yes button of the no-GPS dialog, then consumed and cleared by the next
     * onResume, which reloads the map instead of just resuming the WebView.
     */
    protected boolean onHoldForChaningGps = false;

    /**
     * Read only in onCreateView, so setLeftButtonEvent must be called before the view is first
     * created to have any effect.
     */
    protected OPTitleBarEvent mLeftButtonEvent = OPTitleBarEvent.Back;//back button behaviour


    /**
     * Dialogs, string lookups and the Wi-Fi manager all use mContext rather than getActivity, so
     * it must be set here or through setContext before onCreateView runs.
     */
    public static OPParkMapFragment createFragment(Context context){
        OPParkMapFragment fragment = new OPParkMapFragment();
        fragment.mContext = context;
        return  fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The location manager is only used in onCreateView to check whether the GPS provider is
        // enabled.
        mLocationManager = OPParkMapManager.Instance().getLocationManager();
        OPParkMapManager.Instance().setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept for the life of the instance, so all setup below runs once. A
        // later view re-creation gets back the same WebView page or offline image.
        if (baseView != null)
            return baseView;

        apiImpl = new ApiImpl(getActivity());
        // The HUD stays up until a web client callback, the no-GPS branch or displayStorageMap
        // dismisses it.
        mProgressHUD = OPProgressHUD.show(getActivity(), "", false, false, null);
        mProgressHUD.show();

        baseView = inflater.inflate(R.layout.op_park_map_fragment, container, false);
        setupNavigationBarUI(R.id.id_nav_bar, baseView);
        setupMoreNavigationButton();//right button always shows the more button
        // Left button is Back by default; any other mLeftButtonEvent value gives the menu button
        // instead.
        if(mLeftButtonEvent == OPTitleBarEvent.Back){
            setupBackNavigationButton();
        } else{
            setupLeftMenuNavigationButton();
        }

        setShouldOffsetViewForStatusbar(true);
        offsetViewForStatusBar(baseView);

        navigationBar = (OPTitleBarViewLayout) baseView.findViewById(R.id.id_nav_bar);
        navigationBar.bringToFront();
        navigationBar.setTitleBarTitle(mContext.getString(R.string.parkmap_title));

        // This check alone picks between the online web map and the offline image path.
        boolean isInside = OPHKBNWifiManager.getInstance(mContext).isConnectingInPark();
        offlineMap = (PhotoView)baseView.findViewById(R.id.id_map_offline_image);

        mapWebView = (WebView)baseView.findViewById(R.id.id_map_web_view);
        // Runs on both branches. It builds mWebClient, which loadMapUrl needs, and shows the
        // WebView; the offline path later swaps the image back in through displayStorageMap.
        this.initWebMap();
        if (isInside) {
            GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, GA_LABEL_PARK_MAP_ONLNE, 0);
            // With GPS off, the HUD is dropped and the user is asked first. Both answers end in
            // loadMapUrl: No calls it directly, and Yes calls it through onResume after the
            // settings screen.
            if ( !mLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER))
            {
                mProgressHUD.dismiss();
                buildAlertMessageNoGps();
            }
            else {
                this.loadMapUrl();
            }
        }
        else{
            GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, GA_LABEL_PARK_MAP_OFFLINE, 0);
            initMap();
        }

        return baseView;
    }

    /**
     * Permissions are requested one at a time. Each request returns early, and
     * onRequestPermissionsResult calls this method again without looking at grantResults, so the
     * checks here decide again on each pass. The download starts only once both permissions are
     * held.
     */
    private void initMap() {
        if (ContextCompat.checkSelfPermission( getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions( getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},  TAG_PERMISSION_WRITE_STORAGE);
            return;
        }

        if (ContextCompat.checkSelfPermission( getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions( getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},  TAG_PERMISSION_READ_STORAGE);
            return;
        }
        // A successful metadata call hands the model to the download task. A failure goes straight
        // to the bundled asset image.
        apiImpl.getParkMap(new ApiCallBackListener<ParkMapModel>() {
            @Override
            public void onSuccess(ParkMapModel parkMapModel) {
                new DownloadFileFromURL(parkMapModel).execute();
            }

            @Override
            public void onFailure(String status, String message) {
                displayStorageMap(false);

            }
        });
    }

    /**
     * Builds the query string by appending each parameter followed by "&", ending with lang, which
     * has no trailing separator. Example: entity code "A1", a known current AP, a non-null Google
     * location and language "zh" give MAP_URL +
     * "?entity_code=A1&ap_connected=...&gps_long=...&gps_lat=...&gps_status=on&lang=zh".
     */
    public String createUrlForEntity(OPParkMapRequest request){
        String reqEntityUrl = MAP_URL+"?";
        if(request != null && request.getpFlowEntityCode() != null){
            reqEntityUrl += "entity_code=" + request.getpFlowEntityCode()+"&";
        }
        // The device MAC address is mapped to an access point name by the Wi-Fi manager, and every
        // "-" in it becomes ":".
        reqEntityUrl += "ap_connected=" + OPHKBNWifiManager.getInstance(mContext).translateBSSIDToAP(DeviceUtils.getMacAddress(mContext)).replace("-", ":")+"&";

        // Coordinates come from the access point record, not from the device location; with no
        // current AP both gps parameters are left out.
        APS apss = OPHKBNWifiManager.getInstance(mContext).getCurrentAp();
        if(apss != null) {
            reqEntityUrl += "gps_long=" + apss.lng+"&";
            reqEntityUrl += "gps_lat=" + apss.lat+"&";
        }
        // gps_status reflects only whether the manager holds a Google location, not the provider
        // check made in onCreateView.
        if(OPParkMapManager.Instance().getGoogleLocation() != null){
            reqEntityUrl += "gps_status=on&";
        } else {
            reqEntityUrl += "gps_status=off&";
        }

        // Only "en", "cn" and "zh" are passed through; any other language code is sent as en.
        switch (OPParkMapManager.Instance().getLanguage()){
            case "en":reqEntityUrl += "lang=en";break;
            case "cn":reqEntityUrl += "lang=cn";break;
            case "zh":reqEntityUrl += "lang=zh";break;
            default: reqEntityUrl += "lang=en";break;
        }

        return  reqEntityUrl;
    }

    /**
     * Not cancelable, so the user must choose. Yes sets the hold flag and asks the listener to
     * open GPS settings, leaving the reload to onResume. No loads the map right away with whatever
     * location state exists.
     */
    private void buildAlertMessageNoGps() {
        String sMessage = mContext.getString(R.string.map_ask_location_when_disabled);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(sMessage)
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                onHoldForChaningGps = true;
                                mListener.onFragmentInteraction(OPParkMapFragment.this, OPParkMapFragmentEvent.MAP_GPS_SETTING, null);

                            }
                                })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                loadMapUrl();
                                dialog.cancel();

                            }
                                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    public void setContext(Context context){
        mContext = context;
    }

    /**
     * The click listener is attached only if mListener is already set at this point. Without it,
     * page callbacks neither dismiss the HUD nor forward any clicks.
     */
    public void initWebMap(){
        offlineMap.setVisibility(View.GONE);
        mapWebView.setVisibility(View.VISIBLE);
        mWebClient = new OPParkMapWebClient();
        mWebClient.setMapUrl(MAP_URL);
        if(mListener != null){
            mWebClient.setListener(new OPParkMapWebClient.OPParkMapListener() {
                @Override
                public void onParkMapInteraction(OPParkMapResponse response) {
                    // The HUD is dismissed on every interaction, including the ignored ones below.
                    mProgressHUD.dismiss();
                    // Null, empty and "null" actions (the last in any letter case) are ignored.
                    if(response == null || response.getAction() == null || response.getAction().isEmpty() || response.getAction().toLowerCase().equals("null")){
                        return ;
                    }
                    // Unlike the guard above, this match is case-sensitive, and unknown actions
                    // fall through with no event. shop, outlet, outletkiosk, escheduler,
                    // attraction and vgt_tour log an analytics event first; vgt_zone, web,
                    // tutorial and setting only notify the listener.
                    switch (response.getAction()){
                        case "shop": {
                            GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK,GA_LABEL_PARK_MAP_TO_MA_SHOP, 0);
                            mListener.onFragmentInteraction(OPParkMapFragment.this, OPParkMapFragmentEvent.MAP_CLICK_SHOP, response);
                            break;
                        }
                        case "outlet": {
                            GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK,GA_LABEL_PARK_MAP_TO_MA_RESTAURANT, 0);
                            mListener.onFragmentInteraction(OPParkMapFragment.this, OPParkMapFragmentEvent.MAP_CLICK_OUTLET, response);
                            break;
                        }
                        case "outletkiosk": {
                            GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK,GA_LABEL_PARK_MAP_TO_MA_KIOSK, 0);
                            mListener.onFragmentInteraction(OPParkMapFragment.this, OPParkMapFragmentEvent.MAP_CLICK_OUTLET_KIOSK, response);
                            break;
                        }
                        case "escheduler": {
                            GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, GA_LABEL_PARK_MAP_TO_ESCHEDULER, 0);
                            // The escheduler action is reported as MAP_CLICK_RA.
                            mListener.onFragmentInteraction(OPParkMapFragment.this, OPParkMapFragmentEvent.MAP_CLICK_RA, response);
                            break;
                        }
                        case "attraction": {
                            GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, GA_LABEL_PARK_MAP_TO_ATTRACTION, 0);
                            mListener.onFragmentInteraction(OPParkMapFragment.this, OPParkMapFragmentEvent.MAP_CLICK_ATTRACTION, response);
                            break;
                        }
                        case "vgt_tour": {
                            GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, GA_LABEL_PARK_MAP_TO_VGT, 0);
                            mListener.onFragmentInteraction(OPParkMapFragment.this, OPParkMapFragmentEvent.MAP_CLICK_TOUR, response);
                            break;
                        }
                        case "vgt_zone": {
                            mListener.onFragmentInteraction(OPParkMapFragment.this, OPParkMapFragmentEvent.MAP_CLICK_ZONE, response);
                            break;
                        }
                        case "web": {
                            mListener.onFragmentInteraction(OPParkMapFragment.this, OPParkMapFragmentEvent.MAP_CLICK_WEB, response);
                            break;
                        }
                        case "tutorial":{
                            mListener.onFragmentInteraction(OPParkMapFragment.this, OPParkMapFragmentEvent.MAP_CLICK_TUTORIAL, response);
                            break;
                        }
                        case "setting":{
                            // Unlike the no-GPS dialog, this does not set onHoldForChaningGps, so
                            // returning from settings resumes the WebView instead of reloading.
                            mListener.onFragmentInteraction(OPParkMapFragment.this, OPParkMapFragmentEvent.MAP_GPS_SETTING, response);
                            break;
                        }

                    }
                }


                @Override
                public void onLoadingFinished() {
                    mProgressHUD.dismiss();
                }
            });
        }

    }

    /**
     * Needs mWebClient from initWebMap. It clears the cache and then sets LOAD_CACHE_ELSE_NETWORK,
     * and it rebuilds the URL on every call, so a reload picks up the current AP, GPS state,
     * language and mRequest.
     */
    public void loadMapUrl(){
        mapWebView.setWebViewClient(mWebClient);
        mapWebView.clearCache(true);
        mapWebView.setWebChromeClient(new OPParkMapChromeClient());
        mapWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mapWebView.getSettings().setJavaScriptEnabled(true);
        mapWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mapWebView.getSettings().setAppCacheEnabled(true);
        mapWebView.getSettings().setDomStorageEnabled(true);
        mapWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mapWebView.getSettings().setUseWideViewPort(true);
        mapWebView.getSettings().setSavePassword(true);
        mapWebView.getSettings().setSaveFormData(true);
        // Geolocation permission data is stored in the app's private files directory.
        mapWebView.getSettings().setGeolocationDatabasePath(mContext.getFilesDir().getPath());
        mapWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        String entityUrl = createUrlForEntity(mRequest);
        mapWebView.loadUrl(entityUrl);
    }

    public void setLeftButtonEvent(OPTitleBarEvent leftButtonEvent){
        mLeftButtonEvent = leftButtonEvent;
    }

    /**
     * Read on each loadMapUrl, so a new request takes effect on the next load or reload.
     */
    public void setRequest(OPParkMapRequest mRequest){
        this.mRequest=mRequest;
    }

    @Override
    public void didOPTitleBarEventReceived(Fragment parentFragment, OPTitleBarEvent titleBarEvent) {
        if (titleBarEvent == OPTitleBarEvent.Back) {
            if (offlineMap.getVisibility() == View.VISIBLE) {
                super.didOPTitleBarEventReceived(parentFragment, titleBarEvent);
            } else {
                String yes = mContext.getString(R.string.popup_yes);
                String no = mContext.getString(R.string.popup_no);
                String sMessage = mContext.getString(R.string.map_leave_fragment_message);
                AlertDialog.Builder build = new AlertDialog.Builder(mContext)
                        .setMessage(sMessage)
                        .setCancelable(true)
                        .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                OPParkMapFragment.super.didOPTitleBarEventReceived(parentFragment, titleBarEvent);
                            }
                        })
                        .setNegativeButton(no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                build.show();
            }
        } else {
            super.didOPTitleBarEventReceived(parentFragment, titleBarEvent);
        }
    }




    @Override
    public void onResume() {
        super.onResume();
            // A return from the GPS settings screen reloads the page so the new GPS state reaches
            // the URL; any other resume just resumes the WebView.
            if(onHoldForChaningGps){
                onHoldForChaningGps = false;
                loadMapUrl();
            }else
                mapWebView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Null until onCreateView has run, hence the check.
        if (mapWebView != null)
            mapWebView.onPause();
    }

    /**
     * With false it loads the language's bundled asset. With true it decodes the downloaded file,
     * and if that throws it calls itself with false and returns, so the steps below run only once.
     * Either way it then hides the WebView, drops the HUD and shows the connection-error dialog.
     */
    public void displayStorageMap(boolean isSuccess){
        offlineMap.setVisibility(View.VISIBLE);
        if (!isSuccess){
            Bitmap bitmap=null;
            String fileName = null;
            switch (OPParkMapManager.Instance().getLanguage()){
                case "cn": fileName = "map/"+mScFileName;break;
                case "zh": fileName = "map/"+mTcFileName;break;
                default: fileName = "map/"+mEnFileName;break;
            }
            bitmap = BitmapUtils.loadBitmapFromAssets(getActivity(), fileName);
            offlineMap.setImageBitmap(bitmap);
        }else {
            try {
                offlineMap.setImageBitmap(BitmapFactory.decodeFile(getLocalMapPath()));
            }catch (Exception e){
                e.printStackTrace();
                displayStorageMap(false);
                return;
            }
        }
        mapWebView.setVisibility(View.GONE);
        mProgressHUD.dismiss();
        // Shown on every offline path, including after a successful download, because this method
        // is reached only from the offline branch.
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.map_connection_error_title))
                .setMessage(mContext.getString(R.string.map_connection_error_message))
                .setCancelable(false)
                .setNegativeButton(getResources().getString(R.string.popup_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
    }
    /**
     * Example: language "zh" gives mRootPath + "/guidemap_tc.jpg", the same file downloadMap
     * writes, since getMapName makes the same language choice.
     */
    private String getLocalMapPath(){
        String fileName = "";
        switch (OPParkMapManager.Instance().getLanguage()){
            case "cn": fileName = mScFileName;break;
            case "zh": fileName = mTcFileName;break;
            default: fileName = mEnFileName;break;
        }
        return mRootPath + File.separator + fileName;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both storage codes rerun initMap; other request codes are ignored.
        switch (requestCode) {
            case TAG_PERMISSION_READ_STORAGE:
            case TAG_PERMISSION_WRITE_STORAGE: {
                initMap();
                break;
            }
        }
    }

    @Override
    public void onGpsSwitched(Boolean isOn) {

    }

    /**
     * Runs without parameters. It returns true when the local map is current or was just
     * downloaded, and false otherwise; onPostExecute turns that into the online date record and
     * the map display.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, Boolean> {
        ParkMapModel parkMapModel = null;

        public DownloadFileFromURL(ParkMapModel parkMapModel) {
            this.parkMapModel=parkMapModel;
        }

        /**
         * Before starting background thread
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected Boolean doInBackground(String... f_url) {
            try {
                // success is false only if the folder was missing and mkdirs failed.
                File folder = new File(mRootPath);
                boolean success = true;
                if (!folder.exists()) {
                    success = folder.mkdirs();
                }
                // A download is needed when no date is stored for this language, when the stored
                // date is before the server's updatedAt, or when the local file is missing.
                // Example: stored date earlier than the model's date means the image is fetched
                // again.
                Date mapUpdatedDate = (Date) Paper.book().read(getMapUpdatedAtKey());

                boolean needDownload = false;
                if (mapUpdatedDate == null || mapUpdatedDate != null && mapUpdatedDate.before(parkMapModel.getData().getUpdatedAtDate())) {
                    needDownload = true;
                }
                if (!new File(getLocalMapPath()).exists()) {
                    needDownload = true;
                }
                // A needed download with no folder fails. If no download is needed, the result is
                // true even when the folder could not be made.
                if (needDownload && !success) {
                    return false;
                }
                if (needDownload && success) {
                    downloadMap(mRootPath);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * The first connection is used only to read the content length; the bytes come from a
         * second stream opened on the same URL. The target file is overwritten, and the nested
         * finally blocks close the output and then the input even when a read or write throws.
         */
        private void downloadMap(String appdir) throws IOException {
            URL url = new URL(getMapPath());
            URLConnection conection = url.openConnection();
            conection.connect();
            int lenghtOfFile = conection.getContentLength();
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            try {
            OutputStream output = new FileOutputStream(appdir + "/" + getMapName());
            try {
            byte data[] = new byte[1024];

            long total = 0;

            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // Percent of bytes read so far. Example: 50000 of 200000 bytes gives "25".
                // onProgressUpdate does nothing with it.
                publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                output.write(data, 0, count);
            }

            output.flush();
            } finally {
            output.close();
            }
            } finally {
            input.close();
            }
        }

        /**
         * Joins the per-language map entry's path and filename with "/"; "cn" uses the sc entry,
         * "zh" the tc entry, and anything else the en entry.
         */
        public String getMapPath() {
            switch (OPParkMapManager.Instance().getLanguage()) {
                case "cn":
                    return parkMapModel.getData().getScMap().getPath() + "/" + parkMapModel.getData().getScMap().getFilename();
                case "zh":
                    return parkMapModel.getData().getTcMap().getPath() + "/" + parkMapModel.getData().getTcMap().getFilename();
                default:
                    return parkMapModel.getData().getEnMap().getPath() + "/" + parkMapModel.getData().getEnMap().getFilename();
            }
        }

        public String getMapName() {
            String fileName = "";
            switch (OPParkMapManager.Instance().getLanguage()) {
                case "cn":
                    fileName = mScFileName;
                    break;
                case "zh":
                    fileName = mTcFileName;
                    break;
                default:
                    fileName = mEnFileName;
                    break;
            }
            return fileName;
        }

        /**
         * One stored date per language, so switching language checks that language's own download
         * state.
         */
        public String getMapUpdatedAtKey() {
            String KEY = "MAP_EN_UPDATED_AT";
            switch (OPParkMapManager.Instance().getLanguage()) {
                case "cn":
                    KEY = "MAP_SC_UPDATED_AT";
                    break;
                case "zh":
                    KEY = "MAP_TC_UPDATED_AT";
                    break;
                default:
                    KEY = "MAP_EN_UPDATED_AT";
                    break;
            }
            return KEY;
        }

        /**
         * Progress values are received on the main thread but not shown.
         */
        protected void onProgressUpdate(String... progress) {
        }

        /**
         * After completing background task
         * **/
        @Override
        protected void onPostExecute(Boolean isSuccess) {
            // Runs on the main thread. The server date is saved only on success, so a failed
            // download keeps the older date and is tried again on the next offline open.
            if (isSuccess) {
                Paper.book().write(getMapUpdatedAtKey(), parkMapModel.getData().getUpdatedAtDate());
            }
            displayStorageMap(isSuccess);
        }
    }
}
