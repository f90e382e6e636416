/*
 * Full-screen pager that shows the images of a single POI with zooming, opened on the image index
 * passed in. onCreate reads a "data" map holding the POI and the start index, and onCreateView
 * inflates the layout and then builds the pager from them. It extends BaseFragment directly, so it
 * has no shared title bar or zone bar; its own back button sends BASE_BACK to the navigation
 * controller.
 */
package com.talbenia.opvirtualguidetourlib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.adapter.VGTViewPagerAdapter;
import com.talbenia.opvirtualguidetourlib.fragments.FragmentNavigationController;
import com.talbenia.opvirtualguidetourlib.model.VGTPoi;
import com.talbenia.opvirtualguidetourlib.view.VGTViewPager;

import java.util.HashMap;

/**
 * just a fragment to show full screen of resize able image ( can zoom)
 */
public class VGTFullScreenImageFragment extends BaseFragment {

    private LayoutInflater pInflater;

    private int currentIndex;
    private VGTPoi currentPoi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "data" argument must be a map with "poi_image_index" (an Integer, unboxed here, so a
        // missing one throws) and "poi".
        HashMap<String, Object> dataBundle = (HashMap<String, Object>) getArguments().getSerializable("data");

        currentIndex = (int) dataBundle.get("poi_image_index");
        currentPoi = (VGTPoi) dataBundle.get("poi");

        pInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only the fragment listener is set, since this screen has no title bar.
        setFragmentListener(FragmentNavigationController.INSTANCE());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        this.contentView = inflater.inflate(R.layout.vgt_frag_full_screen_image, container, false);

        setShouldOffsetViewForStatusbar(true);
        offsetViewForStatusBar(contentView);


        Button btnBack = (Button) contentView.findViewById(R.id.id_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the back button does nothing.
                if (mListener != null) {
                    mListener.onFragmentInteraction(VGTFullScreenImageFragment.this, VGTFragmentEvent.BASE_BACK, null);
                }
            }
        });

        setupViewPager();

        return contentView;
    }


    private VGTViewPager viewPager;

    /**
     * Must run after contentView is inflated; the adapter shows the POI's images fit-centred and
     * zoomable, with captions at the bottom.
     */
    public void setupViewPager() {


        this.viewPager = (VGTViewPager) contentView.findViewById(R.id.id_view_pager);

        VGTViewPagerAdapter adapter = new VGTViewPagerAdapter(getActivity());
        adapter.setPoi(currentPoi);
        adapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adapter.setZoomable(true);
        adapter.setCaptionAtBottom(true);
        viewPager.setAdapter(adapter);
        // Opens on the tapped image; index 2 opens the third page.
        viewPager.setCurrentItem(currentIndex);

    }

    private View contentView;
}
