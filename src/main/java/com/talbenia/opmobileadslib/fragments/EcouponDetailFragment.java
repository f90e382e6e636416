/*
 * Shows one e-coupon's details and lets the user save it to a local collection, open its code in a
 * full-screen popup, or claim a "surprise" coupon. An id arrives through setData or setSurpriseId
 * before the view is built. onCreateView then sends either a surprise-detail request or a
 * coupon-list request, and the chosen coupon from the reply goes into mEcoupon. initData renders
 * mEcoupon and runs again on every onResume, and checkData picks which of the code image, heart
 * and get button are visible. Claiming a surprise coupon posts to the pick API and, on success,
 * fetches the detail again so the screen redraws.
 */
package com.talbenia.opmobileadslib.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.dao.Settings;
import com.talbenia.opmobileadslib.domain.Ecoupon;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.EcouponUtil;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opmobileadslib.util.PostUtil;
import com.talbenia.opmobileadslib.util.QRUtil;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opsharedlib.util.DeviceUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Serves as the click listener for the code image and the get button, which are wired in initView,
 * and for the heart, which is wired in initData.
 */
public class EcouponDetailFragment extends AdsBaseFragment implements View.OnClickListener {
    private String TAG = "ADS EcouponDetail";

    private View rootView;
    private ImageView mImage;
    private ImageView mQR;
    private ImageView mHeart;
    private TextView mTitle;
    private TextView mTime;
    private TextView mDetails;
    private TextView mTermsConditions;
    private TextView mDetailsDescription;
    private TextView mTermsDescription;
    private TextView mQRRedemmed;

    /**
     * Built from the coupon code on the first initData that has a non-empty code, and kept after
     * that; popRedemptionDialog shows it. It stays null while the code is null or empty, so the
     * popup image is then empty.
     */
    private Bitmap mQR_Bitmap;
    private Ecoupon mEcoupon;

    private TextView mGet;
    private RelativeLayout getProgress;
    private PopupWindow redemptionWindow;
    private PopupWindow getWindow;
    private JsonObjectRequest ecouponListRequest;

    /**
     * startTime and endTime are set only by setSurpriseId and are sent only with the pick request.
     */
    private String startTime;
    private String endTime;
    /**
     * Set true by setSurpriseId to choose the surprise-detail API in onCreateView, then
     * overwritten by checkData from the loaded coupon's own surprise flag.
     */
    private boolean surprise = false;
    /**
     * Set when the surprise-detail reply is not a success, so that OK in the showMessage popup
     * also sends a Back event.
     */
    private boolean back = false;

