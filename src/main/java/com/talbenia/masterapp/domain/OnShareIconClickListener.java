/*
 * Callback receiving the title and URL for a clicked share icon.
 */
package com.talbenia.masterapp.domain;

public interface OnShareIconClickListener {

    void onShareIconClick(String title, String url);
}
