/*
 * Shows one news item: its image, title, update time and description, taken from the entry passed
 * to setData. setData must be called before the view is created, because initData reads the entry
 * directly. onCreateView runs initView first to find the views and apply fonts, then initData
 * fills them. While the fragment is resumed, releasing the back key asks the host listener to pop
 * the fragment stack.
 */
package com.talbenia.masterapp.fragement;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.masterapp.domain.News;
import com.talbenia.masterapp.event.NewsDetailFragmentEvent;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;

public class NewsDetailFragment extends BaseFragment {

    private View rootView;
    /**
     * The news entry to display. It stays null until setData is called.
     */
    private News.DataEntity data;

    private Typeface typeFaceRoboto;
    private Typeface typeFaceRobotoRegular;

    private TextView mainTitle, newsTime, newsContent;
    private NetworkImageView newsImg;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.maserfragment_newsdetail, container,
                false);

        initView();
        initData();

        return rootView;
    }

    private void initView() {
        title = getResources().getString(R.string.News_NavTitle);
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupBackNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);

        newsImg = (NetworkImageView) rootView.findViewById(R.id.newsimg);
        mainTitle = (TextView) rootView.findViewById(R.id.maintitle);
        newsTime = (TextView) rootView.findViewById(R.id.newstime);
        newsContent = (TextView) rootView.findViewById(R.id.newscontent);

        // Both fonts are loaded from the app assets each time the view is created. The medium font
        // goes to the title and time, and the regular font goes to the body.
        typeFaceRoboto = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto_Medium.ttf");
        typeFaceRobotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto_Regular.ttf");

        mainTitle.setTypeface(typeFaceRoboto);
        newsTime.setTypeface(typeFaceRoboto);
        newsContent.setTypeface(typeFaceRobotoRegular);
    }

    private void initData() {

        // The image view is hidden when the entry has no image, or when the image's file name is
        // null or empty, so no broken placeholder is shown.
        if (data.getImage() != null) {
            String imageUrl = data.getImage().getPath();
            String fileName = data.getImage().getFilename();
            if (fileName != null && !fileName.equals("")) {
                // For example, path "news/img" and file name "b.jpg" load "news/img/b.jpg" through
                // the shared Volley image loader.
                imageUrl = imageUrl + "/" + fileName;
                newsImg.setImageUrl(imageUrl, VolleyQueueController.getInstance(getActivity()).getImageLoader());

            } else {
                newsImg.setVisibility(View.GONE);
            }

        } else {
            newsImg.setVisibility(View.GONE);
        }

        String text_String = data.getDescription();
        newsContent.setText(text_String);

        String title_String = data.getName();
        mainTitle.setText(title_String);

        String time_string = data.getUpdatedAt();
        // The raw updatedAt value passes through Utils.converTime before it is shown.
        newsTime.setText(Utils.converTime(time_string));

    }

    private void backToNewsFragment() {
        if (mListener != null) {
            mListener.onFragmentInteraction(NewsDetailFragment.this, NewsDetailFragmentEvent.ON_CLICK_BACK, null);
        }
    }

    private void popStackFragment() {
        if (mListener != null) {
            mListener.onFragmentInteraction(NewsDetailFragment.this, NewsDetailFragmentEvent.ON_CLICK_POPSTACK, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view is made focusable and focused so that its key listener receives the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP fires the pop once per press rather than on both down
                // and up.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // handle back button
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popStackFragment();
                    }
                }
                // Returning false leaves the event unconsumed, so the default back handling still
                // runs after the listener is notified.
                return false;
            }
        });

    }

    /**
     * Must be called before the fragment's view is created. Otherwise initData dereferences a null
     * entry.
     */
    public void setData(News.DataEntity data) {
        this.data = data;
    }

}
