package server;

import com.talbenia.opsharedlib.util.ConstantDefinition;
import com.talbenia.opvirtualguidetourlib.model.VGTConstants;

/**
 * The run setting: environment DEV (plain http hosts) and the JVM's http proxy at the replacement
 * server, so that every http request of the app reaches it. Used by tests and by the start.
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
        // Through the proxy the JDK sends the tour API's address as written, with an empty path,
        // which the server cannot route; with its root path "/" it names the same place.
        if (!VGTConstants.DEFAULT_API_PATH.endsWith("/")) {
            VGTConstants.DEFAULT_API_PATH += "/";
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "");
        return server;
    }
}