    private String titleBarTitle;
    private String ecouponId;
    private Gson gson = new Gson();
    /**
     * Caches images in memory and on disk and decodes them as RGB_565, which takes 2 bytes per
     * pixel where ARGB_8888 takes 4.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.detail_ecoupon, container, false);
        // Making the root clickable keeps taps on empty parts of this layout from reaching views
        // behind the fragment; the listener itself only logs.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "rootView onClick()");
            }
        });

        // initView must run first, because initFont and the later data steps use the views it
        // looks up.
        initView();
        initTitleBar();
        initFont();

        // ecouponId and surprise must be set through setData or setSurpriseId before the view is
        // created. With no id, nothing is fetched and only the title bar is set up.
        if (ecouponId != null && surprise) {
            getSurpriseEcouponDetail(ecouponId);
        } else if (ecouponId != null) {
            getEcouponFromId(ecouponId);
        }

        return rootView;
    }

    private void initView() {
        mImage = (ImageView) rootView.findViewById(R.id.image);
        mQR = (ImageView) rootView.findViewById(R.id.qr_code);
        mHeart = (ImageView) rootView.findViewById(R.id.heart);
        mTitle = (TextView) rootView.findViewById(R.id.title);
        mTime = (TextView) rootView.findViewById(R.id.time);
        mDetails = (TextView) rootView.findViewById(R.id.details);
        mDetailsDescription = (TextView) rootView.findViewById(R.id.details_discription);
        mTermsConditions = (TextView) rootView.findViewById(R.id.termsConditions);
        mGet = (TextView) rootView.findViewById(R.id.get);
        mTermsDescription = (TextView) rootView.findViewById(R.id.termsConditions_discription);
        getProgress = (RelativeLayout) rootView.findViewById(R.id.getprogress);
        mQRRedemmed = (TextView) rootView.findViewById(R.id.qr_redemmed);

        mQR.setOnClickListener(this);
        mGet.setOnClickListener(this);
    }

    private void initTitleBar() {
        // A null or empty title falls back to the string resource. It is assigned before the
        // navigation bar is set up, so setTitleBarTitle only has an effect if it is called before
        // onCreateView.
        if (titleBarTitle == null || titleBarTitle.isEmpty()) {
            titleBarTitle = getResources().getString(R.string.MA_ECOUPON_TITLE);
        }
        title = titleBarTitle;
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupBackNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);
    }

    private void initFont() {
        mTitle.setTypeface(FontUtil.getFont(getActivity(), 2));
        mTime.setTypeface(FontUtil.getFont(getActivity(), 4));
        mDetails.setTypeface(FontUtil.getFont(getActivity(), 4));
        mDetailsDescription.setTypeface(FontUtil.getFont(getActivity(), 4));
        mTermsConditions.setTypeface(FontUtil.getFont(getActivity(), 4));
        mTermsDescription.setTypeface(FontUtil.getFont(getActivity(), 4));
    }

    /**
     * Returns at once while no coupon is set, which is the case on the first onResume before any
     * reply arrives; the network callbacks call it again once setEcoupon has run.
     */
    private void initData() {
        if (mEcoupon == null)
            return;

        EcouponUtil.updataEcoupon(Settings.getCollectList(), mEcoupon);

        mTitle.setText(mEcoupon.getTitle());
        mTime.setText(mEcoupon.getUsage_term());
        mDetailsDescription.setText(mEcoupon.getContent());
        mTermsDescription.setText(mEcoupon.getTerms_conditions());

        // The code image is built only once. For "Shopping" coupons a barcode bitmap is built for
        // the popup, but the small view shows a fixed barcode drawable. For any other usage id the
        // QR bitmap is shown directly. For example, usage "Shopping" with code "123" builds a
        // barcode and the view shows barcode_thumbnail.
        if (mQR_Bitmap == null) {
            if (mEcoupon.getEcoupon_usage_id() != null && mEcoupon.getEcoupon_usage_id().equals("Shopping")) {
                if (mEcoupon.getEcoupon_code() != null && !mEcoupon.getEcoupon_code().isEmpty()) {
                    mQR_Bitmap = QRUtil.createBarBitmap(mEcoupon.getEcoupon_code());
                }
                mQR.setImageResource(R.drawable.barcode_thumbnail);
            } else {
                if (mEcoupon.getEcoupon_code() != null && !mEcoupon.getEcoupon_code().isEmpty()) {
                    mQR_Bitmap = QRUtil.createQRBitmap(mEcoupon.getEcoupon_code());
                }
                mQR.setImageBitmap(mQR_Bitmap);
            }
        }

        // checkData runs before the redeemed check so that a redeemed coupon ends with the code
        // hidden, even when checkData made it visible. For example, an unsaved normal coupon with
        // redeemed == 1 is first shown by normalEcoupon, then its code is hidden and the redeemed
        // text appears.
        checkData(mEcoupon);
        if (mEcoupon.getRedeemed() == 1) {
            mQRRedemmed.setVisibility(View.VISIBLE);
            mQR.setVisibility(View.GONE);
        } else {
            mQRRedemmed.setVisibility(View.GONE);
        }


        // Absolute http or https URLs are used as they are; anything else is prefixed with
        // ApiUtil.getDomain(), so "/img/a.png" becomes domain + "/img/a.png". A null image yields
        // domain + "null" through string concatenation.
        String url = mEcoupon.getImage() != null && (mEcoupon.getImage().startsWith("http://") || mEcoupon.getImage().startsWith("https://")) ? mEcoupon.getImage() : ApiUtil.getDomain() + mEcoupon.getImage();
        ImageLoader.getInstance().displayImage(url, mImage, options);

        // The heart listener is attached only here, after a coupon is loaded, because the heart
        // branch of onClick reads mEcoupon.
        mHeart.setOnClickListener(this);
        Log.i(TAG, "CollectList() = " + Settings.getCollectList());
    }

