/*
 * Main conservation-matters screen. init shows a progress HUD, builds the base list, adds the left
 * menu button and requests the issue overview. On success the adapter of top posts, a banner image
 * header and a footer of related issues are set up, and tapping a footer issue reports its id to
 * the fragment listener. On failure a retry dialog repeats the request or sends the user home. A
 * share tap in the adapter loads that post's image and opens the share dialog with it.
 */
package com.talbenia.masterapp.fragement.conservationmatters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.masterapp.adapter.ConservationIssueAdapter;
import com.talbenia.masterapp.domain.ConservationIssueItem;
import com.talbenia.masterapp.domain.ConservationIssuesResponse;
import com.talbenia.masterapp.domain.OnShareIconClickListener;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.View.RetryDialog;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.util.DensityUtil;
import com.talbenia.opsharedlib.view.OPProgressHUD;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class ConservationListFragment extends ConservationBaseListFragment {
    public static final String TAG = "ConservationList";

    private ConservationIssueAdapter mAdapter;
    private ConservationIssuesResponse mIssues;

    @Override
    protected void init(View view){
        progressHUD = OPProgressHUD.show(getActivity(),"",true,false,null);
        super.init(view);
        setupLeftMenuNavigationButton();
        getConservationMatterIssue();
    }

    private void getConservationMatterIssue(){
        mApiImpl.getConservationMatterIssue(new ApiCallBackListener<ConservationIssuesResponse>() {
            @Override
            public void onSuccess(ConservationIssuesResponse response) {
                mIssues = response;
                initData();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                progressHUD.dismiss();
                showRetryDialog(errorMessage);
            }
        });
    }

    private void initData(){
        // The adapter gets the top posts, while the footer built below uses the separate issue
        // list from the same response.
        mAdapter = new ConservationIssueAdapter(mContext,mIssues.getData().getTopPosts());
        mAdapter.setRobbotoBold(robbotoBold);
        mAdapter.setRobbotoRegular(robbotoRegular);

        // Header and footer are attached before setAdapter, so they wrap the top post rows.
        initHeadView();
        initFootView();

        baseListView.setDividerHeight(0);
        // A transparent selector removes the pressed highlight on rows.
        baseListView.setSelector(R.color.transparent);
        baseListView.setAdapter(mAdapter);

        mAdapter.setOnShareIconClickListener(new OnShareIconClickListener() {
            @Override
            public void onShareIconClick (String shareContent, String url){
                getCacheShareImage(shareContent,url);
            }
        });

        progressHUD.dismiss();
    }

    /**
     * Built in code rather than inflated, as a full-width banner image.
     */
    private ImageView headerView;

    private void initHeadView(){
        headerView = new ImageView(mContext);
        headerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 112 dp is converted to pixels for the device density, for example about 336 px at
        // density 3.0.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 112));
        // Without banner info nothing is loaded, and the static loading drawable is shown as the
        // background instead.
        if (mIssues.getData().getBannerInfo()!= null)
            x.image().bind(headerView, Utils.getImageUrlFromThumbnail( mIssues.getData().getBannerInfo().getBanner()),ImageBitmapUtils.getImageOptions());
        else headerView.setBackgroundResource(R.drawable.loading);
        headerView.setLayoutParams(layoutParams);
        baseListView.addHeaderView(headerView,null,false);

    }

    private LinearLayout footerView;

    /**
     * Inflates one row per related issue into linear_add_issue, each with a bold title and a
     * thumbnail. An empty issue list leaves only the "related topics" title.
     */
    private void initFootView(){
        footerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.footerview_conservation_issuelist,null);
        TextView relatedTopicTitle = (TextView) footerView.findViewById(R.id.title_related_topics);
        relatedTopicTitle.setTypeface(Utils.getRobotoRegularTypeface(mContext));
        LinearLayout addIssueLayout = (LinearLayout) footerView.findViewById(R.id.linear_add_issue);

        List<ConservationIssueItem> issueList = mIssues.getData().getIssueList();
        int length = issueList.size();
        for (int i = 0; i<length;i++) {
            // Declared final so each row's click listener captures its own item and reports that
            // item's id.
            final ConservationIssueItem item = issueList.get(i);
            View issueView = LayoutInflater.from(mContext).inflate(R.layout.image_title_conservation_topic,null);
            ImageView issueImage = (ImageView) issueView.findViewById(R.id.img_issue_conservation);
            TextView issueTitle = (TextView) issueView.findViewById(R.id.title_issue);

            issueTitle.setTypeface(robbotoBold);
            x.image().bind(issueImage,Utils.getImageUrlFromThumbnail( item.getThumbnail()),ImageBitmapUtils.getImageOptions());
            issueTitle.setText(item.getTitle());
            issueView.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick (View v){
                    toConservationIssueFragment(item.get_id());
                    }
            });
            addIssueLayout.addView(issueView);
        }

        // Uses the one-argument form, so unlike the header the footer is selectable; its issue
        // rows handle their own clicks.
        baseListView.addFooterView(footerView);
    }


    private void toConservationIssueFragment(String id){
        if (mListener!= null)
            mListener.onFragmentInteraction(this, BaseFragmentEvent.NONE,id);
    }

    /**
     * xutils loads the image as a drawable, which is converted to a bitmap and passed with the
     * text to the share dialog. On error or cancel the callbacks do nothing, so no dialog opens.
     */
    private void getCacheShareImage(final String shareContent,String imgUrl){

        x.image().loadDrawable(imgUrl,ImageBitmapUtils.getImageOptions(), new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess (Drawable drawable) {
                Bitmap b = Utils.drawableToBitmap(drawable);
                Utils.showShareDialogAndSharImage(ConservationListFragment.this.getActivity(),shareContent,b);
            }

            @Override
            public void onError (Throwable throwable,boolean b){

            }

            @Override
            public void onCancelled (Callback.CancelledException e){

            }

            @Override
            public void onFinished (){

            }
        });
    }

    private void showRetryDialog(String msg){
        // Skipped when the fragment is no longer added, as the dialog needs the host activity.
        if(!isAdded())return;

        final RetryDialog customDialog = new RetryDialog(getActivity(),R.layout.fragment_dialog_retry);
        customDialog.setContent(msg);
        customDialog.setButtonEvent();
        customDialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            @Override
            public void didActionRetry(){
                customDialog.dismiss();
                // Reissues the overview request; if it succeeds, initData runs again.
                getConservationMatterIssue();
            }

            @Override
            public void didActionHome (){
                customDialog.dismiss();
                if (mListener!= null) mListener.onFragmentInteraction(ConservationListFragment.this, BaseFragmentEvent.HOME,null);
            }
        });
     }
}
