package server;

import com.google.gson.JsonObject;

import java.util.Arrays;

/**
 * The set-top-box portal that HomeActivity shows (com.dratatix.browser): its page, the upgrade
 * information that InitManager checks, and the upgrade file. Served under the portal's path on
 * whatever host the portal URL (system property persist.sys.portalurl) names.
 */
final class PortalBackend implements Backend {
    private final JsonObject data = Data.load("portal.json").getAsJsonObject();
    private final String root = data.get("path").getAsString();

    @Override
    public Reply handle(Request request) {
        if (!request.path.startsWith(root)) {
            return null;
        }
        String name = request.path.substring(root.length());
        JsonObject upgrade = data.getAsJsonObject("upgrade");
        if (name.isEmpty() || name.equals("index.html")) {
            return Reply.text(200, "text/html; charset=utf-8", data.get("page").getAsString());
        }
        if (name.equals("upgrade.json")) {
            return Reply.json(upgrade);
        }
        if (name.equals(upgrade.get("file").getAsString())) {
            byte[] file = new byte[upgrade.get("size").getAsInt()];
            Arrays.fill(file, (byte) 0x5A);
            return Reply.bytes("application/octet-stream", file);
        }
        return null;
    }
}
