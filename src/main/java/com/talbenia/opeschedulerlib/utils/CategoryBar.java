/*
 * Builds a row of toggleable category buttons inside a given LinearLayout from a category
 * response, and keeps a caller-supplied list of selected category ids in step with those buttons.
 * After construction, intViews must be called to create the buttons. Each later click flips one
 * button's look, adds or removes its id in the shared list, and then calls the optional
 * onCategoryClickListener so the caller can react. setViewState is the one place where the
 * selected and unselected colours and icons are applied.
 */
package com.talbenia.opeschedulerlib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.opeschedulerlib.ConstantDefinition;
import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.domain.RACategoryResponse;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.opsharedlib.googleanalytics.GA;

import java.util.ArrayList;

public class CategoryBar{
    
    private static final String TAG = "CategoryBar";

    private Context context;
    
    private final Resources resource;
    
    private LinearLayout linearLayout_categorys;
    
    private RACategoryResponse mRACategoryResponse;
    
    /**
     * When true, the starting selection follows categoryList; when false, every button starts
     * selected.
     */
    private boolean isRefresh;
    
    /**
     * Selected category ids. The reference is stored, not copied, so ids added or removed on click
     * are visible to whoever passed the list in.
     */
    private ArrayList<String> categoryList;
    
    private onCategoryClickListener onCategoryClickListener;
    
    public CategoryBar(Context context,LinearLayout linearLayout_categorys,boolean isRefresh,ArrayList<String> categoryList,RACategoryResponse mRACategoryResponse){
        this.context=context;
        resource = context.getResources();
        this.linearLayout_categorys=linearLayout_categorys;
        this.isRefresh=isRefresh;
        this.categoryList=categoryList;
        this.mRACategoryResponse=mRACategoryResponse;
    }
    
