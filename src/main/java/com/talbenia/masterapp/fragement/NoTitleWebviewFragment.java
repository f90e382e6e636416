package com.talbenia.masterapp.fragement;

/**
 * Web page opened from a home banner or function entity: the page at the given address, under a
 * title bar with Back and no title.
 */
public class NoTitleWebviewFragment extends WebviewFragment {

    public void setData(String url) {
        setWebviewLink(url);
        setFlagHasBackKey(true);
    }
}
