package com.talbenia.masterapp;

import com.amazonaws.regions.Regions;

/**
 * Hosts of the app's content and push servers, picked per build environment in the static block
 * below as the libraries' ConstantDefinition classes pick theirs, plus feature flags and the push
 * identifiers (placeholders).
 */
public class ConstantDefinition {

    /** Content host: the ApiImpl calls and the JSON "action" requests of the schedule screens. */
    public static String OCEAN_HOST = "https://content-host.example/";
    /** Push host: Retrofit base URL, so it ends in '/'. */
    public static String OCEAN_PUSH_HOST = "https://push-host.example/";

    static {
        if (com.talbenia.opsharedlib.util.ConstantDefinition.ENV == com.talbenia.opsharedlib.util.ConstantDefinition.DEV
                || com.talbenia.opsharedlib.util.ConstantDefinition.ENV == com.talbenia.opsharedlib.util.ConstantDefinition.UAT) {
            OCEAN_HOST = "http://dev-content-host.example/";
            OCEAN_PUSH_HOST = "http://dev-push-host.example/";
        }
    }

    public static boolean ENABLE_DEBUG = false;
    public static boolean ENABLE_GREETING_DIALOG = true;
    /** Treats the device as connected to the park Wi-Fi wherever it is. */
    public static boolean isAlwaysInPark = false;
    /** What the settings screen's hidden input takes to count the device in the park (placeholder). */
    public static final String BACKDOOR_PASSWORD = "YOUR_BACKDOOR_PASSWORD";

    // push channels and the cloud endpoint service (placeholders)
    public static final String GCMProjectID = "YOUR_GCM_PROJECT_ID";
    public static final String BAIDU_API_KEY = "YOUR_BAIDU_API_KEY";
    public static final String CognitoIdentityPoolId = "ap-northeast-1:YOUR_COGNITO_IDENTITY_POOL_ID";
    public static final Regions AWSCognitoRegionType = Regions.AP_NORTHEAST_1;
    public static final Regions DEFAULTServiceRegionType = Regions.AP_NORTHEAST_1;
    public static final String GCMSNSPlatformApplicationArn = "arn:aws:sns:ap-northeast-1:000000000000:app/GCM/YOUR_APP";
    public static final String BAIDUSNSPlatformApplicationArn = "arn:aws:sns:ap-northeast-1:000000000000:app/BAIDU/YOUR_APP";
}
