/*
 * Shows one tutorial page: an image loaded from a URL through the Volley image loader, a next
 * button that reads as close on the last page, and a separate close control. Both buttons report
 * to the listener with an action code. The setters may run before the view exists: they store the
 * value, and onCreateView applies the stored values once the views are found.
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

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.masterapp.event.OtherTutorialFragmentEvent;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.mobileapp.R;

public class OtherTutorialDetailFragment extends Fragment {
    NetworkImageView tutorialImage = null;
    Button nextButton = null;
    private TextView closeButton;
    /**
     * URL string handed to NetworkImageView.setImageUrl.
     */
    String tutorialDrawable;
    boolean isLastPage = false;

    /**
     * The pager fragment that receives button actions; while it is null, clicks do nothing.
     */
    OtherTutorialFragment listener = null;

    public OtherTutorialDetailFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.masterfragment_networktutorialdetail, container, false);
        this.tutorialImage = (NetworkImageView)rootView.findViewById(R.id.mastertutorialimage);
        this.nextButton = (Button)rootView.findViewById(R.id.masternextbutton);
        closeButton = (TextView)rootView.findViewById(R.id.ib_close);

        // OR-ing in the underline flag keeps the button's existing paint flags.
        nextButton.setPaintFlags(nextButton.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);

        // Applies a last-page flag that was set before the view was created.
        if (this.isLastPage) {
            nextButton.setText(R.string.TUTORIAL_CLOSE);
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.didNextPressed(OtherTutorialDetailFragment.this, OtherTutorialFragmentEvent.ON_NEXT);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Close uses the same callback as next, told apart only by the ON_CLOSE action
                    // code.
                    listener.didNextPressed(OtherTutorialDetailFragment.this, OtherTutorialFragmentEvent.ON_CLOSE);
                }
            }
        });


        // Reapplies a URL stored before the image view existed.
        this.setTutorialDrawable(this.tutorialDrawable);
        return rootView;
    }

    public void setTutorialDrawable(String tutorialDrawable) {
        this.tutorialDrawable = tutorialDrawable;
        // Before onCreateView the image view is null, so only the field is updated and the image
        // loads later.
        if (this.tutorialImage != null) {
            tutorialImage.setImageUrl(this.tutorialDrawable, VolleyQueueController.getInstance(getActivity()).getImageLoader());

        }
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
        // Only switches the text to close; passing false leaves the current text unchanged.
        if (this.isLastPage && this.nextButton != null) {
            this.nextButton.setText(R.string.TUTORIAL_CLOSE);
        }
    }


    public boolean getIsLastPage() {
        return this.isLastPage;
    }

    public void setTutorialActionListener(OtherTutorialFragment listener) {
        this.listener = listener;
    }



    public interface TutorialDetailActionListener {
        public void didNextPressed(OtherTutorialDetailFragment fragment, int actionCode);
    }
}
