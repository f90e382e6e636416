/*
 * Base fragment for list screens. It inflates a layout that holds a title bar and a RecyclerView,
 * and init sets up the navigation bar, the status bar offset, the RecyclerView and an ApiImpl.
 * onAttach caches the context and its resources; attachment comes before view creation, so both
 * are set by the time init runs. init is protected so subclasses can extend it, and layoutManager
 * and progressHUD are not assigned in this class.
 */
package com.talbenia.masterapp.fragement;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.view.OPProgressHUD;

public class RecyclerViewBaseFragment extends BaseFragment {

    public static final String TAG = "RecyclerViewBase";

    protected Context mContext;
    protected Resources mResources;

    protected ApiImpl mApiImpl;
    protected OPProgressHUD progressHUD;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_recycler_view_base, container, false);
        init(rootView);
        return rootView;
    }

    protected void init(View rootView) {
        setupNavigationBarUI(R.id.titlebar, rootView);
        offsetViewForStatusBar(rootView);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_basefragment);
        mApiImpl = new ApiImpl(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mResources = context.getResources();
    }
}
