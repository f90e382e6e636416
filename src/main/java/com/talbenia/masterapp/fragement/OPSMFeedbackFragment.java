/*
 * Shows a survey screen: it inflates the survey layout, sets up the title bar with back and more
 * buttons, and offsets the view for the status bar. Callers set a request code, a survey hash and
 * a listener through the setters. The listener interface reports either a survey error or a
 * successful response together with the code and hash.
 */
package com.talbenia.masterapp.fragement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

import org.json.JSONObject;

public class OPSMFeedbackFragment extends BaseFragment{
    private View rootView;
    private OPSMFeedbackFragmentListener smListener;
    private int mSurveyRequestCode;
    private String mSurveyHash;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the container itself.
        rootView = inflater.inflate(R.layout.survey_fragment, container, false);
        // Looks up the title bar inside rootView, so it must run after inflation.
        this.setupNavigationBarUI(R.id.titlebar, rootView);
        this.setupBackNavigationButton();
        this.setupMoreNavigationButton();
        this.setShouldOffsetViewForStatusbar(true);
        this.offsetViewForStatusBar(rootView);
        return rootView;
    }

    public void setSurveyRequestCode(int code) {
        mSurveyRequestCode = code;
    }

    public void setSurveyHash(String hash) {
        mSurveyHash = hash;
    }

    public void setSmListener(OPSMFeedbackFragmentListener smListener) {
        this.smListener = smListener;
    }

    /**
     * On success the request code and hash are passed back with the response JSON, so one listener
     * can tell surveys apart.
     */
    public interface OPSMFeedbackFragmentListener {
        void onSurveyFormFailed(SMError error);

        void onSurveyFormSuccess(int requestCode, String requestHash, JSONObject responseJson);
    }
}