    /**
     * Rebuilds every button from mRACategoryResponse. Removing the existing children first means a
     * second call replaces the row instead of duplicating it. With isRefresh false the buttons are
     * only drawn as selected; categoryList is left unchanged.
     */
    public void intViews(){
        //先清空View
        linearLayout_categorys.removeAllViews();
        //循环遍历添加类目按钮
        for(int i=0;i<mRACategoryResponse.getRa_category_list().size();i++){
            final RACategoryResponse.Ra_category_list ra_category_list =mRACategoryResponse.getRa_category_list().get(i);
            // Inflated with the container as parent but not attached, so getLayoutParams below
            // returns LinearLayout params that can be cast and adjusted.
            final LinearLayout linearLayout_category= (LinearLayout) (LayoutInflater.from(context).inflate(R.layout.category_linearlayout, linearLayout_categorys, false));
            final NetworkImageView netCategoryImag= (NetworkImageView) linearLayout_category.findViewById(R.id.net_image_category_bar);
            final TextView txtCategoryName= (TextView) linearLayout_category.findViewById(R.id.category_name_category_bar);
            txtCategoryName.setText(ra_category_list.getName());
        
            //判断是刷新还是点击进入
            if(isRefresh){
                Log.i(TAG, "4............初始化类别栏目,categoryList" + categoryList);
                // contains compares with equals, so ids must match the category_id strings
                // exactly.
                if(categoryList.contains(ra_category_list.getCategory_id())){
                    //包含类目ID
                    linearLayout_category.setSelected(true);
                    setViewState(txtCategoryName,linearLayout_category,netCategoryImag,ra_category_list,true);
                }else{
                    //不包含类目ID
                    linearLayout_category.setSelected(false);
                    setViewState(txtCategoryName,linearLayout_category,netCategoryImag,ra_category_list,false);
                }
            }else{
                linearLayout_category.setSelected(true);
                setViewState(txtCategoryName,linearLayout_category,netCategoryImag,ra_category_list,true);
            }
        
            linearLayout_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initOnClick(v, txtCategoryName, linearLayout_category, netCategoryImag, ra_category_list);
                }
            });
            LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams) linearLayout_category.getLayoutParams();
            // Weight 1 on every button gives each one an equal share of the container's leftover
            // width.
            layParams.weight = 1;
            linearLayout_categorys.addView(linearLayout_category, layParams);
            //设置分隔线
            if (i != mRACategoryResponse.getRa_category_list().size() - 1) {
                View item = new View(context);
                item.setBackgroundColor(resource.getColor(R.color.grey_normal));
                // The divider is 2 raw pixels wide, not dp, and as tall as the container.
                item.setLayoutParams(new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT));
                linearLayout_categorys.addView(item);
            }
        }
        
    }

    /*
    点击事件
     */
    private void initOnClick(View v,TextView txtCategoryName,LinearLayout linearBackground,NetworkImageView netCategoryImag,RACategoryResponse.Ra_category_list ra_category_list){
         // The view's selected flag is the current state, set either in intViews or by an earlier
         // click.
         boolean isSelected = v.isSelected();
        
         if(isSelected){
             // Deselecting is refused while only one id remains in categoryList, so at least one
             // category stays chosen. With a list of one, tapping its selected button does
             // nothing, not even the analytics event.
             if(categoryList.size()>1){
                  //删除元素
                 String gaLabel = String.format("ESCH_%s", txtCategoryName.getText().toString());
                 GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, gaLabel, 0L);
                 v.setSelected(!isSelected);
                 setViewState(txtCategoryName,linearBackground,netCategoryImag,ra_category_list,!isSelected);
                 // remove(Object) drops only the first equal id.
                 categoryList.remove(ra_category_list.getCategory_id());
                 if(onCategoryClickListener!=null){
                     onCategoryClickListener.onCategoryClick();
                 }
             }
        }else{
             v.setSelected(!isSelected);
             setViewState(txtCategoryName, linearBackground, netCategoryImag, ra_category_list, !isSelected);
             // Selecting has no lower limit check, unlike deselecting above; the listener is then
             // notified the same way.
             categoryList.add(ra_category_list.getCategory_id());
             if (onCategoryClickListener != null) {
                 onCategoryClickListener.onCategoryClick();
             }
         }
    }
    
    /**
     *
     * @param textView 文字设置
     * @param linearBackground 点击背景设置
     * @param netCategoryImag 图标设置
     * @param ra_category_list 类目数据
     * @param isSelecte true选中,false非选中
     */
    private void setViewState(TextView textView,LinearLayout linearBackground,NetworkImageView netCategoryImag,RACategoryResponse.Ra_category_list ra_category_list,boolean isSelecte){
        String url="";
        // Selected buttons prefer the second icon entry and fall back to the first. With two
        // icons, selected shows index 1 and unselected shows index 0; with one icon, both show
        // index 0; with none, only the OCEAN_HOST prefix is requested.
        if(isSelecte){
            linearBackground.setBackgroundColor(resource.getColor(R.color.blue_category));
            if (ra_category_list != null && ra_category_list.getIcon() != null && ra_category_list.getIcon().size() > 1) {
                url=ra_category_list.getIcon().get(1).getIcon();
            }else if (ra_category_list != null && ra_category_list.getIcon() != null && ra_category_list.getIcon().size() > 0) {
                url=ra_category_list.getIcon().get(0).getIcon();
            }
            netCategoryImag.setImageUrl(ConstantDefinition.OCEAN_HOST+url, VolleyQueueController.getInstance(context).getImageLoaderWithoutCache());
            textView.setTextColor(resource.getColor(R.color.bg_white));
        }else{
            linearBackground.setBackgroundColor(resource.getColor(R.color.bg_white));
            if (ra_category_list != null && ra_category_list.getIcon() != null && ra_category_list.getIcon().size() > 0) {
                 url=ra_category_list.getIcon().get(0).getIcon();
            }
            netCategoryImag.setImageUrl(ConstantDefinition.OCEAN_HOST+url, VolleyQueueController.getInstance(context).getImageLoaderWithoutCache());
            textView.setTextColor(resource.getColor(R.color.grey_normal));
        }
    }
    
    /**
     * Called after each click that changes a selection, once categoryList has already been
     * updated.
     */
    public interface onCategoryClickListener{
        void onCategoryClick();
    }
    
    /**
     * Optional; every call to the listener is null-checked, so clicks still toggle state without
     * it.
     */
    public void setonCategoryClickListener(onCategoryClickListener onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
    }
    
}
