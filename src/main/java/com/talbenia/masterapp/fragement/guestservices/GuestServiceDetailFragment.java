/*
 * Shows one guest service post: its title, an HTML description in a WebView and an image pager.
 * The post is handed in through setPostData before the view is created. onCreateView inflates the
 * layout and binds the views and the navigation bar in initView. It then fills them in initData
 * only when a post is set, and leaves them empty otherwise.
 */
package com.talbenia.masterapp.fragement.guestservices;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.talbenia.masterapp.domain.Thumbnail;
import com.talbenia.masterapp.domain.guestservices.GuestServiceResponse;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.masterapp.view.NetworkImageViewPager;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * Shows one guest service post. setPostData must be called before onCreateView, since initData
 * reads post without a null check.
 */
public class GuestServiceDetailFragment extends BaseFragment {
    private Resources mResources;
    private Context mContext;
    private ApiImpl mApiImpl;

    private GuestServiceResponse.Post post;
    private TextView title_guest_services_detail;
    private WebView description_guest_services_detail;
    private NetworkImageViewPager viewpager_attractiondetail;
    private String id;

    public static final String TAG = "GuestServiceDetail";

    public void setId(String id) {
        this.id = id;
    }

    public void setPostData(GuestServiceResponse.Post data) {
        this.post = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest_services_detail, container, false);
        initView(view);
        if (post != null) {
            initData();
        }
        return view;
    }

    private void initView(View view) {
        // The screen title comes from the same guest services string that the list screen uses.
        title = mResources.getString(R.string.MenuItem_GuestServices);
        setupNavigationBarUI(R.id.titlebar, view);
        setupBackNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(view);
        viewpager_attractiondetail = (NetworkImageViewPager) view.findViewById(R.id.viewpager_guest_detail);
        title_guest_services_detail = (TextView) view.findViewById(R.id.title_guest_services_detail);
        description_guest_services_detail = (WebView) view.findViewById(R.id.description_guest_services_detail);

    }

    private void initData() {
        title_guest_services_detail.setText(post.getTitle());
        title_guest_services_detail.setTypeface(Utils.getRobotoBoldTypeface(mContext));

        // SINGLE_COLUMN fits the text to the view width, and overview mode starts zoomed out to
        // show the whole page, so the description needs no horizontal scrolling while zoom remains
        // available.
        description_guest_services_detail.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        description_guest_services_detail.getSettings().setLoadWithOverviewMode(true);
        description_guest_services_detail.setHorizontalScrollBarEnabled(false);
        description_guest_services_detail.getSettings().setSupportZoom(true);
        // The description is HTML, loaded as plain UTF-8 text so characters such as '#' and '%'
        // need no escaping.
        description_guest_services_detail.loadDataWithBaseURL(null, post.getDescription(), "text/html", "UTF-8", null);
        initViewpagerAndIndicatorDot();
    }

    private void initViewpagerAndIndicatorDot() {
        ArrayList<String> imageUrls = new ArrayList<String>();
        // A null or empty image list leaves the pager with no pages and the loading drawable as
        // its background; otherwise each thumbnail becomes one URL, in list order.
        if (post.getImages() != null && post.getImages().size() != 0) {
            for (Thumbnail image : post.getImages()) {
                imageUrls.add(Utils.getImageUrlFromThumbnail(image));
            }
            viewpager_attractiondetail.setImageUrls(imageUrls);
        } else {
            viewpager_attractiondetail.setBackgroundResource(R.drawable.loading);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The framework calls onAttach before onCreateView, so mContext and mResources are already
        // set when initView reads strings and initData loads typefaces.
        super.onAttach(context);
        mContext = context;
        mResources = mContext.getResources();
    }
}
