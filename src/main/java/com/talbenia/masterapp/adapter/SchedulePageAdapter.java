/*
 * Feeds a fixed list of fragments to a pager, where each position returns the fragment at the same
 * index. When the pager instantiates a position, any fragment that has been hidden is shown and
 * attached again in a separate transaction that is committed at once.
 */
package com.talbenia.masterapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;

public class SchedulePageAdapter extends FragmentPagerAdapter {
    /**
     * Tag used for the log lines written by this adapter.
     */
    private String TAG = "ADS SchedulePageAdapter";
    private FragmentManager mFM;
    ArrayList<Fragment> list;

    public SchedulePageAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
        this.mFM = fm;

        Log.i(TAG,"SchedulePageAdapter()");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int position) {
        Log.i(TAG,"getItem() " + position);
        return list.get(position);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);

        Log.i(TAG,"instantiateItem() " + obj);

        Fragment f = (Fragment)obj;

        // A fragment hidden elsewhere would stay invisible when the pager brings it back, so it is
        // shown and attached before being handed back to the pager.
        if (f.isHidden())
        {
            Log.i(TAG,"show " + obj);
            FragmentTransaction trans = mFM.beginTransaction();
            trans.show(f);
            trans.attach(f);
            trans.commit();
        }
        return obj;

    }
}
