/*
 * Displays one tutorial page: an image, a description text and a "next" button that reports
 * presses to a listener. The setters may be called before or after the view exists. Each one
 * stores its value and, when the view is present, also applies it; onCreateView then applies
 * whatever was stored earlier.
 */
package com.talbenia.opmobileadslib.fragments;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.opmobileadslib.R;

public class TutorialEcouponDetailFragment extends Fragment {

    ImageView tutorialImage = null;
    Button nextButton = null;
    TextView text = null;
    boolean isLastPage = false;
    String text_dis = null;


    /**
     * Null text before the view exists is simply stored. It is passed to setText when onCreateView
     * runs.
     */
    public void setText_dis(String text_dis){
        this.text_dis = text_dis;
        if (text != null) {
            text.setText(text_dis);
        }
    }

    public interface TutorialDetailActionListener {
        void didNextPressed(TutorialEcouponDetailFragment fragment);
    }

    public void setTutorialActionListener(TutorialDetailActionListener listener) {
        this.listener = listener;
    }

    TutorialDetailActionListener listener = null;
    Drawable tutorialDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mafragment_tutorialdetail, container, false);

        tutorialImage = (ImageView) v.findViewById(R.id.matutorialimage);
        nextButton = (Button) v.findViewById(R.id.manextbutton);
        text = (TextView) v.findViewById(R.id.text);
        text.setText(text_dis);

        // ORs in the underline flag so that any paint flags already set are kept.
        nextButton.setPaintFlags(nextButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Covers the case where setIsLastPage ran before the button existed.
        if (isLastPage) {
            nextButton.setText(R.string.MA_CLOSE);
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, presses do nothing.
                if (listener != null) listener.didNextPressed(TutorialEcouponDetailFragment.this);
            }
        });

        setTutorialDrawable(tutorialDrawable);

        return v;
    }

    public void setTutorialDrawable(Drawable d) {
        tutorialDrawable = d;
        if (tutorialImage != null) {
            // Uses setBackground from API 16 onward, and the older setBackgroundDrawable below
            // that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tutorialImage.setBackground(tutorialDrawable);
            } else {
                tutorialImage.setBackgroundDrawable(tutorialDrawable);
            }
        }
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
        // Setting false later does not restore the original button text; only a switch to true
        // changes it.
        if (isLastPage && nextButton != null) {
            nextButton.setText(R.string.MA_CLOSE);
        }
    }

    public boolean getIsLastPage() {
        return isLastPage;
    }

}
