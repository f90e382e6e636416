/*
 * Shows a reservation's picked time slot and lets the user pick another slot from a radio list,
 * then confirm it in a dialog. setAttractionData and setTimeslots must be called before the view
 * is created: initData reads the first picked slot, and showTimeslots builds one radio button per
 * slot. Checking a radio button records its start and end and marks the pick checkbox selected.
 * Clicking the checkbox then opens a dialog whose yes action sends the start time to mListener.
 * Detach and view teardown reset the support Fragment's child manager field by reflection.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.View.CustomDialog;
import com.talbenia.opeschedulerlib.domain.AttractionData;
import com.talbenia.opeschedulerlib.domain.RADetailResponse;
import com.talbenia.opeschedulerlib.event.DetailFragmentEvent;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.opsharedlib.fragment.BaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RescheduleDetailFragment extends BaseFragment {

    private static final String TAG = "RescheduleDetail";
    private CheckBox checkbox_pick;
    private HorizontalScrollView hsv_timeslots;
    private TextView txt_show_no_timeslot;
    private TextView txt_picked_time_slot;
    private RadioGroup radiogroup_timeslots;

    /**
     * Defaults to an empty list, so without setTimeslots the view shows the no-timeslot text.
     */
    List<AttractionData.AttractionTime> timeslots = new ArrayList<AttractionData.AttractionTime>();

    /**
     * Set by the radio group listener from the checked button's text; showDiaLog reads it for the
     * dialog text and the submit event.
     */
    private String pickedStartTime;
    private String pickedEndTime;

    private RADetailResponse mRADetailResponse;
    private ApiImpl mApiImpl;
    private View rootView;
    private Activity mActivity;

    public RescheduleDetailFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_reschedule_detail, container, false);
        initView();
        initData();
        return rootView;
    }


    public void setAttractionData(RADetailResponse dataResponse) {
        this.mRADetailResponse = dataResponse;
    }

    public void setTimeslots(List<AttractionData.AttractionTime> timeslots) {
        this.timeslots = timeslots;
    }

    private void initView() {
        checkbox_pick = (CheckBox) rootView.findViewById(R.id.btn_pick_reschedul_attraction);
        hsv_timeslots = (HorizontalScrollView) rootView.findViewById(R.id.hsv_timeslots);
        txt_picked_time_slot = (TextView) rootView.findViewById(R.id.picked_time_slot_reschedul);     //选择的时间段
        radiogroup_timeslots = (RadioGroup) rootView.findViewById(R.id.rg_add_reschedul_time);
        txt_show_no_timeslot = (TextView) rootView.findViewById(R.id.txt_show_no_timeslots_detail);
    }

    private void initData() {
        // Requires mRADetailResponse to be set with a non-empty picked slot list; only the first
        // entry is shown, as start - end.
        txt_picked_time_slot.setText(mRADetailResponse.getPicked_timeslot().get(0).getStartTime() + " - "
                + mRADetailResponse.getPicked_timeslot().get(0).getEndTime());
        checkbox_pick.setSelected(false);
        showTimeslots();
        radiogroup_timeslots.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                if (radioButtonId != -1) {
                    RadioButton rd = (RadioButton) group.findViewById(radioButtonId);
                    // initRadioButton built the text as start, newline, end, so splitting on the
                    // newline gives back both times; "10:00\n10:15" yields start "10:00" and end
                    // "10:15".
                    String[] times = ((String) rd.getText()).split("\n");
                    pickedStartTime = times[0];
                    pickedEndTime = times[1];
                    checkbox_pick.setSelected(true);
                }
            }
        });

        checkbox_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkedRadioButtonId = radiogroup_timeslots.getCheckedRadioButtonId();
                Log.i(TAG, "选中,此时radiobuttonid为:" + checkedRadioButtonId);

                // The dialog opens only after a slot is checked and only while a listener is
                // attached, because the yes action calls mListener.
                if (checkedRadioButtonId != -1 && mListener != null) {
                    showDiaLog();
                }
            }
        });
    }


    private void showTimeslots() {
        // An empty list hides the radio group and shows the no-timeslot text instead.
        if (timeslots.size() == 0) {
            radiogroup_timeslots.setVisibility(View.GONE);
            txt_show_no_timeslot.setVisibility(View.VISIBLE);
        } else {
            radiogroup_timeslots.setVisibility(View.VISIBLE);
            txt_show_no_timeslot.setVisibility(View.GONE);
            initRadioButton();
        }
    }

    private void initRadioButton() {
        RadioButton radioButton;
        for (int i = 0; i < timeslots.size(); i++) {
            AttractionData.AttractionTime time = timeslots.get(i);
            // Uses mActivity, so the fragment must already be attached. Inflating against the
            // group without attaching, then calling addView, gives each button the group's layout
            // params.
            radioButton = (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.radio_button_timeslot,
                    radiogroup_timeslots, false);
            radioButton.setText(time.getStartTime() + "\n" + time.getEndTime());
            radiogroup_timeslots.addView(radioButton);
        }
    }

    /**
     * 弹出Dialog
     */
    private void showDiaLog() {
        final CustomDialog customDialog = new CustomDialog(mActivity, R.layout.dialog_show_max_num);
        customDialog.setContent(R.string.ES_picked_timeslot_reserved);
        String timeslotStr = mActivity.getResources()
                .getString(R.string.ES_timeslot_reserved_times, pickedStartTime, pickedEndTime);
        customDialog.setSubContent(timeslotStr);
        customDialog.setMainContentSize(14);
        customDialog.setButtonYes();
        customDialog.setButtomText(R.string.ES_ok);
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                customDialog.dismiss();
                // Only the start time goes with the submit event; the end time is used for the
                // dialog text alone.
                mListener.onFragmentInteraction(RescheduleDetailFragment.this, DetailFragmentEvent.RESCHEDULEDETAILFRAGMENT_SUBMIT_PICKTIMESLOT, pickedStartTime);
            }

            @Override
            public void didActionNo() {

            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for inflating the radio buttons and building the dialog, both of which run after
        // attach.
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        Log.i("test", "Detail--->11-onDetach");
        super.onDetach();
        // Clears the host listener, so the checkbox no longer opens the dialog after detach.
        mListener = null;
        try {
            // Sets the support Fragment's private mChildFragmentManager to null by reflection. A
            // missing or inaccessible field is rethrown as a RuntimeException, which ends the
            // detach with a crash.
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
            // Does the same reflective reset as onDetach, here when the view is torn down.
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
