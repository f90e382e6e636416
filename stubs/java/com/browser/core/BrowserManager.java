// Stand-in for the box browser engine's manager (com.browser.core.BrowserManager), which can't be
// had: it keeps the token service and answers the token from it.
package com.browser.core;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Log;

import com.auth.token.service.TokenService;

public class BrowserManager {
    private static final BrowserManager INSTANCE = new BrowserManager();
    private TokenService tokenService;

    public static BrowserManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }

    public void setTokenService(TokenService tokenService) {
        this.tokenService = tokenService;
    }

    public String getToken() {
        if (tokenService == null) {
            return null;
        }
        try {
            return tokenService.getToken();
        } catch (RemoteException e) {
            Log.e("BrowserManager", "getToken " + e);
            return null;
        }
    }
}
