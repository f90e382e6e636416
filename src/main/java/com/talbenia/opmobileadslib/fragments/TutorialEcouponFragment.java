/*
 * Hosts a swipeable tutorial as a ViewPager of TutorialEcouponDetailFragment pages. onCreate loads
 * three images and three texts, and the adapter builds one page per image, giving each page its
 * image, text and this fragment as its listener. The last page's button closes the tutorial
 * through mListener; the button on any other page advances the pager by one page.
 */
package com.talbenia.opmobileadslib.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;

import java.util.ArrayList;

public class TutorialEcouponFragment extends BaseFragment implements TutorialEcouponDetailFragment.TutorialDetailActionListener {
    private ViewPager mainViewPager = null;
    ArrayList<Drawable> tutorialImageList = null;
    ArrayList<String> tutorialString = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are read in onCreate, so the lists exist before onCreateView attaches the
        // adapter.
        ArrayList<Drawable> list = new ArrayList<Drawable>();
        list.add(getResources().getDrawable(R.drawable.tutorial_1));
        list.add(getResources().getDrawable(R.drawable.tutorial_2));
        list.add(getResources().getDrawable(R.drawable.tutorial_3));
        setTutorialImageList(list);

        // instantiateItem indexes this list by the same position as the images. It must have at
        // least as many entries as the image list, or the page lookup goes out of range.
        tutorialString = new ArrayList<String>();
        tutorialString.add(getResources().getString(R.string.MA_TUTORIAL_1));
        tutorialString.add(getResources().getString(R.string.MA_TUTORIAL_2));
        tutorialString.add(getResources().getString(R.string.MA_TUTORIAL_3));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mafragment_tutorial, container, false);

        mainViewPager = (ViewPager) v.findViewById(R.id.tutorialmainviewpager);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mainViewPager.setAdapter(new TutorialAdapter(getChildFragmentManager()));

        return v;
    }

    private class TutorialAdapter extends FragmentStatePagerAdapter {

        public TutorialAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns a bare page; all of its setup happens in instantiateItem.
            return new TutorialEcouponDetailFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // New pages come from getItem; pages restored from saved state do not, so both are
            // set up here.
            TutorialEcouponDetailFragment fragment = (TutorialEcouponDetailFragment) super.instantiateItem(container, position);
            fragment.setTutorialActionListener(TutorialEcouponFragment.this);
            fragment.setTutorialDrawable(getTutorialImageList().get(position));
            fragment.setText_dis(tutorialString.get(position));

            // With three images, only position 2 is marked as the last page.
            if (position == (getTutorialImageList().size() - 1)) {
                fragment.setIsLastPage(true);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // A null image list gives zero pages.
            return getTutorialImageList() == null ? 0 : getTutorialImageList().size();
        }
    }

    public ArrayList<Drawable> getTutorialImageList() {
        return tutorialImageList;
    }

    public void setTutorialImageList(ArrayList<Drawable> tutorialImageList) {
        this.tutorialImageList = tutorialImageList;
    }

    @Override
    public void didNextPressed(TutorialEcouponDetailFragment fragment) {
        // The page that was pressed decides whether the tutorial ends, not the pager's current
        // index.
        if (fragment.getIsLastPage()) {
            if (mListener != null) {
                // Passes BaseFragmentEvent.NONE with this fragment to the listener. If no listener
                // is set, the press does nothing.
                mListener.onFragmentInteraction(this, BaseFragmentEvent.NONE, null);
            }
        } else {
            // Math.min caps the target at the image count. For example, from page 0 of 3 it moves
            // to page 1 with a smooth scroll.
            mainViewPager.setCurrentItem(Math.min(mainViewPager.getCurrentItem() + 1, getTutorialImageList().size()), true);
        }
    }
}
