// Stand-in for the survey SDK (com.surveymonkey:surveymonkey-android-sdk, not served): a plain
// stand-in with the member the app calls. There is no survey service here, so no survey screen
// opens and no result comes back.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.util.Log;

public class SurveyMonkey {
    public void startSMFeedbackActivityForResult(Activity activity, int requestCode, String surveyHash) {
        Log.d("SurveyMonkey", "no survey service in this build: request " + requestCode + ", survey " + surveyHash);
    }
}
