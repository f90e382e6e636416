/*
 * Lets the user pick one timeslot for an attraction and hands the choice back to the host through
 * the BaseFragment listener. After init supplies the attraction id, onCreateView binds the views
 * and initData requests the timeslots from ApiImpl. A success fills the radio group with one
 * button per slot, while a failure or an empty list shows the message text instead. Checking a
 * button parses its label back into pickedStartTime and pickedEndTime, and a click on the checkbox
 * sends them in a Bundle once a button is checked. onAttach stores the activity that the failure
 * message and the button inflation rely on.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.domain.AttractionData;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.domain.RATimeslotPickYourOwnResponse;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ShowPickYourOwnDetailFragment extends BaseFragment {

    private static final String TAG = "ShowPickYourOwnDetail";

    /**
     * Set in onAttach and used as the Context for inflating radio buttons and for reading the
     * error string, so those paths need the fragment attached.
     */
    private Activity mActivity;
    private ApiImpl mApiImpl;
    private View rootView;
    private CheckBox checkbox_pick;
    private RadioGroup radiogroup_timeslots;
    private TextView txt_show_no_timeslot;

    private String mAttractionDataId;
    /**
     * Starts empty and is replaced as a whole by the list from the response on success.
     */
    private List<AttractionData.AttractionTime> mTimeslots = new ArrayList<>();

    //选择后的时间点
    private String pickedStartTime;
    private String pickedEndTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_show_pick_your_own_detail, container, false);
        initView();
        initData();
        return rootView;
    }

    /**
     * Must be called before the view is created, because initData sends mAttractionDataId in the
     * request; if it is not called, the request carries null.
     */
    public void init (String attractionDataId) {
        mAttractionDataId = attractionDataId;
    }

    private void initView() {
        checkbox_pick = (CheckBox) rootView.findViewById(R.id.checkbox_pick_pick_your_own_detail);
        radiogroup_timeslots = (RadioGroup) rootView.findViewById(R.id.rg_add_pick_your_own_detail);
        txt_show_no_timeslot = (TextView) rootView.findViewById(R.id.txt_show_no_timeslots_detail);
    }

    private void initData() {
        checkbox_pick.setSelected(false);
        mApiImpl = new ApiImpl(getActivity());

        // The response arrives through the callback, and the radio group is filled only from
        // onSuccess.
        mApiImpl.retrieveRATimeslotPickYourOwn(mAttractionDataId, new ApiCallBackListener<RATimeslotPickYourOwnResponse>() {
            @Override
            public void onSuccess(RATimeslotPickYourOwnResponse data) {
                mTimeslots = data.getTimeslot_list();
                showTimeslots();
            }

            @Override
            public void onFailure(String errorCode, ErrorEntity error) {
                radiogroup_timeslots.setVisibility(View.GONE);
                // Without an ErrorEntity the generic connection message is shown; otherwise the
                // server's own message is shown.
                txt_show_no_timeslot.setText(error == null ? mActivity.getString(R.string.ES_connection_error_message) : error.getMessage());
                txt_show_no_timeslot.setVisibility(View.VISIBLE);
            }
        });

        checkbox_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no radio button is checked, so a click on the checkbox before a slot is
                // chosen does nothing.
                if (radiogroup_timeslots.getCheckedRadioButtonId() != -1) {
                    submitPickedTimeslot();
                }
            }
        });
    }

    private void showTimeslots() {
        // With an empty list, txt_show_no_timeslot is shown with whatever text the layout gives
        // it, since only onFailure sets its text.
        if (mTimeslots.size() == 0) {
            radiogroup_timeslots.setVisibility(View.GONE);
            txt_show_no_timeslot.setVisibility(View.VISIBLE);
        } else {
            txt_show_no_timeslot.setVisibility(View.GONE);
            radiogroup_timeslots.setVisibility(View.VISIBLE);
            initRadioButton(mTimeslots);
        }
    }

    private void initRadioButton(List<AttractionData.AttractionTime> mTimeslots) {
        // Clears earlier buttons so that a repeated call does not duplicate the slots.
        radiogroup_timeslots.removeAllViews();

        for (int i = 0; i < mTimeslots.size(); i++) {
            AttractionData.AttractionTime time = mTimeslots.get(i);

            View view = LayoutInflater.from(mActivity).inflate(R.layout.radio_button_timeslot,
                    radiogroup_timeslots, false);

            RadioButton rb = (RadioButton) view;
            // The label joins start and end with a newline, and the change listener splits on that
            // newline: for example, "10:00" and "10:30" become "10:00\n10:30" and then split back
            // into the same two parts.
            rb.setText(time.getStartTime() + "\n" + time.getEndTime());

            radiogroup_timeslots.addView(rb);
        }

        radiogroup_timeslots.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current checked id; when the check is cleared this is -1, and
                // the picked times keep their previous values.
                checkedId = group.getCheckedRadioButtonId();
                if (checkedId != -1) {
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    String text = (String) radioButton.getText();
                    String[] timeslots = text.split("\n");

                    pickedStartTime = timeslots[0];
                    pickedEndTime = timeslots[1];
                    // This changes the checkbox's selected state, not its checked state.
                    checkbox_pick.setSelected(true);
                }
            }
        });
    }

    /**
     * Sends the picked start and end under the keys "PickedStartTime" and "PickedEndTime" with
     * BaseFragmentEvent.NONE; with no listener set, the choice is dropped.
     */
    private void submitPickedTimeslot() {
        if (mListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("PickedStartTime", pickedStartTime);
            bundle.putString("PickedEndTime", pickedEndTime);
            mListener.onFragmentInteraction(ShowPickYourOwnDetailFragment.this, BaseFragmentEvent.NONE, bundle);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener and ApiImpl references so neither is kept after detaching.
        mListener = null;
        mApiImpl = null;
        try {
            // Uses reflection to set the support Fragment's private mChildFragmentManager field to
            // null; if the field is missing or cannot be written, the exception is rethrown
            // unchecked and the detach fails.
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
            // Performs the same reflective reset as onDetach, here when the view is torn down.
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
