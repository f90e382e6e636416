/*
 * Displays the detail screen for one animal item picked from the list: an image pager built from
 * the item's thumbnails, and two child fragments (introduction and other details) that a radio
 * group switches between. setDataFromList must be called before the view is created, because
 * onViewCreated reads mDataFromList at once to fill the pager, request the detail record by its
 * _id and prefetch the share image. A progress HUD is shown while the request runs. On success the
 * child fragments are built and the introduction is added. On failure a retry dialog either
 * repeats the request or sends HOME to the host listener. Share and park-map events from the
 * introduction child come back through onFragmentInteraction.
 */
package com.talbenia.masterapp.fragement.closertoanimals;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.talbenia.masterapp.domain.Thumbnail;
import com.talbenia.masterapp.domain.closertoanimals.CloserToAnimalsDetailResponse;
import com.talbenia.masterapp.domain.closertoanimals.CloserToAnimalsListResponse;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.masterapp.view.NetworkImageViewPager;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.View.RetryDialog;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;
import com.talbenia.opsharedlib.view.OPProgressHUD;

import java.util.ArrayList;

public class CloserToAnimalsDetailFragment extends BaseFragment implements OnFragmentInteractionListener {
    public static final String TAG = "CloserToAnimalsDetail";
    private NetworkImageViewPager viewPager;
    private RadioButton radio_intro,radio_other;
    private RadioGroup radiogroup;
    private FrameLayout fl_content;
    private Resources mResource;
    private Context mContext;
    /**
     * Id of the radio button whose child fragment is on screen. The check-change listener compares
     * against it to skip redundant switches. It stays 0 until the detail response arrives and
     * addIntroductionFragment sets it.
     */
    private int lastCheckedId;
    private IntroductionFragment introductionFragment;
    private OtherDetailsFragment otherDetailsFragment;
    private OPProgressHUD progressHUD;
    private ApiImpl mApiImpl;
    /**
     * Detail record from the network, null until onSuccess runs. It reaches OtherDetailsFragment
     * only once, when initChildFragment creates that child.
     */
    private CloserToAnimalsDetailResponse response;
    private CloserToAnimalsListResponse.ColserToAnimalItem mDataFromList;
    /**
     * First image of the item, used when sharing. It is set either synchronously from the Volley
     * cache or later by the image request. It stays null when the item has no images, the download
     * fails, or the user shares before the download finishes.
     */
    private Bitmap shareBitmap;

    /**
     * Must be called before the view is created, because initViewPager, getNetworkData and
     * getShareImag all dereference this item without a null check.
     */
    public void setDataFromList(CloserToAnimalsListResponse.ColserToAnimalItem dataFromList) {
        mDataFromList = dataFromList;
    }

