package com.talbenia.masterapp.fragement;

import com.talbenia.opsharedlib.fragment.BaseFragment;

/**
 * The earlier search menu screen. Search now opens IntegratedSearchFragment; the navigation
 * controller still handles this type's events (SearchMenuFragmentEvent) the same way.
 */
public class SearchMenuFragment extends BaseFragment {
}
