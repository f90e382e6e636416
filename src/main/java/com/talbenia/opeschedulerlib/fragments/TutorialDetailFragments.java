/*
 * Shows one tutorial page: an image loaded from a URL through Volley's NetworkImageView, and a
 * button that reports presses to a listener. The URL and the last-page flag can be set before or
 * after the view exists. They are kept in fields and applied in onCreateView, or applied to the
 * views at once if the views already exist.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.opeschedulerlib.R;
import com.talbenia.masterapp.network.VolleyQueueController;

public class TutorialDetailFragments extends Fragment {
    /**
     * Kept so that a URL set before the view exists can be loaded in onCreateView.
     */
    private String tutorialImageUrl;
    NetworkImageView tutorialImage = null;
    Button nextButton = null;
    /**
     * On the last page the button reads Close, and the host uses this flag to finish the tutorial.
     */
    boolean isLastPage = false;
    TutorialDetailActionListener listener = null;
    String tutorialDrawable;

    public TutorialDetailFragments() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.esfragment_tutorialdetail, container, false);
        tutorialImage = (NetworkImageView) view.findViewById(R.id.estutorialimage);
        nextButton = (Button) view.findViewById(R.id.esnextbutton);
        // ORs in the underline flag so that the button's existing paint flags are kept.
        nextButton.setPaintFlags(nextButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // setIsLastPage may have run before the button existed, so the flag is applied here as
        // well.
        if (isLastPage) {
            nextButton.setText(R.string.ES_close);
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing.
                if (listener != null) {
                    listener.didNextPressed(TutorialDetailFragments.this);
                }
            }
        });

        showImageTutorial(tutorialImageUrl);
        return view;
    }

    private void showImageTutorial(String url) {
        // A null URL leaves the image empty.
        if (url != null) {
            ImageLoader imageLoader = VolleyQueueController.getInstance(getActivity()).getImageLoader();
            tutorialImage.setImageUrl(url, imageLoader);
        }
    }

    public interface TutorialDetailActionListener {
        void didNextPressed(TutorialDetailFragments fragment);
    }

    public void setTutorialImage(String url) {
        this.tutorialImageUrl = url;
        // Before onCreateView the URL is only stored, and onCreateView loads it later.
        if (tutorialImage != null) {
            showImageTutorial(url);
        }
    }

    public void setIsLastPage(boolean isLast) {
        this.isLastPage = isLast;
        // Only true changes the label, so passing false after true leaves Close on an existing
        // button.
        if (isLast) {
            if (nextButton != null) {
                nextButton.setText(R.string.ES_close);
            }

        }
    }

    public boolean getIsLastPage() {
        return this.isLastPage;
    }

    public void setTutorialActionListener(TutorialDetailActionListener theListener) {
        this.listener = theListener;
    }

}
