/*
 * Provides a base for dialog fragments that show a dropdown list of categories. onCreateView
 * inflates the layout, finds the list view, lets the subclass fill data through intiListData, and
 * then wires item clicks. A click passes the adapter's item at that position to an optional
 * listener and always dismisses the dialog.
 */
package com.talbenia.masterapp.fragement;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talbenia.mobileapp.R;

public abstract class BaseCategoryListDialogFragment extends DialogFragment {
    protected static final String TAG = "BaseCategoryListDialog ";

    /**
     * root view of the fragment
     */
    protected View rootView;

    /**
     * init view
     *
     */
    private void initView() {
        // Must run before intiListData so subclasses can attach their adapter to
        // listview_dropdowm.
        listview_dropdowm = (ListView) rootView
                .findViewById(R.id.listview_dropdowm_attractionpage);
    }

    /**
     * init listener
     *
     */
    private void initListener() {
        listview_dropdowm
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // attractionsCategoryListAdapter must be set by the subclass before any
                        // click, since getItem is called on it directly.
                        back2AttractionsPageFragment(attractionsCategoryListAdapter
                                .getItem(position));
                    }
                });
    }

    protected BaseAdapter attractionsCategoryListAdapter;
    protected ListView listview_dropdowm;
    /**
     * Set through setselectedCategory before showing; protected so subclasses can read it.
     */
    protected String mSelectedCategory;

    protected Resources mResources;

    public void setselectedCategory(String categoryId) {
        mSelectedCategory = categoryId;
    }

    public interface OnCategoryListItemClickListener {
        void onCategoryListItemClick(Object selectedItem);

    }

    public OnCategoryListItemClickListener onCategoryListItemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, 0);
        View mainView = inflater.inflate(
                R.layout.fragment_attractions_dropdown_list, container, false);
        rootView = mainView;
        // The order matters: the view lookup, then subclass data, then the click listener that
        // reads the subclass's adapter.
        initView();
        intiListData();
        initListener();

        return mainView;
    }

    /**
     * Subclass hook to fill the list; it runs after listview_dropdowm is found.
     */
    protected abstract void intiListData();

    /*********************************** BEGIN of 返回ATTRACTIONSPAGEFRAGMENT ************************* */

    /**
     * back to AttractionsPageFragment
     */
    private void back2AttractionsPageFragment(Object selectedItem) {
        // The listener is optional; the dialog closes either way.
        if (onCategoryListItemClickListener != null) {
            onCategoryListItemClickListener
                    .onCategoryListItemClick(selectedItem);
        }
        dismiss();
    }

    public void setOnCategoryListItemClickListener(
            OnCategoryListItemClickListener listener) {
        onCategoryListItemClickListener = listener;
    }

    /*********************************** END of 返回ATTRACTIONSPAGEFRAGMENT ************************* */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mResources = context.getResources();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature only takes effect before the window's content is set, so the title is
        // removed here as the dialog is created.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
