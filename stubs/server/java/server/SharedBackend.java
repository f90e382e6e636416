package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * opsharedlib's backends (data in opsharedlib.json): the park map data and its images
 * (dev.map-api.example), the Wi-Fi provider's access point list and device registration
 * (dev.wifi-api.example) and the remote-queue partner's scheme lookup (dev.queue-api.example).
 */
public class SharedBackend implements Backend {
    private final JsonObject data = Data.load("opsharedlib.json").getAsJsonObject();
    /** Registered devices: device id to the last BSSID it reported. */
    final Map<String, String> devices = new ConcurrentHashMap<>();
    /** Last queue ticket given out, per restaurant code. */
    private final Map<String, Integer> tickets = new ConcurrentHashMap<>();

    @Override
    public Reply handle(Request r) {
        switch (r.host) {
            case "dev.map-api.example":
                return parkMap(r);
            case "dev.wifi-api.example":
                return wifi(r);
            case "dev.queue-api.example":
                return r.path.equals("/") && r.method.equals("POST") ? queue(r) : null;
            default:
                return null;
        }
    }

    private Reply parkMap(Request r) {
        JsonObject map = data.getAsJsonObject("parkMap");
        JsonObject maps = map.getAsJsonObject("maps");
        String path = map.get("path").getAsString();
        if (r.path.equals("/api/getParkMap")) {
            JsonObject d = new JsonObject();
            d.add("_id", map.get("_id"));
            d.add("updatedAt", map.get("updatedAt"));
            d.add("__v", map.get("__v"));
            for (Map.Entry<String, JsonElement> e : maps.entrySet()) {
                JsonObject m = e.getValue().getAsJsonObject().deepCopy();
                m.addProperty("path", path);
                m.addProperty("size", Png.solid(m.get("filename").getAsString(), 320, 220).length);
                m.addProperty("filetype", "image/jpeg");
                d.add(e.getKey(), m);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "success");
            reply.add("data", d);
            return Reply.json(reply);
        }
        String prefix = path.substring(path.indexOf('/', "http://".length())) + "/";
        if (r.path.startsWith(prefix)) {
            String file = r.path.substring(prefix.length());
            for (Map.Entry<String, JsonElement> e : maps.entrySet()) {
                if (e.getValue().getAsJsonObject().get("filename").getAsString().equals(file)) {
                    return Reply.bytes("image/png", Png.solid(file, 320, 220));
                }
            }
        }
        return null;
    }

    private Reply wifi(Request r) {
        if (r.path.equals("/location/list") && r.method.equals("GET")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "success");
            reply.add("data", data.get("locations"));
            return Reply.json(reply);
        }
        if (r.path.equals("/device/register") && r.method.equals("POST")) {
            Map<String, Object> reply = new LinkedHashMap<>();
            String deviceId = r.param("device_id");
            if (deviceId == null || deviceId.isEmpty()) {
                reply.put("status", 0);
                reply.put("desc", "device_id is missing");
            } else {
                boolean known = devices.put(deviceId, r.param("bssid", "")) != null;
                reply.put("status", 1);
                reply.put("desc", known ? "updated" : "registered");
            }
            return Reply.json(reply);
        }
        return null;
    }

    /** errorCode 0 with the deep link in payLoad; 1 for an unknown restaurant, 2 for no remote queue, 3 for an unknown action. */
    private Reply queue(Request r) {
        String code = r.param("restCode", "");
        String action = r.param("action", "");
        JsonObject restaurant = data.getAsJsonObject("restaurants").getAsJsonObject(code);
        String scheme = data.get("partnerScheme").getAsString();
        Map<String, Object> reply = new LinkedHashMap<>();
        if (restaurant == null) {
            return Reply.json(error(reply, 1, "unknown restaurant " + code));
        }
        String source = "&source=" + r.param("source", "") + "&platform=" + r.param("platform", "");
        if (action.equals("getRestInfo")) {
            reply.put("payLoad", scheme + "restaurant?restCode=" + code + source);
        } else if (action.equals("getRestQueue")) {
            if (!restaurant.get("queue").getAsBoolean()) {
                return Reply.json(error(reply, 2, restaurant.get("name").getAsString() + " takes no remote queue"));
            }
            int ticket = tickets.merge(code, 1, Integer::sum);
            reply.put("payLoad", scheme + "queue?restCode=" + code + "&ticket=" + ticket + source);
        } else {
            return Reply.json(error(reply, 3, "unknown action " + action));
        }
        reply.put("returnCode", 200);
        reply.put("msg", restaurant.get("name").getAsString());
        reply.put("errorCode", 0);
        return Reply.json(reply);
    }

    private static Map<String, Object> error(Map<String, Object> reply, int errorCode, String message) {
        reply.put("returnCode", 400);
        reply.put("errorMsg", message);
        reply.put("errorId", errorCode);
        reply.put("errorCode", errorCode);
        return reply;
    }
}
