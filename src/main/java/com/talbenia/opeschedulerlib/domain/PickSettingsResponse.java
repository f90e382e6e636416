/*
 * Reply carrying two pick settings, best_match and pick_your_own, each as a raw string with no
 * parsing.
 */
package com.talbenia.opeschedulerlib.domain;

public class PickSettingsResponse extends ApiResponse {
    private String best_match;
    private String pick_your_own;

    public String getBest_match() {
        return best_match;
    }

    public String getPick_your_own() {
        return pick_your_own;
    }
}
