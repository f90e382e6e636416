package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Guided tours (opvirtualguidetourlib): every call is a JSON POST to the tour API's root with an
 * "action"; the answer is {"status":1,"data":...} or {"status":0} for an unknown id. Content
 * comes from data/opvirtualguidetourlib.json, written once per tour with its texts in en/tc/sc;
 * each language gets its own tour, zone and point-of-interest ids ("<key>-<lang>"). Images of the
 * data are the server's PNGs, audio and video a silent WAV (sound only).
 */
public final class GuidedTourBackend implements Backend {
    static final String HOST = "devhost.example";
    static final String BASE = "http://" + HOST + ":3000";
    private static final String[] LANGS = {"en", "tc", "sc"};

    private final JsonObject data = Data.load("opvirtualguidetourlib.json").getAsJsonObject();

    @Override
    public Reply handle(Request request) {
        if (!HOST.equals(request.host)) {
            return null;
        }
        if (request.method.equals("GET") && request.path.endsWith(".wav")) {
            return Reply.bytes("audio/wav", silentWav());
        }
        String action = request.param("action");
        if (!request.method.equals("POST") || action == null) {
            return null;
        }
        String lang = request.param("lang", "en");
        switch (action) {
            case "getTours":
                return ok(tours(lang, request.param("attractionArea")));
            case "getTourDetail":
                return tourById(request.param("id"), false);
            case "getTourPackage":
                return tourById(request.param("id"), true);
            case "getAPList":
                return ok(apList());
            case "getAlertMessageList":
                return ok(data.get("alerts"));
            case "getKeywordListAndTrendingKeywordList":
                return ok(keywords(lang));
            case "getSearchResult":
                return ok(search(lang, request.param("keyword", "")));
            default:
                return null;
        }
    }

    private static Reply ok(JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.add("data", payload);
        return Reply.json(o);
    }

