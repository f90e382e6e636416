/*
 * Lets the user type a ticket ID by hand and hands it, or a request to switch screens, to the host
 * listener as an EventEntity whose event type names the next step. onCreateView inflates the
 * layout, then initView binds the widgets before initData attaches the text watcher and click
 * handlers, so that order must hold. Typed text only changes the submit button's background. The
 * submit handler trims the text and, when it is non-empty, sends it in a single-item list through
 * ticketValid. The two other buttons send their own event types and hide the keyboard, and
 * clearInputTicketNum lets the host reset the field.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.domain.EventEntity;
import com.talbenia.opeschedulerlib.utils.CommonUtils;
import com.talbenia.opsharedlib.Utility;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;

import java.util.ArrayList;

public class ScanPageTicketFragment extends BaseFragment {
    private TextView goToWhereTicket;
    private EditText etUserInputNum;
    private Button btnSubmitTicket;
    private Button btnBackScancode;
    private View rootView;


    /**
     * Swaps the submit button's drawable between off and on as the field empties or fills. The
     * button stays clickable either way, so the submit handler does its own empty check.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Keeps the latest text so afterTextChanged can test its length.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Submit button looks enabled only when there is input
            if (temp.length() == 0) {
                btnSubmitTicket.setBackgroundResource(R.drawable.submit_ticketid_btn_off);
            } else {
                btnSubmitTicket
                        .setBackgroundResource(R.drawable.submit_ticketid_btn_on);
            }

        }

    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.esfragment_pairing_ticketpage, container, false);

        // initView must run first because initData uses the fields it assigns.
        initView();
        initData();

        return rootView;
    }

    private void initView() {
        goToWhereTicket = (TextView) rootView
                .findViewById(R.id.tv_fragment_pairing_ticketpage_where);
        etUserInputNum = (EditText) rootView
                .findViewById(R.id.et_fragment_pairing_ticketpage_inputid);
        btnSubmitTicket = (Button) rootView
                .findViewById(R.id.btn_fragment_pairing_ticketpage_sumit);
        btnBackScancode = (Button) rootView
                .findViewById(R.id.btn_back_sacncode);
        etUserInputNum.setTypeface(CommonUtils.getNormalTypeface(getActivity()));
    }

    private void initData() {
        etUserInputNum.addTextChangedListener(textWatcher);

        goToWhereTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both the event and hiding the keyboard happen only when a listener is set.
                if (mListener != null) {
                    EventEntity eventEntity = new EventEntity();
                    eventEntity.setEventType("change_ticketid_fragment");
                    mListener.onFragmentInteraction(ScanPageTicketFragment.this,
                                                    BaseFragmentEvent.NONE, eventEntity);
                    Utility.hideKeyboardFromActivity(ScanPageTicketFragment.this.getActivity());
                }
            }
        });

        btnSubmitTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes input of only spaces count as empty, so nothing is sent. For "
                // A12 " the field is rewritten to "A12" and that value is passed on.
                String ticketId = etUserInputNum.getText().toString().trim();
                if (ticketId.length() > 0) {
                    etUserInputNum.setText(ticketId);

                    ticketValid(ticketId);
                }
            }
        });

        btnBackScancode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same pattern as the other link: the event goes out and the keyboard is hidden
                // only if a listener exists.
                if (mListener != null) {
                EventEntity eventEntity = new EventEntity();
                eventEntity.setEventType("change_backscancode");
                mListener.onFragmentInteraction(ScanPageTicketFragment.this, BaseFragmentEvent.NONE, eventEntity);

                Utility.hideKeyboardFromActivity(ScanPageTicketFragment.this.getActivity());
                }
            }
        });
    }

    /**
     * Wraps the ID as the sole element of an ArrayList set as the event data, with an event type
     * telling the host to move to the pairing step. Nothing is sent when no listener is set.
     */
    private void ticketValid(String ticketId) {
        if (mListener != null) {
            EventEntity eventEntity = new EventEntity();
            eventEntity.setEventType("change_pairing_fragment");
            ArrayList<String> bundle = new ArrayList<>();
            bundle.add(ticketId);
            eventEntity.setEventData(bundle);
            mListener.onFragmentInteraction(ScanPageTicketFragment.this, BaseFragmentEvent.NONE, eventEntity);
        }
    }

    /**
     * Emptying the field also fires the watcher, which turns the submit button back to its off
     * background.
     */
    public void clearInputTicketNum() {
        etUserInputNum.setText("");
    }

}
