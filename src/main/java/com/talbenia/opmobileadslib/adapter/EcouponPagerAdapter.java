/*
 * Pages a fixed list of fragments, returning them by index from getItem. instantiateItem lets the
 * parent adapter look up or create the page's fragment. If that fragment is hidden, it shows and
 * attaches it in its own transaction on the same FragmentManager before returning it.
 */
package com.talbenia.opmobileadslib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;

public class EcouponPagerAdapter extends FragmentPagerAdapter {
    private String TAG = "ADS EcouponPagerAdapter";
    ArrayList<Fragment> list;
    private FragmentManager mFM;

    public EcouponPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
        this.mFM = fm;
        Log.i(TAG, "EcouponPagerAdapter()");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int arg0) {
        Log.i(TAG, "getItem() " + arg0);
        return list.get(arg0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The parent returns the fragment already in the FragmentManager for this position when
        // one exists, and calls getItem only otherwise.
        Object obj = super.instantiateItem(container, position);
        Log.i(TAG, "instantiateItem() " + obj);

        // Re-show a fragment that was hidden earlier
        Fragment fragment = (Fragment) obj;
        if (fragment.isHidden()) {
            Log.i(TAG, "show " + obj);
            // commit schedules the transaction rather than running it at once, so the fragment can
            // still report hidden right after this method returns.
            FragmentTransaction ft = mFM.beginTransaction();
            ft.show(fragment);
            ft.attach(fragment);
            ft.commit();
        }
        return obj;
    }

}
