/*
 * Shows the list of facilities under maintenance for one date, loaded from the server.
 * onCreateView inflates the layout only once and then reuses rootView. It sets up the title bar
 * and sends a Volley JSON request whose "date" parameter is read at that moment, so setData or
 * setDate has to run before the view is first created. When the reply has status 1, its "data"
 * array is parsed into mListData, and initDataAfterNetworkSuccess builds a fresh adapter, sends
 * each tapped item to mListener and hides the list when it is empty.
 */
package com.talbenia.masterapp.fragement.showschedule;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenia.masterapp.ConstantDefinition;
import com.talbenia.masterapp.adapter.FacilitiesListAdapter;
import com.talbenia.masterapp.domail.ShowSchedule;
import com.talbenia.masterapp.event.ScheduleEvent;
import com.talbenia.masterapp.model.AttractionBean;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.view.OPTitleBarViewLayout;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class ShowScheduleFacilitiesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private String TAG = "ADS Facilities";
    private View rootView;
    private ListView mListView;
    private FacilitiesListAdapter mAdapter;
    private List<AttractionBean> mListData;
    private Context mContext;
    private String date;
    private OPTitleBarViewLayout titleBarView;


    private String url = ConstantDefinition.OCEAN_HOST;
    private String action = "getFacilitiesUnderMaintenance";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // A cached root view is returned as is, so the title bar setup and the network request run
        // only for the first view of this instance, and later calls show the old list.
        if (rootView != null) return rootView;
        rootView = inflater.inflate(R.layout.masterfragment_schedule_facilities, container, false);
        initView();
        initTitleBar();
        getData();
        return rootView;
    }

    private void initView() {
        Log.i(TAG, "initView()");
        titleBarView = (OPTitleBarViewLayout) rootView.findViewById(R.id.titlebar);
        mListView = (ListView) rootView.findViewById(R.id.listview);
    }

    private void initData() {
        Log.i(TAG, "initData()");
        if (mListData == null) return;

            if (mAdapter == null) {
                mAdapter = new FacilitiesListAdapter(getActivity(), mListData);
                mListView.setAdapter(mAdapter);
            } else {
                mListView.setAdapter(mAdapter);
            }

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    if (mListener != null) {
                        mListener.onFragmentInteraction(ShowScheduleFacilitiesFragment.this, ScheduleEvent.ON_CLICK_Facilities_Atrrraction, mAdapter.getItem(arg2));
                    }
                }
            });

    }

    private void initTitleBar() {
        title = getResources().getString(R.string.ma_show_schedule);
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupBackNavigationButton();
        setupMoreNavigationButton();

        offsetViewForStatusBar(rootView);
    }

    /**
     * Keeps the first 10 characters of the schedule's date string, so a 16-character string gives
     * its first 10. A string shorter than 10 throws StringIndexOutOfBoundsException, and any other
     * kind of object leaves date unchanged.
     */
    public void setData(Object data) {
        if (data != null && data instanceof ShowSchedule.Schedule) {
            date = ((ShowSchedule.Schedule) data).getDateString().substring(0, 10);
        }

        Log.d(TAG, "setData date: " + date);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private child manager field to null, so the next
            // getChildFragmentManager call builds a new one. If the field is missing or cannot be
            // accessed, the exception is rethrown as a RuntimeException from onDetach.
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
     * List taps never reach this method, because initDataAfterNetworkSuccess gives the list its
     * own listener.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for building the adapter inside the network callback.
        mContext = context;
    }

    private void getData() {
        Log.i(TAG, "getData()");
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getFacilitiesUnderMaintenance");
            param.put("lang", Utils.getDefaultLangStr());
            // The date is read when the request is built, so a later setDate has no effect on a
            // request already sent.
            param.put("date", date);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        Log.d(TAG, "getData url " + url + " param " + param);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // optInt gives 0 when status is missing or not numeric, so such a reply
                        // counts as a failure and the current list is left as it is.
                        int status = response.optInt("status");
                        if (status != 1) {
                            return;//do nothing
                        }

                        Gson gson = new Gson();
                        // The TypeToken keeps the element type so Gson builds AttractionBean
                        // objects and not generic maps.
                        mListData = gson.fromJson(response.opt("data").toString(), new TypeToken<List<AttractionBean>>() {
                        }.getType());

                        initDataAfterNetworkSuccess();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e(TAG, error.getMessage(), error);
            }
        });
        // Volley sends the request off the main thread and calls the listeners above on the main
        // thread, so the views can be touched there.
        NetUtil.addRequest(getActivity(), jsonObjectRequest);
    }

    public void initDataAfterNetworkSuccess() {
        // Each successful reply replaces the adapter, so the list never mixes rows from two
        // replies.
        mAdapter = new FacilitiesListAdapter(mContext, mListData);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                if (mListener != null) {
                    // The bean at the tapped position goes to the listener together with the
                    // facilities click event.
                    mListener.onFragmentInteraction(ShowScheduleFacilitiesFragment.this, ScheduleEvent.ON_CLICK_Facilities_Atrrraction, mAdapter.getItem(arg2));
                }
            }
        });

        // A null or empty result hides the whole list instead of showing an empty one.
        if (mListData == null || mListData.size() == 0) {
            mListView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Unlike setData, the string is stored as given, with no trimming to 10 characters.
     */
    public void setDate(String date) {
        this.date = date;

        Log.d(TAG, "setDate date: " + date);
    }


}
