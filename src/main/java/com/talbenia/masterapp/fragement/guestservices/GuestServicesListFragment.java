/*
 * Lists guest service posts in the inherited RecyclerView beneath a welcome header, and routes
 * taps to other screens through the fragment listener. init sets the title and navigation buttons,
 * shows a progress overlay and requests the guest service data. On success, initData builds the
 * adapter and the header from the stored response and hides the overlay. On failure the overlay is
 * hidden and a retry dialog is prepared. A tap on a post sends that post with event NONE, and a
 * tap on one of the three location rows sends its entity code with event TOPARKMAP.
 */
package com.talbenia.masterapp.fragement.guestservices;

import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.masterapp.adapter.GuestServicesListAdapter;
import com.talbenia.masterapp.domain.OnMyItemClickListener;
import com.talbenia.masterapp.domain.guestservices.GuestServiceResponse;
import com.talbenia.masterapp.fragement.RecyclerViewBaseFragment;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.View.RetryDialog;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.view.OPProgressHUD;

import org.xutils.x;

public class GuestServicesListFragment extends RecyclerViewBaseFragment {
    private GuestServicesListAdapter adapter;
    /**
     * Set only when a request succeeds; initData, the header and every click handler read it, and
     * all of them are created only after a response arrives.
     */
    private GuestServiceResponse response;
    /**
     * Loaded once in init and applied to the header texts in addHeaderView.
     */
    private Typeface robotoBold;
    private Typeface robotoMedium;

    public static final String TAG = "GuestServicesList";
    /**
     * Custom event code passed to onFragmentInteraction in place of a BaseFragmentEvent value,
     * with an entity code as the payload.
     */
    public static final int TOPARKMAP = 10000 ;

    @Override
    protected void init(View view) {
        // The title is assigned before super.init so that it is already in place when the base
        // setup runs.
        title = mResources.getString(R.string.MenuItem_GuestServices);
        super.init(view);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();
        progressHUD = OPProgressHUD.show(getActivity(), "", true, false, null);
        getGuestService();
        robotoBold = Utils.getRobotoBoldTypeface(mContext);
        robotoMedium = Utils.getRobotoMediumTypeface(mContext);
    }

    private void getGuestService() {
        mApiImpl.getGuestService(new ApiCallBackListener<GuestServiceResponse>() {
            @Override
            public void onSuccess(GuestServiceResponse obj) {
                response = obj;
                initData();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                progressHUD.dismiss();
                showRetryDialog(message);
            }
        });
    }

    private void initData() {
        // A new layout manager and adapter are created on each successful load, including a load
        // after a retry.
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The click callback gets a position, which toGuestServiceDetailFragment uses to index
        // this same post list.
        adapter = new GuestServicesListAdapter(response.getData().getPostList(), new OnMyItemClickListener() {
            @Override
            public void onMyItemClick(int position) {
                toGuestServiceDetailFragment(position);
            }
        });
        recyclerView.setAdapter(adapter);
        // The header is attached after setAdapter, through the adapter's setHeaderView rather than
        // the RecyclerView itself.
        addHeaderView();
        progressHUD.dismiss();
    }

