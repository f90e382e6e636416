/*
 * Runs a swipeable tutorial with one page per image URL in tutorialImageList. The caller sets the
 * list before the view is created, or it is read back from saved state. The adapter builds blank
 * detail pages, and instantiateItem gives each page its listener, image and last-page flag. Button
 * presses on a page come back through didNextPressed: next moves one page forward, while next on
 * the last page or close reports ON_CLICK_CLOSE to the base class listener.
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

import com.talbenia.masterapp.event.OtherTutorialFragmentEvent;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;

import java.util.ArrayList;

public class OtherTutorialFragment extends BaseFragment implements OtherTutorialDetailFragment.TutorialDetailActionListener {
    private ViewPager mainViewPager = null;

    private static final String STATE_TUTORIAL_IMAGE_LIST = "tutorialImageList";

    //Works like a datasource.
    ArrayList<String> tutorialImageList = null;
    public OtherTutorialFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.masterfragment_tutorial, container, false);
        // Restores only when no list was already set, so a list supplied by the caller takes
        // precedence over saved state.
        if (savedInstanceState != null && this.tutorialImageList == null) {
            this.tutorialImageList = savedInstanceState.getStringArrayList(STATE_TUTORIAL_IMAGE_LIST);
        }
        this.mainViewPager = (ViewPager)rootView.findViewById(R.id.tutorialmainviewpager);
        this.mainViewPager.setAdapter(new TutorialAdapter(getFragmentManager()));

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list may be null here, in which case null is saved and the restore on the next
        // creation yields null.
        outState.putStringArrayList(STATE_TUTORIAL_IMAGE_LIST, tutorialImageList);
    }

    public ArrayList<String> getTutorialImageList() {
        return tutorialImageList;
    }

    public void setTutorialImageList(ArrayList<String> tutorialImageList) {
        this.tutorialImageList = tutorialImageList;
    }

    private class TutorialAdapter extends FragmentStatePagerAdapter {
        public TutorialAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new OtherTutorialDetailFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // New pages come from getItem; pages restored from saved state do not, so both are
            // set up here.
            OtherTutorialDetailFragment f = (OtherTutorialDetailFragment) super.instantiateItem(container, position);
            f.setTutorialActionListener(OtherTutorialFragment.this);
            // The list is non-null here because getCount returns 0 for a null list, so no page is
            // created.
            f.setTutorialDrawable(tutorialImageList.get(position));
            // With three images, position 2 is the last page and its next button becomes close.
            if (position == tutorialImageList.size() - 1) {
                f.setIsLastPage(true);
            }
            return f;
        }

        @Override
        public int getCount() {
            return (tutorialImageList != null)?tutorialImageList.size():0;
        }
    }

    @Override
    public void didNextPressed(OtherTutorialDetailFragment fragment, int actionCode) {
        // Any other action code is ignored.
        switch (actionCode) {
            case OtherTutorialFragmentEvent.ON_NEXT:
                // On the last page the next button acts as close and ends the tutorial.
                if (fragment.getIsLastPage()) {
                    if (mListener != null) {
                        mListener.onFragmentInteraction(this, OtherTutorialFragmentEvent.ON_CLICK_CLOSE, null);
                    }
                } else {
                    // Math.min keeps the target at or below the list size; for example, with 3
                    // images and current page 0 the pager moves to 1 with animation.
                    OtherTutorialFragment.this.mainViewPager.setCurrentItem(Math.min(OtherTutorialFragment.this.mainViewPager.getCurrentItem() + 1, this.tutorialImageList.size()), true);
                }
                break;
            case OtherTutorialFragmentEvent.ON_CLOSE:
                if (mListener != null) {
                    mListener.onFragmentInteraction(this, OtherTutorialFragmentEvent.ON_CLICK_CLOSE, null);
                }
                break;
        }
    }
}
