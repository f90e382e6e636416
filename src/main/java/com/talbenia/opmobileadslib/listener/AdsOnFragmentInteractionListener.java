/*
 * Callback contract through which fragments report an action code and optional data, with or
 * without naming the sending fragment.
 */
package com.talbenia.opmobileadslib.listener;

import android.support.v4.app.Fragment;

public interface AdsOnFragmentInteractionListener {
	public void onFragmentInteraction(Fragment sendingFragment,
			Fragment fragment, int action, Object data);
	
	public void onFragmentInteraction(Fragment fragment, int action, Object data);
}
