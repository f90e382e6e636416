/*
 * Displays the introduction page for one animal item: its title, the location name in the default
 * language, an introduction heading and an HTML body. The location icon is always hidden. Data
 * comes only from the list item passed to setDataFromList, which must be called before the view is
 * created, because onViewCreated fills the views from it at once. A tap on the share icon sends
 * EVEN_SHARE with no payload to the listener, and the parent supplies the share text and image.
 */
package com.talbenia.masterapp.fragement.closertoanimals;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.masterapp.domain.closertoanimals.CloserToAnimalsListResponse;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;

/**
 *  近距离动物 二级界面第一个页面
 */
public class IntroductionFragment extends BaseFragment{
    public static final String TAG = "AttractionDetailFrag";
    /**
     * Event codes passed as the int event to onFragmentInteraction. CloserToAnimalsDetailFragment
     * switches on them.
     */
    public static final int EVEN_SHARE = 0;
    public static final int EVEN_PARKMAP = 1;
    private ImageView shareIcon;
    private TextView locationIcon;
    private TextView title;
    private TextView content;
    private TextView category,name;
    private View rootView;
    private Context mContext;
    private Resources mResources;
    private Bitmap shareBitmap;
    private CloserToAnimalsListResponse.ColserToAnimalItem mDataFromList;


    /**
     * Must be called before onViewCreated, because initData reads the item without a null check.
     */
    public void setDataFromList(CloserToAnimalsListResponse.ColserToAnimalItem dataFromList) {
        mDataFromList = dataFromList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.closer_to_animal_intro,container,false);
        initView(view);
    return view;
    }

    private void initView(View view){
        shareIcon = (ImageView) view. findViewById(R.id.share_icon_detail);
        locationIcon = (TextView) view. findViewById(R.id.location_icon_detail);
        title = (TextView) view. findViewById(R.id.tv_title_intro);
        content = (TextView) view. findViewById(R.id.tv_content_intro);
        category = (TextView) view. findViewById(R.id.category_attractiondetail);
        name = (TextView) view. findViewById(R.id.name_attractiondetail);
    }

    /**
     * Runs after initView has bound every view, so initData can fill them directly.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initData();
        initListener();
    }

    private void initData() {
        name.setText(mDataFromList.title);
        try{
            // Any null link in entity.location.name throws a NullPointerException. It is caught,
            // and the category line is hidden instead of showing blank text.
            category.setText(mDataFromList.entity.location.name.getLanguage(Utils.getDefaultLangStr()));
        }catch (NullPointerException e){
            e.printStackTrace();
            category.setVisibility(View.GONE);
        }
        title.setText(mDataFromList.introductionTitle);
        // 介绍具体内容
        if(mDataFromList.introductionContent != null){
            // 有HTML标签,将其转成Spanned
            Spanned spanned = Html.fromHtml(mDataFromList.introductionContent);
            // Html.fromHtml turns the tags into styled spans. A null body takes the else branch
            // and clears the text, so fromHtml is never called with null.
            content.setText(spanned);
        }else{
            content.setText("");
        }

        // The location icon is hidden every time the page is shown.
        locationIcon.setVisibility(View.GONE);

    }

    private void initListener() {
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
    }

    /**
     * Sends no payload, because the parent already holds the share text and the prefetched bitmap.
     */
    private void share() {
        if(mListener != null){
            mListener.onFragmentInteraction(this, EVEN_SHARE, null);
        }
    }

    /**
     * Emits EVEN_PARKMAP, which CloserToAnimalsDetailFragment forwards to its own listener as a
     * NONE event with no payload.
     */
    private void gotoParkMap() {
        if(mListener != null){
            mListener.onFragmentInteraction(this, EVEN_PARKMAP, null);
        }
    }

    /**
     * Stores the context and resources when the fragment is attached, before any view is created.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        mResources = context.getResources();
    }

}
