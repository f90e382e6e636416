/*
 * Shows a status title and message for one attraction reservation, chosen from the reserve status
 * string of the RADetailResponse given to init. Redeemed, expired, suspended, full and repick each
 * map to their own texts. Suspended and repick may also reveal a button that sends the whole
 * response to the host as a change-attractions event. The host must call init before the view is
 * created, because initData reads the stored fields. On detach and on view destruction it clears
 * the support Fragment's child manager field by reflection.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.domain.RADetailResponse;
import com.talbenia.opeschedulerlib.event.AttractionsListFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;

import java.lang.reflect.Field;

public class ShowInfoDetailFragment extends BaseFragment {
    private static final String TAG = "ShowInfoDetailFragment";
    private View rootView;

    private TextView statusTitle;
    private TextView statusContent;
    private Button btn_chang_attraction_show_info;
    private String mServedStatus;
    private String mRaName;
    private RADetailResponse mRaDetailResponse;
    private boolean isSurprisePass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_show_info_detail, container, false);
        initView();
        initData();
        return rootView;
    }

    /**
     * Copies the status and name out of the response at call time, so a null response throws
     * NullPointerException here.
     */
    public void init(RADetailResponse _mRaDetailResponse, boolean _isSurprisePass) {
        mRaDetailResponse = _mRaDetailResponse;
        mServedStatus = _mRaDetailResponse.getReserve_status();
        mRaName = _mRaDetailResponse.getAttraction_name();
        isSurprisePass = _isSurprisePass;
    }

    private void initView() {
        statusTitle = (TextView) rootView.findViewById(R.id.txt_title_show_info);
        statusContent = (TextView) rootView.findViewById(R.id.txt_content_show_info);
        btn_chang_attraction_show_info = (Button) rootView.findViewById(R.id.btn_chang_attraction_show_info);
    }

    private void initData() {
        // Putting the constant first means a null or unknown status matches no branch and leaves
        // the title and content as the layout defines them.
        if ("redeemed".equals(mServedStatus)) {
            statusTitle.setText(R.string.ES_REDEEMED_Title);
            // Formats the redeemed time into the message.
            statusContent.setText(getActivity().getResources().getString(R.string.ES_attraction_redeemed_today,
                    (mRaDetailResponse.getRedeemed_time())));
        } else if ("expired".equals(mServedStatus)) {
            statusTitle.setText(R.string.ES_EXPIRED_Title);
            statusContent.setText(R.string.ES_ra_expired);
        } else if ("suspend".equals(mServedStatus) || "suspended".equals(mServedStatus)) {
            statusTitle.setText(R.string.ES_SUSPENDED_Title);
            statusContent.setText(getResources().getString(R.string.ES_ra_under_maintenance, mRaName));
            // With a surprise pass the method returns early, so the change button stays hidden.
            if(isSurprisePass){
                return;
            }
            // The change button appears only when a first picked timeslot with a start time
            // exists. A null or empty list, a null first item or a null start time keeps it
            // hidden.
            if (mRaDetailResponse.getPicked_timeslot() != null && !mRaDetailResponse.getPicked_timeslot().isEmpty() &&
                    mRaDetailResponse.getPicked_timeslot().get(0) != null &&
                    mRaDetailResponse.getPicked_timeslot().get(0).getStartTime() != null) {
                showChangAttractionButton();
            }
        } else if("full".equals(mServedStatus)){
            statusTitle.setText(R.string.ES_FULL_Title);
            statusContent.setText(R.string.ES_timeslot_full);
        } else if("repick".equals(mServedStatus)) {
            statusTitle.setText(R.string.ES_SUSPENDED_Title);
            statusContent.setText(getResources().getString(R.string.ES_ra_under_maintenance, mRaName));
            if(isSurprisePass){
                return;
            }
            showChangAttractionButton();
        }
    }

    /**
     * The button stays hidden unless this runs, and its click listener is attached at the same
     * moment.
     */
    private void showChangAttractionButton(){
        btn_chang_attraction_show_info.setVisibility(View.VISIBLE);
        btn_chang_attraction_show_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    Bundle bundle = new Bundle();
                    // The whole response travels under the key "ReRADetailResponse", so the
                    // receiver must read that same key.
                    bundle.putSerializable("ReRADetailResponse", mRaDetailResponse);
                    mListener.onFragmentInteraction(ShowInfoDetailFragment.this, AttractionsListFragmentEvent.FRAGMENT_EVENT_CHANGE_ATTRACTIONS, bundle);
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        try {
            // Clears the private child fragment manager field by reflection. Any lookup or access
            // error is rethrown unchecked.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Same reset, repeated after the view is destroyed.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
