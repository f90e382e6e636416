// Stand-in for the survey SDK's error (com.surveymonkey:surveymonkey-android-sdk, not served).
package com.surveymonkey.surveymonkeyandroidsdk.utils;

import java.io.Serializable;

public class SMError implements Serializable {
    private String description;

    public String getDescription() {
        return description;
    }
}
