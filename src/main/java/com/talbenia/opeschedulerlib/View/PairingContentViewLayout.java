/*
 * Percent-based layout for pairing content: it inflates a layout with a title row, a title image
 * and an action button, gives the button a bold typeface and forwards its clicks to the
 * PairingContentViewLayoutListener set through setListener. Setters change the title, button text,
 * button background and image visibility, and clicks made before a listener is set are ignored.
 */
package com.talbenia.opeschedulerlib.View;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.utils.CommonUtils;

public class PairingContentViewLayout extends PercentRelativeLayout {
    private TextView titlePairingContent;
    private RelativeLayout titlePairingContentView;
    private Button actionPairingContent;
    private Button btn_contentAction;
    private ImageView imgPairingContent;
    private PairingContentViewLayoutListener mListener;

    public PairingContentViewLayout(Context context) {
        super(context);
        setUpView(context);
    }

    public PairingContentViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView(context);
    }

    public PairingContentViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView(context);
    }

    public void setUpView(Context context){
        View view = inflate(context,R.layout.esfragment_pairing_custom_contentview, this);
        // actionPairingContent and btn_contentAction are looked up by the same id, so both fields
        // point at one button; setPairingConetentAction and setActionPairingContentBg therefore
        // change the same view.
        titlePairingContentView = (RelativeLayout)view.findViewById(R.id.fragment_pairing_viewgroup_scancodetitle);
        titlePairingContent = (TextView)view.findViewById(R.id.fragment_pairing_scancodetitle);
        actionPairingContent =(Button)view.findViewById(R.id.btn_pairing_scancode_action);
        imgPairingContent = (ImageView)view.findViewById(R.id.iv_fragment_pairing_titleimg);
        btn_contentAction =(Button)view.findViewById(R.id.btn_pairing_scancode_action);
        btn_contentAction.setTypeface(CommonUtils.getBoldTypeface(context));
        btn_contentAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.didPairingContentViewAction();
                }
            }
        });
    }

    /**
     * Returns the id constant only; it does not check that the inflated layout contains a view
     * with that id.
     */
    public int getContentId(){
        return R.id.fragment_pairing_content;
    }

    public String getActionPairingContentTitle(){

        // Casts the current text to String, so it expects plain text such as that set through
        // setPairingContentTitle.
        return  (String)titlePairingContent.getText();
    }

    public RelativeLayout getTitlePairingContentView() {
        return titlePairingContentView;
    }

    public void setPairingContentTitle(String pairingContentTitleStr){
        titlePairingContent.setText(pairingContentTitleStr);
    }

    public void setPairingConetentAction(String strAction){
        actionPairingContent.setText(strAction);
    }

    /**
     * False uses INVISIBLE rather than GONE, so the image keeps its space and the surrounding
     * layout does not shift.
     */
    public void setImgPairConetentIsShow(Boolean isShow){
        imgPairingContent.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setActionPairingContentBg(int resId){
        btn_contentAction.setBackgroundResource(resId);
    }

    public void setListener(PairingContentViewLayoutListener listener){
        this.mListener = listener;
    }

    public interface PairingContentViewLayoutListener{
        void didPairingContentViewAction();
    }
}