    private static Reply error() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        return Reply.json(o);
    }

    private Iterable<JsonElement> tourData() {
        return data.getAsJsonArray("tours");
    }

    private static String text(JsonObject o, String field, String lang) {
        JsonObject t = o.getAsJsonObject(field);
        return t.has(lang) ? t.get(lang).getAsString() : t.get("en").getAsString();
    }

    private static JsonObject file(String key, String filename) {
        JsonObject f = new JsonObject();
        f.addProperty("path", BASE + "/media/vgt/" + key);
        f.addProperty("filename", filename);
        f.addProperty("filetype", filename.endsWith(".wav") ? "audio/wav" : "image/png");
        f.addProperty("originalname", filename);
        f.addProperty("size", filename.endsWith(".wav") ? silentWav().length : Png.solid("/media/vgt/" + key + "/" + filename, 64, 64).length);
        return f;
    }

    /** Tour fields shared by every payload that carries a tour. */
    private JsonObject tour(JsonObject t, String lang) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", t.get("key").getAsString() + "-" + lang);
        o.addProperty("name", text(t, "name", lang));
        o.addProperty("lang", lang);
        o.addProperty("entity", t.get("entity").getAsString());
        o.addProperty("packageUpdated", data.get("updated").getAsString());
        JsonObject location = new JsonObject();
        location.addProperty("name", text(t, "location", lang));
        o.add("location", location);
        o.add("image", file(t.get("key").getAsString(), "cover.png"));
        return o;
    }

    private static JsonObject zone(JsonObject z, String lang) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", z.get("key").getAsString() + "-" + lang);
        o.addProperty("name", text(z, "name", lang));
        o.addProperty("description", text(z, "description", lang));
        o.add("thumbnail", file(z.get("key").getAsString(), "thumb.png"));
        return o;
    }

    private static JsonObject poi(JsonObject p, String lang) {
        String key = p.get("key").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("_id", key + "-" + lang);
        o.addProperty("name", text(p, "name", lang));
        o.addProperty("template", p.get("template").getAsString());
        o.addProperty("description", text(p, "description", lang));
        o.addProperty("contentSharing", text(p, "contentSharing", lang));
        o.add("thumbnail", file(key, "thumb.png"));
        JsonArray images = new JsonArray();
        for (int i = 1; i <= p.get("images").getAsInt(); i++) {
            images.add(file(key, i + ".png"));
        }
        o.add("image", images);
        JsonObject captions = p.getAsJsonObject("imageCaption");
        o.add("imageCaption", captions.has(lang) ? captions.get(lang) : captions.get("en"));
        if (p.get("audio").getAsBoolean()) {
            o.add("audio", file(key, "guide.wav"));
        }
        if (p.get("video").getAsBoolean()) {
            o.addProperty("videoName", text(p, "name", lang));
            o.addProperty("videoLinkLowResolution", BASE + "/media/vgt/" + key + "/video-360.wav");
            o.addProperty("videoLinkHighResolution", BASE + "/media/vgt/" + key + "/video-1080.wav");
        }
        o.addProperty("youtubeLink", p.has("youtubeLink") ? p.get("youtubeLink").getAsString() : "");
        o.addProperty("youku_link", "");
        return o;
    }

    private JsonArray tours(String lang, String area) {
        JsonArray list = new JsonArray();
        for (JsonElement e : tourData()) {
            JsonObject t = e.getAsJsonObject();
            if (area == null || area.equals(t.get("attractionArea").getAsString())) {
                list.add(tour(t, lang));
            }
        }
        return list;
    }

    /** Details (zones listed) or the package (zones with their points of interest) of one tour id. */
    private Reply tourById(String id, boolean asPackage) {
        for (JsonElement e : tourData()) {
            JsonObject t = e.getAsJsonObject();
            for (String lang : LANGS) {
                if (!(t.get("key").getAsString() + "-" + lang).equals(id)) {
                    continue;
                }
                JsonObject o = tour(t, lang);
                o.addProperty("description", text(t, "description", lang));
                o.addProperty("attractionArea", t.get("attractionArea").getAsString());
                JsonArray zones = new JsonArray();
                for (JsonElement ze : t.getAsJsonArray("zones")) {
                    JsonObject z = ze.getAsJsonObject();
                    JsonObject zo = zone(z, lang);
                    if (asPackage) {
                        zo.addProperty("triggerSurvey", z.get("triggerSurvey").getAsBoolean());
                        zo.add("banner", file(z.get("key").getAsString(), "banner.png"));
                        JsonArray pois = new JsonArray();
                        for (JsonElement pe : z.getAsJsonArray("pois")) {
                            pois.add(poi(pe.getAsJsonObject(), lang));
                        }
                        zo.add("pointOfInterestList", pois);
                    }
                    zones.add(zo);
                }
                o.add("zoneList", zones);
                if (!asPackage) {
                    return ok(o);
                }
                JsonObject packages = new JsonObject();
                packages.add(id, o);
                return ok(packages);
            }
        }
        return error();
    }

    private JsonObject apList() {
        JsonObject byLang = new JsonObject();
        for (String lang : LANGS) {
            JsonArray aps = new JsonArray();
            for (JsonElement e : tourData()) {
                JsonObject t = e.getAsJsonObject();
                for (JsonElement ze : t.getAsJsonArray("zones")) {
                    JsonObject z = ze.getAsJsonObject();
                    JsonObject ap = zone(z, lang);
                    ap.add("tour", tour(t, lang));
                    JsonObject zoneAp = new JsonObject();
                    zoneAp.add("macAddresses", z.get("macAddresses"));
                    zoneAp.add("exceptionalMacAddresses", z.get("exceptionalMacAddresses"));
                    zoneAp.add("isStartOrEnd", z.get("isStartOrEnd"));
                    ap.add("zoneAP", zoneAp);
                    aps.add(ap);
                }
            }
            byLang.add(lang, aps);
        }
        return byLang;
    }

    private static JsonArray names(Iterable<String> values) {
        JsonArray list = new JsonArray();
        for (String v : values) {
            JsonObject o = new JsonObject();
            o.addProperty("name", v);
            list.add(o);
        }
        return list;
    }

    /** Suggestions are the names of every tour, zone and point of interest in the language. */
    private JsonObject keywords(String lang) {
        Set<String> all = new LinkedHashSet<>();
        for (JsonElement e : tourData()) {
            JsonObject t = e.getAsJsonObject();
            all.add(text(t, "name", lang));
            for (JsonElement ze : t.getAsJsonArray("zones")) {
                all.add(text(ze.getAsJsonObject(), "name", lang));
                for (JsonElement pe : ze.getAsJsonObject().getAsJsonArray("pois")) {
                    all.add(text(pe.getAsJsonObject(), "name", lang));
                }
            }
        }
        Set<String> trending = new LinkedHashSet<>();
        JsonObject t = data.getAsJsonObject("trending");
        for (JsonElement e : t.getAsJsonArray(t.has(lang) ? lang : "en")) {
            trending.add(e.getAsString());
        }
        JsonObject o = new JsonObject();
        o.add("trendingKeywordList", names(trending));
        o.add("keywordList", names(all));
        return o;
    }

    private static boolean matches(JsonObject o, String lang, String keyword) {
        return text(o, "name", lang).toLowerCase(Locale.ROOT).contains(keyword)
                || text(o, "description", lang).toLowerCase(Locale.ROOT).contains(keyword);
    }

    /** Case-insensitive match on names and descriptions; a tour also matches its park-map entity code. */
    private JsonObject search(String lang, String keyword) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        JsonArray tours = new JsonArray();
        JsonArray zones = new JsonArray();
        JsonArray pois = new JsonArray();
        for (JsonElement e : tourData()) {
            JsonObject t = e.getAsJsonObject();
            JsonObject tour = tour(t, lang);
            if (!k.isEmpty() && (matches(t, lang, k) || t.get("entity").getAsString().equalsIgnoreCase(keyword.trim()))) {
                JsonObject hit = tour.deepCopy();
                hit.add("thumbnail", file(t.get("key").getAsString(), "cover.png"));
                tours.add(hit);
            }
            for (JsonElement ze : t.getAsJsonArray("zones")) {
                JsonObject z = ze.getAsJsonObject();
                JsonObject zone = zone(z, lang);
                if (!k.isEmpty() && matches(z, lang, k)) {
                    JsonObject hit = zone.deepCopy();
                    hit.add("tour", tour);
                    zones.add(hit);
                }
                for (JsonElement pe : z.getAsJsonArray("pois")) {
                    JsonObject p = pe.getAsJsonObject();
                    if (!k.isEmpty() && matches(p, lang, k)) {
                        JsonObject hit = new JsonObject();
                        hit.addProperty("_id", p.get("key").getAsString() + "-" + lang);
                        hit.addProperty("name", text(p, "name", lang));
                        hit.add("thumbnail", file(p.get("key").getAsString(), "thumb.png"));
                        JsonObject parent = zone.deepCopy();
                        parent.add("tour", tour);
                        hit.add("zone", parent);
                        pois.add(hit);
                    }
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("tourList", tours);
        o.add("zoneList", zones);
        o.add("pointOfInterestList", pois);
        return o;
    }

    /** One second of silence, 8 kHz mono 8-bit PCM. */
    private static byte[] silentWav() {
        int samples = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes());
        le(out, 36 + samples, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 8000, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.writeBytes("data".getBytes());
        le(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(v >>> (8 * i) & 0xFF);
        }
    }
}
