/*
 * Shows the result of a submitted lucky draw. It loads the same page banner as the form and reads
 * the draw data that the form fragment stored in a Paper book. It then fills in the reference
 * number and a language-specific description from MasterDataManager. A button sends a back-to-main
 * event to the host listener.
 */
package com.talbenia.masterapp.fragement;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.domain.animalcollection.AnimalCollectionLuckyDrawData;
import com.talbenia.masterapp.domain.animalcollection.PageBannerResponse;
import com.talbenia.masterapp.event.AnimalCollectionFragmentEvent;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.view.OPProgressHUD;

import io.paperdb.Paper;

import org.xutils.x;

public class AnimalCollectionLuckyDrawRecordFragment extends BaseFragment {
    public static final String TAG = AnimalCollectionLuckyDrawRecordFragment.class
            .getSimpleName();

    private Context mContext;
    private Resources mResources;

    private ImageView topBanner;
    private TextView txtDescription;
    private TextView txtRefNumber;
    private Button btnBackMain;

    private ApiImpl mApiImpl;
    private PageBannerResponse response;
    private OPProgressHUD progressHUD;

    /**
     * Loaded from Paper in initData; null when no draw has been stored yet.
     */
    private AnimalCollectionLuckyDrawData data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View mainView = inflater.inflate(
                R.layout.fragment_animalcollection_luckydraw_record,
                container, false);
        initView(mainView);

        Log.i("aaaa", "onCreateView");
        return mainView;
    }

    /**
     * init view
     *
     */
    private void initView(View mainView) {
        // mResources comes from onAttach, which runs before onCreateView.
        title = mResources.getString(R.string.MenuItem_AnimalCollection);
        setupNavigationBarUI(R.id.titlebar, mainView);
        setupBackNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(mainView);

        topBanner = (ImageView) mainView.findViewById(R.id.id_iv_banner);
        txtDescription = (TextView) mainView
                .findViewById(R.id.id_record_description);
        txtRefNumber = (TextView) mainView.findViewById(R.id.id_ref_number);

        btnBackMain = (Button) mainView.findViewById(R.id.id_btn_back_to_main);
        btnBackMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMain();
            }
        });

        mApiImpl = new ApiImpl(getActivity());
        // The banner loads asynchronously while initData fills the text views at once from local
        // storage.
        getPageBanner();
        initData();
    }

    private void initData() {
        // Book name and key must match the ones written by the form fragment on a successful
        // submission, or this read finds nothing.
        data = Paper
                .book("animal_collection_game_paper_book_name")
                .read("AnimalCollectionLuckyDrawDataDBKey");
        // With no stored draw, both text views keep their layout defaults.
        if (data == null)
            return;

        txtRefNumber.setText(data.getRefNumber());

        String des = MasterDataManager.getInstance()
                .getAnimalCollectionLuckyDrawDescription(
                        Utils.getDefaultLangStr());
        // Turns the two-character sequence backslash-n into a real line break, e.g. "A\\nB"
        // becomes two lines "A" and "B".
        des = des.replace("\\n", "\n");
        txtDescription.setText(des);
    }

    // ####################### Inherent from android itself ####################

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mResources = context.getResources();
    }

    // #########################################################################

    private void getPageBanner() {

        // Unlike the form fragment, this does not dismiss an earlier HUD, because none is shown
        // before this call here.
        progressHUD = OPProgressHUD.show(getActivity(), "", true, false, null);
        mApiImpl.getPageBannerByName("AnimalCollectionGame",
                new ApiCallBackListener<PageBannerResponse>() {
                    @Override
                    public void onSuccess(PageBannerResponse resp) {
                        response = resp;
                        try {
                            x.image().bind(topBanner, response.data.banner
                                            .getPath()
                                            + "/"
                                            + response.data.banner.getFilename(),
                                    ImageBitmapUtils.getImageOptions());

                        } catch (Throwable e) {
                            topBanner
                                    .setImageResource(R.drawable.loading);
                        }
                        progressHUD.dismiss();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        topBanner
                                .setImageResource(R.drawable.loading);
                        progressHUD.dismiss();
                    }
                });
    }

    private void backToMain() {
        // Without an attached listener the button does nothing.
        if (mListener != null)
            mListener.onFragmentInteraction(this,
                    AnimalCollectionFragmentEvent.BACK_TO_MAIN, null);
    }

}
