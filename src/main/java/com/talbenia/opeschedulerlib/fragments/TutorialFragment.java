/*
 * Pages through tutorial images in a ViewPager, one TutorialDetailFragments page per image URL.
 * The URL list is given through setTutorialImageList before the view is built, saved with the
 * instance state and restored only if nothing was set again. Next on a page moves the pager
 * forward. On the last page it reports an interaction with a NONE event and no data to mListener.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbenia.opeschedulerlib.R;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;

import java.util.ArrayList;

public class TutorialFragment extends BaseFragment implements TutorialDetailFragments.TutorialDetailActionListener {


    private ViewPager mainViewPager = null;
    /**
     * Bundle key under which the URL list is saved and restored.
     */
    private static final String STATE_TUTORIAL_IMAGE_LIST = "tutorialImageList";
    ArrayList<String> tutorialImageList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.esfragment_tutorial, container, false);
        // A list set through the setter before recreation takes priority over the saved one.
        if (savedInstanceState != null && tutorialImageList == null) {
            tutorialImageList = savedInstanceState.getStringArrayList(STATE_TUTORIAL_IMAGE_LIST);
        }
        mainViewPager = (ViewPager) view.findViewById(R.id.tutorialmainviewpager);
        // Pages are child fragments, so they are managed by the child fragment manager.
        mainViewPager.setAdapter(new TutorialAdapter(getChildFragmentManager()));
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the list lets a recreated pager build the same pages.
        outState.putStringArrayList(STATE_TUTORIAL_IMAGE_LIST, tutorialImageList);
    }

    public ArrayList<String> getTutorialImageList() {
        return tutorialImageList;
    }

    public void setTutorialImageList(ArrayList<String> tutorialImageList) {
        this.tutorialImageList = tutorialImageList;
    }


    @Override
    public void didNextPressed(TutorialDetailFragments fragment) {
        // The last page asks the host to close the tutorial instead of moving forward.
        if (fragment.getIsLastPage()) {
            if (mListener != null) {
                mListener.onFragmentInteraction(TutorialFragment.this, BaseFragmentEvent.NONE, null);
            }
        } else {
            // Moves one page forward with animation. For example, with three images and the pager
            // on page 0, it goes to page 1.
            mainViewPager.setCurrentItem(Math.min(mainViewPager.getCurrentItem() + 1, tutorialImageList.size()), true);
        }
    }

    private class TutorialAdapter extends FragmentStatePagerAdapter {


        public TutorialAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns a page with no data. The listener, image and last-page flag are all applied
            // in instantiateItem.
            return new TutorialDetailFragments();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are created on demand and again after being destroyed, and pages restored by
            // the fragment manager do not pass through getItem, so the listener, image and
            // last-page flag are applied here on every call.
            TutorialDetailFragments fragment = (TutorialDetailFragments) super.instantiateItem(container, position);
            fragment.setTutorialActionListener(TutorialFragment.this);
            fragment.setTutorialImage(tutorialImageList.get(position));
            // Only the final position is flagged, so every other page keeps the default of false.
            if (position == (tutorialImageList.size() - 1)) {
                fragment.setIsLastPage(true);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages, so no page is created and instantiateItem never
            // indexes a null list.
            return (tutorialImageList == null) ? 0 : tutorialImageList.size();
        }
    }
}
