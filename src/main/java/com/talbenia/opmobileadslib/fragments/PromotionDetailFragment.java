/*
 * Shows one promotion's image, caption, end date, description and optional web link. The promotion
 * arrives in one of two ways: setPromotion hands over a full object, which onResume binds through
 * initData, or setData passes an id, which makes onCreateView fetch the whole promotion list and
 * bind the entry with that id. If the fetched list has no entry with that id, the fragment sends
 * itself a Back title-bar event. Tapping the link text opens it with an ACTION_VIEW intent.
 */
package com.talbenia.opmobileadslib.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.domain.Promotion;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opmobileadslib.util.PostUtil;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionDetailFragment extends AdsBaseFragment implements View.OnClickListener {

    private String TAG = "ADS PromotionDetail";

    private View rootView;

    private ImageView mImage;

    private TextView mTitle;

    private TextView mTime;

    private TextView mDiscription;

    private TextView mWeb;

    private TextView mWeblink;

    private Promotion mPromortion;

    private String promotionId;

    private Gson gson=new Gson();

    private JsonObjectRequest promotionListRequest;

    /**
     * Images are cached in memory and on disk and decoded as RGB_565, which takes 2 bytes per
     * pixel instead of the 4 of ARGB_8888.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.detail_promotion, container, false);
        // Giving the root a click listener makes it clickable, so taps on its empty areas are
        // consumed here and only logged.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG , "rootView onClick()");
            }
        });
        // initView must run before initFont and initData, because both use the views it looks up.
        initView();
        initTitleBar();
        initFont();
        // promotionId is set only through setData; when it is null the fragment relies on
        // setPromotion having been called before onResume.
        if ( promotionId != null ){
            getPromotionFromId(promotionId);
        }
        return rootView;
    }


    private void initView() {
        mImage = (ImageView) rootView.findViewById(R.id.image);
        mTitle = (TextView) rootView.findViewById(R.id.title);
        mTime = (TextView) rootView.findViewById(R.id.time);

        mDiscription = (TextView) rootView.findViewById(R.id.discription);
        mWeb = (TextView) rootView.findViewById(R.id.web);
        mWeblink = (TextView) rootView.findViewById(R.id.web_link);
        // Only the link text is wired to this fragment's onClick.
        mWeblink.setOnClickListener(this);

    }

    private void initTitleBar() {
        if ( titleBarEventListener == null ){
            Log.i(TAG , "titleBarEventListener == null");
        }
        title = getResources().getString(R.string.MA_PROMOTION_TITLE);
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupBackNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);
    }

    private  void initFont(){
        mTitle.setTypeface(FontUtil.getFont(getActivity() , 2));
        mTime.setTypeface(FontUtil.getFont(getActivity() , 2));

        mDiscription.setTypeface(FontUtil.getFont(getActivity() , 3));

        mWeb.setTypeface(FontUtil.getFont(getActivity() , 2));
        mWeblink.setTypeface(FontUtil.getFont(getActivity() , 3));
    }

    /**
     * Does nothing until a promotion is present. With the id path, the first call from onResume
     * returns early, and the network callback calls it again once the match is found.
     */
    private void initData(){
        Log.i(TAG , "initData()");
        if ( mPromortion == null ){
            return;
        }
        mTitle.setText(mPromortion.getCaption());

        String untilLabel=getResources().getString(R.string.MA_PROMOTION_UNTIL);
        String text = "<B>" + untilLabel + "</B>";
        // The localized label is rendered bold and followed by a space and the raw validity-end
        // value, shown exactly as the server sent it.
        mTime.setText(Html.fromHtml(text +  " " + mPromortion.getValidity_period_to()));
        mDiscription.setText(mPromortion.getContent());

        // A null or empty link hides mWeb and leaves mWeblink's text unchanged.
        if ( mPromortion.getWeb_link() != null && !mPromortion.getWeb_link().equals("")){
            mWeblink.setText(mPromortion.getWeb_link());
        }else{
            mWeb.setVisibility(View.GONE);
        }
        // The promotion's image path is appended to the API domain to form the full image URL.
        ImageLoader.getInstance().displayImage(ApiUtil.getDomain() + mPromortion.getImage() , mImage,options);
    }

    /**
     * Only stores the object and does not refresh the views; binding happens in the next initData
     * call.
     */
    public void setPromotion(Promotion mPromortion){
        Log.i(TAG , "setPromotion()");

        this.mPromortion = mPromortion;
    }


    @Override
    public void onResume() {
        super.onResume();


        initData();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.web_link) {
            // The displayed link text is used as the URI. If no app can handle it, the exception
            // is logged and the tap has no effect.
            Uri uri = Uri.parse(mWeblink.getText().toString());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(it);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "No activity to open link", e);
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the inherited interaction listener so it is not held after the fragment leaves
        // its activity.
        mListener = null;
    }


    @Override
    public void didOPTitleBarEventReceived(Fragment fragment, OPTitleBarEventListener.OPTitleBarEvent event) {
        super.didOPTitleBarEventReceived(fragment, event);
    }

    @Override
    public int getTopVieGroupID() {
        return 0;
    }

    @Override
    public void setData(Object data) {
        // Any object is accepted and turned into its string form; a null argument throws
        // NullPointerException.
        this.promotionId= data.toString();
    }

    /**
     * No single-promotion request is made: the full promotion list is requested with the standard
     * parameters and filtered on the device by id.
     */
    private void getPromotionFromId(final String promotionId){
        Log.i(TAG , "getPromotionFromId() " + promotionId);
        String url = ApiUtil.getAPI_GetPromotionList();

        JSONObject param  = PostUtil.getParam(getActivity());

        promotionListRequest = new JsonObjectRequest(url, param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        ArrayList<Promotion> promotionList;
                        JSONArray list;
                        try {
                            // Only a "success" status is handled. Another status, a missing key or
                            // a Gson failure is only logged, and the views stay empty. An empty
                            // list also leaves the screen as it is, with no Back event.
                            if (response.get("status").equals("success")) {
                                list = response.getJSONArray("list");
                                promotionList = gson.fromJson(list.toString(), new TypeToken<ArrayList<Promotion>>() {
                                }.getType());
                                Log.i(TAG , "PromotionList size =  "  + promotionList.size());
                                if (promotionList.size() > 0){
                                    filterData(promotionList);
                                }
                            }

                        } catch (Exception ex) {
                            Log.i(TAG, "Exception " + ex.toString());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the screen stays empty.
                Log.e(TAG, error.getMessage(), error);
            }
        });
        NetUtil.addRequest(getActivity(),promotionListRequest);

    }

    private void filterData(ArrayList<Promotion> promotionList){
        Log.i(TAG , "filterData() " + promotionId);

        // A linear scan where the first matching id wins. A null id in the data throws here, and
        // the exception is caught by the try in onResponse.
        for ( Promotion promotion:promotionList){
            Log.i(TAG , "filter " + promotion.getPromotion_id());
            if ( promotion.getPromotion_id().equals(promotionId)){
                setPromotion(promotion);
                initData();
                return;
            }
        }
        // No entry matched, so a Back event is sent to leave this screen.
        didOPTitleBarEventReceived(null, OPTitleBarEventListener.OPTitleBarEvent.Back);
    }
}
