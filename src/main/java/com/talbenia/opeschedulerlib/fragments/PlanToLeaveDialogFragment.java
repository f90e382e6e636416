/*
 * Lays out a list of leave times as buttons in rows of three and reports the time the user
 * confirms. The caller sets the times with setLeaveTimeslots and the listener with
 * setOnTimeChoosedListener before the view is built. If no times were set, onCreateView uses the
 * saved copy and then an empty list. laodButton builds the rows, onClick keeps one button
 * selected, and the confirm handler reads the chosen time from that button's tag.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talbenia.opeschedulerlib.R;

import java.util.ArrayList;
import java.util.List;

public class PlanToLeaveDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "PLANTOLEAVEDIALOG";
    /**
     * Bundle key that onSaveInstanceState writes the times under and onCreateView reads them back
     * from.
     */
    private static final String KEY_LEAVE_TIMES = "leave_times";
    private View rootView;

    private LinearLayout linearLayoutTimes;
    private Button btn_okdialog;

    private List<String> leaveTimes;
    /**
     * Holds the time buttons in list order so onClick can keep one selection. It is cleared before
     * each rebuild, so buttons from an earlier view are not kept.
     */
    private List<Button> timeButtons = new ArrayList<Button>();

    /**
     * Stays null until a time is tapped, so the confirm handler does nothing before that.
     */
    private Button selectedButton;
    private String choosedTime;

    private OnTimeChoosedListener onTimeChoosedListener;

    public interface OnTimeChoosedListener{
        void OnTimeChoosed(String choosedTime);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A list given through setLeaveTimeslots takes priority; the saved copy is read only when
        // none was set.
        if (leaveTimes == null && savedInstanceState != null) {
            leaveTimes = savedInstanceState.getStringArrayList(KEY_LEAVE_TIMES);
        }
        if (leaveTimes == null) {
            leaveTimes = new ArrayList<String>();
        }
        rootView = inflater.inflate(R.layout.fragment_dialog_plan_to_leave, container, false);
        initView();
        initData();
        return rootView;
    }

    public void setLeaveTimeslots(List<String> leaveTimeslots) {
        this.leaveTimes = leaveTimeslots;
    }

    private void initView() {
        linearLayoutTimes = (LinearLayout) rootView.findViewById(R.id.linearlayout_times);
        btn_okdialog = (Button) rootView.findViewById(R.id.btn_plan_to_leave_next);
    }

    private void initData() {
        // The time comes from the tag, not the text, because the last button shows the close label
        // instead of its time. The dialog is dismissed only when a listener is set.
        btn_okdialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(selectedButton != null){
                    choosedTime = selectedButton.getTag().toString();
                    Log.i(TAG,"已经获取选择的日期,可进行传递信息跳转:"+ choosedTime);
                    if(onTimeChoosedListener != null){
                        onTimeChoosedListener.OnTimeChoosed(choosedTime);
                        dismiss();
                    }
                }
            }
        });

        laodButton();
    }

    private void laodButton() {
        timeButtons.clear();
        // For 7 times, rowNums is 2 and restButtonNums is 1. That gives full rows for indices 0-2
        // and 3-5 and a last row holding index 6.
        int rowNums = leaveTimes.size() / 3;
        int restButtonNums = leaveTimes.size() % 3;

        //加载完整行数为3个button的button
        for (int i = 0; i < rowNums; i++) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.plan_to_leave_times_linearlayout,linearLayoutTimes,false);
            for (int k = 0; k < linearLayout.getChildCount(); k++) {
                Button button = (Button) linearLayout.getChildAt(k);
                button.setVisibility(View.VISIBLE);
                // With no remainder, the last full-row button holds the final time and gets the
                // close label; for 6 times that is i = 1, k = 2, index 5.
                if (restButtonNums == 0 && (i * 3 + k) == (leaveTimes.size() - 1)) {
                    button.setText(R.string.ES_park_close);
                } else {
                    button.setText(leaveTimes.get(i * 3 + k));
                }
                button.setTag(leaveTimes.get(i * 3 + k));
                button.setOnClickListener(this);
                timeButtons.add(button);
            }
            linearLayoutTimes.addView(linearLayout);
        }

        //加载剩余的button
        if (restButtonNums == 1 || restButtonNums == 2) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.plan_to_leave_times_linearlayout,linearLayoutTimes,false);
            for (int k = 0; k < restButtonNums; k++) {
                Button button = (Button) linearLayout.getChildAt(k);
                button.setVisibility(View.VISIBLE);
                //判断是否为最后一个日期
                if (k == (restButtonNums - 1)) {
                    button.setText(R.string.ES_park_close);
                } else {
                    button.setText(leaveTimes.get(rowNums * 3 + k));
                }
                button.setTag(leaveTimes.get(rowNums * 3 + k));
                button.setOnClickListener(this);
                timeButtons.add(button);
            }
            linearLayoutTimes.addView(linearLayout);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (leaveTimes != null) {
            // The list is copied into an ArrayList because putStringArrayList takes that type.
            outState.putStringArrayList(KEY_LEAVE_TIMES, new ArrayList<String>(leaveTimes));
        }
    }

    @Override
    public void onClick(View v) {
        // Marks the clicked button selected and clears all the others, then enables the confirm
        // button once a time is picked.
        for(int i = 0;i< timeButtons.size();i++){
            if(v == timeButtons.get(i)){
                timeButtons.get(i).setSelected(true);
                selectedButton = (Button) v;
                btn_okdialog.setEnabled(true);

            } else {
                timeButtons.get(i).setSelected(false);
            }
        }
    }

    public void setOnTimeChoosedListener(OnTimeChoosedListener listener){
        this.onTimeChoosedListener = listener;
    }
}
