/*
 * Shows function entities as pages of a vertical pager, one page per entity. The constructor
 * inflates every page up front with the entity's name in the default language, its opening hours
 * and a bold Roboto font. The pager then adds and removes these cached views by position. A click
 * on a page reports its position to the listener, if one has been set. The no-argument constructor
 * leaves every field null.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talbenia.masterapp.domain.FunctionEntity;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.masterapp.view.VerticalViewPager;
import com.talbenia.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollFunctionEntityAdapter extends PagerAdapter {
    private
    Context context;
    private
    List<FunctionEntity.DataEntity> mFunctionEntities;
    private
    Typeface typeFaceRoboto;
    private
    ArrayList<View> views;
    private
    FunctionEntityListener mFunctionEntityListener;


    // constructor.
    public ScrollFunctionEntityAdapter() {

    }
    /**
     * The list is kept as given, and its size is read again in getCount, so it must not change
     * size after the pages are built.
     */
    public ScrollFunctionEntityAdapter(Context context, List<FunctionEntity.DataEntity> mFunctionEntities) {
        this.context = context;
        this.mFunctionEntities = mFunctionEntities;
        // Loads the bold Roboto font from the app's assets, so that file must exist under fonts/.
        typeFaceRoboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");

        // one page view per function entity
        views = new ArrayList<>();
        View v = null;
        TextView tv_title = null;
        TextView tv_time = null;

        // Each page view is created once here and reused each time the pager shows that position.
        for (int i = 0; i < this.mFunctionEntities.size(); i++) {
            v = LayoutInflater.from(context).inflate(R.layout.function_entity_scroll_item, null);
            tv_title = (TextView) v.findViewById(R.id.tv_function_entity__title);
            tv_time  = (TextView) v.findViewById(R.id.tv_function_entity__time);
            // The title text is the entity's name in the language returned by
            // Utils.getDefaultLangStr().
            tv_title.setText(this.mFunctionEntities.get(i).getName().getLanguage(Utils.getDefaultLangStr()));
            tv_time.setText(this.mFunctionEntities.get(i).getOpenHours());
            tv_title.setTypeface(typeFaceRoboto);
            views.add(v);
        }

    }

    @Override
    public int getCount() {
        return mFunctionEntities.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is its view, so a match means the two are the same instance.
        return view == o;
    }

    @Override
    public void destroyItem(View parent, int pos, Object object) {
        // The parent must be a VerticalViewPager, since the cast fails otherwise.
        final VerticalViewPager vp = (VerticalViewPager) parent;
        vp.removeView(views.get(pos));

    }

    @Override
    public Object instantiateItem(View parent, final int position) {
        final VerticalViewPager vp = (VerticalViewPager) parent;
        // The click handler reads the listener when the click happens, so a listener set after the
        // pages are shown still receives clicks.
        views.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFunctionEntityListener != null) {
                    mFunctionEntityListener.onFunctionEntityClicked(position);
                }

            }
        });

        vp.addView(views.get(position));
        return views.get(position);
    }

    /*
        set the function entity listener to this adapter.
     */
    public void setFunctionEntityListener(FunctionEntityListener listener) {
        // Passing null stops click reports, because onClick checks for a listener first.
        this.mFunctionEntityListener = listener;
    }


    /**
     * Callback for a click on a page, given that page's position in the entity list.
     */
    public interface FunctionEntityListener {


        void onFunctionEntityClicked(int position);
    }
}
