/*
 * Callback by which a fragment passes an action category and an untyped value.
 */
package com.talbenia.opsharedlib.listener;

import android.support.v4.app.Fragment;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Fragment fragment, int actionCategory, Object actionValue);
}