    /**
     * Branch order matters. A picked surprise coupon shows the code only. An unpicked surprise
     * coupon shows only the get button. A non-surprise coupon with the keep flag shows the code
     * with no heart, and that check comes before the saved check. Otherwise a saved coupon gets a
     * filled heart and an unsaved one gets the outline heart.
     */
    private void checkData(Ecoupon data) {
        boolean saved = EcouponUtil.hasEcoupon(Settings.getCollectList(), data);
        boolean pick = data.isPicked();
        surprise = (data.getSurprise() == 1);

        // A surprise coupon marked picked but missing from the collection is added to it before
        // the UI is chosen, so later heart checks and list refreshes find it.
        if(surprise && pick && !saved){
            EcouponUtil.addEcoupon(Settings.getCollectList(), data);
            saved = EcouponUtil.hasEcoupon(Settings.getCollectList(), data);
        }

        if (surprise && pick) {
            pickedSurpriseEcoupon();
        } else if (surprise && !pick) {
            noPickSurpriseEcoupon();
        } else if (data.isKeep()) {
            mQR.setVisibility(View.VISIBLE);
            mHeart.setVisibility(View.GONE);
            mGet.setVisibility(View.GONE);
        } else if (!surprise && saved) {
            savedEcoupon();
        } else if (!surprise && !saved) {
            normalEcoupon();
        }
    }

    /**
     * Unsaved state. The heart_fill_copy image matches the one onClick sets after removing a
     * coupon, so the heart looks the same however the state was reached.
     */
    private void normalEcoupon() {
        mQR.setVisibility(View.VISIBLE);
        mHeart.setVisibility(View.VISIBLE);
        mHeart.setImageResource(R.drawable.heart_fill_copy);
        mGet.setVisibility(View.GONE);
    }

    /**
     * Saved state, using the same heart_fill image that onClick sets after adding.
     */
    private void savedEcoupon() {
        mQR.setVisibility(View.VISIBLE);
        mHeart.setVisibility(View.VISIBLE);
        mHeart.setImageResource(R.drawable.heart_fill);
        mGet.setVisibility(View.GONE);
    }

    /**
     * Unclaimed surprise coupon: the code stays hidden and only the get button is offered.
     */
    private void noPickSurpriseEcoupon() {
        mQR.setVisibility(View.GONE);
        
        mHeart.setVisibility(View.GONE);
        mGet.setVisibility(View.VISIBLE);
    }

    /**
     * Claimed surprise coupon: the code is shown, and there is no heart or get button.
     */
    private void pickedSurpriseEcoupon() {
        mQR.setVisibility(View.VISIBLE);
        mHeart.setVisibility(View.GONE);
        mGet.setVisibility(View.GONE);
    }


    /**
     * Only stores the coupon; nothing is drawn until initData runs, either from onResume or from a
     * network callback.
     */
    public void setEcoupon(Ecoupon ecoupon) {
        mEcoupon = ecoupon;
    }

