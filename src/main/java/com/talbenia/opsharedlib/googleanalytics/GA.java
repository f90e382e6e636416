/*
 * Sends analytics events to both Google Analytics and Crashlytics Answers through static state.
 * setup must run before logEvent for Google Analytics hits to go out; until then, logEvent still
 * records the Answers event. A static initializer replaces the category names and Flurry key for
 * UAT, UAT preview and DEV builds.
 */
package com.talbenia.opsharedlib.googleanalytics;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.talbenia.opsharedlib.R;
import com.talbenia.opsharedlib.util.ConstantDefinition;

public class GA {
    /**
     * Stays null until setup runs, and logEvent checks for that before sending a hit.
     */
    public static Tracker tracker;

    public static String GA_CAT_UI_ACTION = "ui_action";
    public static String GA_CAT_HKBN_API = "hkbn_wifi_api";

    public static String GA_ACTION_BUTTON_CLICK = "button_click";

    public static String FlurryTrackerID = "YOUR_FLURRY_API_KEY";

    public static String GA_ACTION_REGISTER_ATTEMPT = "register_attempt";
    public static String GA_ACTION_REGISTER_FAILED = "register_failed";
    public static String GA_ACTION_REGISTER_SUCCESS = "register_success";

    public static String GA_ACTION_OPEN_APP_INPARK = "open_app_in_park";
    public static String GA_ACTION_OPEN_APP_OUTPARK = "open_app_out_park";

    static {
        // Runs once when the class loads, so ConstantDefinition.ENV must already hold its value
        // before GA is first touched.
        if (ConstantDefinition.ENV == ConstantDefinition.UAT || ConstantDefinition.ENV == ConstantDefinition.UAT_PREVIEW || ConstantDefinition.ENV == ConstantDefinition.DEV) {
            GA_CAT_UI_ACTION = "ui_action_UAT";
            GA_CAT_HKBN_API = "hkbn_api_UAT";
            FlurryTrackerID = "YOUR_FLURRY_UAT_API_KEY";
        }
    }

    public static void setup(Context context) {
        tracker = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_tracking_id));
    }

    /**
     * The Google Analytics hit always carries the value, and it leaves out the label when the
     * label is null.
     */
    public static void logEvent(String category, String action, String label, long value) {
        if (tracker != null) {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.setCategory(category);
            builder.setAction(action);
            if (label != null) {
                builder.setLabel(label);
            }
            builder.setValue(value);
            tracker.send(builder.build());
        }

        // This part runs whether or not the tracker exists. The event name joins category and
        // action, e.g. ui_action and button_click give ui_action_button_click, and the label is
        // passed as given, even when null.
        String eventName = category + "_" + action;
        CustomEvent event = new CustomEvent(eventName);
        event.putCustomAttribute("label", label);
        Answers.getInstance().logCustom(event);
    }
}
