/*
 * A fragment that shows the animal collection campaign as a three-column grid of sections under a
 * banner header, with a scan button. onCreateView sets up the title bar and starts a banner
 * request; both the success and the failure callback build the sections, wire the adapter and scan
 * button, then install a header. Scanning waits on the camera permission: a grant sets
 * shouleGo2Scan, and onResume consumes it and navigates. Navigation to the scan, details, game,
 * rules and lucky draw screens all goes through mListener events. MasterDataManager supplies the
 * completed-game count and the flag for the one-time start dialog.
 */
package com.talbenia.masterapp.fragement.animalcollection;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.adapter.AnimalCollectionCampaignAdapter;
import com.talbenia.masterapp.domain.animalcollection.AnimalCollectionCampaignSection;
import com.talbenia.masterapp.domain.animalcollection.AnimalDetailData;
import com.talbenia.masterapp.domain.animalcollection.PageBannerResponse;
import com.talbenia.masterapp.event.AnimalCollectionFragmentEvent;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.masterapp.view.CustomDialog;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

public class AnimalCollectionCampaignGridFragment extends BaseFragment implements AnimalCollectionCampaignAdapter.OnAnimalGameItemClickListener{
    public static final String TAG = "AnimalCollectionCampaignGridFragment";

    /**
     * mContext and mResources are set in onAttach, which must precede onCreateView because
     * initView reads mResources.
     */
    private Context mContext;
    private RecyclerView recy_animal_collection;
    private Button btn_scan;
    private AnimalCollectionCampaignAdapter animalCollectionCampaignAdapter;
    private List<AnimalCollectionCampaignSection> animalCollectionCampaignSections;
    private ApiImpl mApiImpl;
    private Resources mResources;
    /**
     * Banner response stored by the success callback and read by setHeaderView.
     */
    private PageBannerResponse response;






    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_animalcollection, container, false);
        initView(view);
        // The grid gets data, a layout manager and an adapter only inside the banner callback, so
        // until the request returns the list is empty and the scan button has no listener.
        getPageBar();
        checkInparkWif();
        checkLuckyDrawFormSubmited();
        Log.i("aaaa","onCreateView");
        return view;
    }

    private void initView(View view) {
        // title is an inherited field and is assigned before setupNavigationBarUI is called.
        title = mResources.getString(R.string.MenuItem_AnimalCollection);
        setupNavigationBarUI(R.id.titlebar, view);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(view);

        recy_animal_collection = (RecyclerView) view.findViewById(R.id.recy_animal_collection);
        btn_scan = (Button) view.findViewById(R.id.btn_scan);
        // The adapter is created empty here; initData fills it and sets it on the RecyclerView.
        animalCollectionCampaignAdapter = new AnimalCollectionCampaignAdapter(mContext);
    }

    private void getPageBar(){
        mApiImpl = new ApiImpl(getActivity());
        mApiImpl.getPageBannerByName("AnimalCollectionGame", new ApiCallBackListener<PageBannerResponse>() {
            @Override
            public void onSuccess(PageBannerResponse response) {
                // Stored before setHeaderView runs, because that method reads the field.
                AnimalCollectionCampaignGridFragment.this.response = response;
                initData();
                setHeaderView();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // On failure the grid is still built, only the header falls back to the default
                // image.
                initData();
                setHeaderViewWithDefaultImage();
            }

        });
    }


    /**
     * Example: with 12 collected animals, sections 0 and 1 hold indexes 0–9 and section 2 holds
     * 10–11, while sections 3 and 4 stay empty. There are always five sections, so the get(0) to
     * get(2) calls in toAnimalScanFragment stay in range.
     */
    private void initData() {
        animalCollectionCampaignSections = new ArrayList<>();
        List<AnimalDetailData> animalCollectionCampaignDatas = Utils.getAnimalCollectionCampaignDatas();
        // split the campaign animals into 5 sections of up to 5 each
        for (int i = 0; i < 5; i++) {
            AnimalCollectionCampaignSection animalCollectionCampaignSection = new AnimalCollectionCampaignSection();
            for(int j =0 ; j < 5 ; j++){
                if((i * 5 + j) < animalCollectionCampaignDatas.size()){
                    animalCollectionCampaignSection.add(animalCollectionCampaignDatas.get(i * 5+j));
                }
            }
            animalCollectionCampaignSections.add(animalCollectionCampaignSection);
        }
        animalCollectionCampaignAdapter.setAnimalCollectionCampaignSections(animalCollectionCampaignSections);
        animalCollectionCampaignAdapter.setOnAnimalItemClickListener(this);
        // Three spans per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,3);
        recy_animal_collection.setLayoutManager(layoutManager);
        recy_animal_collection.setAdapter(animalCollectionCampaignAdapter);
        // The scan listener is attached here, so it is re-set each time initData runs.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCameraPermissions();
            }
        });
    }



    private void setHeaderView() {
        // set header banner
        ImageView banner = new ImageView(mContext);
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The fetched banner is 120 dp tall, converted to pixels; the default header uses
        // WRAP_CONTENT instead.
        GridLayoutManager.LayoutParams params = new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(120));
        // Any Throwable while building the path or binding, such as a missing data or banner
        // object, falls back to the loading drawable.
        try {
            x.image().bind(banner, response.data.banner.getPath()
                    +"/"+response.data.banner.getFilename(), ImageBitmapUtils.getImageOptions());
        } catch (Throwable throwable) {
            banner.setImageResource(R.drawable.loading);
        }// default
        banner.setLayoutParams(params);
        animalCollectionCampaignAdapter.setHeaderView(banner);
    }

    private void setHeaderViewWithDefaultImage() {
        ImageView banner = new ImageView(mContext);
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GridLayoutManager.LayoutParams params = new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT, GridLayoutManager.LayoutParams.WRAP_CONTENT);
        banner.setBackgroundResource(R.drawable.loading); // default
        banner.setLayoutParams(params);
        animalCollectionCampaignAdapter.setHeaderView(banner);
    }

    private void toAnimalScanFragment(){
        if(animalCollectionCampaignSections != null){
            // When the completed-game count is 0, 1 or 2 and the section at that index already has
            // 5 animals, scanning is blocked. For example, count 1 with section 1 full calls
            // showPlayGameFisrtDialog and returns without navigating. Any count of 3 or more
            // always navigates.
            if((MasterDataManager.getInstance().getAnimalCollectionGameCompleted() == 0 && animalCollectionCampaignSections.get(0).getAnimalCampaignDetails().size() >= 5) ||
                    (MasterDataManager.getInstance().getAnimalCollectionGameCompleted() == 1 && animalCollectionCampaignSections.get(1).getAnimalCampaignDetails().size() >= 5) ||
                    (MasterDataManager.getInstance().getAnimalCollectionGameCompleted() == 2 && animalCollectionCampaignSections.get(2).getAnimalCampaignDetails().size() >= 5)){
                showPlayGameFisrtDialog();
                return;
            }
        }

        if (mListener != null) {
            mListener.onFragmentInteraction(this, AnimalCollectionFragmentEvent.TO_ANIMAL_SCAN, null);
        }

    }

    /**
     * Set true only by a camera grant in onRequestPermissionsResult, and consumed and cleared in
     * onResume, so navigation happens once the fragment is resumed.
     */
    private boolean shouleGo2Scan = false;

    private void checkCameraPermissions() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.CAMERA};
            //判断是否被取消授权
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Cleared before the request so that a stale true cannot trigger navigation if the
                // request is denied.
                shouleGo2Scan = false;
                //没有授权，编写申请权限代码
                requestPermissions(permissions, PERMISSIONS_REQUEST_CODE_CAMERA_OK);
            } else {
                // Permission already held, so navigate at once; below API 23 the permission is
                // granted at install and no runtime check is made.
                toAnimalScanFragment();
            }
        } else {
            toAnimalScanFragment();
        }
    }

    private void toAnimalDetailWebview(String link) {
        if (mListener != null) {
            // The link is passed as the event payload.
            mListener.onFragmentInteraction(this, AnimalCollectionFragmentEvent.TO_ANIMAL_DETAILS_WEBVIEW, link);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mResources = context.getResources();
    }

    /**
     * Ties the camera request to its result; other request codes are ignored.
     */
    private static final int PERMISSIONS_REQUEST_CODE_CAMERA_OK = 10;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, matching the single CAMERA permission requested.
        if(requestCode == PERMISSIONS_REQUEST_CODE_CAMERA_OK && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            shouleGo2Scan = true;
        }
    }

    @Override
    public  void onResume(){
        super.onResume();
        // Navigation is deferred from the permission callback to here, and the flag is cleared
        // afterwards.
        if(shouleGo2Scan){
            toAnimalScanFragment();
            shouleGo2Scan = false;
        }
    }

    @Override
    public void onAnimalItemClick(int section, int position, AnimalCollectionCampaignAdapter.AnimalCollectionCampaignAdapterEvent event) {
        switch (event){
            case ANIMAL:
                // Here position is one-based against the section's animal list, so position 1 maps
                // to index 0. The link comes from the animal detail for the default language.
                toAnimalDetailWebview(animalCollectionCampaignSections.get(section).getAnimalCampaignDetails().get(position -1).getAnimalDetailByLang(Utils.getDefaultLangStr()).getLink());
                break;
            case GAME_RULE:if (mListener != null) {
                mListener.onFragmentInteraction(this, AnimalCollectionFragmentEvent.TO_ANIMAL_GAME_RULES, null);
            }
                break;
            case GAME1_DISABLE:showGameDisableDialog();
                break;
            // Each active game sends TO_ANIMAL_QandA with its game type as payload; the disabled
            // variants route to showGameDisableDialog.
            case GAME1_ACTIVE:toAnimalGame(AnimalCollectionGameFragment.AnimalCollectionGameType.GAME_1);
                break;
            case GAME2_DISABLE:showGameDisableDialog();
                break;
            case GAME2_ACTIVE:toAnimalGame(AnimalCollectionGameFragment.AnimalCollectionGameType.GAME_2);
                break;
            case GAME3_DISABLE:showGameDisableDialog();
                break;
            case GAME3_ACTIVE:toAnimalGame(AnimalCollectionGameFragment.AnimalCollectionGameType.GAME_3);
                break;
            case LUCKYDRAW_DISABLE:showGameDisableDialog();
                break;
            case LUCKYDRAW_ACTIVE:toAnimalLuckyDrawForm();
                break;
            // A completed lucky draw opens the record screen instead of the form.
            case LUCKYDRAW_COMPLETED:toAnimalLuckyDrawRecord();
                break;
        }
    }

    private void toAnimalGame(final AnimalCollectionGameFragment.AnimalCollectionGameType gameType) {
        if (mListener != null) {
            mListener.onFragmentInteraction(this, AnimalCollectionFragmentEvent.TO_ANIMAL_QandA, gameType);
        }
    }

    private void showGameDisableDialog() {
    }

    private void toAnimalLuckyDrawRecord() {
        if (mListener != null) {
            mListener.onFragmentInteraction(this, AnimalCollectionFragmentEvent.TO_ANIMAL_LUCKY_DWAW_RECORD, null);
        }
    }

    private void toAnimalLuckyDrawForm() {
        // The form is reached only when OPHKBNWifiManager reports the user in the park; otherwise
        // a notice dialog is configured and the method returns.
        if (!OPHKBNWifiManager.getInstance(mContext).isUserInPark()){
            final CustomDialog dialog = new CustomDialog(mContext,R.layout.master_dialog_common);
            dialog.setContent(R.string.MASTER_AVG_dialog_remind);
            dialog.setSubContent(R.string.MASTER_AVG_dialog_connect_inpark_wifi);
            dialog.setButtonYes(R.string.MA_OK);
            dialog.setCancelable(false);
            dialog.setButtomListener(new CustomDialog.ButtomEventListener() {
                @Override
                public void didActionYes() {
                    dialog.dismiss();
                }

                @Override
                public void didActionNo() {

                }
            });
            return;
        }
        if (mListener != null) {
            mListener.onFragmentInteraction(this, AnimalCollectionFragmentEvent.TO_ANIMAL_LUCKY_DRAW_FORM, null);
        }
    }

    private void showPlayGameFisrtDialog(){
        CustomDialog dialog = new CustomDialog(mContext,R.layout.master_dialog_common);
        dialog.setContent(R.string.MASTER_AVG_dialog_remind);
        dialog.setSubContent(R.string.MASTER_AVG_complete_game_first);
        dialog.setButtonYes(R.string.MASTER_AVG_dialog_confirm);
        dialog.setCancelable(false);
        dialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                dialog.dismiss();
            }

            @Override
            public void didActionNo() {

            }
        });
    }

    private void checkInparkWif(){
        // Skips if the start popup flag is already set, so the dialog is built at most once while
        // the stored flag stays true.
        if(MasterDataManager.getInstance().isAnimalCollectionCampainStartPopupShown()){
            return;
        }
        CustomDialog dialog = new CustomDialog(mContext,R.layout.master_dialog_common);
        dialog.setContent(R.string.MASTER_AVG_dialog_remind);
        dialog.setSubContent(R.string.MASTER_AVG_dialog_connect_inpark_wifi);
        dialog.setButtonYes(R.string.MASTER_AVG_start_now);
        dialog.setCancelable(false);
        dialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                dialog.dismiss();
            }

            @Override
            public void didActionNo() {

            }
        });
        // The flag is set right after the dialog is configured, whatever the user later does.
        MasterDataManager.getInstance().setAnimalCollectionCampaignShown(true);
    }

    private void checkLuckyDrawFormSubmited(){
        // Skipped when four or more games are completed or fewer than 20 campaign animals exist.
        // For example, 20 animals with 3 completed games builds the reminder.
        if(MasterDataManager.getInstance().getAnimalCollectionGameCompleted() >=4){return;}
        if(Utils.getAnimalCollectionCampaignDatas().size() < 20){return;}
        CustomDialog dialog = new CustomDialog(mContext,R.layout.master_dialog_common);
        dialog.setContent(R.string.MASTER_AVG_dialog_remind);
        dialog.setSubContent(R.string.MASTER_AVG_luckyform_not_submit_notice);
        dialog.setButtonYes(R.string.MA_OK);
        dialog.setCancelable(false);
        dialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                dialog.dismiss();
            }

            @Override
            public void didActionNo() {

            }
        });
    }
}
