/*
 * Loads the data once and keeps one copy per language; each call to handle first sets the shared
 * data field to the request's language, then dispatches by host and action, and returns null for
 * any other host or method. Dated answers use the request's dates, or today's park date without
 * one, with ranges running from startDate through endDate inclusive. Every answer goes through ok
 * or error except createContactUs, which gives status as the string "1" and no data. Because
 * handle and searchShows are both synchronized, the data field cannot switch language partway
 * through an answer.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's content host and push host (masterapp).
 * Content host (*content-host.example): POST JSON {action, lang, params...} to "/", for the
 * masterapp.network.ApiImpl calls and the schedule and show-search screens. Replies are
 * {status: 1, message, data}; an unknown id or a refused submission answers {status: 0, message}.
 * Push host (*push-host.example): POST form {action, ...} to "/".
 * Content comes from data/masterapp.json ("IMG" image paths become this host's image folder), its
 * {en, tc, sc} texts in the request's lang (en, zh traditional, cn simplified; English without one);
 * submissions (contact-us, lucky draw, game results per device, survey records) and each device's
 * notification setting are kept in memory. Times go out as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" (UTC)
 * for the park's clock (Asia/Hong_Kong), but for the shows' start and end times ("HH:mm").
 */
public final class ContentBackend implements Backend {

