/*
 * Drives ticket pairing. The user picks how many tickets to pair, then ticket numbers come in from
 * the camera scanner (handleResult) or from the manual-entry child ScanPageTicketFragment
 * ("change_pairing_fragment" events). Every number goes through ticketValidation, which checks the
 * park Wi-Fi and duplicates and then calls the server. Each accepted ticket raises finishNum
 * toward ticketNum on the counting bar, and the last one hands ticketList to mListener. Camera
 * permission requests use codes 111 and 112, and their results set flags that onResume acts on, so
 * child fragment changes happen only while the fragment is resumed.
 */
package com.talbenia.opeschedulerlib.fragments;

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

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Acts as the listener for its child fragments, the counting bar buttons, the ticket-count dialog
 * and the scanner's decoded results, so every path into pairing arrives at one of the methods
 * below.
 */
public class PairingFragment extends BaseFragment implements OnFragmentInteractionListener, CountingBarViewLayout.CountingBarEventListener,
        SelectTicketDialogFragment.SelectTicketDialogFragmentListener, ZXingScannerView.ResultHandler {
    /**
     * Tag for the manual-entry child fragment; onResume, onFragmentInteraction and
     * clearInputTicketNum all find it by this tag, so it must match the tag used in
     * toScanPageTicketFragment.
     */
    public static final String SCANPAGETICKETFRAGMENT_TAG="Tag_ScanpageTicketFragment";
    private final String TUTORIALFRAGMENT_TAG ="Tag_TutorialFragment";
    /**
     * While a fragment with this tag exists, onResume does not start the camera, and
     * showSelcetTicketsDialog does not add a second one.
     */
    private final String SELECTTICKETDIALOG_TAG="Tag_SelectTicketDialog";
    private String WHEREISTICKETID_TAG="Tag_WhereIsTicketId";
    private final static  String TAG ="PairingFragment";
    private static final  String PAIRINGFRAGMENT_TAG="TAG_PairingFragment";

    private static final String TEST = "scan";
    /**
     * Event type sent to mListener with ticketList when the last ticket is accepted.
     */
    private static final String CHANGE_SUMMARYFRAGMENT = "change_summary_fragment";

    // the root view of pairing fragment.
    private View rootView;

    /**
     * Started by startScanner and onResume and stopped in onPause; after each result dialog its
     * preview is resumed through restartScanService.
     */
    CustomZXingScannerView mZXingScannerView;

    // the customer component show the counting of ticket
    private CountingBarViewLayout countingBarViewLayout = null;

    // the controller of how to go to tutorial page
    private BaseFragmentNavigationEventHandler pairingTutorialListener ;

    // this is the select ticket count dialog
    private SelectTicketDialogFragment selectTicketDialog;

    // the count of validate ticket
    private int ticketNum = 0;

    /**
     * Number of tickets the server accepted in this round; when it equals ticketNum the
     * last-ticket dialog is shown instead of the valid-ticket dialog.
     */
    private int finishNum = 0;

    // save the list of ticket
    private ArrayList<String> ticketList = new ArrayList<>();

    // true while scanning (scan ticket tutorial), false while entering the ticket id manually.
    private Boolean flagTutorial = true;

    //the current context.
    private Context mContext;

    /**
     * Set by startScanner so the camera is not started twice, and cleared in onPause so the next
     * onResume rechecks the permission through startScanService.
     */
    private boolean isHasSurface = false; //camera surface

    /**
     * Quit and cleared in onPause when it is set.
     */
    private CaptureHandler handler;

    /**
     * Created in initView, before initData calls regiseterDevice.
     */
    private ApiImpl apiImpl;

    /**
     * Created in initData, closed in onPause, and played on each decoded scan result.
     */
    private BeepManager beepManager;

    /**
     * Opens the manual-entry page (see initData).
     */
    private Button btnSwitchLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Log.d(TAG, "onCreate");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before initData, since initData uses the counting bar and switch
        // button that initView looks up.
        Log.d(TAG, "onCreateView");
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.esfragment_pairing, container, false);
        //init the data of pairing fragment.
        initView();
        initData();
        return rootView;
    }

    private void initView(){
        apiImpl = new ApiImpl(getActivity());
        // topViewGroup is an inherited field, filled here from the id given by getTopVieGroupID.
        this.topViewGroup = (PercentRelativeLayout) rootView.findViewById(getTopVieGroupID());
        this.countingBarViewLayout = (CountingBarViewLayout) this.rootView.findViewById(R.id.countingbar);
        title = getResources().getString(R.string.ES_tickets_pairing);
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();

        // offset the root view for the status bar
        offsetViewForStatusBar(this.rootView);
        this.countingBarViewLayout.setTutorialButtonBg(R.drawable.btn_pairing_continbar_tutoril);

        // set the init value of the counting bar view.
        countingBarViewLayout.setFinishTicketNum(finishNum);
        // On first creation this shows 0 of 0; if the view is rebuilt while the fragment keeps its
        // fields, it shows the current progress.
        countingBarViewLayout.setTargetTicketNum(ticketNum);
        countingBarViewLayout.setRefreshButtonHideOrShow(true);
        mZXingScannerView = (CustomZXingScannerView) this.rootView.findViewById(R.id.zxsv_pairing__scanner);
        this.btnSwitchLayout = (Button) this.rootView.findViewById(R.id.btn_switch);

    }

    private void initData(){
        this.countingBarViewLayout.setListener(this);

        //show the SelectTicketDialogFragment
        if(ticketNum == 0){
            showSelcetTicketsDialog();
        }
        //register device
        regiseterDevice();
        beepManager = new BeepManager(getActivity());
        this.btnSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // False makes the counting bar's tutorial button open the enter-ticket-id tutorial
                // instead of the scan tutorial.
                flagTutorial = false;
                toScanPageTicketFragment();
            }
        });

        // The pairing tutorial is marked as ended each time the view is built.
        DataManager.getInstance().setIsPairingTutorialEnded(true);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        // The camera and beep resources are released on every pause.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
            Log.d(TAG, "onPause  -->handler.quitSynchronously()");
        }
        // Clearing this makes the next onResume go through startScanService, which checks the
        // camera permission again.
        isHasSurface = false;
        beepManager.close();
        mZXingScannerView.stopCamera();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // Set when the camera permission (code 111) was denied; the manual-entry page opens here
        // instead of inside the permission callback, and the early return skips the camera start.
        if(shouldGo2ScanPageTicketFragment){
            toScanPageTicketFragment();
            shouldGo2ScanPageTicketFragment = false;
            return;
        }
        // Set when the permission asked for from manual entry (code 112) was granted; this closes
        // the manual-entry page and goes back to scanning.
        if(shouldRemoveScanPageTicketFragment){
            flagTutorial = true;
            FragmentManager childFragmentManagers = getChildFragmentManager();
            // Pops the add from toScanPageTicketFragment, which put it on the back stack; the
            // fragment is then removed explicitly if it is still found, since popBackStack runs
            // later.
            childFragmentManagers.popBackStack();
            ScanPageTicketFragment scanPageTicketFragment =
                    (ScanPageTicketFragment)childFragmentManagers.findFragmentByTag(SCANPAGETICKETFRAGMENT_TAG);
            if(scanPageTicketFragment!=null) {
                childFragmentManagers.beginTransaction().remove(scanPageTicketFragment).commit();
            }
            shouldRemoveScanPageTicketFragment = false;
        }
        SelectTicketDialogFragment selectTicketDialogFragment =
                (SelectTicketDialogFragment)getChildFragmentManager().findFragmentByTag(SELECTTICKETDIALOG_TAG);
        Log.d(TAG, "selectTicketDialogFragment " + selectTicketDialogFragment );
        // The camera stays off while the ticket-count dialog is on screen.
        if(selectTicketDialogFragment == null) {
            // This is true only if startScanner has run since the last onPause, as after a grant
            // in onRequestPermissionsResult. The camera is then started again on API 23 and above
            // if permission holds; below 23 this branch does nothing.
            if (isHasSurface) {
                Log.d(TAG, "onResume -->initCamera");
                Log.d(TAG, "onResume -->Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mZXingScannerView.setResultHandler(this);
                    mZXingScannerView.startCamera();
                }
            } else {
                Log.d(TAG, "onResume -->addCallback(this)");
                // Goes through the permission check, which either starts the scanner or asks with
                // code 111.
                startScanService();
            }
        }
    }

    // Handling the events of the child fragments.
    @Override
    public void onFragmentInteraction(Fragment fragment,int EventCode ,Object obj) {
        // The tutorial has ended, so ask for the ticket count if it is not set yet
        if(fragment instanceof TutorialFragment){
            // When the tutorial closes, the count dialog follows if no target is set yet.
            DataManager.getInstance().setIsPairingTutorialEnded(true);
            removeTutorialFragment();
            if(this.ticketNum == 0){
                showSelcetTicketsDialog();
            }
        } else if(fragment instanceof  ScanPageTicketFragment){
            // Events from the manual-entry page carry an EventEntity whose type string picks the
            // action below.
            EventEntity evntEntity = (EventEntity) obj;
            switch (evntEntity.getEventType()){
                // Back to the camera from manual entry. Without the permission it asks with code
                // 112 and returns, and on grant the same removal is done in onResume through
                // shouldRemoveScanPageTicketFragment.
                case "change_backscancode":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(mContext,
                                android.Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{android.Manifest.permission.CAMERA},112);
                            return;
                        }
                    }
                    // Back in camera mode, so the tutorial button opens the scan tutorial.
                    flagTutorial = true;
                    FragmentManager childFragmentManagers = getChildFragmentManager();
                    childFragmentManagers.popBackStack();
                    ScanPageTicketFragment scanPageTicketFragment =
                            (ScanPageTicketFragment)childFragmentManagers.findFragmentByTag(SCANPAGETICKETFRAGMENT_TAG);
                    if(scanPageTicketFragment!=null) {
                        childFragmentManagers.beginTransaction().remove(scanPageTicketFragment).commit();
                    }
                    break;
                case "change_pairing_fragment":
                    // The first event data item is the typed ticket number. The sending fragment
                    // is passed on so the result dialogs can clear its input.
                    String ticketNo = (String) evntEntity.getEventData().get(0);
                    ticketValidation(ticketNo, fragment);
                    break;
                case "change_ticketid_fragment":
                    // Opens the where-is-my-ticket-id tutorial when a navigation handler has been
                    // set.
                    if(pairingTutorialListener != null){
                        pairingTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_HOWTOFINDYOURTICKETID_TUTORIAL,
                                this, null);
                    }
                    break;
            }

        }
    }

    @Override
    public void didCountingBarTutorialButtonPressed() {
        Utility.hideKeyboardFromActivity(getActivity());
        if (flagTutorial) {
            pairingTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_SCANTICKET_TUTORIAL,
                    this, null);
        } else {
            pairingTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_ENTERTICKETID_TUTORIAL,
                    this, null);
        }
    }

    @Override
    public void didCountingBarRefleshButtonPressed() {
    }

    @Override
    public void didOPTitleBarEventReceived(Fragment fragment,
                                           OPTitleBarEventListener.OPTitleBarEvent event) {
        // Close pops the child back stack, which closes the manual-entry page, and goes back to
        // camera mode. StartOver reopens the count dialog, and picking a count there resets the
        // round through didGetTicketNum.
        super.didOPTitleBarEventReceived(fragment, event);
        switch (event){
            case Close:
                flagTutorial = true;
                getChildFragmentManager().popBackStack();
                break;
            case StartOver:
                showSelcetTicketsDialog();
                break;
        }
    }

    /**
     * Get the top view id.
     *
     * @return the id of the top view group
     */
    @Override
    public int getTopVieGroupID() {
        return R.id.topviewgroup;
    }

    /**
     * Registers the device through apiImpl. Success is not acted on, and onFailure shows the retry
     * dialog only when no ErrorEntity comes back. Retrying calls this method again.
     */
    private void regiseterDevice() {
        String appID = "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx"; //todo: need to get value
        apiImpl.registerUserDevice(appID, new ApiCallBackListener<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse result) {
            }

            @Override
            public void onFailure(String errorMessage, ErrorEntity entity) {
                if(entity == null){
                    showRetryDialog(entity);
                }
            }
        });
    }

    /**
     * Exact string match against numbers already taken in this round, including ones whose request
     * is still pending.
     */
    private boolean checkSameTicketNum(Object ticketNum, ArrayList<String> ticketList) {
        if (ticketList.contains((String) ticketNum))
            return true;

        return false;
    }

    /**
     * Gives one of three outcomes: not on the park Wi-Fi, a duplicate number, or a server request
     * whose reply picks the dialog. A null fragment means the number came from the camera.
     */
    public void ticketValidation(final String ticketNo, final Fragment fragment){
        // Check device have connect to OP Wi-Fi.
        if(OPHKBNWifiManager.getInstance(getActivity()).isUserInPark()){
            // Check if the ticket number has been used.
            if(checkSameTicketNum(ticketNo, this.ticketList)) {
                showSameTicketNumDialog();
            }else {
                Utility.hideKeyboardFromActivity(getActivity());
                // The number is added before the request is sent, so a second scan of the same
                // code while the request is pending is reported as a duplicate. Failures remove
                // it again so it can be retried.
                this.ticketList.add(ticketNo);
                // The batch call gets a one-element list holding only this number.
                ArrayList<String> ticketNoList = new ArrayList<String>();
                ticketNoList.add(ticketNo);
                apiImpl.batchTicketValidation(ticketNoList, new ApiCallBackListener<MatchTicketResponse>() {
                    @Override
                    public void onSuccess(MatchTicketResponse result) {
                        // Any status other than "success" only logs an analytics event. The number
                        // stays in ticketList, and this branch neither shows a dialog nor calls
                        // restartScanService.
                        if("success".equals(result.getStatus())){
                            // With ticketNum 3 and two tickets already accepted, finishNum becomes
                            // 3, the bar shows 3 of 3, and the last-ticket dialog opens. At 1 of 3
                            // the valid-ticket dialog opens instead.
                            finishNum ++;
                            resetCountingBarNum(finishNum, ticketNum);
                            // Check if user has scanned all the ticket, the last one dialog will show.
                            if(finishNum == ticketNum){

                                showLastTicketDialog(fragment);

                            }else{ // other, the valid ticket dialog will show.
                                showValidTicketDialog(fragment);
                            }
                        }else{
                            // record GA
                            GA.logEvent(GA.GA_CAT_UI_ACTION, "ticket_validation", ticketNo, 0L);
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage, ErrorEntity entity) {
                        Log.d(TAG,"batchTicketValidation:fail");
                        // On "serverError" only the network error dialog is shown, and the camera
                        // reads on.
                        if ("serverError".equals(errorMessage)) {
                            // Removing the number lets the same ticket be tried again, and the
                            // preview is resumed so the next code can be read.
                            ticketList.remove(ticketNo);
                            DialogManager manager = new DialogManager(PairingFragment.this.getActivity());
                            manager.showNetworkErrorDialog();
                            restartScanService();
                        } else {
                            // Other failures show the server's message through showInvalidDialog.
                            // Its OK button resumes the preview.
                            ticketList.remove(ticketNo);
                            showInvalidDialog(entity.getMessage(), ticketNo);
                        }
                    }
                });
            }
        }else{
            showNoInParkDialog();
        }
    }

    private void showNoInParkDialog(){
        // Shown when the device is not on the park Wi-Fi; its OK button resumes the preview so the
        // next code can be read.
        final CustomDialog dialog = new CustomDialog(mContext, R.layout.es_dialog_common);
        dialog.setButtonYes();
        dialog.setButtomText(mContext.getString(R.string.ES_ok));
        dialog.setContent(R.string.ES_invalid_ticket);
        dialog.setSubContent(R.string.ES_no_connect_wifi_error_message);
        dialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                dialog.dismiss();
                restartScanService();
            }
            @Override
            public void didActionNo() {}
        });
    }
    /**
     * Back to the tutorial fragment page.
     */
    private void showTutorialFragment(){
        pairingTutorialListener.didNavigationControllerEventReceived(
                BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_SCANTICKET_TUTORIAL, this, null);
    }

    /**
     * Remove tutorial fragment.
     */
    private void removeTutorialFragment(){
        // Removed only if a fragment with the tutorial tag is present, so calling this with no
        // tutorial shown does nothing.
        Fragment tutorialFragment = getChildFragmentManager().findFragmentByTag(TUTORIALFRAGMENT_TAG);
        if(tutorialFragment != null){
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(tutorialFragment);
            transaction.commit();
        }
    }

    public void showSelcetTicketsDialog(){
        // Reuses an existing dialog found by tag, so repeated calls (initData, tutorial end,
        // StartOver) add at most one.
        this.selectTicketDialog = (SelectTicketDialogFragment) getChildFragmentManager().findFragmentByTag(SELECTTICKETDIALOG_TAG);
        if(selectTicketDialog == null) {
            SelectTicketDialogFragment selectDailog = new SelectTicketDialogFragment();
            // commitAllowingStateLoss allows this call after the state has been saved, but the add
            // can then be lost on restore. The commit runs later, so the listener set below is in
            // place before the dialog is attached.
            getChildFragmentManager().beginTransaction().add(R.id.replace_dialogfragment, selectDailog, SELECTTICKETDIALOG_TAG).commitAllowingStateLoss();
            selectDailog.setSelectTicketDialogFragmentListener(this);
            selectDailog.setCancelable(false);
        }
    }

    @Override
    public void didBackTutorial() {
        showTutorialFragment();
    }

    @Override
    public void didGetTicketNum(int ticketNum) {
        // A new target count restarts progress at 0 of that count, with no tickets read.
        this.ticketList.clear();
        this.ticketNum = ticketNum;
        this.finishNum = 0;
        resetCountingBarNum(this.finishNum, ticketNum);
    }

    /**
     * Its button resumes the camera preview and, for a number typed on the manual-entry page,
     * clears that page's input.
     */
    private void showValidTicketDialog(final Fragment fragment){
        final CustomDialog dialog = new CustomDialog(mContext, R.layout.es_dialog_common);
        dialog.setButtonYes();
        dialog.setContent(R.string.ES_valid_ticket);
        dialog.setSubContent(mContext.getResources().getString(R.string.ES_scan_another_ticket));
        dialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                dialog.dismiss();
                restartScanService();
                if(fragment instanceof ScanPageTicketFragment){
                    clearInputTicketNum();
                }
            }
            @Override
            public void didActionNo() {}
        });
    }

    /**
     * Shown when the number is already in ticketList; no request is sent, and the OK button
     * resumes the preview.
     */
    private void showSameTicketNumDialog(){
        final CustomDialog dialog = new CustomDialog(mContext, R.layout.es_dialog_common);
        dialog.setButtonYes();
        dialog.setContent(mContext.getResources().getString(R.string.ES_valid_ticket));
        dialog.setSubContent(mContext.getResources().getString(R.string.ES_ticket_scanned));
        dialog.setButtomText(mContext.getString(R.string.ES_ok));
        dialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                dialog.dismiss();
                restartScanService();
            }
            @Override
            public void didActionNo() {}
        });
    }

    private void showInvalidDialog(String errMsg, String ticketNo){
        final CustomDialog dialog = new CustomDialog(mContext, R.layout.es_dialog_common);
        dialog.setButtonYes();
        dialog.setContent(R.string.ES_invalid_ticket);

        // Only the first colon counts. For example "Error: abc1" becomes "Error:" and a new line
        // with " ABC1", so the part after the colon is shown in upper case on its own line.
        if(errMsg.indexOf(":") >= 0){
            int index = errMsg.indexOf(":") +1;
            errMsg = errMsg.substring(0, index) + "\n" + errMsg.substring(index, errMsg.length()).toUpperCase();
        }
        dialog.setSubContent(errMsg + "\n\n" + mContext.getString(R.string.ES_invalid_ticket_desc));
        dialog.setButtomText(mContext.getString(R.string.ES_ok));
        dialog.setButtomTextColor(mContext.getResources().getColor(R.color.blue));
        dialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                dialog.dismiss();
                restartScanService();
            }
            @Override
            public void didActionNo() {}
        });
    }

    /**
     * Its button sets the counter back to 0 of 0, which also zeroes ticketNum and finishNum. It
     * keeps ticketList as it is and sends that list on to mListener, and it does not resume the
     * preview.
     */
    private void showLastTicketDialog(final Fragment fragment){
        final CustomDialog dialog = new CustomDialog(mContext, R.layout.es_dialog_common);
        dialog.setButtonYes();
        dialog.setContent(R.string.ES_valid_ticket);
        dialog.setSubContent(mContext.getResources().getString(R.string.ES_completed_scanning));
        dialog.setButtomText(mContext.getResources().getString(R.string.ES_next));
        dialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                dialog.dismiss();
                resetCountingBarNum(0,0);
                if(fragment instanceof  ScanPageTicketFragment) {
                    clearInputTicketNum();
                }
                // Switch to the summary page and pass the list of ticket number
                if(mListener != null){
                    Log.d(TAG, "change the summary fragment");
                    EventEntity eventEntity = new EventEntity();
                    eventEntity.setEventType(CHANGE_SUMMARYFRAGMENT);
                    eventEntity.setEventData(ticketList);
                    mListener.onFragmentInteraction(PairingFragment.this, BaseFragmentEvent.NONE, eventEntity);
                }
            }
            @Override
            public void didActionNo() {}
        });
    }

    /**
     * Both the fields and the counting bar are written here, so the stored counts and the display
     * stay in step.
     */
    public void resetCountingBarNum(int finishNum, int ticketNum){
        this.ticketNum = ticketNum;
        this.finishNum = finishNum;
        countingBarViewLayout.setFinishTicketNum(finishNum);
        countingBarViewLayout.setTargetTicketNum(ticketNum);
    }

    /**
     * Resumes decoding on the scanner view with this fragment as the result handler again.
     */
    private void restartScanService(){
        mZXingScannerView.resumeCameraPreview(this);
    }

    /**
     * Shows the manual-entry page in the replace layout and adds it to the back stack, so Close
     * and the later popBackStack calls can take it off again.
     */
    private void toScanPageTicketFragment(){

        FragmentTransaction transaction =
                getChildFragmentManager().beginTransaction();
        ScanPageTicketFragment pageTicketFragment = new ScanPageTicketFragment();
        pageTicketFragment.setFragmentListener(this);
        transaction.add(R.id.replacelayout , pageTicketFragment,SCANPAGETICKETFRAGMENT_TAG);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Clears the manual-entry input only when that page is present.
     */
    public void clearInputTicketNum(){
        ScanPageTicketFragment scanPageTicketFragment =
                (ScanPageTicketFragment)getChildFragmentManager().findFragmentByTag(SCANPAGETICKETFRAGMENT_TAG);
        if(scanPageTicketFragment!=null){
            scanPageTicketFragment.clearInputTicketNum();
        }
    }

    /**
     * Camera results pass a null fragment, so the result dialogs skip clearing the manual input.
     */
    private void updatePairingFragmentCountingBarNum(String ticketNo){
        ticketValidation(ticketNo,null);
    }

    /**
     * Set by a denied code 111 request and handled once, then cleared, in onResume.
     */
    private boolean shouldGo2ScanPageTicketFragment = false;

    /**
     * Set by a granted code 112 request and handled once, then cleared, in onResume.
     */
    private boolean shouldRemoveScanPageTicketFragment = false;

    @Override
    public void startScanService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext,
                    android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{android.Manifest.permission.CAMERA},111);
                return;
            }else{
                startScanner();
            }
        }else{
            startScanner();
        }
    }

    private void startScanner(){
        Log.d(TAG, "startScanner");
        // The guard keeps repeat calls from starting the camera again until onPause clears the
        // flag.
        if(!isHasSurface) {
            isHasSurface = true;
            mZXingScannerView.setResultHandler(this);
            mZXingScannerView.startCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");
        // Code 111 comes from startScanService and code 112 from leaving manual entry. Only the
        // first result entry is read, since each request asks for the camera alone.
        switch (requestCode) {
            case 111:
                // Permission given: scanning starts at once.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScanner();
                }else if (grantResults[0] == PackageManager.PERMISSION_DENIED){
                    // Without the camera, pairing goes to manual entry on the next resume.
                    shouldGo2ScanPageTicketFragment = true;
                }
                break;

            case 112:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The manual-entry page is removed in onResume, and scanning starts now.
                    shouldRemoveScanPageTicketFragment = true;
                    startScanner();
                }else if (grantResults[0] == PackageManager.PERMISSION_DENIED){
                }
                break;
            default:
                break;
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
        // Clearing the listener means a last-ticket dialog answered after detach forwards nothing.
        mListener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is used by the dialogs and permission checks; it is set here, before
        // onCreateView runs.
        this.mContext = context;
    }
    /**
     * Set the listener used to navigate to the tutorial pages.
     *
     * @param pairingTutorialListener
     */
    public void setPairingTutorialListener(BaseFragmentNavigationEventHandler pairingTutorialListener){
        // The handler is used by the tutorial button, showTutorialFragment, onFragmentInteraction
        // and the retry dialog's home action.
        this.pairingTutorialListener = pairingTutorialListener;
    }

    public void resetTutorialFlag(){
        // Puts the tutorial button back to opening the scan tutorial.
        flagTutorial = true;
    }

    /**
     * show RetryDialog when register fail
     */
    private void showRetryDialog(ErrorEntity entity) {
        // The registration reply can come after the fragment is removed, so no dialog is built
        // then.
        if (!isAdded()) return;
        RetryDialog dialog = new RetryDialog(getActivity(), R.layout.fragment_dialog_retry);
        dialog.setContent(entity);
        dialog.setButtonEvent();
        dialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            @Override
            public void didActionRetry() {
                // Retry sends the registration request again, so each failure can open a new
                // dialog.
                regiseterDevice();
            }

            @Override
            public void didActionHome() {
                // Home hands navigation to the pairing tutorial handler with the HOME event.
                pairingTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.HOME, PairingFragment.this, null);
            }
        });

    }

    @Override
    public void handleResult(Result result) {
        Log.d(TAG, result.getText());
        Log.d(TAG, result.getBarcodeFormat().toString());

        beepManager.playBeepSoundAndVibrate();

        updatePairingFragmentCountingBarNum(result.getText());


    }

}
