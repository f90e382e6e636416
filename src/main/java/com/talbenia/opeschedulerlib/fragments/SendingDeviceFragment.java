/*
 * Shows a device-transfer code fetched from the server in a single text view. On creation it
 * checks shared DataManager state. If the user has a surprise pass or is paired, it requests the
 * QR transfer code through ApiImpl and writes the returned code into the PIN text. Otherwise it
 * shows a no-tickets message and makes no request. A failed request builds an error dialog that
 * carries the server's message or a fallback Wi-Fi text.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenia.DataManager;
import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.View.CustomDialog;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.domain.QrCodeResponse;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.opsharedlib.fragment.BaseFragment;

public class SendingDeviceFragment extends BaseFragment {
    private static final String TAG = "SendingDevice";
    private View rootView;
    private ApiImpl mApiImpl;
    private TextView txt_show_pin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_sending_device, container, false);
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        txt_show_pin = (TextView) rootView.findViewById(R.id.pin_sending_device);
    }

    /**
     * The ApiImpl is created here so getQRCode can use it. Either flag alone is enough to fetch;
     * the paired check runs only when there is no surprise pass.
     */
    private void initData() {
        mApiImpl = new ApiImpl(getActivity());
        if(DataManager.getInstance().getHasSurprisePass()) {
            getQRCode();
        }else{
            if(DataManager.getInstance().isPaired()) {
                getQRCode();
            }else{
                txt_show_pin.setText(R.string.ES_no_tickets_paired);
            }
        }
    }

    private void getQRCode(){
        mApiImpl.getQRCodeForDeviceTransfer(new ApiCallBackListener<QrCodeResponse>() {
            @Override
            public void onSuccess(QrCodeResponse data) {
                // The transfer code from the response replaces the PIN text as it is.
                String pin_Code = data.getQr_transferCode();
                txt_show_pin.setText(pin_Code);
            }

            @Override
            public void onFailure(String errorMessage, ErrorEntity error) {
                // The error entity may be null; showReturnErrorMessage handles that case.
                showReturnErrorMessage(error);
            }
        });
    }

    /**
     * Falls back to the generic connection message when the error or its message is null. The only
     * button is Yes, which just dismisses the dialog.
     */
    private void showReturnErrorMessage(ErrorEntity error) {
        String content = null;
        if(error != null && error.getMessage() != null){
            content = error.getMessage();
        }
        final CustomDialog customDialog = new CustomDialog(getActivity(), R.layout.dialog_attraction_not_available);
        customDialog.setContent(content == null ? getString(R.string.ES_no_connect_wifi_error_message) : content);
        customDialog.setSubContentHideOrShow(false);
        customDialog.setMainContentSize(14);
        customDialog.setButtonYes();
        customDialog.setButtomText(R.string.ES_Yes);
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
        super.onDetach();
        // Clears the listener inherited from BaseFragment once detached.
        mListener = null;
    }
}
