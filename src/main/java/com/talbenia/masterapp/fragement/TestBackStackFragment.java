/*
 * A fragment that inflates its layout and sets up the shared title bar with back and more buttons.
 * It offers a single button whose tap forwards a NONE event to the host listener inherited from
 * BaseFragment.
 */
package com.talbenia.masterapp.fragement;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;

public class TestBackStackFragment extends BaseFragment {
    private static final String TAG = "Tag_SimplyDisplayFragment";
    private Context mContext;
    private View rootView;
    private Button btnClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment machinery attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.fragment_test_backstack, container, false);
        // initView reads rootView, so it must run after the inflate above.
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        // Title bar
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupBackNavigationButton();
        setupMoreNavigationButton();

        offsetViewForStatusBar(rootView);

        btnClick = (Button)rootView.findViewById(R.id.btnClick);
        // The label is the literal prefix "Click " followed by the localized string resource.
        String message = "Click " + getString(R.string.MASTER_AVG_animal_not_in_game);
        btnClick.setText(message);
        btnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is inherited from BaseFragment; when no host listener is set, the tap
                // does nothing.
                if (mListener != null) {
                    mListener.onFragmentInteraction(TestBackStackFragment.this, BaseFragmentEvent.NONE, null);
                }
            }
        });
    }

    private void initData(){
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attach context is kept in mContext.
        mContext = context;
    }

}
