/*
 * Collects a PIN and hands it to the hosting listener. When the view is built, it creates an
 * ApiImpl for the activity and sends a device registration request through it. It then wires the
 * submit button to read the text field and pass the text to mListener with BaseFragmentEvent.NONE.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.domain.ApiResponse;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;

public class ReceivingDeviceFragment extends BaseFragment {

    private static final String TAG = "ReceivingDevice";

    private View rootView;
    private String mPin;
    private EditText et_pin;
    private Button submit;
    private ApiImpl mApiImpl;

    public ReceivingDeviceFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_receiving_device, container, false);
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        et_pin = (EditText) rootView.findViewById(R.id.pin_receiveing_device);
        submit = (Button) rootView.findViewById(R.id.btn_submin_receiving_device);
    }

    private void initData() {
        // A new ApiImpl is built each time the view is created, bound to the current activity.
        mApiImpl = new ApiImpl(getActivity());
        mApiImpl.registerUserDevice("xxxxxx", new ApiCallBackListener<ApiResponse>() {
            @Override
            public void onFailure(String errorEvent, ErrorEntity error) {

            }

            @Override
            public void onSuccess(ApiResponse response) {

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No length or format check happens here, so an empty field is forwarded as an
                // empty string.
                mPin = et_pin.getText().toString();
                // Nothing is sent when no listener is attached.
                if(mPin != null && mListener != null){
                    mListener.onFragmentInteraction(ReceivingDeviceFragment.this,BaseFragmentEvent.NONE
                    ,mPin);
                }
            }
        });
    }
}