    private void addHeaderView() {
        // Inflated with recyclerView as the parent but not attached (false), so its layout params
        // suit the list while the adapter decides where it appears.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.headerview_guestservices_welcome, recyclerView, false);

        ImageView img_title_guestservices_welcome = (ImageView) headerView.findViewById(R.id.img_title_guestservices_welcome);
        TextView title_guestservices_welcome = (TextView) headerView.findViewById(R.id.title_guestservices_welcome);
        TextView description_guestservices_welcome = (TextView) headerView.findViewById(R.id.description_guestservices_welcome);
        TextView title2_guestservices_welcome = (TextView) headerView.findViewById(R.id.title2_guestservices_welcome);
        TextView caption2_guestservices_welcome = (TextView) headerView.findViewById(R.id.caption2_guestservices_welcome);
        TextView description2_guestservices_welcome = (TextView) headerView.findViewById(R.id.description2_guestservices_welcome);
        ViewGroup id_linearLayout_the_park_enterance = (ViewGroup) headerView.findViewById(R.id.id_ll_the_park_entrance);
        ViewGroup id_linearLayout_thrill_mountain = (ViewGroup) headerView.findViewById(R.id.id_ll_thrill_mountain);
        ViewGroup id_linearLayout_marine_world = (ViewGroup) headerView.findViewById(R.id.id_ll_marine_world);
        TextView title_waterfront = (TextView) headerView.findViewById(R.id.title_waterfront);
        TextView park_entrance = (TextView) headerView.findViewById(R.id.park_entrance);
        TextView title_summit = (TextView) headerView.findViewById(R.id.title_summit);
        TextView thrill_mountain = (TextView) headerView.findViewById(R.id.thrill_mountain);
        TextView marine_world = (TextView) headerView.findViewById(R.id.marine_world);


        title_guestservices_welcome.setText(response.getData().getTitle());
        title_guestservices_welcome.setTypeface(robotoBold);
        description_guestservices_welcome.setText(response.getData().getDescription());
        title2_guestservices_welcome.setText(response.getData().getTitle2());
        title2_guestservices_welcome.setTypeface(robotoBold);
        caption2_guestservices_welcome.setText(response.getData().getCaption2());
        description2_guestservices_welcome.setText(response.getData().getDescription2());

        // The waterfront location list needs at least one entry and the summit list at least two,
        // or get throws IndexOutOfBoundsException; index 0 of waterfront and indexes 0 and 1 of
        // summit fill the three rows.
        park_entrance.setText(response.getData().getWaterfrontLocation().get(0));
        thrill_mountain.setText(response.getData().getSummitLocation().get(0));
        marine_world.setText(response.getData().getSummitLocation().get(1));


        x.image().bind(img_title_guestservices_welcome, Utils.getImageUrlFromThumbnail(response.getData().getImage()), ImageBitmapUtils.getImageOptions());
        // Each location opens the park map for its entity
        id_linearLayout_the_park_enterance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entity indexes mirror the label indexes above: waterfront 0 for the entrance
                // row, and summit 0 and 1 for the other two rows, so each entity list must line up
                // with its location list.
                toParkMap(response.getData().getWaterfrontEntity().get(0));
            }
        });

        id_linearLayout_thrill_mountain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toParkMap(response.getData().getSummitEntity().get(0));
            }
        });
        id_linearLayout_marine_world.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toParkMap(response.getData().getSummitEntity().get(1));
            }
        });

        title_waterfront.setTypeface(robotoBold);
        title_summit.setTypeface(robotoBold);
        park_entrance.setTypeface(robotoMedium);
        thrill_mountain.setTypeface(robotoMedium);
        marine_world.setTypeface(robotoMedium);

        adapter.setHeaderView(headerView);
    }

    private void toGuestServiceDetailFragment(int pos) {
        if (mListener != null) {
            // The payload is the GuestServiceResponse.Post at pos, which is the type
            // GuestServiceDetailFragment.setPostData accepts.
            mListener.onFragmentInteraction(this, BaseFragmentEvent.NONE, response.getData().getPostList().get(pos));
        }
    }

    /**
     * A null entity code or a missing listener sends no event.
     */
    private void toParkMap(String entityCode) {
        if (mListener != null && entityCode!=null) {
            Log.i("ab","");
            mListener.onFragmentInteraction(this, TOPARKMAP , entityCode);
        }
    }

    private void showRetryDialog(String errorMessage) {
        // A fragment that is no longer added has no activity to host the dialog, so no dialog is
        // built. Otherwise, Retry reruns getGuestService and Home sends a HOME event.
        if (!isAdded()) {
            return;
        }
        final RetryDialog customDialog = new RetryDialog(getActivity(), R.layout.fragment_dialog_retry);
        customDialog.setContent(errorMessage);
        customDialog.setButtonEvent();
        customDialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            @Override
            public void didActionRetry() {
                customDialog.dismiss();
                getGuestService();

            }

            @Override
            public void didActionHome() {
                customDialog.dismiss();
                if (mListener != null) {
                    mListener.onFragmentInteraction(GuestServicesListFragment.this, BaseFragmentEvent.HOME, null);
                }
            }
        });
    }
}