    /**
     * Only inflates and binds views. Loading data waits for onViewCreated, so every field used by
     * initData is already bound.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_closer_animal_detail, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // mResource is assigned in onAttach, which the framework calls before onCreateView, so it
        // is set here.
        title = mResource.getString(R.string.MenuItem_GetCloserToTheAnimals);
        setupNavigationBarUI(R.id.titlebar, view);
        setupBackNavigationButton();//返回按钮
        setupMoreNavigationButton();//更多 menu
        offsetViewForStatusBar(view);//设置padding top,(当透明状态栏时候。防止内容区域覆盖状态栏)
        // The HUD is dismissed only in the detail request's success or failure callback.
        progressHUD = OPProgressHUD.show(getActivity(), "", true, false, null);
        viewPager = (NetworkImageViewPager) view.findViewById(R.id.network_viewpager);
        radio_intro = (RadioButton) view.findViewById(R.id.radio_intro);
        radio_other = (RadioButton) view.findViewById(R.id.radio_other);
        radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        fl_content = (FrameLayout) view.findViewById(R.id.fl_content);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initListener();
    }

    /**
     * The listener is attached after initData has started the request, but child fragments exist
     * only once the response arrives.
     */
    private void initListener() {
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkID) {
                // showChildFragment and addIntroductionFragment update lastCheckedId before
                // calling setChecked. When that programmatic check fires this listener again, this
                // guard returns early instead of switching a second time.
                if(lastCheckedId == checkID){
                    return;
                }

                if(checkID == R.id.radio_intro){
                    showChildFragment(introductionFragment);
                } else if(checkID == R.id.radio_other){
                    showChildFragment(otherDetailsFragment);
                }
            }
        });
    }

    /**
     * The pager and the share prefetch use only the list item, so they run immediately. The detail
     * request is asynchronous and builds the child fragments later.
     */
    private void initData() {
        initViewPager();//initializing images
        getNetworkData();
        getShareImag();//獲取分享圖片
    }

    /**
     * 開始加載以後就提前獲取圖片
     */
    private void getShareImag() {
        // Only the first thumbnail is used for sharing. With null or empty images nothing is
        // fetched and shareBitmap stays null.
        if(mDataFromList.images != null && mDataFromList.images.size() > 0){
            final String imageUrl = Utils.getImageUrlFromThumbnail(mDataFromList.images.get(0));
            // Looks up the request queue's cache by the image URL. A hit avoids a second download
            // of an image the pager may already have loaded.
            Cache.Entry entry = VolleyQueueController.getInstance(mContext).getRequestQueue().getCache().get(imageUrl);

            // On a miss the image is requested asynchronously. On a hit the cached bytes are
            // decoded straight into shareBitmap on this thread.
            if (entry == null) {
                try {
                    String url = Utils.getImageUrlFromThumbnail(mDataFromList.images.get(0));
                    // In a Volley ImageRequest, a max width and height of 0 mean no scaling, so
                    // the bitmap is decoded at full size in ARGB_8888.
                    ImageRequest mImageRequest = new ImageRequest(url,
                            new Response.Listener<Bitmap>() {
                                @Override
                                public void onResponse(Bitmap response) {
                                    shareBitmap = response;
                                }
                            }, 0, 0, Bitmap.Config.ARGB_8888,
                            new Response.ErrorListener() {
                                // A failed download leaves shareBitmap unchanged, usually null, so
                                // sharing goes ahead without an image.
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    /** 图片下载失败将走这里 */

                                }
                            });
                    // Access the RequestQueue through your singleton class.
                    VolleyQueueController.getInstance(mContext).addToRequestQueue(mImageRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                /** 发现有相同的图片缓存则直接读取缓存 */
                shareBitmap =  BitmapFactory.decodeByteArray(entry.data,0, entry.data.length);
            }
        }
    }

    /**
     * Adds only the introduction. The other-details child is added lazily by showChildFragment on
     * its first visit. lastCheckedId is set before setChecked so the listener's guard swallows the
     * resulting callback.
     */
    private void addIntroductionFragment() {
        lastCheckedId = R.id.radio_intro;
        radio_intro.setChecked(true);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(fl_content.getId(),introductionFragment,IntroductionFragment.TAG).commit();
    }

    /**
     * The null checks keep existing instances, so a repeated success callback does not create
     * duplicate children. Both children get this fragment as their listener, which routes their
     * events to onFragmentInteraction.
     */
    private void initChildFragment() {
        if(introductionFragment == null){
            introductionFragment = new IntroductionFragment();
            introductionFragment.setDataFromList(mDataFromList);
            introductionFragment.setFragmentListener(this);
        }

        if(otherDetailsFragment == null){
            otherDetailsFragment = new OtherDetailsFragment();
            otherDetailsFragment.setAnimalDetail(response);
            otherDetailsFragment.setFragmentListener(this);
        }

    }

    /**
     * Switches children with hide and show rather than replace, so both keep their views and
     * state. Each branch records lastCheckedId and checks the matching radio button before
     * committing.
     */
    private void showChildFragment(BaseFragment base) {
        if(base instanceof IntroductionFragment){
            lastCheckedId = R.id.radio_intro;
            radio_intro.setChecked(true);
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Assumes both children are already added. The introduction is added on first load,
            // and this branch runs only when the check moves away from the other-details tab.
            ft.hide(otherDetailsFragment).show(introductionFragment).commit();

        }else if(base instanceof OtherDetailsFragment){
            lastCheckedId = R.id.radio_other;
            radio_other.setChecked(true);

            // The first switch to other details adds it under the tag "OtherDetails" and hides the
            // introduction in the same transaction. Later switches only toggle visibility.
            if(otherDetailsFragment.isAdded()){

                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.hide(introductionFragment).show(otherDetailsFragment).commit();
            }else {
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(fl_content.getId(),otherDetailsFragment,"OtherDetails").hide(introductionFragment).commit();
            }
        }
    }

    /**
     * Maps each thumbnail to a URL in order, so three thumbnails give three pager pages. A null
     * images list throws inside the loop, the exception is caught, and the pager gets no URLs.
     */
    private void initViewPager() {
        try {
            ArrayList<String> listUrl = new ArrayList<String>();
            for(Thumbnail thumbnail : mDataFromList.images){
                String url = Utils.getImageUrlFromThumbnail(thumbnail);
                listUrl.add(url);
            }
            viewPager.setImageUrls(listUrl);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * A new ApiImpl is created on every call, including retries, and the request is keyed by the
     * list item's _id.
     */
    private void getNetworkData() {
        // 从网络数据
        mApiImpl = new ApiImpl(getActivity());
        mApiImpl.getGetCloserToAnimalsDetail(mDataFromList._id,new ApiCallBackListener<CloserToAnimalsDetailResponse>() {
            @Override
            public void onSuccess(CloserToAnimalsDetailResponse response) {
                // The HUD is dismissed before the isAdded check so it closes even if the user has
                // already left. Child fragment transactions are then skipped for a detached
                // fragment.
                progressHUD.dismiss();
                if(!isAdded()){
                    return;
                }
                CloserToAnimalsDetailFragment.this.response = response;
                initChildFragment();
                addIntroductionFragment();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                progressHUD.dismiss();
                // showRetryDialog itself returns without a dialog when the fragment is no longer
                // added.
                showRetryDialog(message);
            }
        });
    }

    /**
     * Retry repeats the whole detail request. Home forwards a HOME event to this fragment's own
     * listener, if one is set.
     */
    private void showRetryDialog(String message){
        if(!this.isAdded()){
            return;
        }
        final RetryDialog customDialog = new RetryDialog(getActivity(), R.layout.fragment_dialog_retry);
        customDialog.setContent(message);
        customDialog.setButtonEvent();
        customDialog.setButtomListener(new RetryDialog.ButtomEventListener() {

            @Override
            public void didActionRetry() {
                customDialog.dismiss();
                getNetworkData();
            }

            @Override
            public void didActionHome() {
                customDialog.dismiss();
                if(mListener != null){
                    mListener.onFragmentInteraction(CloserToAnimalsDetailFragment.this, BaseFragmentEvent.HOME, null);
                }
            }
        });
    }

    /**
     * Stores the context and resources used by initViews and by the Volley queue lookups in
     * getShareImag.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        mResource = context.getResources();
    }

    /**
     * Handles events only from the introduction child. Share combines the list item's
     * shareContent, replaced by an empty string when null, with whatever shareBitmap holds at that
     * moment. Park map is passed up as a NONE event with no payload.
     */
    @Override
    public void onFragmentInteraction(Fragment fragment, int event, Object object){
        if(fragment instanceof IntroductionFragment){
            switch (event){
                case IntroductionFragment.EVEN_SHARE:
                    String shareMessage = mDataFromList.shareContent == null ? "" : mDataFromList.shareContent;
                    Utils.showShareDialogAndSharImage(getActivity(), shareMessage, shareBitmap);
                    break;
                case IntroductionFragment.EVEN_PARKMAP:
                    if(mListener != null){
                        mListener.onFragmentInteraction(this, BaseFragmentEvent.NONE, null);
                    }
                    break;
            }
        }
    }
}
