// Stand-in for the box's auth-token AIDL interface (com.auth.token.service.TokenService), which
// can't be had: the interface and its Stub.asInterface only, as the launcher and BrowserManager call them.
package com.auth.token.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface TokenService extends IInterface {
    String DESCRIPTOR = "com.auth.token.service.TokenService";

    String getToken() throws RemoteException;

    abstract class Stub extends android.os.Binder implements TokenService {

        /** The service behind the binder, or null when the binder holds none. */
        public static TokenService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof TokenService ? (TokenService) iin : null;
        }
    }
}