    private static final ZoneId PARK = ZoneId.of("Asia/Hong_Kong");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);

    /** The data in each language: en, tc (the app's "zh") and sc (its "cn"). */
    private final Map<String, JsonObject> languages = new LinkedHashMap<>();
    /** The data in the language of the request being answered. */
    private JsonObject data;
    private final List<JsonObject> contactUs = new ArrayList<>();
    private final List<JsonObject> surveyRecords = new ArrayList<>();
    /** game ids answered, by device */
    private final Map<String, List<String>> gameResults = new LinkedHashMap<>();
    /** lucky-draw entries, by device */
    private final Map<String, JsonObject> luckyDraws = new LinkedHashMap<>();
    /** notification setting {enable, lang, deviceID}, by endpoint */
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();

    public ContentBackend() {
        JsonElement d = Data.load("masterapp.json");
        String base = d.getAsJsonObject().get("imageBase").getAsString();
        replaceImages(d, base);
        for (String key : new String[]{"en", "tc", "sc"}) languages.put(key, local(d, key).getAsJsonObject());
    }

    @Override
    public synchronized Reply handle(Request r) throws Exception {
        data = languages.get(key(r.param("lang", "en")));
        if (r.host.endsWith("content-host.example") && "POST".equals(r.method)) {
            return content(r);
        }
        if (r.host.endsWith("push-host.example") && "POST".equals(r.method)) {
            return push(r);
        }
        return null;
    }

    // ---------------------------------------------------------------- content host

    private Reply content(Request r) {
        String action = r.param("action", "");
        switch (action) {
            case "getTopBannerList":
                return ok(data.get("topBanners"));
            case "getBottomBannerList":
                return ok(data.get("bottomBanners"));
            case "getWeather":
                return ok(data.get("weather"));
            case "getTutorialList": {
                JsonArray list = new JsonArray();
                for (JsonElement t : data.getAsJsonArray("tutorials")) {
                    if (t.getAsJsonObject().get("tutorialType").getAsString().equals(r.param("tutorialType"))) list.add(t);
                }
                return ok(list);
            }
            case "getNewsList":
                return ok(data.get("news"));
            case "getOpeningHours": {
                JsonArray list = new JsonArray();
                for (LocalDate day : days(r.param("startDate"), r.param("endDate"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("date", midnight(day));
                    o.addProperty("openingHour", time(day, hours("openingHour")));
                    o.addProperty("closingHour", time(day, hours("closingHour")));
                    list.add(o);
                }
                return ok(list);
            }
            case "getSurveyInfo":
                return ok(data.get("surveys"));
            case "createSurveyRecord": {
                JsonObject record = fields(r, "surveyHash", "surveyType", "deviceId", "respondent");
                surveyRecords.add(record);
                return ok(record);
            }
            case "getStatement": {
                JsonElement s = data.getAsJsonObject("statements").get(r.param("key", ""));
                return s == null ? error("statement not found: " + r.param("key")) : ok(s);
            }
            case "getAppSettings":
                return ok(data.get("appSettings"));
            case "getSpecialEventInformation":
                return ok(data.get("specialEvent"));
            case "getTransportationList":
                return ok(data.get("transportation"));
            case "getAttractionPageData": {
                JsonObject page = new JsonObject();
                page.add("attractionList", attractions(today(), null));
                page.add("attractionType", data.get("attractionTypes"));
                page.add("bannerInfo", data.get("attractionBanner"));
                return ok(page);
            }
            case "getAttractionDetailData":
            case "getAttractionDetailDataByEntity": {
                String id = r.param("id");
                String entityCode = r.param("entityCode");
                for (JsonElement e : attractions(today(), null)) {
                    JsonObject a = e.getAsJsonObject();
                    if (a.get("_id").getAsString().equals(id)
                            || a.getAsJsonObject("entity").get("entityCode").getAsString().equals(entityCode)) {
                        return ok(a);
                    }
                }
                return error("attraction not found: " + (id != null ? id : entityCode));
            }
            case "getAttractionKeywordList": {
                JsonObject keywords = new JsonObject();
                JsonArray names = new JsonArray();
                for (JsonElement a : data.getAsJsonArray("attractions")) names.add(a.getAsJsonObject().get("name"));
                keywords.add("keywordList", names);
                keywords.add("trendingKeywordList", data.get("trendingAttractions"));
                return ok(keywords);
            }
            case "getAttractionSearchResult":
                return ok(attractions(today(), r.param("keyword", "")));
            case "getFunctionEntity": {
                JsonArray list = new JsonArray();
                for (LocalDate day : days(r.param("startDate"), r.param("endDate"))) {
                    for (JsonElement e : data.getAsJsonArray("functionEntities")) {
                        JsonObject f = e.getAsJsonObject().deepCopy();
                        f.addProperty("date", midnight(day));
                        f.addProperty("admissionTime", time(day, f.get("admissionTime").getAsString()));
                        f.addProperty("functionEndTime", time(day, f.get("functionEndTime").getAsString()));
                        list.add(f);
                    }
                }
                return ok(list);
            }
            case "getDynamicIconAndBanner":
                return ok(data.get("dynamicIconAndBanner"));
            case "getAnimalGame": {
                JsonElement g = data.getAsJsonObject("animalGames").get(r.param("key", ""));
                return g == null ? error("game not found: " + r.param("key")) : ok(g);
            }
            case "submitAnimalGame": {
                String gameId = r.param("gameId", "");
                if (!gameIds().contains(gameId)) return error("game not found: " + gameId);
                List<String> done = gameResults.computeIfAbsent(r.param("deviceId", ""), k -> new ArrayList<>());
                if (!done.contains(gameId)) done.add(gameId);
                return ok(new JsonObject());
            }
            case "submitAnimalGameLuckyDrawForm":
                return luckyDraw(r);
            case "getAnimalDetail": {
                for (JsonElement a : data.getAsJsonArray("animals")) {
                    if (a.getAsJsonObject().getAsJsonObject("en").get("code").getAsString().equals(r.param("code"))) return ok(a);
                }
                return error("QR code not correct");
            }
            case "getGetCloserToAnimals": {
                JsonObject page = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("closerToAnimals")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.remove("detail");
                    list.add(c);
                }
                page.add("getCloserToAnimalsList", list);
                page.add("bannerInfo", data.get("closerToAnimalsBanner"));
                return ok(page);
            }
            case "getGetCloserToAnimalsDetail":
                for (JsonElement e : data.getAsJsonArray("closerToAnimals")) {
                    if (e.getAsJsonObject().get("_id").getAsString().equals(r.param("id"))) return ok(e.getAsJsonObject().get("detail"));
                }
                return error("activity not found: " + r.param("id"));
            case "getPageBannerByName": {
                JsonElement b = data.getAsJsonObject("pageBanners").get(r.param("name", ""));
                return b == null ? error("page banner not found: " + r.param("name")) : ok(b);
            }
            case "getConservationMatterIssue": {
                JsonObject page = new JsonObject();
                JsonObject banner = new JsonObject();
                banner.add("banner", data.getAsJsonObject("conservation").get("banner"));
                page.add("bannerInfo", banner);
                JsonArray issues = new JsonArray();
                JsonArray topPosts = new JsonArray();
                for (JsonElement i : data.getAsJsonObject("conservation").getAsJsonArray("issues")) {
                    JsonObject issue = i.getAsJsonObject().deepCopy();
                    for (JsonElement t : issue.remove("topics").getAsJsonArray()) {
                        for (JsonElement p : t.getAsJsonObject().getAsJsonArray("posts")) {
                            if (p.getAsJsonObject().get("topPost").getAsBoolean()) topPosts.add(p);
                        }
                    }
                    issues.add(issue);
                }
                page.add("topPosts", topPosts);
                page.add("issueList", issues);
                return ok(page);
            }
            case "getConservationMatterTopicByIssue":
                for (JsonElement i : data.getAsJsonObject("conservation").getAsJsonArray("issues")) {
                    JsonObject issue = i.getAsJsonObject();
                    if (!issue.get("_id").getAsString().equals(r.param("issueId"))) continue;
                    JsonObject page = new JsonObject();
                    page.add("title", issue.get("title"));
                    page.add("image", issue.get("thumbnail"));
                    JsonArray topics = new JsonArray();
                    for (JsonElement t : issue.getAsJsonArray("topics")) {
                        JsonObject topic = t.getAsJsonObject().deepCopy();
                        topic.remove("posts");
                        topics.add(topic);
                    }
                    page.add("topicList", topics);
                    return ok(page);
                }
                return error("issue not found: " + r.param("issueId"));
            case "getConservationMatterPostByTopic":
                for (JsonElement i : data.getAsJsonObject("conservation").getAsJsonArray("issues")) {
                    for (JsonElement t : i.getAsJsonObject().getAsJsonArray("topics")) {
                        JsonObject topic = t.getAsJsonObject();
                        if (!topic.get("_id").getAsString().equals(r.param("topicId"))) continue;
                        JsonObject page = new JsonObject();
                        page.add("title", topic.get("title"));
                        page.add("image", topic.get("thumbnail"));
                        page.add("cation", topic.get("caption"));
                        page.add("postList", topic.get("posts"));
                        return ok(page);
                    }
                }
                return error("topic not found: " + r.param("topicId"));
            case "createContactUs": {
                JsonObject message = fields(r, "name", "email", "phone", "content");
                if (r.param("name", "").isEmpty() || !r.param("email", "").contains("@") || r.param("content", "").isEmpty()) {
                    return error("name, email and message are required");
                }
                contactUs.add(message);
                JsonObject reply = new JsonObject();
                reply.addProperty("status", "1");
                reply.addProperty("message", "received");
                return Reply.json(reply);
            }
            case "getGuestService":
                return ok(data.get("guestService"));
            case "getAdhocNotices": {
                JsonArray list = new JsonArray();
                String now = ZonedDateTime.now(ZoneOffset.UTC).format(ISO);
                for (JsonElement e : data.getAsJsonArray("adhocNotices")) {
                    JsonObject n = e.getAsJsonObject();
                    if (n.get("validFrom").getAsString().compareTo(now) <= 0 && n.get("validTo").getAsString().compareTo(now) >= 0) list.add(n);
                }
                return ok(list);
            }
            case "getTicketInformation":
                return ok(data.get("ticketInformation"));
            // the schedule and show-search screens
            case "getParkSchedule":
                return parkSchedule();
            case "getFacilitiesUnderMaintenance": {
                JsonArray list = new JsonArray();
                for (JsonElement a : attractions(date(r.param("date")), null)) {
                    if (a.getAsJsonObject().getAsJsonArray("maintenanceSchedule").size() > 0) list.add(a);
                }
                return ok(list);
            }
            case "getShowList": {
                JsonObject page = new JsonObject();
                page.add("showTheaterList", data.get("showTheaters"));
                page.add("showList", shows(date(r.param("date")), null));
                return ok(page);
            }
            case "getShowDetail":
                for (JsonElement s : shows(date(r.param("date")), null)) {
                    if (s.getAsJsonObject().get("_id").getAsString().equals(r.param("id"))) return ok(s);
                }
                return error("show not found: " + r.param("id"));
            case "getKeywordListAndTrendingKeywordList": {
                JsonObject page = new JsonObject();
                JsonArray names = new JsonArray();
                for (JsonElement s : data.getAsJsonArray("shows")) names.add(named(s.getAsJsonObject().get("name").getAsString()));
                JsonArray trending = new JsonArray();
                for (JsonElement s : data.getAsJsonArray("trendingShows")) trending.add(named(s.getAsString()));
                JsonObject show = new JsonObject();
                show.add("keywordList", names);
                show.add("trendingKeywordList", trending);
                page.add("show", show);
                return ok(page);
            }
            case "getSearchResult": {
                JsonObject page = new JsonObject();
                page.add("shop", new JsonArray());
                page.add("show", searchShows(r.param("keyword", ""), r.param("lang", "en")));
                return ok(page);
            }
            default:
                return error("unknown action: " + action);
        }
    }

    private Reply luckyDraw(Request r) {
        String deviceId = r.param("deviceId", "");
        if (!gameIds().contains(r.param("gameId", ""))) return error("game not found: " + r.param("gameId"));
        List<String> done = gameResults.getOrDefault(deviceId, new ArrayList<>());
        for (JsonElement need : data.getAsJsonArray("luckyDrawNeeds")) {
            if (!done.contains(need.getAsString())) {
                return error(localized("Please finish the three games first.", "請先完成三個遊戲。", "请先完成三个游戏。"));
            }
        }
        if (r.param("email", "").indexOf('@') < 1 || r.param("phone", "").isEmpty()) {
            return error(localized("Please give a valid email and phone number.", "請提供有效的電郵及電話號碼。", "请提供有效的电邮及电话号码。"));
        }
        JsonObject entry = luckyDraws.get(deviceId);
        if (entry == null) {
            entry = fields(r, "gameId", "deviceId", "nameChinese", "nameEnglish", "phone", "email");
            entry.addProperty("refNumber", String.format(Locale.ROOT, "LD%05d", luckyDraws.size() + 1));
            luckyDraws.put(deviceId, entry);
        }
        return ok(entry);
    }

    private List<String> gameIds() {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonElement> g : data.getAsJsonObject("animalGames").entrySet()) {
            ids.add(g.getValue().getAsJsonObject().get("_id").getAsString());
        }
        return ids;
    }

    /** Attractions as the app reads them, for the given park day; keyword filters by name. */
    private JsonArray attractions(LocalDate day, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("attractions")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (keyword != null && !a.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) continue;
            JsonArray types = new JsonArray();
            for (JsonElement id : a.remove("typeIds").getAsJsonArray()) {
                for (JsonElement t : data.getAsJsonArray("attractionTypes")) {
                    if (t.getAsJsonObject().get("_id").equals(id)) types.add(t);
                }
            }
            a.add("type", types);
            boolean maintained = false;
            for (JsonElement m : a.remove("maintenanceDates").getAsJsonArray()) {
                maintained |= m.getAsString().equals("EVERY") || m.getAsString().equals(day.toString());
            }
            JsonObject period = new JsonObject();
            period.addProperty("date", midnight(day));
            period.addProperty("startTime", time(day, hours("openingHour")));
            period.addProperty("endTime", time(day, hours("closingHour")));
            JsonArray maintenance = new JsonArray();
            if (maintained) maintenance.add(period.deepCopy());
            a.add("maintenanceSchedule", maintenance);
            period.addProperty("operatingStatus", maintained ? "maintain" : "open");
            JsonArray operating = new JsonArray();
            operating.add(period);
            a.add("operatingHour", operating);
            a.add("containEntity", new JsonArray());
            list.add(a);
        }
        return list;
    }

    /** Today's shows whose name or keywords hold the keyword: the show part of both hosts' searches. */
    synchronized JsonArray searchShows(String keyword, String lang) {
        data = languages.get(key(lang));
        return shows(today(), keyword);
    }

    /**
     * Shows with their schedule for the given day; keyword filters by name and keywords. Start and
     * end times are the park clock's "HH:mm", which the show detail grid prints as they come.
     */
    private JsonArray shows(LocalDate day, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("shows")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            String words = (s.get("name").getAsString() + " " + s.get("showKeyword")).toLowerCase(Locale.ROOT);
            if (keyword != null && !words.contains(keyword.toLowerCase(Locale.ROOT))) continue;
            JsonArray schedule = new JsonArray();
            int n = 0;
            for (JsonElement t : s.remove("times").getAsJsonArray()) {
                JsonObject slot = new JsonObject();
                slot.addProperty("_id", s.get("_id").getAsString() + "-" + day + "-" + (++n));
                slot.addProperty("date", midnight(day));
                slot.add("entity", s.getAsJsonObject("entity").get("_id"));
                slot.add("startTime", t.getAsJsonArray().get(0));
                slot.add("endTime", t.getAsJsonArray().get(1));
                slot.addProperty("isPflowRecord", false);
                schedule.add(slot);
            }
            s.add("entityShowSchedule", schedule);
            list.add(s);
        }
        return list;
    }

    /** Park hours, zone hours and function entities for the next 31 days. */
    private Reply parkSchedule() {
        JsonArray days = new JsonArray();
        LocalDate first = today();
        for (int i = 0; i < 31; i++) {
            LocalDate day = first.plusDays(i);
            JsonObject s = new JsonObject();
            s.addProperty("_id", "PS-" + day);
            s.addProperty("date", midnight(day));
            for (String key : new String[]{"openingHour", "closingHour", "summitClose", "carParkOpeningHour", "carParkClosingHour"}) {
                s.addProperty(key, time(day, hours(key)));
            }
            JsonArray zones = new JsonArray();
            for (JsonElement z : data.getAsJsonArray("zones")) {
                JsonObject zone = z.getAsJsonObject();
                JsonObject zh = new JsonObject();
                zh.addProperty("_id", zone.get("_id").getAsString() + "-" + day);
                zh.addProperty("date", midnight(day));
                JsonObject zoneRef = new JsonObject();
                zoneRef.add("_id", zone.get("_id"));
                zoneRef.addProperty("date", midnight(day));
                zoneRef.add("entityZone", zone.get("entityZone"));
                zoneRef.add("name", zone.get("name"));
                zh.add("zone", zoneRef);
                zh.addProperty("open", time(day, zone.get("open").getAsString()));
                zh.addProperty("close", time(day, zone.get("close").getAsString()));
                zones.add(zh);
            }
            s.add("zoneOperatingHour", zones);
            JsonArray functions = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("functionEntities")) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                f.addProperty("date", midnight(day));
                f.addProperty("admissionTime", time(day, f.get("admissionTime").getAsString()));
                f.addProperty("functionEndTime", time(day, f.get("functionEndTime").getAsString()));
                functions.add(f);
            }
            s.add("functionEntityOperatingHour", functions);
            days.add(s);
        }
        JsonObject page = new JsonObject();
        page.add("bannerInfo", data.get("scheduleBanner"));
        page.add("parkOperatingHour", days);
        page.add("noticeInfo", data.get("notices"));
        return ok(page);
    }

    // ---------------------------------------------------------------- push host

    private Reply push(Request r) {
        String action = r.param("action", "");
        switch (action) {
            case "getMessageCategoryList":
                return ok(data.get("messageCategories"));
            case "getNotificationList": {
                String category = r.param("messageCategoryID", "");
                boolean inParkOnly = "in".equals(r.param("limitation"));
                List<JsonElement> matching = new ArrayList<>();
                for (JsonElement m : data.getAsJsonArray("messages")) {
                    JsonObject msg = m.getAsJsonObject();
                    if (!category.isEmpty() && !msg.get("messageCategoryID").getAsString().equals(category)) continue;
                    if (inParkOnly && !"in".equals(msg.get("limitation").getAsString())) continue;
                    matching.add(msg);
                }
                // startIndex and limit are the first and the end index of the page
                int from = Math.min(Integer.parseInt(r.param("startIndex", "0")), matching.size());
                int to = Math.max(from, Math.min(Integer.parseInt(r.param("limit", "10")), matching.size()));
                JsonArray page = new JsonArray();
                for (JsonElement m : matching.subList(from, to)) page.add(m);
                JsonObject result = new JsonObject();
                result.add("list", page);
                result.addProperty("total", matching.size());
                return ok(result);
            }
            case "updateDevice": {
                JsonObject device = fields(r, "deviceID", "lang", "enable");
                devices.put(r.param("endpointArn", ""), device);
                return ok(device);
            }
            case "getMessageDetail":
                for (JsonElement m : data.getAsJsonArray("messages")) {
                    if (m.getAsJsonObject().get("_id").getAsString().equals(r.param("_id"))) return ok(m);
                }
                return error("message not found: " + r.param("_id"));
            default:
                return error("unknown action: " + action);
        }
    }

    /** The survey records kept, each as JSON. */
    public synchronized List<String> surveyRecords() {
        List<String> out = new ArrayList<>();
        for (JsonObject record : surveyRecords) out.add(record.toString());
        return out;
    }

    /** The notification setting kept for that endpoint, as JSON, or null. */
    public synchronized String deviceSetting(String endpointArn) {
        JsonObject device = devices.get(endpointArn);
        return device == null ? null : device.toString();
    }

    // ---------------------------------------------------------------- helpers

    private static Reply ok(JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", "success");
        o.add("data", d);
        return Reply.json(o);
    }

    private static Reply error(String message) {
        return error(new JsonPrimitive(message));
    }

    private static Reply error(JsonElement message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.add("message", message);
        return Reply.json(o);
    }

    private static JsonObject localized(String en, String tc, String sc) {
        JsonObject o = new JsonObject();
        o.addProperty("en", en);
        o.addProperty("tc", tc);
        o.addProperty("sc", sc);
        return o;
    }

    /** The data's language key for the request's lang: zh (traditional) tc, cn (simplified) sc, else en. */
    private static String key(String lang) {
        return "zh".equals(lang) || "tc".equals(lang) ? "tc" : "cn".equals(lang) || "sc".equals(lang) ? "sc" : "en";
    }

    /**
     * e with each {en, tc, sc} text in that language. The sections and references under WHOLE keep
     * their {en, tc, sc} names: the app picks their language itself.
     */
    private static JsonElement local(JsonElement e, String key) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement v : e.getAsJsonArray()) a.add(local(v, key));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = e.getAsJsonObject();
        if (o.size() == 3 && o.has("en") && o.has("tc") && o.has("sc")) return o.get(key);
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> m : o.entrySet()) {
            copy.add(m.getKey(), WHOLE.contains(m.getKey()) ? m.getValue() : local(m.getValue(), key));
        }
        return copy;
    }

    private static final List<String> WHOLE = List.of("surveys", "adhocNotices", "functionEntities", "animals",
            "attractionTypes", "transportationTypes", "zones", "showTheaters", "entity", "showTheater", "type");

    private static JsonObject named(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        return o;
    }

    private static JsonObject fields(Request r, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) o.addProperty(n, r.param(n, ""));
        return o;
    }

    private String hours(String key) {
        return data.getAsJsonObject("openingHours").get(key).getAsString();
    }

    private static LocalDate today() {
        return LocalDate.now(PARK);
    }

    private static LocalDate date(String yyyyMMdd) {
        return yyyyMMdd == null || yyyyMMdd.isEmpty() ? today() : LocalDate.parse(yyyyMMdd);
    }

    private static List<LocalDate> days(String start, String end) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate last = end == null || end.isEmpty() ? date(start) : date(end);
        for (LocalDate d = date(start); !d.isAfter(last); d = d.plusDays(1)) days.add(d);
        return days;
    }

    /** A park day as the data gives dates: midnight UTC of that day. */
    private static String midnight(LocalDate day) {
        return day.atStartOfDay(ZoneOffset.UTC).format(ISO);
    }

    /** A park clock time ("HH:mm") of a day, in UTC. */
    private static String time(LocalDate day, String hhmm) {
        return day.atTime(LocalTime.parse(hhmm)).atZone(PARK).withZoneSameInstant(ZoneOffset.UTC).format(ISO);
    }

    /** Puts the data's "IMG" image paths at this host's image folder. */
    private static JsonElement replaceImages(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (entry.getKey().equals("path") && v.isJsonPrimitive() && v.getAsString().equals("IMG")) {
                    entry.setValue(new JsonPrimitive(base));
                } else {
                    replaceImages(v, base);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) replaceImages(v, base);
        }
        return e;
    }
}
