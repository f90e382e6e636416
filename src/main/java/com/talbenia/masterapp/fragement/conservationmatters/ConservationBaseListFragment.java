/*
 * Base for the conservation-matters list screens. It inflates a layout holding a title bar and a
 * single ListView, sets the navigation title and the more button, and prepares the API client and
 * the two Roboto typefaces. Subclasses override init and call super.init before they touch
 * baseListView, mApiImpl or the typefaces. onAttach must already have run, because init reads
 * mResources and mContext.
 */
package com.talbenia.masterapp.fragement.conservationmatters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.view.OPProgressHUD;

public class ConservationBaseListFragment extends BaseFragment{

    public static final String TAG = "ConservationBase";

    protected Context mContext;
    protected Resources mResources;
    protected ListView baseListView;
    /**
     * Not created here; subclasses show the HUD before calling super.init so it covers their first
     * request.
     */
    protected OPProgressHUD progressHUD;
    protected Typeface robbotoRegular, robbotoBold;
    protected ApiImpl mApiImpl;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_conservation_base_list, container, false);
        init(view);
        return view;
    }

    protected void init(View view){
        // The inherited title field is set before setupNavigationBarUI builds the title bar.
        title = mResources.getString(R.string.MenuItem_ConservationMatters);
        setupNavigationBarUI(R.id.titlebar, view);
        setupMoreNavigationButton();
        offsetViewForStatusBar(view);
        baseListView = (ListView)view.findViewById(R.id.listview_conservation_base);
        mApiImpl = new ApiImpl(getActivity());
        robbotoRegular = Utils.getRobotoRegularTypeface(mContext);
        robbotoBold = Utils.getRobotoBoldTypeface(mContext);
    }


    @Override
    public void onAttach (Context context){
        super.onAttach(context);
        mContext = context;
        mResources = context.getResources();
    }
}