    @Override
    public void didOPTitleBarEventReceived(Fragment fragment, OPTitleBarEventListener.OPTitleBarEvent event) {
        Log.i(TAG, "didOPTitleBarEventReceived " + event);
        // The redemption popup is anchored below the title bar, so it is dismissed before the
        // event moves on. filterData also sends Back through here with a null fragment.
        dismissRedemptionDialog();

        super.didOPTitleBarEventReceived(fragment, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running initData on every resume refreshes the texts and the saved state, for example
        // after the collection was changed on another screen.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Library resource ids are not constants, so no switch here
        int viewId = v.getId();
        if (viewId == R.id.qr_code) {
            // A new popup is built on each tap and shown here; popRedemptionDialog does not show
            // it itself.
            popRedemptionDialog();

            redemptionWindow.showAsDropDown(titleBarViewLayout);
        } else if (viewId == R.id.get) {
            // The progress view stays visible until pickSurpriseEcoupon returns early or its reply
            // or error handler hides it. The id used is ecouponId, not mEcoupon's id.
            getProgress.setVisibility(View.VISIBLE);
            pickSurpriseEcoupon(ecouponId);
        } else if (viewId == R.id.heart) {
            // Toggles membership in the collection and flips the heart image to match. The parent
            // screen is then refreshed so its list shows the change. Only the first matching
            // parent type is refreshed; any other parent type is not refreshed.
            ImageView im = (ImageView) v;
            boolean saved = EcouponUtil.hasEcoupon(Settings.getCollectList(), mEcoupon);
            if (saved) {
                im.setImageResource(R.drawable.heart_fill_copy);
                EcouponUtil.removeEcoupon(Settings.getCollectList(), mEcoupon);
            } else {
                im.setImageResource(R.drawable.heart_fill);
                EcouponUtil.addEcoupon(Settings.getCollectList(), mEcoupon);
            }

            if (parentFragment != null && parentFragment instanceof EcouponListFragment) {
                ((EcouponListFragment) parentFragment).flashData();
            } else if (parentFragment != null && parentFragment instanceof ShopDetailFragment) {
                ((ShopDetailFragment) parentFragment).initEcoupon();
            } else if (parentFragment != null && parentFragment instanceof RestaurantDetailFragment) {
                ((RestaurantDetailFragment) parentFragment).initEcoupon();
            } else if (parentFragment != null && parentFragment instanceof KioskDetailFragment) {
                ((KioskDetailFragment) parentFragment).initEcoupon();
            } else if (parentFragment != null && parentFragment instanceof EcouponMyCollectedFragment) {
                ((EcouponMyCollectedFragment) parentFragment).flashData();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing mListener makes the pick reply handlers skip onFragmentInteraction after
        // detach, since they check it for null.
        mListener = null;
    }

    public void setTitleBarTitle(String title) {
        titleBarTitle = title;
    }

    @Override
    public int getTopVieGroupID() {
        return 0;
    }

    /**
     * Builds a full-screen popup with a transparent background (ColorDrawable(0)) that shows the
     * code bitmap and the PIN. Taps on the background, the PIN and OK all reach one listener, but
     * only OK dismisses the popup.
     */
    private void popRedemptionDialog() {
        Log.i(TAG, "popRedemptionDialog " + mEcoupon.toString());
        View contentView = View.inflate(getActivity(), R.layout.dialog_ecoupon_redemption, null);
        redemptionWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        redemptionWindow.setBackgroundDrawable(new ColorDrawable(0));

        ImageView image = (ImageView) contentView.findViewById(R.id.image);
        image.setImageBitmap(mQR_Bitmap);

        TextView ok = (TextView) contentView.findViewById(R.id.ok);

        TextView pin = (TextView) contentView.findViewById(R.id.pin);
        pin.setText(mEcoupon.getPin_code());
        pin.setTextColor(getResources().getColor(R.color.black));
        pin.setBackgroundColor(getResources().getColor(R.color.white));

        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick " + v.toString());
                Log.i(TAG, "onClick " + v.getId() + ":" + R.id.ok + ":" + R.id.pin);
                if (v.getId() == R.id.ok) {
                    dismissRedemptionDialog();
                }
            }
        };
        contentView.setOnClickListener(click);
        ok.setOnClickListener(click);
        pin.setOnClickListener(click);
    }


    /**
     * Shows a message popup at once. OK also hides the get button, so after a claim attempt the
     * button goes away once the message is confirmed.
     */
    private void popGetDialog(String msg) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_ecoupon_get, null);
        getWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow.setBackgroundDrawable(new ColorDrawable(0));
        TextView get = (TextView) contentView.findViewById(R.id.get);
        TextView ok = (TextView) contentView.findViewById(R.id.ok);

