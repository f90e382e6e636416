/*
 * Shows one statement whose key is set with setStatement before the view is created. initData
 * turns that key into a title, ignoring case, and asks ApiImpl for the statement. On success the
 * image, title and HTML description are filled in. A failed request leaves the views as inflated.
 */
package com.talbenia.masterapp.fragement;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.masterapp.domain.Statements;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.view.OPTitleBarViewLayout;

/**
 * Shows a statement (title, optional image and HTML description) loaded from the network.
 */
public class SimplyDisplayFragment extends BaseFragment {

    private static final String TAG = "Tag_SimplyDisplayFragment";
    private View rootView;

    /**
     * Statement key sent to ApiImpl.getStatement and matched against four fixed phrases to pick
     * the title.
     */
    private String mStatement;


    private Context mContext;
    private Resources mResources;
    private Statements.DataBean mStatementData;
    private ApiImpl mApiImpl;
    private NetworkImageView net_image_statement;
    private TextView description_statement;
    private TextView title_statement;


    /**
     * Must be called before onCreateView, because initData reads the key during view creation.
     */
    public void setStatement(String statement){
        mStatement=statement;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_simply_display, container, false);
        initView();
        initData();

        return rootView;
    }

    private void initView() {
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);

        net_image_statement = (NetworkImageView) rootView.findViewById(R.id.net_image_statement);
        title_statement = (TextView) rootView.findViewById(R.id.title_statement);
        description_statement = (TextView) rootView.findViewById(R.id.description_statement);
    }

    private void initData() {
        // A key matching none of the four phrases leaves the inherited title unchanged.
        if("rules and regulations".equalsIgnoreCase(mStatement)){
            // mResources comes from onAttach, which runs before onCreateView.
            title = mResources.getString(R.string.MenuItem_RulesAndRegulations);
        }else if("personal information collection statement".equalsIgnoreCase(mStatement)){
            title = mResources.getString(R.string.MenuItem_PersonalInfo);
        }else if("term of use".equalsIgnoreCase(mStatement)){
            title = mResources.getString(R.string.MenuItem_ApplicationUse);
        }else if("privacy policy".equalsIgnoreCase(mStatement)){
            title = mResources.getString(R.string.Privacy_NavTitle);
        }

        OPTitleBarViewLayout titleBar = (OPTitleBarViewLayout) rootView.findViewById(R.id.titlebar);
        titleBar.setTitleBarTitle(title);

        mApiImpl = new ApiImpl(getActivity());

        mApiImpl.getStatement(mStatement, new ApiCallBackListener<Statements.DataBean>() {
            @Override
            public void onSuccess(Statements.DataBean data) {
                mStatementData = data;
                initDataAfterGetNetworkSuccess();
            }

            // Failures are ignored; no error is shown and the views keep their layout defaults.
            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }

    //得到網絡訪問結果後，數據更新
    private void initDataAfterGetNetworkSuccess() {
        //圖片
        if(mStatementData.getImage()==null || mStatementData.getImage().getUrl()==null){
            // Hidden when the statement has no image or the image has no URL.
            net_image_statement.setVisibility(View.GONE);
        }else {
            net_image_statement.setVisibility(View.VISIBLE);
            // Loads through the image loader shared by VolleyQueueController.
            net_image_statement.setImageUrl(mStatementData.getImage().getUrl(), VolleyQueueController.getInstance(mContext).getImageLoader());
        }
        // The loading drawable is used both as the placeholder and as the error image.
        net_image_statement.setErrorImageResId(R.drawable.loading);
        net_image_statement.setDefaultImageResId(R.drawable.loading);

        //標題
        title_statement.setText(mStatementData.getTitle());

        //文字
        try {
            // Any exception while parsing or setting the HTML is swallowed, leaving the
            // description text as it was.
            description_statement.setText(Html.fromHtml(mStatementData.getDescription()));
        }catch (Exception e){

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context and its resources are kept for title lookup and image loading in the
        // callbacks.
        mContext = context;
        mResources = context.getResources();

    }
}
