package com.talbenia.masterapp.fragement.attraction;

import com.talbenia.masterapp.adapter.AttractionsCategoryListAdapter;
import com.talbenia.masterapp.fragement.BaseCategoryListDialogFragment;
import com.talbenia.masterapp.model.AttractionTypeBean;

import java.util.List;

/**
 * Dropdown listing attraction types. setCategorys must be called before the list is built,
 * because intiListData passes mCategorys straight to the adapter.
 */
public class AttractionsCategoryListFragment extends BaseCategoryListDialogFragment {
    public static final String TAG = "AttractionsCategory";
    private List<AttractionTypeBean> mCategorys;

    public void setCategorys(List<AttractionTypeBean> categorys) {
        this.mCategorys = categorys;
    }

    @Override
    protected void intiListData() {
        attractionsCategoryListAdapter = new AttractionsCategoryListAdapter(getContext(), mCategorys, mSelectedCategory);
        listview_dropdowm.setAdapter(attractionsCategoryListAdapter);
    }
}
