/*
 * Loads the posts for one conservation topic and shows them in the inherited list, with an
 * optional image header and caption footer. setTopicId must be called before init, which shows a
 * progress overlay and requests the posts for that id. On success the response is stored in
 * mResponse, and initData builds the header, footer and adapter, then hides the overlay. On
 * failure the overlay is hidden and a retry dialog is built: its Retry action repeats the same
 * request and its Home action sends a HOME event to the listener. Tapping a post's share icon
 * downloads that post's image and opens a share dialog with it.
 */
package com.talbenia.masterapp.fragement.conservationmatters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.masterapp.adapter.ConservationPostListAdapter;
import com.talbenia.masterapp.domain.ConservationPostResponse;
import com.talbenia.masterapp.domain.OnShareIconClickListener;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.View.RetryDialog;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.util.DensityUtil;
import com.talbenia.opsharedlib.view.OPProgressHUD;

import org.xutils.common.Callback;
import org.xutils.x;

public class ConservationPostFragment extends ConservationBaseListFragment {
    /**
     * Holds the last successful response and is set only in onSuccess; initData, initHeadView and
     * initFootView read it and run only from that callback.
     */
    private ConservationPostResponse mResponse;
    private ConservationPostListAdapter mAdapter;
    private ImageView headerView;
    private TextView footerView;
    /**
     * Topic id sent with every request, including each retry; it stays null until setTopicId is
     * called.
     */
    private String mTopId;

    public static final String TAG = "ConservationPost";

    @Override
    protected void init(View view) {
        // The overlay is shown before the request starts and is dismissed on both paths: at the
        // end of initData on success, or in onFailure.
        progressHUD = OPProgressHUD.show(getActivity(), "", true, false, null);
        super.init(view);
        setupBackNavigationButton();
        getConservationMatterPostByTopic();
    }

    public void setTopicId(String topicId){
        this.mTopId = topicId;
    }

    private void getConservationMatterPostByTopic() {
        mApiImpl.getConservationMatterPostByTopic(mTopId, new ApiCallBackListener<ConservationPostResponse>() {
            @Override
            public void onSuccess(ConservationPostResponse obj) {
                mResponse = obj;
                initData();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                progressHUD.dismiss();
                showRetryDialog(message);
            }
        });
    }

    /**
     * Header and footer are added before setAdapter because ListView on older Android versions
     * rejects header or footer views added after an adapter has been set.
     */
    private void initData() {
        initHeadView();
        initFootView();
        mAdapter = new ConservationPostListAdapter(mContext, mResponse.getData().getPostList());
        mAdapter.setRobbotoBold(robbotoBold);
        mAdapter.setRobbotoRegular(robbotoRegular);
        // A zero divider height and a transparent selector leave the rows without separators or a
        // press highlight.
        baseListView.setDividerHeight(0);
        baseListView.setSelector(R.color.transparent);
        baseListView.setAdapter(mAdapter);

        mAdapter.setOnShareIconClickListener(new OnShareIconClickListener() {
            @Override
            public void onShareIconClick(final String shareContent, final String imageUrl) {
                getCacheShareImage(shareContent,imageUrl);
            }
        });

        progressHUD.dismiss();
    }

    private void initHeadView() {
        // The header is built only when the response carries an image; otherwise the list starts
        // directly with the posts.
        if (mResponse.getData().getImage() != null) {
            headerView = new ImageView(mContext);
            headerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The header fills the list width and is 112 dp tall, converted to pixels with
            // DensityUtil.
            android.widget.AbsListView.LayoutParams params = new AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 112));
            // The URL joins path and filename with a slash, so path "media/topics" and filename
            // "a.jpg" give "media/topics/a.jpg".
            x.image().bind(headerView, mResponse.getData().getImage().getPath() + "/" + mResponse.getData().getImage().getFilename(), ImageBitmapUtils.getImageOptions());
            headerView.setLayoutParams(params);
            // Passing false makes the header unselectable, so taps on it are not treated as item
            // clicks.
            baseListView.addHeaderView(headerView, null, false);
        }
    }

    /**
     * Only the success callback acts: it turns the drawable into a Bitmap and hands it, with the
     * text, to the share dialog. On error or cancel no dialog is shown.
     */
    private void getCacheShareImage(final String shareContent, String imageUrl) {
        x.image().loadDrawable(imageUrl, ImageBitmapUtils.getImageOptions(), new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                Bitmap image = Utils.drawableToBitmap(result);
                Utils.showShareDialogAndSharImage(getActivity(),shareContent,image);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initFootView() {
        // The footer is added only when the response has a caption.
        if(mResponse.getData().getCation()!=null){
            footerView = new TextView(mContext);
            footerView.setText(mResponse.getData().getCation());
            footerView.setTextColor(mResources.getColor(R.color.detail_title));
            // The size is in scaled pixels, the TextView default unit.
            footerView.setTextSize(16);
            // Left and bottom padding are 15 dp converted to pixels, while top and right use a raw
            // 30 pixels, so those gaps change with screen density.
            footerView.setPadding(DensityUtil.dip2px(mContext,15),30,30,DensityUtil.dip2px(mContext,15));
            baseListView.addFooterView(footerView, null, false);
        }
    }

    private void showRetryDialog(String errorMessage) {
        // Retry dismisses the dialog and calls the request again with the current mTopId, so a
        // later success flows through initData as usual.
        final RetryDialog customDialog = new RetryDialog(mContext, R.layout.fragment_dialog_retry);
        customDialog.setContent(errorMessage);
        customDialog.setButtonEvent();
        customDialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            @Override
            public void didActionRetry() {
                customDialog.dismiss();
                getConservationMatterPostByTopic();

            }

            @Override
            public void didActionHome() {
                customDialog.dismiss();
                if (mListener != null) {
                    mListener.onFragmentInteraction(ConservationPostFragment.this, BaseFragmentEvent.HOME, null);
                }
            }
        });
    }
}