        get.setText(msg);

        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ok) {
                    mGet.setVisibility(View.GONE);
                    dismissGetDialog();
                }
            }
        };
        contentView.setOnClickListener(click);
        ok.setOnClickListener(click);
        getWindow.showAsDropDown(titleBarViewLayout);
    }

    /**
     * Dismisses and clears the field only when the window is showing; calling it when nothing is
     * shown does nothing.
     */
    private void dismissRedemptionDialog() {
        if (redemptionWindow != null && redemptionWindow.isShowing()) {
            redemptionWindow.dismiss();
            redemptionWindow = null;
        }
    }

    private void dismissGetDialog() {
        if (getWindow != null && getWindow.isShowing()) {
            getWindow.dismiss();
            getWindow = null;
        }
    }


    @Override
    public void setData(Object data) {
        ecouponId = data.toString();
    }



    /**
     * Marks the screen as a surprise coupon and stores the time window that pickSurpriseEcoupon
     * sends later.
     */
    public void setSurpriseId(String id, String startTime, String endTime) {
        surprise = true;
        this.ecouponId = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Posts the common PostUtil parameters plus ecoupon_id. It runs from onCreateView and again
     * after a successful pick, and each time the first coupon in the reply replaces mEcoupon.
     */
    private void getSurpriseEcouponDetail(String id) {
        Log.i(TAG, "getSurpriseEcouponDetail() " + id);
        String url = ApiUtil.getAPI_GetSurpriseeCouponDetail();
        JSONObject params = PostUtil.getParam(getActivity());
        try {
            params.put("ecoupon_id", id);
        } catch (Exception ex) {
            Log.i("TAG", ex.toString());
        }
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "getSurpriseEcouponDetail() " + response.toString());
                try {
                    // status is compared through Object.equals, so only the string "success"
                    // counts as success; any other status shows the server's error message.
                    Object status = response.get("status");
                    if (!status.equals("success")) {
                        JSONObject errorObj = response.getJSONObject("error");
                        String msg = errorObj.getString("message");
                        Log.d(TAG, "getSurpriseEcouponDetail() " + msg);
                        showMessage(msg);
                        // Set after showMessage returns; the flag is read only when OK is tapped.
                        back = true;
                        return;
                    }

                    // A reply without "list" throws a JSONException, which is caught below and
                    // only logged.
                    String list = response.getJSONArray("list").toString();

                    ArrayList<Ecoupon> ecouponList = gson.fromJson(list, new TypeToken<ArrayList<Ecoupon>>() {
                    }.getType());

                    Log.i(TAG, "ecouponList size =  " + ecouponList.size());

                    if (ecouponList != null && ecouponList.size() > 0) {
                        setEcoupon(ecouponList.get(0));
                        // A coupon already in the collection is marked picked, so checkData shows
                        // its code instead of the get button.
                        if (EcouponUtil.hasEcoupon(Settings.getCollectList(), mEcoupon)) {
                            mEcoupon.setPicked(true);
                            mQR.setVisibility(View.VISIBLE);
                        }
                        initData();
                    }
                } catch (Exception e) {
                    Log.i(TAG, "Exception " + e.toString());
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "getSurpriseEcouponDetail " + volleyError.getMessage(), volleyError);
            }
        };

        JsonObjectRequest jsonRequest = new JsonObjectRequest(url, params, successListener,
                errorListener);

        NetUtil.addRequest(getActivity(), jsonRequest);
    }

    /**
     * No id is sent. The whole list is fetched and filterData picks the match locally. A
     * non-success status is ignored without a message, and a network error is only logged.
     */
    private void getEcouponFromId(String id) {
        Log.i(TAG, "getEcouponFromId() " + id);
        String url = ApiUtil.getAPI_GeteCouponList();
        JSONObject params = PostUtil.getParam(getActivity());

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                try {
                    Object status = response.get("status");
                    if (!status.equals("success")) {
                        return;
                    }

                    String list = response.getJSONArray("list").toString();

                    ArrayList<Ecoupon> ecouponList = gson.fromJson(list, new TypeToken<ArrayList<Ecoupon>>() {
                    }.getType());

                    Log.i(TAG, "ecouponList size =  " + ecouponList.size());

                    if (ecouponList != null && ecouponList.size() > 0) {
                        filterData(ecouponList);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "Exception " + e.toString());
                }
            }
        };


        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "getEcouponFromId " + volleyError.getMessage(), volleyError);
            }
        };

        // The request is kept in a field, unlike the other two requests, which use locals.
        ecouponListRequest = new JsonObjectRequest(url, params, successListener,
                errorListener);

        NetUtil.addRequest(getActivity(), ecouponListRequest);
    }

    /**
     * Shows the first coupon whose id equals ecouponId. If none matches, it acts as if Back was pressed
     * and leaves the screen.
     */
    private void filterData(ArrayList<Ecoupon> data) {
        Log.i(TAG, "filterData()");
        for(Ecoupon e : data){
            if(e.getEcoupon_id().equals(ecouponId)){
                setEcoupon(e);
                initData();
                return;
            }
        }
        // An empty list never reaches filterData, so only a non-empty list with no matching id
        // leaves the screen.
        didOPTitleBarEventReceived(null, OPTitleBarEventListener.OPTitleBarEvent.Back);
    }

    private void pickSurpriseEcoupon(final String id) {
        // A claim needs both an in-park connection and Wi-Fi. Otherwise the progress view is
        // hidden, the out-of-park message is shown, and no request is sent.
        if (!OPHKBNWifiManager.getInstance(getActivity()).isConnectingInPark() || !DeviceUtils.isWifiConnected(getActivity())) {
            getProgress.setVisibility(View.GONE);
            popMessage(getResources().getString(R.string.MA_SURPRISE_GET_OUT_PARK));
            return;
        }
        Log.i(TAG, "pickSurpriseEcoupon() " + id);
        String url = ApiUtil.getAPI_PickSurpriseeCoupon();
        JSONObject params = PostUtil.getParam(getActivity());
        try {
            params.put("ecoupon_id", id);
            // If setSurpriseId never ran, these values are null, and JSONObject.put with a null
            // value leaves the key out.
            params.put("eCouponStartTime", startTime);
            params.put("eCouponEndTime", endTime);
        } catch (Exception ex) {
            Log.i("TAG", ex.toString());
        }

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                // The screen may have been left before the reply came.
                if (!isAdded()) return;
                getProgress.setVisibility(View.GONE);
                try {
                    Object status = response.get("status");
                    // On success the listener is told, the OK message pops up, and the coupon is
                    // marked picked and added to the collection. The detail is then fetched again,
                    // and that reply calls initData, which shows the code through checkData.
                    if (status.equals("success")) {
                        if(mListener != null){
                            mListener.onFragmentInteraction(EcouponDetailFragment.this, FragmentNavigationController.TRIGGER_SURVET_SURPRISE_ECOUPON, id);
                        }
                        popMessage(getResources().getString(R.string.MA_ECOUPON_GET_OK));
                        if(mEcoupon != null) {
                            mEcoupon.setPicked(true);
                            EcouponUtil.addEcoupon(Settings.getCollectList(), mEcoupon);
                            getSurpriseEcouponDetail(mEcoupon.getEcoupon_id());
                        }

                    } else {
                        JSONObject errorObj = response.getJSONObject("error");
                        String code = errorObj.getString("code");
                        // Error code "6001" gets the same listener call, collection add and OK
                        // message as a success, but no new fetch; the code view is made visible
                        // directly instead.
                        if (code.equals("6001")) {
                            if(mListener != null){
                                mListener.onFragmentInteraction(EcouponDetailFragment.this, FragmentNavigationController.TRIGGER_SURVET_SURPRISE_ECOUPON, id);
                            }

                            if(mEcoupon != null) {
                                mEcoupon.setPicked(true);
                                EcouponUtil.addEcoupon(Settings.getCollectList(), mEcoupon);
                            }

                            popMessage(getResources().getString(R.string.MA_ECOUPON_GET_OK));
                            mQR.setVisibility(View.VISIBLE);

                        } else {
                            // Any other error code shows the failure message and changes no state.
                            popMessage(getResources().getString(R.string.MA_ECOUPON_GET_FAIL));
                        }

                    }


                } catch (Exception e) {
                    Log.i(TAG, "Exception " + e.toString());
                    // A malformed reply, for example one with no error object, shows the failure
                    // message.
                    popMessage(getResources().getString(R.string.MA_ECOUPON_GET_FAIL));
                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, volleyError.getMessage(), volleyError);
                // A network error only hides the progress view; no message is shown.
                getProgress.setVisibility(View.GONE);
            }
        };

        JsonObjectRequest jsonRequest = new JsonObjectRequest(url, params, successListener,
                errorListener);
        NetUtil.addRequest(getActivity(), jsonRequest);
    }

    /**
     * Thin wrapper, so every claim result goes through the same popup as popGetDialog.
     */
    private void popMessage(String msg) {
        popGetDialog(msg);
    }

    /**
     * Uses the redemptionWindow field, so dismissRedemptionDialog and title bar events close this
     * popup too, and it replaces any window already held there. When back is set, OK also sends
     * Back to titleBarEventListener.
     */
    private void showMessage(String msg) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_ecoupon_get, null);
        redemptionWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        redemptionWindow.setBackgroundDrawable(new ColorDrawable(0));


        TextView ok = (TextView) contentView.findViewById(R.id.ok);

        TextView get = (TextView) contentView.findViewById(R.id.get);
        get.setText(msg);
        get.setTextColor(getResources().getColor(R.color.black));
        get.setBackgroundColor(getResources().getColor(R.color.white));

        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick " + v.toString());
                Log.i(TAG, "onClick " + v.getId() + ":" + R.id.ok + ":" + R.id.pin);
                if (v.getId() == R.id.ok) {
                    dismissRedemptionDialog();
                    if (back && titleBarEventListener != null) {
                        titleBarEventListener.didOPTitleBarEventReceived(EcouponDetailFragment.this, OPTitleBarEventListener.OPTitleBarEvent.Back);
                    }
                }
            }
        };
        contentView.setOnClickListener(click);
        ok.setOnClickListener(click);
        get.setOnClickListener(click);
        redemptionWindow.showAsDropDown(titleBarViewLayout);
    }


}
