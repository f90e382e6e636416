/*
 * Shows a pin as a full-screen dialog with its QR code, the upper-cased pin text and a title
 * stating how many tickets the code redeems. Before the view is built, the caller sets the pin
 * with setQRdata and, for a surprise pass, the people count with setPeopleNum4SurprisePass. Both
 * strings are saved in the instance state and restored in onCreate. initData takes the count from
 * peopleNum when it is present, and otherwise from DataManager's paired-ticket count. The close
 * button dismisses the dialog, and onResume makes the dialog window fill the screen.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.talbenia.DataManager;
import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.thirdparty.zxing.EncodingHandler;

public class ShowQRFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "showqrfragement";
    /**
     * These are the Bundle keys for the two strings that survive recreation; pairedTicketsNum is
     * not saved and is read again from DataManager.
     */
    private static final String STATE_PIN = "state_pin";
    private static final String STATE_PEOPLE_NUM = "state_people_num";

    private View rootView;

    private ImageButton btn_close;
    private ImageView img_qr;
    private TextView txt_pin;
    private TextView txt_title;

    private String pin;
    private String peopleNum;
    private int pairedTicketsNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
        // Restores the saved values only while pin is still null, so values passed through the
        // setters take precedence over the saved ones.
        if (savedInstanceState != null && this.pin == null) {
            this.pin = savedInstanceState.getString(STATE_PIN);
            this.peopleNum = savedInstanceState.getString(STATE_PEOPLE_NUM);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PIN, this.pin);
        outState.putString(STATE_PEOPLE_NUM, this.peopleNum);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_show_qr, container, false);
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        btn_close = (ImageButton) rootView.findViewById(R.id.btn_close_qr_fragement);
        img_qr = (ImageView) rootView.findViewById(R.id.qr_img_fragement);
        txt_pin = (TextView) rootView.findViewById(R.id.pin_qr_fragement);
        txt_title = (TextView) rootView.findViewById(R.id.title_qr_fragement);

        btn_close.setOnClickListener(this);
    }

    private void initData() {
        if (peopleNum != null) {
            // peopleNum must hold a decimal integer, or Integer.parseInt throws
            // NumberFormatException; for example, "3" gives 3, and the title is formatted with 3.
            int peoplenum = Integer.parseInt(peopleNum);
            txt_title.setText(getResources().getString(R.string.ES_qr_code_can_redeem_tickets, peoplenum));
        } else {
            pairedTicketsNum = DataManager.getInstance().getPairedTicketsNum();
            txt_title.setText(getResources().getString(R.string.ES_qr_code_can_redeem_tickets, pairedTicketsNum));
        }
        // Only the displayed text is upper-cased; the QR code below encodes pin exactly as given.
        txt_pin.setText(this.pin.toUpperCase());
        Log.i(TAG,"加载图片");
        Bitmap qrCodeBitmap = null;
        try {
            // The QR side length in pixels comes from a dimension resource; on WriterException the
            // stack trace is printed and the bitmap stays null, so setImageBitmap(null) leaves the
            // image empty.
            qrCodeBitmap = EncodingHandler.createQRCode(this.pin, getActivity().getResources().getDimensionPixelSize(R.dimen.width_and_height_code_big_img));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        img_qr.setImageBitmap(qrCodeBitmap);
    }

    public void setQRdata (String pin) {
        this.pin = pin;
    }

    /**
     * Needed only for a surprise pass; leaving it null makes the title use the paired-ticket count
     * instead.
     */
    public void setPeopleNum4SurprisePass(String num){
        peopleNum  = num;
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so every click that reaches here
        // closes the dialog.
        this.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the window background with the given colour and sets MATCH_PARENT on both axes
        // so the dialog covers the screen, with its content centered.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#c0000000")));
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        window.setGravity(Gravity.CENTER);
    }
}
