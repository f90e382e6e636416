/*
 * Displays the list of animal items in a RecyclerView. init shows a progress HUD and starts the
 * list request. On success the items are wrapped in a header-capable adapter, an optional banner
 * image is added as a header, the adapter is attached, and the HUD is dismissed. Tapping a row
 * passes the chosen item to the host listener as a NONE event. A failed request opens a retry
 * dialog that either repeats the request or sends HOME.
 */
package com.talbenia.masterapp.fragement.closertoanimals;

import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbenia.masterapp.adapter.CloserToAnimalsAdapter;
import com.talbenia.masterapp.adapter.HeaderAndFooterWrapper;
import com.talbenia.masterapp.domain.OnMyItemClickListener;
import com.talbenia.masterapp.domain.closertoanimals.CloserToAnimalsListResponse;
import com.talbenia.masterapp.fragement.RecyclerViewBaseFragment;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.View.RetryDialog;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.util.DensityUtil;
import com.talbenia.opsharedlib.view.OPProgressHUD;

import org.xutils.x;

public class CloserToAnimalsListFragment extends RecyclerViewBaseFragment {
    public static final String TAG = "CloserToAnimals";
    private CloserToAnimalsListResponse response;
    private CloserToAnimalsAdapter adapter;
    private HeaderAndFooterWrapper adapterWapper;
    public static final int TOPARKMAP = 10000;
    private Typeface robotoBold, robotoMedium;

    /**
     * The title is assigned before super.init runs, and the typefaces are loaded right after the
     * asynchronous request has been started.
     */
    @Override
    protected void init(View view) {
        title = mResources.getString(R.string.MenuItem_GetCloserToTheAnimals);
        super.init(view);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();
        progressHUD = OPProgressHUD.show(getActivity(), "", true, false, null);

        getNetworkData();
        robotoBold = Utils.getRobotoBoldTypeface(mContext);
        robotoMedium = Utils.getRobotoMediumTypeface(mContext);
    }

    private void getNetworkData() {
        //请求网络接口
        mApiImpl.getGetCloserToAnimals(new ApiCallBackListener<CloserToAnimalsListResponse>() {
            @Override
            public void onSuccess(CloserToAnimalsListResponse responseFromNet) {
                // The HUD is not dismissed here. initData dismisses it once the adapter has been
                // attached.
                response = responseFromNet;
                initData();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                progressHUD.dismiss();
                showRetryDialog(errorMessage);
            }
        });
    }

    private void initData() {
        layoutManager = new LinearLayoutManager(mContext);//定义为竖直方法的线性布局
        recyclerView.setLayoutManager(layoutManager);
        // The click position is passed on unchanged and used in toCloserToAnimalsFragment as an
        // index into the same getCloserToAnimalsList.
        adapter = new CloserToAnimalsAdapter(response.data.getCloserToAnimalsList, new OnMyItemClickListener() {
            @Override
            public void onMyItemClick(int position) {
                toCloserToAnimalsFragment(position);
            }
        });
        // The wrapper must exist before addHeaderView, which adds the banner to it. It is attached
        // to the RecyclerView only after the header is in place.
        adapterWapper = new HeaderAndFooterWrapper(adapter);
        addHeaderView();

        recyclerView.setAdapter(adapterWapper);
        progressHUD.dismiss();
    }

    private void addHeaderView() {
        /** 增加图片 */
        if(response.data.bannerInfo != null){
            // The banner header is created only when the response carries bannerInfo. Otherwise
            // the list starts directly with the items.
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//设置图片填充控件
            //RecyclerView.LayoutParams左右撑满，高度112dp
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext,112));

            // The xUtils image loader fetches the banner asynchronously into the already created
            // ImageView, so the header is added before the image arrives.
            x.image().bind(imageView, Utils.getImageUrlFromThumbnail(response.data.bannerInfo.banner), ImageBitmapUtils.getImageOptions());
            imageView.setLayoutParams(layoutParams);
            adapterWapper.addHeaderView(imageView);
        }
    }

    /**
     * Sends the tapped item itself as the event payload, with the NONE event code.
     */
    private void toCloserToAnimalsFragment(int position) {
        if(mListener != null){
            mListener.onFragmentInteraction(this, BaseFragmentEvent.NONE, response.data.getCloserToAnimalsList.get(position));
        }
    }

    /**
     * Retry dismisses the dialog and repeats the list request. Home forwards a HOME event to the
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
                    mListener.onFragmentInteraction(CloserToAnimalsListFragment.this, BaseFragmentEvent.HOME, null);
                }
            }
        });
    }
}
