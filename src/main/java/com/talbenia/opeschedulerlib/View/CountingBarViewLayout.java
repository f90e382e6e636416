/*
 * Composite bar that inflates a counting layout holding two labelled ticket counts plus tutorial
 * and refresh buttons. setUpView, run from every constructor, looks up the child views, gives both
 * labels a bold typeface and wires the two buttons to forward clicks to the
 * CountingBarEventListener registered through setListener. The public setters then change label
 * text, counts and visibility from outside; a click made before setListener is called does
 * nothing, because both handlers check for a null listener.
 */
package com.talbenia.opeschedulerlib.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.utils.CommonUtils;

public class CountingBarViewLayout extends RelativeLayout{

    private ImageButton tutorialButton;
    private TextView txtStaffFinishingTicket;
    private TextView txtTokenReedyTicket;
    private TextView txtTokenReedyTicketNumber;
    private TextView txtStaffFinishingTicketNumber;
    private ImageButton refreshButton;
    private CountingBarEventListener mListener;

    public CountingBarViewLayout(Context context) {
        super(context);
        setUpView(context);
    }

    public CountingBarViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView(context);
    }

    public CountingBarViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView(context);
    }

    private void setUpView(Context mContext){
        // View.inflate with this as root attaches the layout to this bar and returns the bar, so
        // the lookups search its own children.
        View view = inflate(mContext , R.layout.esviewgroup_countingbar, this);
        tutorialButton =(ImageButton)view.findViewById(R.id.tutorialButton);
        refreshButton = (ImageButton)view.findViewById(R.id.refreshButton);
        txtStaffFinishingTicket =(TextView)view.findViewById(R.id.tv_leftfinishticket);
        // The bold typeface is applied once here, so later text changes through setLeftTxt and
        // setRightTxt keep it.
        txtStaffFinishingTicket.setTypeface(CommonUtils.getBoldTypeface(mContext));
        txtStaffFinishingTicketNumber = (TextView) view.findViewById(R.id.tv_leftfinisthticketnum);
        txtTokenReedyTicket =(TextView)view.findViewById(R.id.tv_righttargetticket);
        txtTokenReedyTicket.setTypeface(CommonUtils.getBoldTypeface(mContext));
        txtTokenReedyTicketNumber =(TextView)view.findViewById(R.id.tv_righttargetticketnum);

        tutorialButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so setListener works whether it is
                // called before or after setup.
                if(mListener!=null){
                    mListener.didCountingBarTutorialButtonPressed();
                }
            }
        });
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.didCountingBarRefleshButtonPressed();
                }
            }
        });
    }


    public void setTutorialButtonBg(int resId){
        tutorialButton.setBackgroundResource(resId);
    }
    /**
     * Takes a string resource id, not literal text.
     */
    public void setLeftTxt(int strRes){
        txtStaffFinishingTicket.setText(strRes);
    }

    /**
     * Converted with String.valueOf because TextView.setText(int) would treat the number as a
     * resource id; 12 is shown as "12".
     */
    public void setFinishTicketNum(int num){
        txtStaffFinishingTicketNumber.setText(String.valueOf(num));
    }

    public void setRightTxt(int strRes){
        txtTokenReedyTicket.setText(strRes);
    }

    public void setTargetTicketNum(int num){
        txtTokenReedyTicketNumber.setText(String.valueOf(num));
    }

    //set token ready view hide
    public void setTargetLayoutHide(){
        txtTokenReedyTicket.setVisibility(View.GONE);
        txtTokenReedyTicketNumber.setVisibility(View.GONE);
    }

    /**
     * A true argument hides the button with GONE and false makes it visible, so passing true also
     * removes it from layout space.
     */
    public void setTutorialButtonHideOrShow(boolean isShow){
        if(isShow){
            tutorialButton.setVisibility(View.GONE);
        }else{
            tutorialButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the label and its count stop taking space in the
     * RelativeLayout.
     */
    public void setFinishLayoutHide(){
        txtStaffFinishingTicket.setVisibility(View.GONE);
        txtStaffFinishingTicketNumber.setVisibility(View.GONE);
    }

    /**
     * Same mapping as the tutorial button: true gives GONE, false gives VISIBLE.
     */
    public void setRefreshButtonHideOrShow(boolean isShow){
        if(isShow){
            refreshButton.setVisibility(View.GONE);
        }else{
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(CountingBarEventListener listener){
        this.mListener = listener;
    }

    public interface CountingBarEventListener{
        void didCountingBarRefleshButtonPressed();

        void didCountingBarTutorialButtonPressed();
    }
}
