/*
 * Lists the topics of one conservation issue. init shows a progress HUD, builds the base list,
 * adds a back button and requests the topics for the id passed to setIssueId, which must be set
 * before the view is created. On success initData adds an optional image header, fills the adapter
 * and wires item clicks. On failure the HUD is dismissed and a retry dialog is offered. A tapped
 * topic's id is reported to the fragment listener.
 */
package com.talbenia.masterapp.fragement.conservationmatters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.masterapp.adapter.ConservationIssueListAdapter;
import com.talbenia.masterapp.domain.ConservationTopicResponse;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.View.RetryDialog;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.view.OPProgressHUD;

import org.xutils.x;

public class ConservationIssueFragment extends ConservationBaseListFragment{

    public static final String TAG = "ConservationIssue";

    private ConservationIssueListAdapter mAdapter ;
    private ConservationTopicResponse mResponse;
    private View headerView;
    private String mIssueId;

    public void setIssueId(String issueId){
        mIssueId = issueId;
    }

    @Override
    protected void init(View view){
        // Shown before super.init so it already covers the request started at the end of init. It
        // is dismissed either in initData or in onFailure.
        progressHUD = OPProgressHUD.show(getActivity(),"",true,false,null);
        super.init(view);
        setupBackNavigationButton();
        getConservationMatterTopicByIssue();
    }

    private void getConservationMatterTopicByIssue(){
        mApiImpl.getConservationMatterTopicByIssue(mIssueId, new ApiCallBackListener<ConservationTopicResponse>() {
            @Override
            public void onSuccess(ConservationTopicResponse response) {
                mResponse = response;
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
        // Whether a header is added decides if list positions are offset by one;
        // toConservationPostFragment relies on the same image check.
        initHeaderView();
        baseListView.setDividerHeight(0);
        mAdapter = new ConservationIssueListAdapter(mContext,mResponse.getData().getTopicList());
        mAdapter.setRobbotoRegular(robbotoRegular);
        baseListView.setAdapter(mAdapter);
        baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView < ? > parent, View view,int position, long id){
                Log.i(TAG,"position"+position);
                toConservationPostFragment(position);
            }
        });

        progressHUD.dismiss();
    }

    private void initHeaderView(){
        // A header only appears when the response carries an image. Without one, list positions
        // map straight to topic indexes.
        if (mResponse.getData().getImage() != null) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.headerview_conservation_issuelist, null);
            ImageView conservationIssueImage = (ImageView) headerView.findViewById(R.id.img_conservation_issuelist);
            TextView title = (TextView) headerView.findViewById(R.id.tv_title_conservation_issuelist);

            // The image URL is the image path and filename joined by "/".
            x.image().bind(conservationIssueImage, mResponse.getData().getImage().getPath() + "/" + mResponse.getData().getImage().getFilename(), ImageBitmapUtils.getImageOptions());

            title.setText(mResponse.getData().getTitle());
            title.setTypeface(robbotoBold);

            // Added as not selectable, so the header behaves differently from the topic rows.
            baseListView.addHeaderView(headerView, null, false);
        }
    }

    private void toConservationPostFragment(int position){
        if (mListener!=null){

            // ListView positions count the header. With an image header, tapping position 3 opens
            // topic index 2; without one, position 3 is index 3.
            mListener.onFragmentInteraction(this,BaseFragmentEvent.NONE,(mResponse.getData().getImage() == null)?
                    mResponse.getData().getTopicList().get(position).get_id(): mResponse.getData().getTopicList().get(position - 1).get_id());
        }
    }

    private void showRetryDialog(String msg){
        // The callback can arrive after the fragment has left its activity, when getActivity would
        // give no host for the dialog.
        if(!isAdded())return;
        final RetryDialog customDialog = new RetryDialog(getActivity(),R.layout.fragment_dialog_retry);
        customDialog.setContent(msg);
        customDialog.setButtonEvent();
        customDialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            @Override
            public void didActionRetry(){
                customDialog.dismiss();
                // Retry reissues the same request with the stored issue id.
                getConservationMatterTopicByIssue();
            }

            @Override
            public void didActionHome (){
                customDialog.dismiss();
                // Home reports a HOME event with no payload to the listener.
                if (mListener!= null) mListener.onFragmentInteraction(ConservationIssueFragment.this, BaseFragmentEvent.HOME,null);
            }
        });
    }
}
