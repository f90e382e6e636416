/*
 * Fetches ticket-information data from the API and lists it; a tap hands the chosen item to the
 * host listener. init shows a progress HUD and starts the request. On success the response is
 * stored and the adapter is built; on failure the HUD closes and a retry dialog appears. The
 * stored response is both the adapter's data and the lookup for tapped positions.
 */
package com.talbenia.masterapp.fragement.ticketinformation;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.talbenia.masterapp.adapter.TicketInformationListAdapter;
import com.talbenia.masterapp.domain.OnMyItemClickListener;
import com.talbenia.masterapp.domain.ticketinformation.TicketInformationResponse;
import com.talbenia.masterapp.fragement.RecyclerViewBaseFragment;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.View.RetryDialog;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.view.OPProgressHUD;

public class TicketInformationListFragment extends RecyclerViewBaseFragment {

    public static final String TAG = "TicketInformationList";

    private TicketInformationResponse response;
    private TicketInformationListAdapter adapter;

    @Override
    protected void init(View view) {
        title = mResources.getString(R.string.MenuItem_TicketInformation);
        super.init(view);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();

        // The HUD stays up until initData finishes or the request fails.
        progressHUD = OPProgressHUD.show(getActivity(), "", true, false, null);
        getTicketInformation();

    }

    private void getTicketInformation() {
        mApiImpl.getTicketInformation(new ApiCallBackListener<TicketInformationResponse>() {
            @Override
            public void onSuccess(TicketInformationResponse response) {
                // Kept in a field because the row-click handler later looks items up in it.
                TicketInformationListFragment.this.response = response;
                initData();
            }

            @Override
            public void onFailure(String code, String message) {
                progressHUD.dismiss();
                showRetryDialog(message);
            }
        });
    }

    /**
     * Runs only after a successful response; the HUD is dismissed last, once the adapter is
     * attached.
     */
    private void initData() {
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TicketInformationListAdapter(response.data.getRecyclerViewData(), new OnMyItemClickListener() {
            @Override
            public void onMyItemClick(int position) {
                toTicketInformationDetailFragment(position);
            }
        });
        recyclerView.setAdapter(adapter);

        progressHUD.dismiss();
    }

    /**
     * Sends a NONE event with the item at the tapped position; with no listener attached nothing
     * happens.
     */
    private void toTicketInformationDetailFragment(int position) {
        if (mListener != null) {
            mListener.onFragmentInteraction(this,
                    BaseFragmentEvent.NONE,
                    response.data.getItemByPosition(position));
        }
    }


    /**
     * A fragment that is not added has no activity to host the dialog, so the call returns early.
     * Retry closes the dialog and repeats the request. Home closes it and sends HOME with no
     * payload.
     */
    private void showRetryDialog(String content) {
        if (!isAdded()) {
            return;
        }
        final RetryDialog customDialog = new RetryDialog(getActivity(), R.layout.fragment_dialog_retry);
        customDialog.setContent(content);
        customDialog.setButtonEvent();
        customDialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            @Override
            public void didActionRetry() {
                customDialog.dismiss();
                getTicketInformation();
            }

            @Override
            public void didActionHome() {
                customDialog.dismiss();
                if (mListener != null) {
                    mListener.onFragmentInteraction(TicketInformationListFragment.this, BaseFragmentEvent.HOME, null);
                }
            }
        });
    }
}
