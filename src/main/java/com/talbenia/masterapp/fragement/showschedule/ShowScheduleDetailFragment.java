/*
 * Shows one show's details: a title bar, an image pager with dots, the location, the name, a
 * description folded to two lines with a "more" control, and a grid of the show's schedule.
 * setData must be called before the view is created, with either a ready Show or a ShowSearch.
 * Given a Show, onCreateView draws at once. Given only a ShowSearch, it sends a JSON request
 * through NetUtil, parses the reply into mShow with Gson, then draws through initData. Tapping the
 * park map sends the show's entity code to the host listener.
 */
package com.talbenia.masterapp.fragement.showschedule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.talbenia.masterapp.ConstantDefinition;
import com.talbenia.masterapp.adapter.ShowGridAdapter;
import com.talbenia.masterapp.domail.Show;
import com.talbenia.masterapp.domail.ShowSearch;
import com.talbenia.masterapp.event.ScheduleEvent;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opmobileadslib.adapter.ImageViewPageAdapter;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.view.OPTitleBarViewLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;

public class ShowScheduleDetailFragment extends BaseFragment implements
                View.OnClickListener {
    private String                              TAG     = "ADS ShowScheduleDetail";
    private View                                rootView;
    private OPTitleBarViewLayout                titleBarView;
    private ViewPager                           imagePager;
    private LinearLayout                        indicater;
    private ImageView[]                         indicator_imgs;
    private TextView                            location;
    private TextView                            name;
    private LinearLayout                        parkmap;
    private TextView                            discription;
    private LinearLayout                        discription_more;
    private GridView                            mGridView;
    private ShowGridAdapter                     mAdapter;
    /**
     * mShow drives all drawing; mShowSearch is used only to build the request when mShow is
     * absent.
     */
    private Show                                mShow;
    private ShowSearch                          mShowSearch;
    /**
     * Every request goes to this host, with the action name below in its body.
     */
    private String                              url = ConstantDefinition.OCEAN_HOST;
    private String                              action = "getShowDetail";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.masterfragment_schedule_show_detail,
                        container, false);
        initView();
        initTitleBar();
        initData();
        // A Show passed to setData takes priority; a ShowSearch is fetched only when no Show was
        // given. With neither, the views stay empty.
        if (mShow == null && mShowSearch != null) {
            getData();
        }
        return rootView;
    }

    private void initView() {
        Log.i(TAG, "initView()");
        titleBarView = (OPTitleBarViewLayout) rootView.findViewById(R.id.titlebar);
        imagePager = (ViewPager) rootView.findViewById(R.id.imagePager);
        indicater = (LinearLayout) rootView.findViewById(R.id.indicater);
        location = (TextView) rootView.findViewById(R.id.location);
        name = (TextView) rootView.findViewById(R.id.name);
        parkmap = (LinearLayout) rootView.findViewById(R.id.parkmap);
        discription = (TextView) rootView.findViewById(R.id.discription);
        discription_more = (LinearLayout) rootView.findViewById(R.id.discription_more);
        mGridView = (GridView) rootView.findViewById(R.id.mGridView);

        parkmap.setOnClickListener(this);
    }

    /**
     * Returning on null lets this run both from onCreateView and after a fetch that may have
     * produced no show.
     */
    private void initData() {
        if (mShow == null)
            return;
        // The location name is picked using the language from the lang string resource.
        location.setText(mShow.getEntityLoctionName(getString(R.string.lang)));
        name.setText(mShow.getName());
        discription.setText(mShow.getDescription());
        initMore();
        initViewPage();
        initGrid();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.parkmap:
            // Before the show is fetched (or when the fetch failed) there is no place to show.
            if (mListener != null && mShow != null)
                mListener.onFragmentInteraction(ShowScheduleDetailFragment.this,
                                ScheduleEvent.ON_CLICK_ParkMap, mShow.getEntity().getEntityCode());
            break;
        }
    }

    private void initTitleBar() {
        // title is assigned first, before the base-class setup calls that follow.
        title = this.getResources().getString(R.string.ma_show_schedule);
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupBackNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);
    }

    /**
     * The grid adapter is built once; later calls reuse it with the schedule of the show it was
     * first built from.
     */
    private void initGrid() {
        if (mAdapter == null) {
            mAdapter = new ShowGridAdapter(getActivity(), mShow.getEntityShowSchedule());
        }
        mGridView.setAdapter(mAdapter);
    }

    /**
     * The description is measured once after its first layout. Three or more lines are cut to two
     * and the "more" control stays; fewer lines hide the control. Tapping the control allows up to
     * 30 lines and hides it.
     */
    private void initMore() {
        discription_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                discription.setMaxLines(30);
                discription_more.setVisibility(View.GONE);
            }
        });

        discription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removed at once so the check runs on the first layout only; later layouts,
                // including the one after expanding, leave the line limit alone.
                discription.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Log.i(TAG, "getLineCount() = " + discription.getLineCount());
                if (discription.getLineCount() >= 3) {
                    discription.setMaxLines(2);
                } else {
                    discription_more.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Creates one center-cropped ImageView per image, paired with the show's image paths for
     * ImageViewPageAdapter. With no images, a single view with one empty path is used, so the
     * pager still has one page.
     */
    private void initViewPage() {
        final ArrayList<ImageView> mViews = new ArrayList<ImageView>();

        for (int i = 0; i < mShow.getImages().size(); i++) {
            ImageView img = new ImageView(getActivity());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mViews.add(img);
        }

        ArrayList<String> imagePaths;
        if (mViews.size() == 0) {
            ImageView img = new ImageView(getActivity());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mViews.add(img);
            imagePaths = new ArrayList<String>();
            imagePaths.add("");
        } else {
            imagePaths = mShow.getImagesPath();
        }

        imagePager.setAdapter(new ImageViewPageAdapter(imagePaths, mViews, null));
        imagePager.setOnPageChangeListener(new MyListener());
        // initIndicator compares each dot with getCurrentItem, so the dots follow the page the
        // pager reports at this point; setCurrentItem(0) then moves to the first page.
        initIndicator();
        imagePager.setCurrentItem(0);
    }

    /**
     * No dots for zero or one image. Otherwise one dot per image, 16 by 16 raw pixels with margins
     * of 7 and 10 pixels (not dp), using dot_w for the current page and dot_1 for the rest.
     */
    private void initIndicator() {
        if (mShow.getImages().size() <= 1) {
            return;
        }
        indicater.removeAllViews();
        indicator_imgs = new ImageView[mShow.getImages().size()];
        // 循环新建底部圆点ImageView
        for (int i = 0; i < mShow.getImages().size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(7, 10, 7, 10);
            imageView.setLayoutParams(params);
            indicator_imgs[i] = imageView;
            // 默认选中第一张图片
            if (i == imagePager.getCurrentItem()) {
                indicator_imgs[i].setBackgroundResource(R.drawable.dot_w);
            } else {
                indicator_imgs[i].setBackgroundResource(R.drawable.dot_1);
            }
            indicater.addView(indicator_imgs[i]);
        }
    }

    /**
     * Repaints every dot as dot_1, then the selected page's dot as dot_w. It reads indicator_imgs,
     * which initIndicator fills only when there are two or more images.
     */
    private class MyListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
            for (int i = 0; i < indicator_imgs.length; i++) {
                indicator_imgs[i].setBackgroundResource(R.drawable.dot_1);
            }
            indicator_imgs[arg0].setBackgroundResource(R.drawable.dot_w);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * After the normal detach, sets the support Fragment's private mChildFragmentManager field to
     * null through reflection. If the field cannot be found or written, the error is rethrown as a
     * RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
            Log.i(TAG, "onDetach() success");
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 设置fragment需要用到的数据
     * @param obj Show 或者 showSearch
     */
    public void setData(Object obj) {
        // Any other type, or null, is ignored and leaves both fields as they were. Calls with a
        // Show and then a ShowSearch keep both fields set.
        if (obj != null && obj instanceof Show) {
            this.mShow = (Show) obj;
        } else if (obj != null && obj instanceof ShowSearch) {
            this.mShowSearch = (ShowSearch) obj;
        }
    }

    /**
     * Builds a JSON body from the search's id and entity id, today's date and the lang resource,
     * then queues it through NetUtil as a Volley JsonObjectRequest.
     */
    private void getData() {
        Log.i(TAG, "getData()");
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("action", action);
            jsonRequest.put("id", mShowSearch.get_id());
            jsonRequest.put("entity", mShowSearch.getEntityId());
            jsonRequest.put("date", getDateString());
            jsonRequest.put("lang", getString(R.string.lang));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        Log.i(TAG, "param = " + jsonRequest.toString());
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(url,
                jsonRequest, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject obj) {
                        // The screen may have been left before the reply came.
                        if (!isAdded()) return;
                        try {
                            int status = (Integer) obj.get("status");

                            // Only status 1 counts as success; any other status leaves mShow
                            // untouched and skips drawing.
                            if (status != 1) {
                                return;
                            }

                            // The "data" object is turned back into a string and parsed by Gson
                            // into a Show.
                            String str = obj.getJSONObject("data").toString();
                            Gson gson = new Gson();
                            mShow = gson.fromJson(str, Show.class);
                        } catch (Exception e) {
                            Log.i(TAG, "getData() Exception " + e.toString());
                        }
                        // This is also reached after a parse error; initData then returns early if
                        // mShow is still null.
                        initData();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are only logged, and the screen stays as it is.
                        Log.e(TAG, error.getMessage(), error);
                    }
                });
        NetUtil.addRequest(getActivity(), jsonObjRequest);
    }

    /**
     * Today's date in the yyyy-MM-dd pattern, produced by Utils.getCurrentDateString and sent as
     * the request's date.
     */
    public String getDateString() {
        return Utils.getCurrentDateString("yyyy-MM-dd");
    }
}
