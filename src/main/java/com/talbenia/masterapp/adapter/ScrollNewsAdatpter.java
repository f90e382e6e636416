/*
 * Shows news items as pages of a vertical pager, one page per item, each with the item's name in a
 * medium Roboto font. Every page view is inflated once in the constructor and cached by position.
 * instantiateItem adds the cached view and destroyItem removes it. A click on a page reports its
 * position to the listener, if one is set. The no-argument constructor leaves every field null.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talbenia.masterapp.domain.News;
import com.talbenia.masterapp.view.VerticalViewPager;
import com.talbenia.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollNewsAdatpter extends PagerAdapter {
    private  Context context;
    private List <News.DataEntity> newsList;
    private Typeface typeFaceRoboto;
    private ArrayList<View> views;
    private NewsItemListener newsItmeListener;


    // constructor.
    public ScrollNewsAdatpter() {

    }
    public ScrollNewsAdatpter(Context context,List<News.DataEntity> newsList) {
        this.context = context;
        this.newsList = newsList;
        // Loads the medium Roboto font from the app's assets, so that file must exist under
        // fonts/.
        typeFaceRoboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto_Medium.ttf");

        // one page view per news item
        views = new ArrayList<>();
        View v;
        TextView tv_news_title;

        // Pages are built from the list as it is now, so the list should not change size
        // afterwards, since getCount reads it again.
        for (int i = 0; i < this.newsList.size(); i++) {
            v = LayoutInflater.from(context).inflate(R.layout.news_scroll_item, null);
            tv_news_title = (TextView) v.findViewById(R.id.title);
            tv_news_title.setTypeface(typeFaceRoboto);
            tv_news_title.setText(this.newsList.get(i).getName());
            views.add(v);
        }

    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The view itself is the page key, so only the same instance matches.
        return view == o;
    }

    @Override
    public void destroyItem(View parent, int pos, Object object) {
        final VerticalViewPager vp = (VerticalViewPager) parent;
        // The parent must be a VerticalViewPager, since the cast fails otherwise.
        vp.removeView(views.get(pos));

    }

    @Override
    public Object instantiateItem(View parent, final int position) {
        final VerticalViewPager vp = (VerticalViewPager) parent;
        // The listener is read at click time, so it can be set or replaced after the pages exist.
        views.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(newsItmeListener != null ) {
                    newsItmeListener.didClickNewsItem(position);
                }

            }
        });

        vp.addView(views.get(position));
        return views.get(position);
    }

    /*
        set the news item listener to this adapter.
     */
    public void setNewsItmeListener(NewsItemListener listener) {
        // A null listener makes page clicks do nothing.
        this.newsItmeListener = listener;
    }

    /**
     * Callback for a click on a news page, given its position in the news list.
     */
    public interface NewsItemListener {
        public void didClickNewsItem(int position);
    }
}
