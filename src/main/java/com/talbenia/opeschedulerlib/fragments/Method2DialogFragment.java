/*
 * A full-screen dialog with two choices, best match and pick your own. Each button reports its
 * event to the registered listener and then dismisses the dialog. If setFragmentListener has not
 * been called, clicks do nothing and the dialog stays open.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.event.Method2DialogFragementEvent;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;

public class Method2DialogFragment extends DialogFragment {
    private static final String TAG = "Method2Dialog";

    private View rootView;
    private Button bestMatch;
    private Button pickYourOwn;

    private OnFragmentInteractionListener mListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The full-screen no-title style is set in onCreate, so it is in place before the dialog
        // and its view are created.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before initData, because initData attaches listeners to the buttons
        // found by initView.
        rootView = inflater.inflate(R.layout.fragment_2_method, container, false);
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        bestMatch = (Button) rootView.findViewById(R.id.btn_best_match);
        pickYourOwn = (Button) rootView.findViewById(R.id.btn_pick_your_own);
    }

    private void initData() {
        bestMatch.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only after the event has been delivered, so it stays
                // open while no listener is set.
                if (mListener != null) {
                    mListener.onFragmentInteraction(Method2DialogFragment.this, Method2DialogFragementEvent.ON_CLICK_BEST_MATCH, null);
                    dismiss();
                }
            }
        });
        pickYourOwn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFragmentInteraction(Method2DialogFragment.this, Method2DialogFragementEvent.ON_CLICK_PICK_YOUR_OWN, null);
                    dismiss();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void setFragmentListener(OnFragmentInteractionListener listener) {
        this.mListener = listener;
    }
}
