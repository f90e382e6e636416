/*
 * Shows the list of ticket IDs for a pairing and works in one of two modes chosen by
 * DataManager.isPaired(). When paired, the list is read-only: it uses the tickets passed through
 * setData, or fetches them from the server if none were passed. When not paired, the user can
 * delete single tickets, start over, add another scan or confirm. Confirming submits the whole
 * list and, if the server rejects it, marks the rejected IDs. Leaving the screen is done by
 * sending EventEntity events to mListener. setData must run before onCreateView, and onAttach must
 * run before it too so that mContext is set for adapters and dialogs.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.talbenia.DataManager;
import com.talbenia.DialogManager;
import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.View.CountingBarViewLayout;
import com.talbenia.opeschedulerlib.View.CustomDialog;
import com.talbenia.opeschedulerlib.View.CustomListview;
import com.talbenia.opeschedulerlib.View.RetryDialog;
import com.talbenia.opeschedulerlib.adapter.TicketListAdapter;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.domain.EventEntity;
import com.talbenia.opeschedulerlib.domain.MatchTicketResponse;
import com.talbenia.opeschedulerlib.domain.PairticketList;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.opsharedlib.activity.CustomFragmentActivity;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;
import com.talbenia.opsharedlib.util.NotificationUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketSummaryFragment extends BaseFragment implements OnFragmentInteractionListener, CountingBarViewLayout.CountingBarEventListener,TicketListAdapter.TicketDeleteCallback ,CustomFragmentActivity.BackListener {

    public static final String TAG = "TicketSummaryFragment";
    /**
     * Tag that removeTutorialFragment looks up in the child fragment manager.
     */
    private static final String TUTORIALFRAGMENT_TAG = "Tag_TutorialFragment";
    /**
     * Reference to this fragment for use inside anonymous listeners, where "this" would be the
     * listener itself.
     */
    TicketSummaryFragment mThis = this;
    private CountingBarViewLayout countingBarViewLayout;
    private CustomListview lvTicket;
    /**
     * Raw list of ticket ID strings, replaced as a whole by setData. The same object is handed to
     * every TicketListAdapter and to the pairing events, and its size drives the five-ticket limit
     * on the add button.
     */
    private ArrayList pairedTickets = new ArrayList();
    private View rootView;
    private TicketListAdapter ticketListAdapter;
    private Button btnStartOver;
    private Button btnConfirm;
    /**
     * Receives tutorial and HOME navigation events. It must be set through
     * setPairingTutorialListener before the tutorial button or the retry dialog's Home action is
     * used.
     */
    private BaseFragmentNavigationEventHandler pairingTutorialListener;
    private ArrayList<String> pairingTuroialData;
    /**
     * Set in onAttach and used to build adapters, dialogs and strings.
     */
    private Context mContext;
    private ImageButton ibAddScanTicket;

    /**
     * Starts as an empty list so that initData's size check builds the adapter on the first view.
     * A failed confirm replaces it with the server's ticket list, which may be null.
     */
    private List<ErrorEntity.TicketsEntity> invalidTicketsModel = new ArrayList<ErrorEntity.TicketsEntity>();
    /**
     * IDs the server rejected, passed to the adapter so they can be marked. It stays null until a
     * confirm fails.
     */
    private ArrayList<String> invalidTickets;
    private ApiImpl apiImpl;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated before initView because initView looks up every view inside
        // rootView.
        rootView = inflater.inflate(R.layout.esfragment_pairing_ticketsummary, container, false);
        initView();
        return rootView;
    }


    private void initView() {
        apiImpl = new ApiImpl(getActivity());

        countingBarViewLayout = (CountingBarViewLayout) rootView.findViewById(R.id.countingbar);
        // The inherited title field is assigned before the navigation bar is set up.
        title = getResources().getString(R.string.ES_tickets_summary);

        setupNavigationBarUI(R.id.titlebar, rootView);
        setupLeftMenuNavigationButton();

        offsetViewForStatusBar(rootView);


        countingBarViewLayout.setTutorialButtonBg(R.drawable.btn_pairing_continbar_tutoril);
        countingBarViewLayout.setFinishLayoutHide();

        countingBarViewLayout.setRightTxt(R.string.ES_tickets_scanned);

        // Starts the counter from the tickets passed through setData. In paired mode the server
        // response updates it again.
        countingBarViewLayout.setTargetTicketNum(pairedTickets.size());
        countingBarViewLayout.setRefreshButtonHideOrShow(true);


        lvTicket = (CustomListview) rootView.findViewById(R.id.lv_ticket);
        btnStartOver = (Button) rootView.findViewById(R.id.btn_startover);
        btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
        ibAddScanTicket = (ImageButton) rootView.findViewById(R.id.ib_addscan_ticket);
        // Paired mode hides every editing control and only lists the tickets.
        if (DataManager.getInstance().isPaired()) {
            ibAddScanTicket.setVisibility(View.GONE);
            btnStartOver.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.GONE);

            countingBarViewLayout.setTutorialButtonHideOrShow(true);

            // With no tickets passed in, the list is filled from the server and the adapter is
            // built only when the response arrives.
            if(pairedTickets==null || pairedTickets.size() == 0){
                // No tickets passed in: load the paired tickets from the server
                apiImpl.getPairedTicketsList(new ApiCallBackListener<PairticketList>() {
                    @Override
                    public void onSuccess(PairticketList response) {
                        List<PairticketList.TicketsEntity> tickets = response.getTickets();
                        // pairedTickets is empty on this path, so after the loop it holds exactly
                        // the server's IDs in response order.
                        for(int i = 0; i < tickets.size();i ++){
                            String ticket_id = tickets.get(i).getTicket_id();
                            pairedTickets.add(ticket_id);
                        }
                        int numOfTicket = response.getTickets().size();
                        setupMoreNavigationButton();
                        // A null invalid list with the true flag gives the read-only adapter used
                        // in paired mode.
                        ticketListAdapter = new TicketListAdapter(mContext,pairedTickets,null,mThis,true);
                        lvTicket.setAdapter(ticketListAdapter);

                        countingBarViewLayout.setTargetTicketNum(numOfTicket);
                        // Stores the ticket count in DataManager so it is kept beyond this view.
                        DataManager.getInstance().setPairedTicketsNum(response.getTickets().size());

                    }

                    @Override
                    public void onFailure(String errorCode, ErrorEntity error) {
                        showRetryDialog(error);
                    }
                });
            }else{
                // Tickets were passed in, so the server fetch is skipped and the same adapter
                // setup runs at once.
                setupMoreNavigationButton();
                ticketListAdapter = new TicketListAdapter(mContext,pairedTickets,null,mThis,true);
                lvTicket.setAdapter(ticketListAdapter);
                countingBarViewLayout.setTargetTicketNum(pairedTickets.size());
            }

        } else {
            // Unpaired mode wires up the editing controls.
            initData();
        }
        // Five is the ticket limit. With five tickets the add button is hidden, and the delete
        // dialog shows it again once the count drops to four or fewer.
        if (pairedTickets != null && pairedTickets.size() == 5){
            ibAddScanTicket.setVisibility(View.GONE);
        }
    }

    @Override
    public int getTopVieGroupID() {
        return R.id.topviewgroup;
    }



    @Override
    public void didCountingBarTutorialButtonPressed() {
        showTutorialFragment();
    }

    @Override
    public void didCountingBarRefleshButtonPressed() {

    }

    private void initData() {
        // Counting bar events reach this fragment only after this call, and only the unpaired path
        // makes it.
        countingBarViewLayout.setListener(this);
        btnStartOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start Over uses the delete-all confirmation. That dialog does not read the
                // position argument.
                showLastDeleteTicketDialog(0);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits every ticket in the list. On success the returned paired code is stored
                // and the completion dialog follows.
                apiImpl.confirmAndSubmitTicketPairing(pairedTickets,new ApiCallBackListener<MatchTicketResponse>(){
                    @Override
                    public void onSuccess(MatchTicketResponse response) {
                        Log.d(TAG,response.getStatus());
                        String paired_code = response.getPaired_code();
                        DataManager.getInstance().setPairedCode(null);
                        DataManager.getInstance().setPairedCode(paired_code);

                        showPairCompleteDialog();
                    }

                    @Override
                    public void onFailure(String errorCode, ErrorEntity error) {
                        // "serverError" gets the generic network dialog. Any other code is treated
                        // as a ticket validation failure that carries the rejected tickets.
                        if ("serverError".equals(errorCode)) {
                            new DialogManager(getActivity()).showNetworkErrorDialog();
                        }else {
                            showErrorMessageDialog(error.getMessage());
                            // If the error has no tickets, or an empty list of them, the adapter
                            // is not rebuilt and invalidTickets stays an empty list.
                            invalidTicketsModel = error.getTickets();
                            invalidTickets = new ArrayList<String>();
                            if (invalidTicketsModel != null && invalidTicketsModel.size() != 0){
                                for (int i=0;i<invalidTicketsModel.size();i++){
                                    String ticket_id = invalidTicketsModel.get(i).getTicket_id();
                                    invalidTickets.add(ticket_id);
                                }
                                // Rebuilds the editable adapter with the rejected IDs so that they
                                // show as invalid.
                                ticketListAdapter = new TicketListAdapter(mContext,pairedTickets,invalidTickets,mThis,false);
                                lvTicket.setAdapter(ticketListAdapter);
                            }
                        }

                    }
                });
            }


        });
        ibAddScanTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addScanTicket();
            }
        });

        // The adapter is built here only while no rejected tickets are recorded. The local list
        // shadows the field, so the field stays null.
        if (invalidTicketsModel.size() == 0){
            ArrayList<String> invalidTickets = new ArrayList<String>();
            ticketListAdapter = new TicketListAdapter(mContext,pairedTickets,invalidTickets,mThis,false);
            lvTicket.setAdapter(ticketListAdapter);
        }
    }

    private void showErrorMessageDialog(String msg) {
        new DialogManager(getActivity());
        final CustomDialog customDialog = new CustomDialog(mContext, R.layout.es_dialog_common);
        customDialog.setButtonYes();
        customDialog.setContent(R.string.ES_invalid_ticket);
        // Breaks the message after its first colon. For "Invalid tickets: A1", the colon is at
        // index 15, so pos is 16 and the text becomes "Invalid tickets:\n A1".
        if (msg.indexOf(":") >= 0) {
            int pos = msg.indexOf(":") + 1;
            msg = msg.substring(0, pos) + "\n" + msg.substring(pos, msg.length());
        }
        // The server message is followed by a blank line and then the fixed explanation text.
        customDialog.setSubContent(msg+"\n\n"+mContext.getString(R.string.ES_invalid_ticket_desc));
        customDialog.setButtomText(mContext.getString(R.string.ES_ok));
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                customDialog.dismiss();
            }

            @Override
            public void didActionNo() {

            }
        });
    }

    /**
     * The list is cleared before it is sent, so the pairing screen receives an empty list.
     * addScanTicket sends the same event type with the tickets kept.
     */
    private void reScanTicket() {
        if (mListener != null) {
            EventEntity eventEntity = new EventEntity();
            eventEntity.setEventType("change_pairing_fragment");
            pairedTickets.clear();
            eventEntity.setEventData(pairedTickets);
            mListener.onFragmentInteraction(this, BaseFragmentEvent.NONE, eventEntity);
        }
    }

    /**
     * Delegates to the navigation handler, so pairingTutorialListener must already be set.
     */
    private void showTutorialFragment() {
        pairingTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_SCANNEDTICKET_TUTORIAL, this, null);
    }

    /**
     * Does nothing if no tutorial child fragment is present.
     */
    private void removeTutorialFragment() {
        Fragment tutorialFragment = getChildFragmentManager().findFragmentByTag(TUTORIALFRAGMENT_TAG);
        if (tutorialFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(tutorialFragment);
            transaction.commit();
        }
    }

    /**
     * Any interaction reported to this fragment, whatever its event or data, closes the tutorial
     * child fragment.
     */
    @Override
    public void onFragmentInteraction(Fragment fragment, int event, Object data) {
        // remove the fragment
        removeTutorialFragment();
    }

    private void showDeleteTicketDialog(final int temPosition){
        final CustomDialog customDialog = new CustomDialog(mContext, R.layout.es_dialog_deleteticket);
        customDialog.setButtonYesAndNo();
        // The labels are swapped: the "yes" button reads "No" and the "no" button reads "Yes".
        customDialog.setButtonYesContent(mContext.getResources().getString(R.string.ES_no));
        customDialog.setButtomNoText(mContext.getResources().getString(R.string.ES_Yes));
        // The confirmation text names the ticket ID at the tapped position.
        customDialog.setContent(String.format(mContext.getResources().getString(R.string.ES_confirm_delete_ticket),pairedTickets.get(temPosition)));
        customDialog.setSubContentHideOrShow(false);
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            // The "no" button carries the confirming "Yes" label, so deletion happens here
            @Override
            public void didActionNo() {
                customDialog.dismiss();
                // temPosition is an int, so remove(int) deletes by index, not by value, on this
                // raw list.
                pairedTickets.remove(temPosition);
                // The add button reappears once there is room under the five-ticket limit. For
                // example, deleting one of five tickets leaves four, so the button becomes
                // visible.
                if (pairedTickets.size() <= 4){
                    ibAddScanTicket.setVisibility(View.VISIBLE);
                }else {
                    ibAddScanTicket.setVisibility(View.GONE);
                }
                // The current invalidTickets are passed again, so tickets marked as rejected stay
                // marked after the rebuild.
                ticketListAdapter = new TicketListAdapter(mContext,pairedTickets,invalidTickets,mThis,false);
                lvTicket.setAdapter(ticketListAdapter);
                countingBarViewLayout.setTargetTicketNum(pairedTickets.size());
            }

            @Override
            public void didActionYes() {

            }
        });
    }

    /**
     * Used for Start Over and for deleting the last ticket. The start-over action sits on the "no"
     * button and clears every ticket through reScanTicket.
     */
    private void showLastDeleteTicketDialog(int position){
        final CustomDialog customDialog = new CustomDialog(mContext, R.layout.es_dialog_deletealltickets);
        customDialog.setButtonYesAndNo();
        customDialog.setContent(R.string.ES_confirm_delete_all_tickets);
        customDialog.setButtonYesContent(mContext.getResources().getString(R.string.ES_no));
        customDialog.setButtomNoText(mContext.getResources().getString(R.string.ES_start_over));
        customDialog.setButtonYesColor(mContext.getResources().getColor(R.color.blue));
        customDialog.setButtonNoColor(mContext.getResources().getColor(R.color.blue));
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionNo() {
                reScanTicket();
            }

            @Override
            public void didActionYes() {


            }
        });
    }

    /**
     * Pressing OK on the completion dialog moves on to the attraction screen.
     */
    private void showPairCompleteDialog(){
        final CustomDialog customDialog = new CustomDialog(mContext, R.layout.es_dialog_common);
        customDialog.setButtonYes();
        customDialog.setContent(R.string.ES_pairing_completed);
        customDialog.setSubContent(mContext.getResources().getString(R.string.ES_proceed_schedule_ra));
        customDialog.setMainContentSize(14);
        customDialog.setSubContentSize(12);
        customDialog.setButtomText(mContext.getString(R.string.ES_ok));
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                gotoAttractionFragment();
            }

            @Override
            public void didActionNo() {

            }
        });
    }

    private void gotoAttractionFragment(){
        if (mListener != null) {
            EventEntity eventEntity = new EventEntity();
            eventEntity.setEventType("change_attraction_fragment");
            mListener.onFragmentInteraction(this, BaseFragmentEvent.NONE, eventEntity);
        }
    }

    /**
     * Sends the current list so that the pairing screen can add a scan to the existing tickets.
     */
    private void addScanTicket(){
        if (mListener != null) {
            EventEntity eventEntity = new EventEntity();
            eventEntity.setEventType("change_pairing_fragment");
            eventEntity.setEventData(pairedTickets);
            mListener.onFragmentInteraction(this, BaseFragmentEvent.NONE, eventEntity);
        }
    }



    /*
    Get Data And Setup View
     */

    public void setData(ArrayList pairedTickets) {
        // The list is stored as given and read by initView, so it must be set before the view is
        // created.
        this.pairedTickets = pairedTickets;
    }

    @Override
    public void ticketDelete(View view){
        // The adapter stores each row's position as the view tag, and the cast unboxes it.
        int temPosition = (int) view.getTag();
        // The last ticket goes through the delete-all dialog, so a single delete never leaves the
        // list empty.
        if (pairedTickets.size() == 1) {
            showLastDeleteTicketDialog(temPosition);
        }else {
            showDeleteTicketDialog(temPosition);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread notification count is shown only in paired mode, and -1 is passed otherwise.
        // The back listener is registered just after this, so back presses reach
        // onCustomBackPressed only between onResume and onPause.
        if (DataManager.getInstance().isPaired()){
            setPushUnreadNumber(NotificationUtils.getNotificationShowNumber());
        }else {
            setPushUnreadNumber(-1);
        }
        ((CustomFragmentActivity)getActivity()).setBackListener(mThis);
    }

    @Override
    public void onPause() {
        // After the pause, back presses no longer reach this fragment because its back listener is
        // cleared.
        super.onPause();
        ((CustomFragmentActivity)getActivity()).setBackListener(null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the context for the adapters and dialogs, which are built only after the fragment
        // is attached.
        mContext=context;
    }

    @Override
    public void onCustomBackPressed() {
        // In paired mode there is nothing to discard, so the activity's own back handling runs.
        if (DataManager.getInstance().isPaired()) {
            ((CustomFragmentActivity)getActivity()).setBackListener(null);
            getActivity().onBackPressed();
            return;
        }
        // In unpaired mode, back behaves like Start Over and opens the delete-all confirmation.
        btnStartOver.performClick();
    }

    /*
    Tutorial Fragment
     */
    public void setPairingTutorialListener(BaseFragmentNavigationEventHandler pairingTutorialListener) {
        // Used by the tutorial button and by the retry dialog's Home action.
        this.pairingTutorialListener = pairingTutorialListener;
    }

    private void showRetryDialog(ErrorEntity error) {
        final RetryDialog retryDialog = new RetryDialog(mContext, R.layout.fragment_dialog_retry);
        retryDialog.setContent(error);
        retryDialog.setButtonEvent();
        retryDialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            @Override
            public void didActionHome() {
                // Home sends the HOME navigation event through the tutorial listener.
                pairingTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.HOME, mThis, null);
            }

            @Override
            public void didActionRetry() {
            }
        });

    }



}
