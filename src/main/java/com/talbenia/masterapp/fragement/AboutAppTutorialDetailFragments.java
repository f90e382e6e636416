/*
 * Shows one tutorial page: an image fetched by URL through the shared Volley image loader, an
 * underlined next button and a close text button. Both buttons only report to a listener set by
 * the parent, with an event code, and the fragment itself never changes page. The image URL and
 * the last-page flag may be set before or after the view exists. Their setters store the value and
 * apply it at once only when the views are already created, and onCreateView applies whatever was
 * stored before that.
 */
package com.talbenia.masterapp.fragement;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.masterapp.event.TuTorialFragmentEvent;
import com.talbenia.mobileapp.R;
import com.talbenia.masterapp.network.VolleyQueueController;

/**
 * A simple {@link Fragment} subclass that shows one tutorial image
 * with next and close buttons.
 */
public class AboutAppTutorialDetailFragments extends Fragment {
    /**
     * A interface for listen main view pager event.
     */
    public interface TutorialDetailActionListener {
        /**
         * Used when pressed next button.
         */
        void didNextPressed(AboutAppTutorialDetailFragments fragment,
                            int event);
    }

    //WidgetsTutorial Image
    private NetworkImageView imageView;
    private TextView closeButton;
    /**
     * Kept until the view exists, then loaded by onCreateView, or at once by setTutorialImageUrl
     * if the view is already there.
     */
    private String tutorialImageUrl;


    Button nextButton = null;
    boolean isLastPage = false;

    /**
     * Respond for Main Page Button event.
     */
    TutorialDetailActionListener listener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.masterfragment_networktutorialdetail,
                container, false);



        imageView = (NetworkImageView) view.findViewById(R.id.mastertutorialimage);
        closeButton = (TextView)view.findViewById(R.id.ib_close);
        nextButton = (Button)view.findViewById(R.id.masternextbutton);
        // OR-ing the underline flag into the current flags keeps the button's other paint flags.
        nextButton.setPaintFlags(nextButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Covers setIsLastPage having been called before the view was inflated, when nextButton
        // was still null and the label could not be set.
        if(isLastPage) {
            nextButton.setText(R.string.TUTORIAL_CLOSE);
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.didNextPressed(AboutAppTutorialDetailFragments.this,
                            TuTorialFragmentEvent.ON_CLICK_NEXT);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.didNextPressed(AboutAppTutorialDetailFragments.this,
                            TuTorialFragmentEvent.ON_CLICK_CLOSE);
                }
            }
        });
        // When setTutorialImageUrl ran before inflation, imageView was null and nothing loaded, so
        // the stored URL is loaded here.
        showImageTutorial(tutorialImageUrl);
        return view;
    }




    /**
     * Needs imageView to be assigned, so it is reached only from onCreateView or through the null
     * check in setTutorialImageUrl.
     */
    private void showImageTutorial(String fileName) {
        ImageLoader imageLoader =
                VolleyQueueController
                        .getInstance(getActivity()
                        ).getImageLoader();

        imageView.setImageUrl(fileName, imageLoader);
    }

    /**
     * Used for next button string change.
     * @param isLastPage
     */
    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
        // Before onCreateView nextButton is null, so only the flag is stored and onCreateView
        // applies the close label later.
        if(isLastPage && nextButton != null) {
            nextButton.setText(R.string.TUTORIAL_CLOSE);
        }
    }

    public boolean getIsLastPage() {
        return  this.isLastPage;
    }

    /**
     * Set this class listener, when Next or Close button pressed.
     *
     * @param listener
     */
    public void setTutorialActionListener(TutorialDetailActionListener listener) {
        this.listener = listener;
    }


    /**
     * Set this tutorial Image Url
     *
     * @param tutorialImageUrl
     */
    public void setTutorialImageUrl(String tutorialImageUrl){
        this.tutorialImageUrl = tutorialImageUrl;
        // Before the view exists only the URL is stored; onCreateView loads it.
        if (imageView != null) {
            showImageTutorial(tutorialImageUrl);
        }
    }


}
