/*
 * Routes navigation-bar events to the controller from FragmentNavigationController.INSTANCE():
 * BACK pops the fragment stack, MORE opens a shop detail screen, LEFT_MENU opens promotion search,
 * and any other event is only logged.
 */
package com.talbenia.opmobileadslib.listener;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.talbenia.opmobileadslib.fragments.FragmentNavigationController;
import com.talbenia.opmobileadslib.fragments.SearchFragment;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;

public class FragmentNavigationEventHandler implements BaseFragmentNavigationEventHandler {
	
	private String TAG = "ADS NavigationEvent";
	
	@Override
	public void didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent eventCode, Fragment fragment, Object extraData) {
		Log.i(TAG, "didNavigationControllerEventReceived() " + eventCode);
		if (eventCode == BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.BACK) {
			FragmentNavigationController.INSTANCE().popBackFragmentStack();
		} else if (eventCode == BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.MORE) {
			FragmentNavigationController fnc = FragmentNavigationController.INSTANCE();
			// The shop detail fragment is built for the same fixed id string on every call, and no
			// extra data is passed.
			fnc.onFragmentInteraction(fnc.getShopDetailFragment("56b44e5a75214f420ef555a3"), FragmentNavigationController.TO_SHOPPING_DETAIL, null);
        } else if (eventCode == BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.LEFT_MENU) {
        	FragmentNavigationController fnc = FragmentNavigationController.INSTANCE();
			// Opens search in its PROMOTION mode under the SEARCH action code.
			fnc.onFragmentInteraction(fnc.getSearchFragment(SearchFragment.PROMOTION), FragmentNavigationController.SEARCH, null);
        }
	}

}
