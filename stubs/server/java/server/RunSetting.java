package server;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.talbenia.opsharedlib.util.ConstantDefinition;
import com.talbenia.opvirtualguidetourlib.model.VGTConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import javax.net.ssl.HttpsURLConnection;

/**
 * The run setting: environment DEV (plain http hosts, each device's own id to the ride reservation)
 * and the JVM's http and https proxies at the replacement server, so that every request of the app
 * reaches it; https trusts the server's own certificate alone (its tunnel takes the AWS hosts of the
 * push endpoint, and refuses any other). Used by tests and by the start.
 */
public final class RunSetting {
    private static ReplacementServer server;

    private RunSetting() {
    }

    public static synchronized ReplacementServer apply() throws Exception {
        if (server == null) {
            server = ReplacementServer.start(0);
        }
        ConstantDefinition.ENV = ConstantDefinition.DEV;
        // DEV also makes every phone send one fixed device id and bssid to the ride reservation
        // (read once ENV is set): each device sends its own, so the server can tell phones apart.
        com.talbenia.opeschedulerlib.ConstantDefinition.USE_DEFAULT_DEVICEID = false;
        // Through the proxy the JDK sends the tour API's address as written, with an empty path,
        // which the server cannot route; with its root path "/" it names the same place.
        if (!VGTConstants.DEFAULT_API_PATH.endsWith("/")) {
            VGTConstants.DEFAULT_API_PATH += "/";
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(server.trustingTls().getSocketFactory());
        startProviders();
        return server;
    }

    /**
     * Starts the content providers that the manifest declares (the Facebook SDK's start among
     * them), as the app's process start does on a device: Robolectric creates one only when it is
     * first asked for.
     */
    private static void startProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }
}
