/*
 * Runs a ticket scanner screen: a camera barcode view plus an optional manual-entry child fragment
 * both feed a ticket number into ticketValidation, which applies local rules and then a server
 * check before handing the number back to a caller. The caller's settings live in the shared map,
 * which arrives through onFragmentInteraction with a null fragment and action 8888;
 * ticketValidation and onTicketFinal read it, so it has to arrive before any ticket is scanned or
 * typed. ticketList records every number accepted or still being checked, for duplicate detection
 * and for the summary event. Camera-permission results only set flags, and onResume acts on them.
 * After each result, every dialog's OK button resumes the camera preview.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.zxing.Result;
import com.talbenia.DataManager;
import com.talbenia.DialogManager;
import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.View.CountingBarViewLayout;
import com.talbenia.opeschedulerlib.View.CustomDialog;
import com.talbenia.opeschedulerlib.View.CustomZXingScannerView;
import com.talbenia.opeschedulerlib.View.RetryDialog;
import com.talbenia.opeschedulerlib.domain.ApiResponse;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.domain.EventEntity;
import com.talbenia.opeschedulerlib.domain.MatchTicketResponse;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.opeschedulerlib.thirdparty.zxing.BeepManager;
import com.talbenia.opeschedulerlib.thirdparty.zxing.CaptureHandler;
import com.talbenia.opsharedlib.Utility;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;

/**
 * Acts as the listener for four sources: child fragments (onFragmentInteraction), the counting bar
 * buttons, the ticket-count dialog (didGetTicketNum, didBackTutorial) and decoded barcodes
 * (handleResult).
 */
