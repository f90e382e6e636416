/*
 * Dropdown dialog that lists transportation types for the transportation screen. The host must
 * call setCategorys and the base class's selection setter before adding it, because intiListData
 * reads mCategorys and mSelectedCategory to build the adapter it puts into the base class's
 * listview_dropdowm.
 */
package com.talbenia.masterapp.fragement.transportation;

import android.util.Log;

import com.talbenia.masterapp.adapter.TransportationCategoryListAdapter;
import com.talbenia.masterapp.domain.transportation.TransportationResponse;
import com.talbenia.masterapp.fragement.BaseCategoryListDialogFragment;

import java.util.List;

public class TransportationCategoryListFragment extends BaseCategoryListDialogFragment {
    public static final String TAG = "TransportationCategory";
    private List<TransportationResponse.TransportationType> mCategorys;


    /**
     * Keeps the caller's list reference; nothing is read from it until intiListData builds the
     * adapter.
     */
    public void setCategorys(List<TransportationResponse.TransportationType> categorys) {
        this.mCategorys = categorys;
    }

    @Override
    protected void intiListData() {
        attractionsCategoryListAdapter = new TransportationCategoryListAdapter(getContext(),mCategorys,mSelectedCategory);
        Log.i("haha","mSelectedCategory-->fragment" + mSelectedCategory);
        listview_dropdowm.setAdapter(attractionsCategoryListAdapter);
    }
}
