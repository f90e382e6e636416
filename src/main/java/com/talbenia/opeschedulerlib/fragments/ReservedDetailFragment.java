/*
 * Shows a reservation's picked time slot with two actions, each of which checks connectivity and
 * the reschedule flag before asking the host to proceed. setRaDetailResponse must be called before
 * the view is built, because initData reads the first picked slot. The reschedule button leads to
 * a confirmation that sends CHANG_RA_TIMES; the change-attraction button leads to one that sends
 * FRAGMENT_EVENT_CHANGE_ATTRACTIONS. Both events carry the response in a Bundle. An already
 * rescheduled reservation gets a single-OK notice instead, and a missing network gets a shared
 * error dialog. Detach and view teardown reset the support Fragment's child manager field by
 * reflection.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbenia.DialogManager;
import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.View.CustomDialog;
import com.talbenia.opeschedulerlib.domain.AttractionData;
import com.talbenia.opeschedulerlib.domain.RADetailResponse;
import com.talbenia.opeschedulerlib.event.AttractionsListFragmentEvent;
import com.talbenia.opeschedulerlib.event.DetailFragmentEvent;
import com.talbenia.opeschedulerlib.utils.TimeCalculator;
import com.talbenia.opsharedlib.fragment.BaseFragment;

import java.lang.reflect.Field;
import java.text.ParseException;

public class ReservedDetailFragment extends BaseFragment{
    private static final String TAG = "Tag_ReservedDetail";
    private TextView txt_time;
    private Button btn_reschedule;
    private Button btn_chang_attraction;

    private View rootView;
    private RADetailResponse mRaDetailResponse;
    /**
     * Holds the time left until the picked slot starts, as computed by TimeCalculator. When
     * parsing fails it keeps its previous value, which is 0 at first.
     */
    private long remainingTime;
    private static final String QRFRAGEMENT_TAG = "Tag_QRFragement";
    private boolean isNotify = false;


    public ReservedDetailFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_reserved_detail,container,false);
        initView();
        initData();

        return rootView;
    }

    public void setRaDetailResponse( RADetailResponse mRaDetailResponse) {
        this.mRaDetailResponse = mRaDetailResponse;
    }

    private void initView() {
        txt_time = (TextView) rootView.findViewById(R.id.picked_time_slot);
        btn_reschedule = (Button) rootView.findViewById(R.id.btn_reschedule_detail_attraction);
        btn_chang_attraction = (Button) rootView.findViewById(R.id.btn_chang_attraction_detail);
    }

    private void initData() {
        try {
            // Requires a non-empty picked slot list; only its first entry is shown and used.
            txt_time.setText(mRaDetailResponse.getPicked_timeslot().get(0).getStartTime() + " - "
                    + mRaDetailResponse.getPicked_timeslot().get(0).getEndTime());
            remainingTime = TimeCalculator.getRemainingTime(mRaDetailResponse.getPicked_timeslot()
                    .get(0).getStartTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        btn_reschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogOrChangRaTimes();
            }
        });

        btn_chang_attraction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogOrRescheduleRa();
            }
        });
    }

    /**
     * 判断是否弹出弹窗
     */
    private void showDialogOrChangRaTimes() {
        // Connectivity is checked first, so without a network neither dialog appears.
        // is_rescheduled must be non-null, and any value other than exactly "N" counts as already
        // rescheduled.
        if(isNetConnect()){
            if (!mRaDetailResponse.is_rescheduled().equals("N")) {
                // For an already rescheduled reservation, the user sees only the once-only message
                // and the host is not notified.
                showOnlyOneDialog();
            } else {
                    showOnlyOneDialogChangRaTimes();
            }
        } else {
            DialogManager.getInstance(getActivity()).showNetworkErrorDialog();
        }
    }

    private boolean isNetConnect(){
        // Returns false when there is no connectivity service or no active network; otherwise it
        // returns the active network's isAvailable flag.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            Log.i("bbb","cm == null");
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            Log.i("bbb","networkInfo == null");
            return  false;
        }
        Log.i("bbb", "cm.getActiveNetworkInfo().isAvailable():----" + cm.getActiveNetworkInfo().isAvailable());
        return networkInfo.isAvailable();
    }

    private void showDialogOrRescheduleRa(){
        if(isNetConnect()){
            // Uses the same branching as showDialogOrChangRaTimes; only the confirmation dialog
            // differs.
            if (!mRaDetailResponse.is_rescheduled().equals("N")) {
                //弹框提示只能改一次
                showOnlyOneDialog();
            } else {
                // 没有改过
                showOnlyOneDialogAndRescheduleRa();
            }
        } else {
            DialogManager.getInstance(getActivity()).showNetworkErrorDialog();
        }
    }



    /**
     * 只能更改一次
     */
    private void showOnlyOneDialog() {
        // This dialog has a single button, and OK only dismisses it.
        final CustomDialog customDialog = new CustomDialog(getActivity(), R.layout.dialog_show_max_num);
        customDialog.setContent(R.string.ES_reschedule_only_one);
        customDialog.setMainContentSize(14);
        customDialog.setSubContentHideOrShow(false);
        customDialog.setButtonYes();
        customDialog.setButtomText(R.string.ES_ok);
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


    private void showOnlyOneDialogAndRescheduleRa(){
        final CustomDialog customDialog = new CustomDialog(getActivity(), R.layout.dialog_show_max_num);
        customDialog.setContent(R.string.ES_reschedule_only_one);
        customDialog.setMainContentSize(14);
        customDialog.setSubContentHideOrShow(false);
        // Shows two buttons, unlike showOnlyOneDialog, so the user can back out; no only
        // dismisses.
        customDialog.setButtonYesAndNo();
        customDialog.setButtomText(R.string.ES_ok);
        customDialog.setButtomNoText(R.string.ES_Cancel);
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                // The dialog is dismissed first, so it closes even when no listener is attached.
                customDialog.dismiss();
                if(mListener != null){
                    Bundle arguments = new Bundle();
                    // The whole response travels under the key "ReRADetailResponse", so the
                    // receiving side must read it with that same key.
                    arguments.putSerializable("ReRADetailResponse",mRaDetailResponse);
                    mListener.onFragmentInteraction(ReservedDetailFragment.this,
                            AttractionsListFragmentEvent.FRAGMENT_EVENT_CHANGE_ATTRACTIONS,arguments);
                    Log.i(TAG,"更改Attraction");
                }
            }

            @Override
            public void didActionNo() {
                customDialog.dismiss();
            }
        });
    }

    /**
     * 更改ra 时间
     */
    private void showOnlyOneDialogChangRaTimes() {
        final CustomDialog customDialog = new CustomDialog(getActivity(), R.layout.dialog_show_max_num);
        customDialog.setContent(R.string.ES_reschedule_only_one);
        customDialog.setMainContentSize(14);
        customDialog.setSubContentHideOrShow(false);
        customDialog.setButtonYesAndNo();
        customDialog.setButtomText(R.string.ES_ok);
        customDialog.setButtomNoText(R.string.ES_Cancel);
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                customDialog.dismiss();
                if (mListener != null) {
                    Bundle arguments = new Bundle();
                    // Uses the same key as the change-attraction flow; only the event constant
                    // tells the two apart.
                    arguments.putSerializable("ReRADetailResponse", mRaDetailResponse);
                    mListener.onFragmentInteraction(ReservedDetailFragment.this,
                            DetailFragmentEvent.CHANG_RA_TIMES, arguments);
                }
            }

            @Override
            public void didActionNo() {
                customDialog.dismiss();
            }
        });

    }



    private void showMoreThanOneHourPrior() {
        final CustomDialog customDialog = new CustomDialog(getActivity(), R.layout.dialog_show_max_num);
        customDialog.setContent(R.string.ES_reschedule_45_min_prior);
        customDialog.setMainContentSize(14);
        customDialog.setSubContentHideOrShow(false);
        customDialog.setButtonYes();
        customDialog.setButtomText(R.string.ES_ok);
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

    @Override
    public void onDetach() {
        Log.i("test", "Detail--->11-onDetach");
        super.onDetach();
        // Clears the host listener, so a dialog confirmed after detach sends nothing.
        mListener = null;
        try {
            // Sets the support Fragment's private mChildFragmentManager to null by reflection; a
            // missing or inaccessible field is rethrown as a RuntimeException.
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
            // Does the same reflective reset as onDetach, here at view teardown.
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
