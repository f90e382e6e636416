/*
 * Shows a pick toggle for a best-match attraction and reports each pick or unpick to the host
 * listener as ADD_RA or REMOVE_RA. The host must call init with the chosen state, pick count and
 * used quota before the view is created, because initData reads those fields to set the button's
 * selection, label and enabled state. Picking is bounded by DataManager's maximum number of
 * passes, and reaching the limit shows a dialog instead of picking. On detach and on view
 * destruction, the support Fragment's private child fragment manager field is cleared by
 * reflection.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talbenia.DataManager;
import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.View.CustomDialog;
import com.talbenia.opeschedulerlib.event.ShowBestMatchDetailFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;

import java.lang.reflect.Field;

public class ShowBestMatchDetailFragment extends BaseFragment {
    private static final String TAG = "ShowBestMatchDetail";
    private View rootView;

    private Button btn_pick;
    private int mPickNum;
    private int mUsedQuota;
    /**
     * Flips on each accepted click and mirrors the button's selected state and label.
     */
    private boolean mIsChoosed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_show_best_match_detail, container, false);
        initView();
        initData();
        return rootView;
    }

    /**
     * Only stores the values. Call it before onCreateView, since initData reads them when the view
     * is built.
     */
    public void init(boolean isChoosed, int pickNum, int usedQuota) {
        mIsChoosed = isChoosed;
        mPickNum = pickNum;
        mUsedQuota = usedQuota;
    }

    private void initView() {
        btn_pick = (Button) rootView.findViewById(R.id.btn_pick_best_match);
    }

    private void initData() {
        if (mIsChoosed) {
            btn_pick.setSelected(true);
            btn_pick.setText(R.string.ES_Picked);
        } else {
            btn_pick.setSelected(false);
            btn_pick.setText(R.string.ES_pick_this);
        }

        // An unchosen item is disabled outright when the pick count already equals the maximum:
        // with a maximum of 3 and mPickNum 3, the button cannot be pressed. A chosen item stays
        // enabled so it can still be unpicked.
        if(mPickNum == DataManager.getInstance().getMaxNumOfPass() && !mIsChoosed){
            btn_pick.setEnabled(false);
        }

        btn_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Unpicking always succeeds and sends REMOVE_RA with no data.
                if (mIsChoosed) {
                    btn_pick.setSelected(false);
                    mIsChoosed = false;
                    btn_pick.setText(R.string.ES_pick_this);
                    if (mListener != null)
                        mListener.onFragmentInteraction(ShowBestMatchDetailFragment.this, ShowBestMatchDetailFragmentEvent.REMOVE_RA, null);
                } else {
                    // Compares pick count plus used quota with the maximum. With a maximum of 3,
                    // mPickNum 2 and mUsedQuota 1 sum to 3, so the dialog opens. With mPickNum 1
                    // the sum is 2, below the limit, so the item is picked and ADD_RA is sent. A
                    // sum above the maximum matches neither branch, and the click changes nothing.
                    if(mPickNum + mUsedQuota == DataManager.getInstance().getMaxNumOfPass()) {
                        final CustomDialog customDialog = new CustomDialog(getActivity(), R.layout.es_dialog_common);
                        // The message is formatted with the maximum number of passes, and its
                        // single OK button only dismisses the dialog.
                        customDialog.setContent(getResources().getString(R.string.ES_maximum_attractions, DataManager.getInstance().getMaxNumOfPass()));
                        customDialog.setSubContentHideOrShow(false);
                        customDialog.setButtonYes();
                        customDialog.setMainContentSize(14);
                        customDialog.setContextBold(false);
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
                    }else if(mPickNum + mUsedQuota < DataManager.getInstance().getMaxNumOfPass()){
                        btn_pick.setSelected(true);
                        mIsChoosed = true;
                        btn_pick.setText(R.string.ES_Picked);
                        if (mListener != null)
                            mListener.onFragmentInteraction(ShowBestMatchDetailFragment.this, ShowBestMatchDetailFragmentEvent.ADD_RA, null);
                    }
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        try {
            // Looks up the private field declared on the support Fragment class by name and sets
            // it to null on this instance. A missing or inaccessible field is rethrown as an
            // unchecked RuntimeException.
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
            // Same reset as in onDetach, run again when the view is torn down.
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
