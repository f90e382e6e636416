/*
 * Android countdown that rewrites a TextView as a reservation nears. While more than 20 minutes
 * remain it shows the hours and minutes left until startTime, in the last 20 minutes it shows an
 * available label, and at the end an expired label. The view-taking constructors tick every 10
 * seconds. When a status TextView is given, the expired label goes there and the time view is
 * hidden.
 */
package com.talbenia.opeschedulerlib.domain;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.utils.TimeCalculator;

import java.text.ParseException;

public class RemainingTimeCountDown extends CountDownTimer {

    private TextView textView;
    private TextView textViewStatue;
    private String startTime;
    private Context context;


    /**
     * Sets only the timer durations; context and both views stay null.
     */
    public RemainingTimeCountDown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public RemainingTimeCountDown(Context context, TextView textView, long millisInFuture, String startTime) {
        this(millisInFuture, 10 * 1000);
        this.context=context;
        this.textView = textView;
        this.startTime = startTime;
    }

    /**
     * textViewStatue is where onFinish puts the expired label; the time view is then hidden.
     */
    public RemainingTimeCountDown(Context context, TextView textView, TextView textViewStatue, long millisInFuture, String startTime) {
        this(millisInFuture, 10 * 1000);
        this.context=context;
        this.textViewStatue = textViewStatue;
        this.textView = textView;
        this.startTime = startTime;
    }



    @Override
    public void onTick(long millisUntilFinished) {
        // Stays null if parsing fails, which makes the first branch below skip this tick's update.
        int remainingTime[]=null;

        try {
            // Hours and minutes shown come from startTime, not from millisUntilFinished. Index 0 is
            // hours and index 1 is minutes.
            remainingTime = TimeCalculator.getgetRemainingTimeFormat(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // More than 20 minutes left: show the remaining hours/minutes; otherwise show as available
        if (millisUntilFinished > 20 * 60 * 1000) {
            if (remainingTime == null) {
                return;
            }
            // Zero hours with exactly one minute picks the ES_lesser_than_1_min string instead of
            // the minutes format.
            if (remainingTime[0] == 0 && remainingTime[1] == 1) {
                textView.setText(context.getResources().getString(R.string.ES_lesser_than_1_min));
            } else if (remainingTime[0] == 0) {
                textView.setText(context.getResources().getString(R.string.ES_mins_later, remainingTime[1]));
            } else {
                textView.setText(context.getResources().getString(R.string.ES_hr_mins_later, remainingTime[0], remainingTime[1]));
            }

        } else if (millisUntilFinished > 0 && millisUntilFinished <= 20 * 60 * 1000) {
            textView.setText(R.string.ES_Available);
        }
    }

    @Override
    public void onFinish() {
        if (textViewStatue == null) {
            textView.setText(R.string.ES_Expired);
        } else {
            textViewStatue.setText(R.string.ES_Expired);
            textView.setVisibility(View.GONE);
        }

        cancel();
    }
}
