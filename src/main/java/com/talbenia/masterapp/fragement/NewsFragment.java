/*
 * Loads the news list through ApiImpl and shows it in a ListView. Tapping a row sends that news
 * entry to the host listener with ON_CLICK_TODETAIL. onCreateView finds the list and bottom image,
 * and then initView sets up the title bar, creates apiImpl and may replace the bottom banner with
 * an image file from external storage. initData then starts the request. The click listener is
 * attached only once the list arrives, and it reads from the same list the adapter shows, so row
 * positions match entries.
 */
package com.talbenia.masterapp.fragement;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talbenia.masterapp.adapter.NewsAdatpter;
import com.talbenia.masterapp.domain.News;
import com.talbenia.masterapp.event.NewsFragmentEvent;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;

import java.io.File;
import java.util.List;

/**
 * This fragment is to show master app news
 * <p/>
 * It shows a list item for each news and passes the selected news to the listener
 * </p>
 */
public class NewsFragment extends BaseFragment implements OnFragmentInteractionListener {

    private View rootView;
    private ListView newsListview;
    private ApiImpl apiImpl;
    private ImageView ivBottom;
    /**
     * Set in onSuccess from the response. Row clicks index straight into it.
     */
    private List<News.DataEntity> dataNews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.masterfragment_news, container,
                false);

        newsListview = (ListView) rootView.findViewById(R.id.newslistview);
        // Found before initView runs, because initView may set a stored banner bitmap on it.
        ivBottom = (ImageView) rootView.findViewById(R.id.iv_Bottom);
        initView();
        initData();

        return rootView;
    }

    private void initView() {
        title = getResources().getString(R.string.News_NavTitle);
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);

        apiImpl = new ApiImpl(getActivity());

        // The banner file name is read from the "OP" preferences. The banner image is set only
        // when that file exists under the TalbeNia folder on external storage. Otherwise the
        // layout's own image stays.
        final String newsBannerImageName = getActivity()
                .getSharedPreferences("OP", Activity.MODE_PRIVATE)
                .getString("listview-news", "");
        String directoryPath = Environment.getExternalStorageDirectory() + File.separator + "TalbeNia";
        // For example, the name "banner.png" resolves to the TalbeNia folder on external storage
        // plus "/banner.png".
        File galleryImageFile = new File(directoryPath + File.separator + newsBannerImageName);
        if (galleryImageFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(galleryImageFile.getAbsolutePath());
            ivBottom.setImageBitmap(bitmap);
        }
    }

    private void initData() {
        toGetNewsList();

    }

    private void toGetNewsList() {
        // The request is asynchronous. The list stays without an adapter until onSuccess runs.
        apiImpl.getNewsList(new ApiCallBackListener<News>() {
            @Override
            public void onSuccess(News news) {
                dataNews = news.getData();
                NewsAdatpter mNewsAdatpter = new NewsAdatpter(getActivity(), dataNews);
                newsListview.setAdapter(mNewsAdatpter);
                // Attaching the click listener here ensures no tap can reach dataNews before it is
                // filled.
                newsListview.setOnItemClickListener(new ItemClickListener());
            }

            @Override
            public void onFailure(String errorCode, String msg) {

            }
        });
    }

    private void goToNewsDetailFragment(News.DataEntity data) {
        if (mListener != null) {
            mListener.onFragmentInteraction(NewsFragment.this, NewsFragmentEvent.ON_CLICK_TODETAIL, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The view is made focusable and focused so its key listener receives key events while the
        // fragment is resumed.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Let key events pass on to the default handling
                return false;
            }
        });
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter was built from this same list, so a row's position is its index here.
            News.DataEntity data = dataNews.get(position);
            goToNewsDetailFragment(data);
        }

    }

    @Override
    public void onFragmentInteraction(Fragment fragment, int intAction, Object object) {

    }
}
