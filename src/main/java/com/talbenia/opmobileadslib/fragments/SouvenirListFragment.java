/*
 * Shows a list of shops for one category tab. The response listener parses the "data" array into
 * Shop objects, and flashData binds them to the inherited list view through a ShopListAdapter. The
 * view itself comes from TypeListFragment's onCreateView. setTypeString sets the cuisine-type
 * label, and the other hooks left to subclasses are empty here.
 */
package com.talbenia.opmobileadslib.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.ShopListAdapter;
import com.talbenia.opmobileadslib.domain.Shop;
import com.talbenia.opmobileadslib.util.ApiUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SouvenirListFragment extends TypeListFragment{
	private static final String TAG = "ADS SouvenirList";

    private String url = ApiUtil.getAPI_getShopList();
    private JSONObject param = ApiUtil.getAPI_getShopList_param(getActivity());
    private ArrayList<Shop> shopsList;
    private Gson gson = new Gson();
    private Response.Listener listener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Log.d(TAG, "getShopList() success");
            Log.d(TAG, "response = " + response);
            try {
                // If the status is not an Integer, the cast throws and the exception is caught and
                // logged. A status other than 1 returns without touching shopsList.
                int status = (int) response.get("status");

                if (status != 1) {
                    return;
                }
                JSONArray data = response.getJSONArray("data");
                // Gson needs the TypeToken subclass to keep the generic element type; with a raw
                // ArrayList.class the elements would not be Shop objects.
                shopsList = gson.fromJson(data.toString(), new TypeToken<ArrayList<Shop>>() {
                }.getType());
                Log.i(TAG, "shopsList size =  " + shopsList.size());
                flashData();

            } catch (Exception ex){
                Log.i(TAG, "Exception " + ex.toString());
            }

        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Failures are only logged, and the list keeps whatever it last showed.
            Log.e(TAG, error.getMessage(), error);
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

    private void flashData() {
        // Does nothing until a successful response has filled shopsList. After that, each call
        // replaces the adapter.
        if (shopsList == null){
            return;
        }
        mAdapter = new ShopListAdapter(getActivity(), shopsList);
        mListView.setAdapter(mAdapter);
    }


    @Override
	public void setTypeString(TextView view){
        view.setText(R.string.MA_CUISINE_TYPE);
    }

	@Override
	protected void setList(ListView list){

	}


    @Override
    protected void pop_done(JSONArray selectList) {

    }

    @Override
	protected void refresh() {


	}

	@Override
	protected void setPopList(ListView list) {

	}

}
