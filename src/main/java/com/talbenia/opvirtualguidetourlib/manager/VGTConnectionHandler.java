/*
 * Lazily created single instance holding a Context set by init and a string list that starts
 * empty; nothing here reads the Context or fills the list.
 */
package com.talbenia.opvirtualguidetourlib.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VGTConnectionHandler {

    private static VGTConnectionHandler pInstance;
    private static Context pContext;

    private List<String> pMacAddressList = new ArrayList<String>();

    private VGTConnectionHandler() {

    }

    public static VGTConnectionHandler Instance() {
        if (pInstance == null) {
            pInstance = new VGTConnectionHandler();
        }

        return pInstance;
    }

    public static void init(Context context) {
        pContext = context;
    }


}