public class TicketScannerFragment extends BaseFragment implements
        OnFragmentInteractionListener, CountingBarViewLayout.CountingBarEventListener,
        SelectTicketDialogFragment.SelectTicketDialogFragmentListener, ZXingScannerView.ResultHandler {

    private static final String TAG = "PairingFragment";
    private static final String TEST = "scan";
    /**
     * Set in onRequestPermissionsResult and consumed and cleared in onResume, so the child
     * fragment change happens on the next resume rather than inside the permission callback.
     */
    private boolean shouldGo2ScanPageTicketFragment = false;
    private boolean shouldRemoveScanPageTicketFragment = false;
    private static final String PAIRINGFRAGMENT_TAG = "TAG_PairingFragment";

    private BaseFragmentNavigationEventHandler pairingTutorialListener;
    private Context mContext;
    private View rootView;
    private CaptureHandler handler;
    private Button btnSwitchLayout;
    private final String TUTORIALFRAGMENT_TAG = "Tag_TutorialFragment";
    private final String SELECTTICKETDIALOG_TAG = "Tag_SelectTicketDialog";
    public static final String SCANPAGETICKETFRAGMENT_TAG = "Tag_ScanpageTicketFragment";
    private static final String CHANGE_SUMMARYFRAGMENT = "change_summary_fragment";
    private String WHEREISTICKETID_TAG = "Tag_WhereIsTicketId";
    private CountingBarViewLayout countingBarViewLayout = null;
    CustomZXingScannerView mZXingScannerView;
    private SelectTicketDialogFragment selectTicketDialog;
    /**
     * Finished count and target count shown on the counting bar; a target of 0 makes initData and
     * the tutorial-finished path open the ticket-count dialog.
     */
    private int finishNum = 0;
    // ticketNum 默认值为1
    private int ticketNum = 1;
    /**
     * Holds uppercased ticket numbers already accepted or still being validated. Cleared when a
     * new target is chosen, and sent as event data when scanning completes.
     */
    private ArrayList<String> ticketList = new ArrayList<String>();
    private ApiImpl apiImpl;
    private BeepManager beepManager;
    /**
     * True while the camera view is in front, false while the manual-entry overlay is open;
     * didCountingBarTutorialButtonPressed uses it to pick which tutorial to open.
     */
    private Boolean flagTutorial = true;
    /**
     * Becomes true when startScanner starts the camera and false in onPause, so a second
     * startScanner call does nothing until the fragment has paused.
     */
    private boolean isHasSurface = false;
    /**
     * Caller-supplied settings. Keys read here are title, usedCheckUrl, baseFragment, action,
     * skipValidate, alwaysInPark, noSameTicketCheck and no1012. onTicketFinal also writes ticketNo
     * into it.
     */
    HashMap<String, Object> map = null;


    public TicketScannerFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // initView must run before initData, because initData uses the counting bar, button and
        // ApiImpl that initView looks up or creates.
        rootView = inflater.inflate(R.layout.esfragment_ticket_scanner, container, false);
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        apiImpl = new ApiImpl(getActivity());
        topViewGroup = (PercentRelativeLayout) rootView.findViewById(getTopVieGroupID());
        countingBarViewLayout = (CountingBarViewLayout) rootView.findViewById(R.id.countingbar);
        setupNavigationBarUI(R.id.titlebar,rootView);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);
        // With the defaults the bar starts at 0 finished out of 1, and the refresh button is set
        // to hidden.
        countingBarViewLayout.setTutorialButtonBg(R.drawable.btn_pairing_continbar_tutoril);
        countingBarViewLayout.setFinishTicketNum(finishNum);
        countingBarViewLayout.setTargetTicketNum(ticketNum);
        countingBarViewLayout.setRefreshButtonHideOrShow(true);
        mZXingScannerView = (CustomZXingScannerView) rootView
                .findViewById(R.id.zxsv_pairing__scanner);
        btnSwitchLayout = (Button) rootView.findViewById(R.id.btn_switch);
    }

    private void initData() {
        countingBarViewLayout.setListener(this);
        // ticketNum defaults to 1, so on first creation this dialog is skipped unless the field
        // was changed earlier.
        if (ticketNum == 0) {
            showSelcetTicketsDialog();
        }
        // 注册设备
        regiseterDevice();
        beepManager = new BeepManager(getActivity());
        btnSwitchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The manual-entry overlay is about to cover the camera, so the tutorial button
                // switches to the enter-ID tutorial.
                flagTutorial = false;
                toScanPageTicketFragment();
            }
        });

        DataManager.getInstance().setIsPairingTutorialEnded(true);
    }

    /**
     * Adds the manual-entry fragment on top of the camera layout (add, not replace) and puts it on
     * the back stack, so a later popBackStack from Close or change_backscancode takes it off
     * again.
     */
    private void toScanPageTicketFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ScanPageTicketFragment fragmentScanpageFragment = new ScanPageTicketFragment();
        fragmentScanpageFragment.setFragmentListener(this);
        fragmentTransaction.add(R.id.replacelayout, fragmentScanpageFragment, SCANPAGETICKETFRAGMENT_TAG);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        // Releases the camera and beep resources. isHasSurface is cleared so that a resume without
        // a permission callback in between goes through startScanService again.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
            Log.d(TAG, "onPause  -->handler.quitSynchronously()");
        }
        isHasSurface = false;
        beepManager.close();
        mZXingScannerView.stopCamera();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();

        // Now go to the scan part page of ticket
        if (shouldGo2ScanPageTicketFragment) {
            toScanPageTicketFragment();
            shouldGo2ScanPageTicketFragment = false;
            return;
        } else if(shouldRemoveScanPageTicketFragment){
            flagTutorial = true;
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.popBackStack();
            // Besides the pop, the overlay is also removed by its tag, so it goes away even if the
            // pop does not reach it.
            Fragment scanPageTicketFragment = fragmentManager.findFragmentByTag(SCANPAGETICKETFRAGMENT_TAG);
            if (scanPageTicketFragment != null){
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(scanPageTicketFragment);
                transaction.commit();
            }
            shouldRemoveScanPageTicketFragment = false;
        }
        SelectTicketDialogFragment selectTicketDialogFragment = (SelectTicketDialogFragment) this.getChildFragmentManager().findFragmentByTag(
                SELECTTICKETDIALOG_TAG);
        Log.d(TAG, "selectTicketDialogFragment " + selectTicketDialogFragment);

        // The camera starts only when the ticket-count dialog is not showing.
        if (selectTicketDialogFragment == null) {
            // isHasSurface can only be true here if startScanner ran after the last onPause, for
            // example from a permission grant just before this resume. On API 23 and above the
            // camera is then started again if permission is held; below API 23 this branch does
            // nothing.
            if (isHasSurface) {
                Log.d(TAG, "onResume -->initCamera");
                Log.d(TAG, "onResume -->Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if (ContextCompat.checkSelfPermission(
                            mContext, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        mZXingScannerView.setResultHandler(this);
                        mZXingScannerView.startCamera();
                    }
                }
            } else {
                Log.d(TAG, "onResume -->addCallback(this)");
                startScanService();
            }
        }
    }

    @Override
    public void onFragmentInteraction(Fragment fragment, int action, Object data) {
        // A null fragment with action 8888 delivers the caller's settings. The map is replaced as
        // a whole, and its title, if present, is copied into the inherited title field.
        if (fragment == null && action == 8888){
            map = (HashMap<String, Object>) data;
            if (map.get("title") != null){
               title = (String) map.get("title");
            }
            return;
        }

        // When the tutorial child finishes, it is removed, and the ticket-count dialog opens if no
        // target has been chosen yet.
        if (fragment instanceof TutorialFragment) {
            DataManager.getInstance().setIsPairingTutorialEnded(true);
            removeTutorialFragment();
            if (ticketNum == 0) {
                showSelcetTicketsDialog();
            }
        } else if (fragment instanceof ScanPageTicketFragment) {
            EventEntity event = (EventEntity) data;
            String ticketNo = "";
            switch (event.getEventType()) {
                // Manual entry sends the typed number as the first event-data item. It is
                // uppercased, so "ab12" is checked as "AB12", just like camera results.
                case "change_pairing_fragment":
                    // ticketValidation
                    ticketNo = (String) event.getEventData().get(0);
                    if (ticketNo!=null)
                        ticketNo = ticketNo.toUpperCase();
                    ticketValidation(ticketNo,fragment);
                    break;
                case "change_ticketid_fragment":
                    if (pairingTutorialListener != null) {
                        pairingTutorialListener
                                .didNavigationControllerEventReceived(
                                        BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_HOWTOFINDYOURTICKETID_TUTORIAL,
                                        this, null);
                    }
                    break;
                // Return to camera. On API 23 and above without permission, code 112 is requested
                // and the overlay stays until the grant, which onResume then acts on. Otherwise
                // the overlay is popped straight away and flagTutorial is reset.
                case "change_backscancode":
                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        if (ContextCompat.checkSelfPermission(
                                mContext, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA},112);
                            return;
                        } else {
                            flagTutorial = true;
                            FragmentManager fragmentManager = getChildFragmentManager();
                            fragmentManager.popBackStack();
                            Fragment scanPageTicketFragment = fragmentManager.findFragmentByTag(SCANPAGETICKETFRAGMENT_TAG);
                            if (scanPageTicketFragment != null){
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.remove(scanPageTicketFragment);
                                transaction.commit();
                            }
                        }
                    } else {
                        flagTutorial = true;
                        FragmentManager fragmentManager = getChildFragmentManager();
                        fragmentManager.popBackStack();
                        Fragment scanPageTicketFragment = fragmentManager.findFragmentByTag(SCANPAGETICKETFRAGMENT_TAG);
                        if (scanPageTicketFragment != null){
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.remove(scanPageTicketFragment);
                            transaction.commit();
                        }
                    }
                    break;
            }

        }
    }

    @Override
    public void didCountingBarRefleshButtonPressed() {
    }

    /**
     * pairingTutorialListener is dereferenced without a null check, so setPairingTutorialListener
     * has to be called before this button can be pressed.
     */
    @Override
    public void didCountingBarTutorialButtonPressed() {
        Utility.hideKeyboardFromActivity(getActivity());
        if (flagTutorial) {
            pairingTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_SCANTICKET_GENERAL_TUTORIAL, this, null);
        }else{
            pairingTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_ENTERTICKETID_GENERAL_TUTORIAL, this, null);
        }
    }

    @Override
    public void didOPTitleBarEventReceived(Fragment mFragment,
                                           OPTitleBarEventListener.OPTitleBarEvent event) {
        super.didOPTitleBarEventReceived(mFragment, event);
        // Close takes the manual-entry overlay off the child back stack. StartOver opens the
        // ticket-count dialog again, which does nothing if it is already attached.
        switch (event) {
            case Close:
                FragmentManager fragmentManager = getChildFragmentManager();
                flagTutorial = true;
                fragmentManager.popBackStack();
                break;
            case StartOver:
                showSelcetTicketsDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public int getTopVieGroupID() {
        return R.id.topviewgroup;
    }

    /**
     * 注册设备
     */
    private void regiseterDevice() {
        String deviceId = "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx";
        // Called once per view creation and again from the retry dialog's Retry button. A
        // successful response is ignored.
        apiImpl.registerUserDevice(deviceId, new ApiCallBackListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {

            }

            @Override
            public void onFailure(String type, ErrorEntity error) {
                if (error == null) {
                    showRetryDialog(error);
                }
            }
        });
    }

    /**
     * 检查票券号码，如果相同，返回true
     */
    private boolean checkSameTicketNum(Object ticketNo, ArrayList<String> ticketNoList) {
        // Exact, case-sensitive match. Both input paths uppercase the number before it gets here,
        // so "ab1" and "AB1" count as the same ticket.
        String val = (String) ticketNo;
        boolean res = false;
        if (ticketNoList.contains(val)) {
            res = true;
        }

        return res;
    }

    public boolean checkUsed(final String ticketNo) {
        String usedCheckUrl = (String)map.get("usedCheckUrl");
        if (usedCheckUrl == null) return false;
        try {
            if (usedCheckUrl.indexOf('?') != -1 )
                usedCheckUrl += "&token=YOUR_USED_CHECK_TOKEN&lang=" + DataManager.getInstance().getLanguage() +"&ticketNo=" + URLEncoder.encode(ticketNo, "UTF-8");
            else
                usedCheckUrl += "?token=YOUR_USED_CHECK_TOKEN&lang=" + DataManager.getInstance().getLanguage() +"&ticketNo=" + URLEncoder.encode(ticketNo, "UTF-8");
        } catch (Exception ignored) { }
        JsonObjectRequest usedCheckRequest = new JsonObjectRequest(Request.Method.GET, usedCheckUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            JSONObject contentJson = new JSONObject(response.toString());
                            // Status 1 means the ticket may pass. Any other status shows the
                            // server's title and message. Missing keys throw and fall into the
                            // network-error dialog.
                            if (contentJson.getInt("status")==1) {
                                onTicketFinal(ticketNo);
                            } else {
                                showUsedDialog(contentJson.getString("title"),contentJson.getString("message"), ticketNo);
                            }
                        } catch (Exception e) {
                            new DialogManager(getActivity()).showNetworkErrorDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new DialogManager(getActivity()).showNetworkErrorDialog();
            }
        });

        VolleyQueueController.getInstance(getActivity()).addToRequestQueue(usedCheckRequest);
        return true;
    }


    /**
     * 先检查票券是否已使用，无需检查时直接回传
     */
    public void onTicket(final String ticketNo) {
        // A true result means the used-ticket check has been queued and will call onTicketFinal
        // itself, so this call must stop here to avoid passing the ticket twice.
        if (checkUsed(ticketNo)) {
            return;
        }
        onTicketFinal(ticketNo);
    }

    /**
     * 把票号回传给调用的页面
     */
    public void onTicketFinal(final String ticketNo) {
        // The map must contain an Integer under "action", because unboxing a missing value throws.
        // The same map, now with ticketNo added, is passed to the parent fragment's listener as
        // the interaction data.
        BaseFragment parentFragment = (BaseFragment)(map.get("baseFragment"));
        int action = (Integer)map.get("action");
        if (parentFragment != null && parentFragment.getFragmentListener() != null) {
            map.put("ticketNo", ticketNo);
            parentFragment.getFragmentListener().onFragmentInteraction(parentFragment, action, map);
        }
    }


    /**
     * 检查扫描票号是否有效
     */
    public void ticketValidation(final String ticketNo, final Fragment fragment) {
        // String.valueOf lets both a Boolean true and the string "true" skip all checks below; an
        // absent key becomes "null" and does not skip.
        boolean skipValidate = "true".equals(String.valueOf(map.get("skipValidate")));
        if (skipValidate){
            onTicket(ticketNo);
            return;
        }
        // Any non-null alwaysInPark value bypasses the in-park Wi-Fi check. Otherwise a user
        // outside the park is stopped here.
        if (!(map.get("alwaysInPark") != null || OPHKBNWifiManager.getInstance(getActivity()).isUserInPark()))
        {
            showNoInParkDialog();
            return;
        }


        // checking for same ticket num
        boolean isSameTicket = false;
        // Any non-null value turns off both the duplicate check and the recording of numbers in
        // ticketList.
        boolean noSameTicketCheck = map.get("noSameTicketCheck") != null;

        if (!noSameTicketCheck) {
            isSameTicket = checkSameTicketNum(ticketNo,ticketList);
        }
        if (isSameTicket) {
            // Show dialog popup
            showSameTicketNumDialog();
            return;
        }

        // 软键盘隐藏
        Utility.hideKeyboardFromActivity(getActivity());

        // The ticket is listed before the server answers, so a second scan of the same code while
        // the request is in flight is caught as a duplicate. It leaves the list again on the
        // network-error and invalid-ticket branches below.
        if (!noSameTicketCheck) {
            ticketList.add(ticketNo);
        }
        ArrayList<String> ticketNoList = new ArrayList<String>();
        // The batch validation API takes a list, so the single number is wrapped in a one-element
        // list.
        ticketNoList.add(ticketNo);
        apiImpl.batchTicketValidation(ticketNoList, new ApiCallBackListener<MatchTicketResponse>() {
            @Override
            public void onSuccess(MatchTicketResponse response) {
                if ("success".equals(response.getStatus())) {
                    // Analytics records 1 for a ticket that passes and 0 for one that fails, using
                    // the ticket number as the label.
                    GA.logEvent(GA.GA_CAT_UI_ACTION,"ticket_validation", ticketNo, 1L);
                    onTicket(ticketNo);
                } else {
                    GA.logEvent(GA.GA_CAT_UI_ACTION,"ticket_validation", ticketNo, 0L);
                }
            }

            @Override
            public void onFailure(String type, ErrorEntity error) {
                Log.d(TAG, "batchTicketValidation:fail");
                // A server error removes the number from the list, so the same ticket can be
                // scanned again after the error dialog, and the preview is resumed.
                if ("serverError".equals(type)) {
                    ticketList.remove(ticketNo);
                    new DialogManager(getActivity()).showNetworkErrorDialog();
                    restartScanService();
                } else if ("1012".equals(error.getCode()) && !"true".equals(String.valueOf(map.get("no1012")))) {
                    // allow to pass
                    GA.logEvent(GA.GA_CAT_UI_ACTION,"ticket_validation", ticketNo, 1L);
                    onTicket(ticketNo);
                }
                else {
                    GA.logEvent(GA.GA_CAT_UI_ACTION,"ticket_validation", ticketNo, 0L);
                    ticketList.remove(ticketNo);
                    showInvalidDialog(error.getMessage(),ticketNo);
                }
            }
        });
    }

    /**
     * Shown when the user is judged not to be in the park; its OK button dismisses it and resumes
     * the camera preview.
     */
    private void showNoInParkDialog() {
        final CustomDialog customDialog = new CustomDialog(
                mContext, R.layout.es_dialog_common);
        customDialog.setButtonYes();
        customDialog.setButtomText(mContext
                .getString(R.string.ES_ok));
        customDialog.setContent(R.string.ES_invalid_ticket);
        customDialog.setSubContent(R.string.ES_no_connect_wifi_error_message);
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {

            @Override
            public void didActionYes() {
                customDialog.dismiss();
                restartScanService();
            }

            @Override
            public void didActionNo() {

            }
        });
    }


    /**
     * 显示Tutorial
     */
    private void showTutorialFragment() {
        // Asks the navigation handler to open the scan tutorial; used when the ticket-count dialog
        // reports didBackTutorial.
        pairingTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_SCANTICKET_TUTORIAL, this, null);
    }

    private void removeTutorialFragment() {
        // Removes the tutorial child only if one is attached under the tutorial tag; otherwise
        // nothing happens.
        Fragment tutorialFragment = getChildFragmentManager().findFragmentByTag(
                TUTORIALFRAGMENT_TAG);

        if (tutorialFragment != null) {
            FragmentTransaction transaction = this.getChildFragmentManager()
                    .beginTransaction();
            transaction.remove(tutorialFragment);
            transaction.commit();
        }
    }

    /**
     * 显示选择票券的弹出窗口
     */
    public void showSelcetTicketsDialog() {
        // Looks the dialog up by tag first, so repeated calls never attach a second copy.
        selectTicketDialog = (SelectTicketDialogFragment) this
                .getChildFragmentManager().findFragmentByTag(
                        SELECTTICKETDIALOG_TAG);

        if (selectTicketDialog == null) {
            SelectTicketDialogFragment fragmentSelectTicket = new SelectTicketDialogFragment();
            // commitAllowingStateLoss lets this run even after the fragment's state has been
            // saved, for example from the title bar's StartOver event.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.replace_dialogfragment, fragmentSelectTicket, SELECTTICKETDIALOG_TAG)
                    .commitAllowingStateLoss();
            // The commit is queued, not run at once, so the listener and the non-cancelable
            // setting are in place before the dialog attaches.
            fragmentSelectTicket.setSelectTicketDialogFragmentListener(this);
            fragmentSelectTicket.setCancelable(false);
        }

    }

    /***
     * 扫描到合法票券弹出的弹出框
     */
    private void showValidTicketDialog(final Fragment fragment) {

        // OK resumes scanning and, when the ticket came from manual entry, clears the typed number
        // for the next one.
        final CustomDialog customDialog = new CustomDialog(mContext, R.layout.es_dialog_common);
        customDialog.setButtonYes();
        customDialog.setContent(R.string.ES_valid_ticket);
        customDialog.setSubContent(mContext.getResources().getString(R.string.ES_scan_another_ticket));
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                customDialog.dismiss();
                restartScanService();
                if (fragment instanceof ScanPageTicketFragment){
                    clearInputTicketNum();
                }
            }

            @Override
            public void didActionNo() {

            }
        });
    }

    /**
     * 扫描到相同票券时弹出的弹出框
     */
    private void showSameTicketNumDialog() {
        // Shown for a number already in ticketList. OK only resumes the preview; the list stays
        // unchanged.
        final CustomDialog customDialog = new CustomDialog(
                mContext, R.layout.es_dialog_common);
        customDialog.setButtonYes();
        customDialog.setContent(mContext.getResources()
                .getString(R.string.ES_valid_ticket));
        customDialog.setSubContent(mContext.getResources().getString(
                R.string.ES_ticket_scanned));
        customDialog.setButtomText(mContext
                .getString(R.string.ES_ok));
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {

            @Override
            public void didActionYes() {
                customDialog.dismiss();
                restartScanService();

            }

            @Override
            public void didActionNo() {

            }
        });
    }

    /**
     * 扫描到无效票券时弹出的弹出框
     */
    private void showInvalidDialog(String message, final String ticketNo) {
        final CustomDialog customDialog = new CustomDialog(
                mContext, R.layout.es_dialog_common);
        customDialog.setButtonYes();
        customDialog.setContent(R.string.ES_invalid_ticket);
        // Text after the first colon goes on a new line and is uppercased: "Invalid ticket: ab12"
        // becomes "Invalid ticket:" then a line " AB12".
        if (message.indexOf(":")>=0) {
            int i = message.indexOf(":")+1;
            message = message.substring(0, i) + "\n" + message.substring(i, message.length()).toUpperCase();
        }
        customDialog.setSubContent(message + "\n\n" + mContext.getString(R.string.ES_invalid_ticket_desc));
        customDialog.setButtomText(mContext
                .getString(R.string.ES_ok));
        customDialog.setButtomTextColor(mContext.getResources().getColor(R.color.blue));
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {

            @Override
            public void didActionYes() {
                customDialog.dismiss();
                restartScanService();

            }

            @Override
            public void didActionNo() {

            }
        });
    }

    /**
     * 票券已使用时弹出的弹出框
     */
    private void showUsedDialog(String title, String message, final String ticketNo) {
        final CustomDialog customDialog = new CustomDialog(
                mContext, R.layout.es_dialog_common);
        customDialog.setButtonYes();
        customDialog.setContent(title);
        // The ticket number is passed to replaceAll as the replacement string, so a '$' or '\' in
        // it is read as a regex replacement token rather than plain text.
        customDialog.setSubContent(message.replaceAll(":TICKET_NO:", ticketNo));
        customDialog.setButtomText(mContext
                .getString(R.string.ES_ok));
        customDialog.setButtomTextColor(mContext.getResources().getColor(R.color.blue));
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {

            @Override
            public void didActionYes() {
                customDialog.dismiss();
                restartScanService();

            }

            @Override
            public void didActionNo() {

            }
        });
    }

    /**
     * 最后一张扫描到putong票券时弹出的弹出框
     */
    private void showLastTicketDialog(final Fragment fragment) {

        final CustomDialog customDialog = new CustomDialog(
                mContext, R.layout.es_dialog_common);
        customDialog.setButtonYes();
        customDialog.setContent(R.string.ES_valid_ticket);
        customDialog.setSubContent(mContext.getResources().getString(
                R.string.ES_completed_scanning));
        customDialog.setButtomText(mContext
                .getResources().getString(R.string.ES_next));
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {

            @Override
            public void didActionYes() {
                // OK resets the bar to 0 of 0, which also sets ticketNum to 0, and then sends
                // ticketList to the host as the summary event.
                customDialog.dismiss();

                // 重置票数
                resetCountingBarNum(0, 0);

                if (fragment instanceof ScanPageTicketFragment){
                    clearInputTicketNum();
                }

                // Now to change to the summary page
                if (mListener != null) {
                    Log.d(TAG, "change the summary fragment");
                    EventEntity entity = new EventEntity();
                    entity.setEventType(CHANGE_SUMMARYFRAGMENT);
                    entity.setEventData(ticketList);
                    mListener.onFragmentInteraction(TicketScannerFragment.this,
                            BaseFragmentEvent.NONE, entity);
                }

            }

            @Override
            public void didActionNo() {

            }
        });
    }

    /**
     * 重置countingbar显示的内容
     *
     * @param countNum
     * @param targetNum
     */
    public void resetCountingBarNum(int countNum, int targetNum) {
        // Keeps the fields and the bar in step; every change to the counts goes through here.
        this.ticketNum = targetNum;
        this.finishNum = countNum;
        countingBarViewLayout.setFinishTicketNum(countNum);
        countingBarViewLayout.setTargetTicketNum(targetNum);
    }

    @Override
    public void didBackTutorial() {
        showTutorialFragment();
    }

    @Override
    public void didGetTicketNum(int num) {
        // A new target always restarts the finished count at 0, with no tickets read.
        ticketList.clear();
        ticketNum = num;
        // 开始扫描，显示当前已完成多少张
        finishNum = 0;
        // For a chosen count of 3, the bar shows 0 of 3.
        resetCountingBarNum(finishNum, num);
    }

    /**
     * 重新开始扫描
     */
    private void restartScanService() {
        // The scanner view stops reporting results after each handleResult, so this call hands it
        // this fragment again and scanning continues.
        mZXingScannerView.resumeCameraPreview(this);
    }

    /***
     * 清空手动输入的票券号码
     */
    public void clearInputTicketNum(){
        // Does nothing when the manual-entry overlay is not attached.
        ScanPageTicketFragment scanpageFragment = (ScanPageTicketFragment) getChildFragmentManager().findFragmentByTag(SCANPAGETICKETFRAGMENT_TAG);
        if (scanpageFragment != null){
            scanpageFragment.clearInputTicketNum();
        }
    }


    /**
     * 把扫描到的票号转成大写后检查
     *
     * @param ticketNo
     */
    private void updatePairingFragmentCountingBarNum(String ticketNo) {
        // Camera results have no source fragment, so null is passed and the valid-ticket dialog
        // skips clearing manual input.
        if (ticketNo!=null)
            ticketNo = ticketNo.toUpperCase();
        ticketValidation(ticketNo,null);

    }

    @Override
    public void startScanService() {
        // Below API 23, permission is granted at install, so the scanner starts directly.
        // Otherwise a missing permission is requested with code 111, and the request's outcome is
        // handled in onRequestPermissionsResult.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(
                    mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},111);
            } else {
                startScanner();
            }
        } else {
            startScanner();
        }
    }

    private void startScanner() {
        Log.d(TAG,"startScanner");
        // Prevents starting the camera twice before the next onPause.
        if (!isHasSurface) {
            isHasSurface = true;
            mZXingScannerView.setResultHandler(this);
            mZXingScannerView.startCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG,"onRequestPermissionsResult");
        switch (requestCode) {
            // Code 111 comes from startScanService. A grant starts the camera at once; a denial
            // makes the next onResume open manual entry.
            case 111:  {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)  {
                    startScanner();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED)  {
                    shouldGo2ScanPageTicketFragment = true;
                }
            }
            break;
            // Code 112 comes from the manual-entry "back to scan" action. A grant starts the
            // camera and has onResume close the overlay; a denial leaves the overlay open.
            case 112:  {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)  {
                    shouldRemoveScanPageTicketFragment = true;
                    startScanner();
                }
            } break;
            default: {

            }
        }

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host listener stops showLastTicketDialog from sending events to an activity
        // the fragment has left.
        mListener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Dialogs and permission checks use this context, so they only work after the fragment is
        // attached.
        mContext = context;
    }

    public void setPairingTutorialListener(
            BaseFragmentNavigationEventHandler pairingTutorialListener) {
        this.pairingTutorialListener = pairingTutorialListener;
    }

    /**
     * Makes the tutorial button open the scan tutorial again, the same state that closing the
     * manual-entry overlay sets.
     */
    public void resetTutorialFlag(){
        this.flagTutorial = true;
    }

    private void showRetryDialog(ErrorEntity errorEntity) {
        // Skips the dialog when the fragment is no longer attached, since getActivity would then
        // have no activity to show it in.
        if (this.isAdded() == false) {
            return;
        }
        final RetryDialog dialog = new RetryDialog(getActivity(), R.layout.fragment_dialog_retry);
        dialog.setContent(errorEntity);
        dialog.setButtonEvent();
        dialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            @Override
            public void didActionHome() {

                pairingTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.HOME, TicketScannerFragment.this, null);

            }

            @Override
            public void didActionRetry() {

                // Retry repeats device registration with the same callback, so a further failure
                // can bring this dialog up again.
                regiseterDevice();

            }
        });
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.d(TAG,rawResult.getText());
        Log.d(TAG,rawResult.getBarcodeFormat().toString());
        // Beeps for every decoded barcode, then uppercases and validates its text. The preview
        // stays paused until a dialog's OK button calls restartScanService.
        beepManager.playBeepSoundAndVibrate();

        updatePairingFragmentCountingBarNum(rawResult.getText());
    }
}
