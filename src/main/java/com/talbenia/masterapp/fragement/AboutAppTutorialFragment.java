/*
 * Shows a paged tutorial. The navigation event passed to setTutorialType is mapped to a tutorial
 * type string, the image list for that type is requested from the API, and a ViewPager is filled
 * with one detail fragment per image. This fragment is the listener of every page. Next moves to
 * the following page, while close, next on the last page and an empty response all send event 7000
 * to the host through mListener. On API failure a retry dialog either runs the whole load again or
 * sends the same exit event.
 */
package com.talbenia.masterapp.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbenia.masterapp.domain.TutorialImage;
import com.talbenia.masterapp.event.TuTorialFragmentEvent;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.View.RetryDialog;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * about app tutorial main fragment, used to show all tutorial fragment cection.
 */

public class AboutAppTutorialFragment extends BaseFragment
        implements AboutAppTutorialDetailFragments.TutorialDetailActionListener, OnFragmentInteractionListener {


    /**
     *UI Fileds Widgets
     ***********************************************************************************************************
     */
    //Widgets.
    private ViewPager mainViewPager = null;
 /******************************************************[END]************************************************/



    /**
     *  UI Data fields
     **********************************************************************************************************
     */

    //all tutorial Images
    private ArrayList<String> tutorialImageList;

    /**
     * how to get tutorial type from app.
     */
    private BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent  tutorialEvent;
    /**
     * Derived from tutorialEvent in initData. It stays null, or keeps its last value, when the
     * event is null or has no case in the switch.
     */
    private String tutorialType;


    /**
     *******************************************************[END]*************************************************
     */





    public AboutAppTutorialFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.masterfragment_tutorial,
                container, false);
        mainViewPager = (ViewPager) view.findViewById(R.id.tutorialmainviewpager);


        // Runs after mainViewPager is assigned, because the success callback sets the pager's
        // adapter.
        initData();
        return view;
    }


    private void initData(){

        ApiImpl apiImpl = new ApiImpl(getActivity());

        // With no event the switch is skipped, and the request goes out with tutorialType as it
        // stands, which is null on the first load.
        if(tutorialEvent != null){
            //tutorialType
           switch (tutorialEvent){
               case OPEN_ABOUTAPP_TUTORIAL:
                   tutorialType = "about this app";
                   break;
               case OPEN_PARING_TUTORIAL:
                   tutorialType = "escheduler_ticketparing";
                   break;
               case OPEN_SCANTICKET_GENERAL_TUTORIAL:
                   tutorialType = "general_scanticket";
                   break;
               case OPEN_SCANTICKET_TUTORIAL:
                   tutorialType = "escheduler_scanticket";
                   break;
               case OPEN_ENTERTICKETID_GENERAL_TUTORIAL:
                   tutorialType = "general_enterticketid";
                   break;
               case OPEN_ENTERTICKETID_TUTORIAL:
                   tutorialType = "escheduler_enterticketid";
                   break;
               case OPEN_SCANNEDTICKET_TUTORIAL:
                   tutorialType = "escheduler_scannedticket";
                   break;
               case OPEN_ATTEACTION_TUTORIAL:
                   tutorialType = "escheduler_schedulingandredemption";
                   break;
               case OPEN_ATTEACTIONLIST_TUTORIAL:
                   tutorialType = "escheduler_filterattraction";
                   break;
               case OPEN_ATTEACTIONDETAIL_TUTORIAL:
                   tutorialType = "escheduler_attractiondetail";
                   break;
               case OPEN_ESCHEDULE_TUTORIAL:
                   tutorialType = "escheduler_pickedattraction";
                   break;
               case OPEN_HOWTOFINDYOURTICKETID_TUTORIAL:
                   tutorialType = "escheduler_howtofindyourticketid";
                   break;
               case OPEN_ESCHEDULER_INTRODUCTION:
                   tutorialType = "escheduler_introduction";
                   break;
               case OPEN_PARKMAP_ONLINE_TUTORIAL:
                   tutorialType = "parkmap_onlinemap";
                   break;
               case OPEN_PARKMAP_OFFLINE_TUTORIAL:
                   tutorialType = "parkmap_offlinemap";
                   break;
               case OPEN_SWITCH_DEVICE_TUTORIAL:
                   tutorialType = "escheduler_transfedevice";
                   break;
               case OPEN_ANIMAL_COLLECTIONS_TUTORIAL:
                   tutorialType = "animal_collection";
                   break;
                // Events without a case leave tutorialType unchanged.
                default:
             };
        }

        // The result arrives later through the callback, so the pager stays empty (getCount
        // returns 0) until onSuccess sets the adapter.
        apiImpl.getTutorialList(tutorialType, new ApiCallBackListener<TutorialImage>() {
            @Override
            public void onSuccess(TutorialImage response) {
                // The reply can come after the fragment is detached, when its views and
                // getChildFragmentManager can no longer be used.
                if (!isAdded()) return;
                // Only the first data entry's images are used. Each page URL is the image path, a
                // slash and the file name, so path "img/tut" with file "a.png" gives
                // "img/tut/a.png".
                if (response.getData().size()>0){
                    List<TutorialImage.DataEntity.ImagesEntity> imageEntities = response.getData().get(0).getImages();
                    // A fresh list on each success, so a retry replaces the pages instead of
                    // appending to them.
                    tutorialImageList = new ArrayList<>();
                    for (int i=0;i<imageEntities.size();i++){
                        String name = response.getData().get(0).getImages().get(i).getFilename();
                        String path = response.getData().get(0).getImages().get(i).getPath()+"/"+name;
                        tutorialImageList.add(path);
                    }

                    // The adapter is created only after the list is filled, since getCount and
                    // instantiateItem read tutorialImageList.
                    mainViewPager.setAdapter(new TutorialAdapter(getChildFragmentManager()));
                }else{
                    // No tutorial data is handled like the close button. The null fragment is not
                    // read because the close branch never uses it.
                    didNextPressed(null,TuTorialFragmentEvent.ON_CLICK_CLOSE);
                }

            }

            @Override
            public void onFailure(String type, String error) {
                showRetryDialog(error);
            }

        });

    }

    /**
     *  Tutorial image Adapter, for Fragment ViewPager
     */
    private class TutorialAdapter extends FragmentStatePagerAdapter
    {
        public TutorialAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns a bare page; listener, URL and last-page flag are all set in
            // instantiateItem.
            return new AboutAppTutorialDetailFragments();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // New pages come from getItem; pages restored from saved state do not, so both are
            // set up here.
            AboutAppTutorialDetailFragments fragments = (AboutAppTutorialDetailFragments) super.instantiateItem(container, position);
            fragments.setTutorialActionListener(AboutAppTutorialFragment.this);
            fragments.setTutorialImageUrl(tutorialImageList.get(position));
            // The last index gets the close label. For example, with 3 images only position 2 is
            // marked.
            if(position == tutorialImageList.size() -1) {
                fragments.setIsLastPage(true);
            }
            return fragments;
        }

        @Override
        public int getCount() {
            // The list is null until the first successful load, so the pager shows no pages until
            // then.
            return tutorialImageList == null ? 0 : tutorialImageList.size();
        }

    }


    /**
     * *********************************[Tutorial Event Callback]**********************************
     */
    @Override
    public void didNextPressed(AboutAppTutorialDetailFragments fragments, int event) {
        // Every exit path, here and in the retry dialog's home action, sends the same code 7000 to
        // the host with no parameters.
        switch (event) {
            case TuTorialFragmentEvent.ON_CLICK_CLOSE:{
                if(mListener != null) {
                    mListener.onFragmentInteraction(this,
                            7000, null);
                }
                break;
            }
            case TuTorialFragmentEvent.ON_CLICK_NEXT:{
                // Next on a page marked last leaves the tutorial instead of paging.
                if(fragments.getIsLastPage()) {
                    if(mListener != null) {
                        mListener.onFragmentInteraction(this,
                                7000, null);
                    }
                } else {
                    //next tutorial Item.
                    mainViewPager.setCurrentItem(Math.min(mainViewPager.getCurrentItem() + 1,tutorialImageList.size()), true);
                }
                break;
            }
        }
    }
    /**************************************************[END]********************************************/



    /**
     * Fragment interaction callback; nothing is done here.
     *
     * @param fragment
     * @param event
     * @param parameters
     */
    @Override
    public void onFragmentInteraction(Fragment fragment, int event, Object parameters) {

    }



    /**
     * Set This Tutorial Type.
     * @param tutorialType
     */
    public void setTutorialType(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent tutorialType) {
      // Stored only; initData reads it, so it must be set before the view is created or before a
      // retry for the matching tutorial to load.
      this.tutorialEvent = tutorialType;
    }


    //display retry Dialog if API call back onFailure
    private void showRetryDialog(String message) {

        // Without an activity no dialog can be built, so a failure that arrives after detaching is
        // dropped.
        if(getActivity() == null) return;
        RetryDialog dialog = new RetryDialog(getActivity(), R.layout.fragment_dialog_retry);
        dialog.setContent(message);
        dialog.setButtonEvent();
        // Retry repeats the event mapping and the request; home sends the same exit event as the
        // close button.
        dialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            @Override
            public void didActionRetry() {
                /**
                 * Load tutorial data again.
                 */
                initData();
            }
            @Override
            public void didActionHome() {
                AboutAppTutorialFragment.this.mListener.onFragmentInteraction(
                        AboutAppTutorialFragment.this,
                        7000,
                        null);
            }
        });
    }

}
