/*
 * Shows the animal collection as a three-column grid with a banner header and a scan button. After
 * finding its views it shows a progress HUD and requests the page banner. Success and failure both
 * build the grid, then set the header (the fetched banner image, or a loading drawable on failure)
 * and dismiss the HUD. A tap on an item sends that item's link for the default language to the
 * host through mListener; the scan button checks camera permission before asking the host for the
 * scan screen. A permission granted at runtime sets a flag, and onResume consumes it to navigate.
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

import com.talbenia.masterapp.adapter.AnimalCollectionAdapter;
import com.talbenia.masterapp.domain.animalcollection.AnimalDetail;
import com.talbenia.masterapp.domain.animalcollection.AnimalDetailData;
import com.talbenia.masterapp.domain.animalcollection.PageBannerResponse;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.view.OPProgressHUD;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

public class AnimalCollectionGridFragment extends BaseFragment {
    public static final String TAG = "AnimalCollection";
    private Context mContext;
    private Resources mResources;
    private RecyclerView recy_animal_collection;
    private Button btn_scan;

    private ApiImpl mApiImpl;
    private PageBannerResponse response;
    private OPProgressHUD progressHUD;
    /**
     * Remains null until the banner request completes, and item taps index into it by adapter
     * position.
     */
    private List<AnimalDetailData> animalDetalList;

    /**
     * Matched in onRequestPermissionsResult to recognise the camera request.
     */
    private static final int PERMISSIONS_REQUEST_CODE_CAMERA_OK = 10;
    private AnimalCollectionAdapter animalCollectionAdapter;
    /**
     * Request codes passed to the host's onFragmentInteraction to choose the next screen.
     */
    public static final int GOTO_ANIMALSCANFRAGMENT = 1;
    public static final int GOTO_ANIMALDETAILWEBVIEW = 2;


    /**
     * Set when camera permission is granted at runtime and cleared once onResume has navigated.
     */
    private boolean shouleGo2Scan = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_animalcollection, container, false);
        initView(rootView);
        // Must follow initView, because both banner callbacks use the views and the HUD that
        // initView sets up.
        getPageBar();
        Log.i("aaaa", "onCreateView");
        return rootView;
    }

    private void initView(View rootView) {

        // Dismissed by whichever header setter runs when the banner request finishes.
        progressHUD = OPProgressHUD.show(getActivity(), "", true, false, null);
        title = mResources.getString(R.string.MenuItem_AnimalCollection);
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();

        offsetViewForStatusBar(rootView);
        recy_animal_collection = (RecyclerView) rootView.findViewById(R.id.recy_animal_collection);
        btn_scan = (Button) rootView.findViewById(R.id.btn_scan);

    }

    private void getPageBar() {

        mApiImpl = new ApiImpl(this.getActivity());
        mApiImpl.getPageBannerByName("AnimalCollection", new ApiCallBackListener<PageBannerResponse>() {
            @Override
            public void onSuccess(PageBannerResponse pageBannerResponse) {
                response = pageBannerResponse;
                // initData must run before either header setter, since both call setHeaderView on
                // the adapter it creates.
                initData();
                setHeaderView();
            }

            @Override
            public void onFailure(String code, String message) {
                initData();
                setHeaderViewWithDefaultImage();
            }
        });
    }

    private void initData() {

        animalDetalList = Utils.addAnimalDetailToPaper(null);
        animalCollectionAdapter = new AnimalCollectionAdapter(animalDetalList, new AnimalCollectionAdapter.OnAnimalItemClickListener() {
            @Override
            public void onAnimalItemClick(int position) {
                AnimalDetailData detailData = animalDetalList.get(position);
                // Chooses the detail entry for the default language, and its link becomes the web
                // view target.
                AnimalDetail animalDetail = detailData.getAnimalDetailByLang(Utils.getDefaultLangStr());
                toAnimalDetailWebview(animalDetail.getLink());
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recy_animal_collection.setLayoutManager(gridLayoutManager);
        recy_animal_collection.setAdapter(animalCollectionAdapter);
        // The listener is attached only after the banner request finishes, so scan taps made
        // earlier do nothing.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCameraPermissions();
            }
        });

    }


    private void setHeaderView() {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The header is 120 dp tall, converted to pixels for the current screen density.
        GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(120));
        // The image URL is path + "/" + filename, so a path of "images" with filename "a.png"
        // gives "images/a.png".
        x.image().bind(imageView, response.data.banner.getPath() + "/" + response.data.banner.getFilename(), ImageBitmapUtils.getImageOptions());
        imageView.setLayoutParams(layoutParams);
        animalCollectionAdapter.setHeaderView(imageView);
        progressHUD.dismiss();
    }

    private void setHeaderViewWithDefaultImage() {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The fallback header sizes to its content instead of the fixed 120 dp.
        GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT, GridLayoutManager.LayoutParams.WRAP_CONTENT);
        imageView.setBackgroundResource(R.drawable.loading);
        imageView.setLayoutParams(layoutParams);
        animalCollectionAdapter.setHeaderView(imageView);
        progressHUD.dismiss();
    }

    private void toAnimalScanFragment() {
        // Without a host listener the request is dropped and nothing happens.
        if (mListener != null)
            mListener.onFragmentInteraction(AnimalCollectionGridFragment.this, GOTO_ANIMALSCANFRAGMENT, null);

    }

    private void checkCameraPermissions() {

        int sdkVersion = Build.VERSION.SDK_INT;
        // Below API 23 the camera permission is granted at install time, so the scan screen opens
        // directly.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            int checkResult = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                // Cleared so that only a grant from this request can trigger navigation.
                shouleGo2Scan = false;
                // The fragment's own requestPermissions sends the result to this fragment's
                // onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CODE_CAMERA_OK);
            } else {
                toAnimalScanFragment();
            }
        } else {
            toAnimalScanFragment();
        }
    }

    /**
     * go to AnimalDetail Webview
     *
     * @param link
     */
    private void toAnimalDetailWebview(String link) {

        if (mListener != null)
            mListener.onFragmentInteraction(AnimalCollectionGridFragment.this, GOTO_ANIMALDETAILWEBVIEW, link);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mResources = context.getResources();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked because only CAMERA is requested; a denial leaves the
        // flag false.
        if (requestCode == PERMISSIONS_REQUEST_CODE_CAMERA_OK && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Navigation is not done here: the flag is set so that onResume performs it once the
            // fragment is resumed.
            shouleGo2Scan = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouleGo2Scan) {
            toAnimalScanFragment();
            // Cleared after use so that later resumes do not open the scan screen again.
            shouleGo2Scan = false;
        }
    }

}
