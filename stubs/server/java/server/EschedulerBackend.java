package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ride reservation backend (com.talbenia.opeschedulerlib): the eschedws actions on the
 * scheduling host, the attraction detail of the corporate host and the used-ticket check.
 * Tickets, attractions, settings and surprise passes come from data/opeschedulerlib.json; pairings
 * per device, reservations, leave times, transfer codes and applied passes live in memory.
 * Times are "HH:mm" of today on the park's clock (see now()): timeslots are offered and reserved
 * from now on, and a surprise pass whose time has ended can't be applied (2022, shown by the app
 * with its message). Error codes the app acts on: 1001 (no valid pairing), 1010 (the pairing
 * moved to another device), 1012 (ticket paired to another device), 1055 (surprise pass already
 * applied).
 */
public final class EschedulerBackend implements Backend {
    private static final String PREFIX = "/eschedws/rest/";

    private final JsonObject data = Data.load("opeschedulerlib.json").getAsJsonObject();
    private final JsonObject settings = data.getAsJsonObject("settings");
    private final Map<String, JsonObject> tickets = index(data.getAsJsonArray("tickets"), "ticket_id");
    private final Map<String, JsonObject> ras = index(data.getAsJsonArray("ras"), "ra_id");
    private final Map<String, JsonObject> passes = index(data.getAsJsonArray("surprise_passes"), "surprise_pass_id");

    private final Map<String, Map<String, String>> devices = new HashMap<>();
    private final Map<String, Pairing> pairings = new LinkedHashMap<>();
    private final List<Reservation> reservations = new ArrayList<>();
    private final Map<String, String> transferCodes = new HashMap<>();
    private final Map<String, String> appliedPasses = new HashMap<>();
    private int seq = 1000;

    private static final class Pairing {
        String code;
        String deviceId;
        List<String> tickets = new ArrayList<>();
        String leaveTime;
        String pickMethod;
    }

    private static final class Reservation {
        String id;
        String pairedCode;
        String deviceId;
        String raId;
        String start;
        String end;
        String status = "pending";
        String redeemCode;
        String rescheduled = "N";
        int people;
        String passId;
    }

    /** A failed call: the envelope's error code and message. */
    private static final class Fail extends Exception {
        final String code;
        final JsonArray tickets = new JsonArray();

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static Map<String, JsonObject> index(JsonArray array, String key) {
        Map<String, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement e : array) map.put(e.getAsJsonObject().get(key).getAsString(), e.getAsJsonObject());
        return map;
    }

    @Override
    public synchronized Reply handle(Request req) throws Exception {
        if (req.host.endsWith("corp-host.example") && "getAttractionDetail".equals(req.param("action"))) {
            return corpAttractionDetail(req);
        }
        if (!req.host.endsWith("sched-host.example") || !req.path.startsWith(PREFIX)) return null;
        String action = req.path.substring(PREFIX.length());
        if (action.endsWith("/")) action = action.substring(0, action.length() - 1);
        if (action.equals("TicketUsedCheck")) return usedCheck(req);
        JsonObject out = new JsonObject();
        try {
            if (!act(action, req, out)) return null;
            out.addProperty("status", "success");
        } catch (Fail f) {
            out = new JsonObject();
            out.addProperty("status", "fail");
            JsonObject error = new JsonObject();
            error.addProperty("code", f.code);
            error.addProperty("message", f.getMessage());
            if (f.tickets.size() > 0) error.add("tickets", f.tickets);
            out.add("error", error);
        }
        return Reply.json(out);
    }

    private boolean act(String action, Request req, JsonObject out) throws Fail {
        String device = req.param("device_id", "");
        switch (action) {
            case "RegisterUserDevice": {
                Map<String, String> d = devices.computeIfAbsent(device, k -> new HashMap<>());
                d.put("token", req.param("deviceToken", ""));
                d.put("langId", req.param("langId", ""));
                d.put("bssid", req.param("bssid", ""));
                return true;
            }
            case "BatchTicketValidation": {
                JsonArray valid = new JsonArray();
                for (String t : ticketIds(req.json().getAsJsonArray("tickets"))) {
                    Fail f = checkTicket(t, device);
                    if (f != null) throw f;
                    valid.add(t);
                }
                out.add("valid_tickets", valid);
                out.add("invalid_tickets", new JsonArray());
                return true;
            }
            case "ConfirmTicketPairing": {
                List<String> ids = ticketIds(req.json().getAsJsonArray("tickets"));
                if (ids.isEmpty() || ids.size() > 5) throw new Fail("1004", "Pair 1 to 5 tickets.");
                Fail first = null;
                for (String t : ids) {
                    Fail f = checkTicket(t, device);
                    if (f != null && first == null) first = f;
                    if (f != null) first.tickets.add(ticket(t));
                }
                if (first != null) throw first;
                for (Pairing old : new ArrayList<>(pairings.values())) {
                    if (old.deviceId.equals(device)) unpair(old);
                }
                Pairing p = new Pairing();
                p.code = "PC" + (++seq);
                p.deviceId = device;
                p.tickets.addAll(ids);
                pairings.put(p.code, p);
                out.addProperty("paired_code", p.code);
                return true;
            }
            case "UnpairAllTickets":
                unpair(pairing(req));
                return true;
            case "GetPairedTicketsList": {
                JsonArray list = new JsonArray();
                for (String t : pairing(req).tickets) list.add(ticket(t));
                out.add("tickets", list);
                return true;
            }
            case "getLeaveTimeList":
                out.add("leave_time_list", settings.get("leave_time_list"));
                return true;
            case "submitLeaveTime": {
                Pairing p = pairing(req);
                p.leaveTime = req.param("leave_time");
                out.addProperty("showAdvertisement", settings.get("showAdvertisement").getAsString());
                out.add("ra_list", raList(p));
                return true;
            }
            case "GetPickSettings":
                out.addProperty("best_match", settings.get("best_match").getAsString());
                out.addProperty("pick_your_own", settings.get("pick_your_own").getAsString());
                return true;
            case "getMaxNumOfPass":
                out.addProperty("pass", settings.get("max_pass").getAsString());
                return true;
            case "GetPass_Usage": {
                int used = used(pairing(req));
                out.addProperty("used_quota", String.valueOf(used));
                out.addProperty("remaining_quota", String.valueOf(maxPass() - used));
                return true;
            }
            case "GetLocalReminderPopUpMinutes":
                out.addProperty("pop_up_minutes", settings.get("pop_up_minutes").getAsString());
                return true;
            case "getRACategoryList":
                out.add("ra_category_list", data.get("categories"));
                return true;
            case "getRAList":
                out.addProperty("showAdvertisement", settings.get("showAdvertisement").getAsString());
                out.add("ra_list", raList(pairing(req)));
                return true;
            case "RA_GetTimeslot": {
                Pairing p = pairing(req);
                JsonObject ra = ra(req.param("ra_id"));
                JsonArray slots = new JsonArray();
                for (String start : slotStarts()) {
                    if (fits(ra, start, p.tickets.size(), null) && beforeLeave(p, start)) slots.add(slot(start));
                }
                out.add("timeslot_list", slots);
                return true;
            }
            case "RA_Reserve_Timeslot": {
                Pairing p = pairing(req);
                JsonObject ra = ra(req.param("ra_id"));
                checkQuota(p, 1);
                reserve(p, ra, req.param("picked_start_time", ""));
                p.pickMethod = "pick_your_own";
                return true;
            }
            case "SubmitReservationForBestMatch": {
                Pairing p = pairing(req);
                String leave = req.param("leave_time", p.leaveTime);
                List<String> ids = new ArrayList<>();
                for (JsonElement e : req.json().getAsJsonArray("ra_list")) ids.add(e.getAsJsonObject().get("ra_id").getAsString());
                checkQuota(p, ids.size());
                Map<String, String> plan = new LinkedHashMap<>();
                for (String id : ids) {
                    JsonObject ra = ra(id);
                    String found = null;
                    for (String start : slotStarts()) {
                        if ((leave == null || end(start).compareTo(leave) <= 0) && !plan.containsValue(start)
                                && freeAt(p, start) && fits(ra, start, p.tickets.size(), null)) {
                            found = start;
                            break;
                        }
                    }
                    if (found == null || held(p, id) != null || !"open".equals(ra.get("state").getAsString())) {
                        throw new Fail("2007", "No timeslot of " + ra.get("attraction_name").getAsString() + " is left before your leave time.");
                    }
                    plan.put(id, found);
                }
                for (Map.Entry<String, String> e : plan.entrySet()) reserve(p, ra(e.getKey()), e.getValue());
                p.leaveTime = leave;
                p.pickMethod = "best_match";
                return true;
            }
            case "GetUserScheduledRAList": {
                Pairing p = optionalPairing(req);
                JsonArray list = new JsonArray();
                for (Reservation r : reservations) {
                    if ((p != null && p.code.equals(r.pairedCode)) || (r.passId != null && device.equals(r.deviceId))) {
                        JsonObject ra = ras.get(r.raId);
                        JsonObject row = new JsonObject();
                        row.addProperty("reservation_id", r.id);
                        row.addProperty("redeem_code", r.redeemCode);
                        row.addProperty("attraction_name", ra.get("attraction_name").getAsString());
                        row.addProperty("reserve_status", r.status);
                        row.addProperty("zone_name", ra.get("zone_name").getAsString());
                        row.addProperty("bgImageUrl", ra.get("bgImageUrl").getAsString());
                        row.addProperty("ra_id", r.raId);
                        row.add("schedule_timeslot", slots(r.start, r.end));
                        row.add("category_id", ra.get("category_id"));
                        row.addProperty("surprise_pass", r.passId == null ? "0" : "1");
                        row.addProperty("surprise_pass_id", r.passId == null ? "" : r.passId);
                        list.add(row);
                    }
                }
                out.add("scheduled_ra_list", list);
                return true;
            }
            case "RA_GetDetail":
                detail(req, device, out);
                return true;
            case "GetRescheduleTimeslotList": {
                Pairing p = pairing(req);
                Reservation r = reservation(p, req.param("old_ra_id"), req.param("old_start_timeslot"));
                JsonObject ra = ra(req.param("new_ra_id"));
                JsonArray slots = new JsonArray();
                for (String start : slotStarts()) {
                    if (!start.equals(r.start) && fits(ra, start, r.people, r) && beforeLeave(p, start)) slots.add(slot(start));
                }
                out.add("timeslot_list", slots);
                return true;
            }
            case "GetRescheduleRAList": {
                Pairing p = pairing(req);
                String start = req.param("start_timeslot");
                JsonArray list = new JsonArray();
                for (JsonObject ra : ras.values()) {
                    String id = ra.get("ra_id").getAsString();
                    if (!"open".equals(ra.get("state").getAsString()) || held(p, id) != null) continue;
                    boolean free = "best_match".equals(p.pickMethod) ? fits(ra, start, p.tickets.size(), null) : status(p, ra).equals("available");
                    if (free) list.add(raRow(ra, "available", null));
                }
                out.add("new_scheduled_ra_list", list);
                return true;
            }
            case "ConfirmReschedule": {
                Pairing p = pairing(req);
                Reservation r = reservation(p, req.param("old_ra_id"), req.param("old_start_timeslot"));
                boolean forced = "1".equals(req.param("suspend")) || "1".equals(req.param("repick"));
                if (!forced && !"N".equals(r.rescheduled)) throw new Fail("2003", "Each reservation can be changed only once.");
                String newRa = req.param("new_ra_id", r.raId);
                JsonObject ra = ra(newRa);
                String start = req.param("new_start_timeslot", r.start);
                if (!newRa.equals(r.raId) && held(p, newRa) != null) throw new Fail("2005", "You have already reserved this attraction.");
                if (!"open".equals(ra.get("state").getAsString()) || !slotStarts().contains(start) || !fits(ra, start, r.people, r)) {
                    throw new Fail("2006", "This timeslot is full or has passed.");
                }
                r.raId = newRa;
                r.start = start;
                r.end = end(start);
                r.status = "pending";
                r.rescheduled = "Y";
                return true;
            }
            case "GetQRCodeForDeviceTransfer": {
                Pairing p = optionalPairing(req);
                boolean holds = p != null;
                for (Reservation r : reservations) holds |= r.passId != null && device.equals(r.deviceId);
                if (!holds) throw new Fail("2010", "There is nothing to transfer from this device.");
                String code = String.format("%06d", (++seq * 7919) % 1000000);
                transferCodes.put(code, device);
                out.addProperty("qr_transferCode", code);
                return true;
            }
            case "TransferDevice": {
                String from = transferCodes.remove(req.param("qr_transferCode", ""));
                if (from == null) throw new Fail("2011", "This code is not valid. Please check the code on the other device.");
                Pairing moved = null;
                for (Pairing p : new ArrayList<>(pairings.values())) {
                    if (!from.equals(device) && p.deviceId.equals(device)) unpair(p);
                }
                for (Pairing p : pairings.values()) {
                    if (p.deviceId.equals(from)) {
                        p.deviceId = device;
                        moved = p;
                    }
                }
                for (Reservation r : reservations) {
                    if (r.passId != null && from.equals(r.deviceId)) r.deviceId = device;
                }
                out.addProperty("paired_code", moved == null ? "" : moved.code);
                if (moved != null) {
                    if (moved.pickMethod != null) out.addProperty("pick_method", moved.pickMethod);
                    if (moved.leaveTime != null) out.addProperty("leave_time", moved.leaveTime);
                    JsonArray ids = new JsonArray();
                    for (String t : moved.tickets) ids.add(t);
                    out.add("ticket_id", ids);
                }
                return true;
            }
            case "RA_GetDetailBySurprisePass": {
                JsonObject pass = pass(req.param("surprise_pass_id"));
                JsonArray list = new JsonArray();
                for (JsonElement e : pass.getAsJsonArray("list")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject ra = ras.get(item.get("ra_id").getAsString());
                    JsonObject row = raRow(ra, null, null);
                    row.addProperty("description", ra.get("description").getAsString());
                    row.addProperty("other_info", ra.get("other_info").getAsString());
                    row.addProperty("start", item.get("start").getAsString());
                    row.addProperty("end", item.get("end").getAsString());
                    list.add(row);
                }
                out.addProperty("message", pass.get("message").getAsString());
                out.add("list", list);
                return true;
            }
            case "CheckSurprisePassValidation":
            case "ApplySurprisePass": {
                String passId = req.param("surprise_pass_id", "");
                JsonObject item = passItem(pass(passId), req.param("ra_id"), req.param("start_time_slot"), req.param("end_time_slot"));
                if (appliedPasses.containsKey(passId)) throw new Fail("1055", "This Surprise Pass has already been applied.");
                if (minutes(item.get("end").getAsString()) <= now()) throw new Fail("2022", "This Surprise Pass has expired.");
                if (action.equals("ApplySurprisePass")) {
                    Reservation r = new Reservation();
                    r.id = "R" + (++seq);
                    r.deviceId = device;
                    r.raId = item.get("ra_id").getAsString();
                    r.start = item.get("start").getAsString();
                    r.end = item.get("end").getAsString();
                    r.redeemCode = "SP" + seq + r.raId;
                    r.people = Integer.parseInt(req.param("people_count", "1"));
                    r.passId = passId;
                    reservations.add(r);
                    appliedPasses.put(passId, device);
                }
                return true;
            }
            default:
                return false;
        }
    }

    // ---- pairing and tickets

    /** Why the ticket can't be paired with the device, or null when it can. */
    private Fail checkTicket(String id, String device) {
        JsonObject t = tickets.get(id);
        if (t == null) return new Fail("1002", "Invalid ticket: " + id + " is not a ticket of this park");
        if (t.has("valid_today") && !t.get("valid_today").getAsBoolean()) {
            return new Fail("1003", "Invalid ticket: " + id + " is not valid today");
        }
        for (Pairing p : pairings.values()) {
            if (p.tickets.contains(id) && !p.deviceId.equals(device)) {
                return new Fail("1012", "Ticket in use: " + id + " is paired with another device");
            }
        }
        return null;
    }

    private static JsonObject ticket(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("ticket_id", id);
        return o;
    }

    private static List<String> ticketIds(JsonArray array) {
        List<String> ids = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) ids.add(e.getAsJsonObject().get("ticket_id").getAsString());
        }
        return ids;
    }

    /** The device's pairing named by paired_code; 1001 without one, 1010 when it moved away. */
    private Pairing pairing(Request req) throws Fail {
        Pairing p = optionalPairing(req);
        if (p == null) throw new Fail("1001", "Your tickets are not paired with this device. Please pair your tickets again.");
        return p;
    }

    private Pairing optionalPairing(Request req) throws Fail {
        String code = req.param("paired_code", "");
        if (code.isEmpty()) return null;
        Pairing p = pairings.get(code);
        if (p == null) throw new Fail("1001", "Your tickets are not paired with this device. Please pair your tickets again.");
        if (!p.deviceId.equals(req.param("device_id", ""))) {
            throw new Fail("1010", "Your tickets have been moved to another device.");
        }
        return p;
    }

    private void unpair(Pairing p) {
        pairings.remove(p.code);
        reservations.removeIf(r -> p.code.equals(r.pairedCode));
    }

    // ---- attractions, timeslots and reservations

    private JsonObject ra(String id) throws Fail {
        JsonObject ra = id == null ? null : ras.get(id);
        if (ra == null) throw new Fail("2002", "This attraction is not available.");
        return ra;
    }

    private int maxPass() {
        return settings.get("max_pass").getAsInt();
    }

    private int used(Pairing p) {
        int used = 0;
        for (Reservation r : reservations) if (p.code.equals(r.pairedCode)) used++;
        return used;
    }

    private void checkQuota(Pairing p, int more) throws Fail {
        if (used(p) + more > maxPass()) {
            throw new Fail("2004", "You can reserve up to " + maxPass() + " attractions.");
        }
    }

    private Reservation held(Pairing p, String raId) {
        for (Reservation r : reservations) if (p.code.equals(r.pairedCode) && r.raId.equals(raId)) return r;
        return null;
    }

    private Reservation reservation(Pairing p, String raId, String start) throws Fail {
        Reservation r = held(p, raId);
        if (r == null || !r.start.equals(start)) throw new Fail("2008", "This reservation was not found.");
        return r;
    }

    private void reserve(Pairing p, JsonObject ra, String start) throws Fail {
        String id = ra.get("ra_id").getAsString();
        if (held(p, id) != null) throw new Fail("2005", "You have already reserved this attraction.");
        if (!"open".equals(ra.get("state").getAsString()) || !slotStarts().contains(start)
                || !fits(ra, start, p.tickets.size(), null)) {
            throw new Fail("2006", "This timeslot is full or has passed.");
        }
        Reservation r = new Reservation();
        r.id = "R" + (++seq);
        r.pairedCode = p.code;
        r.deviceId = p.deviceId;
        r.raId = id;
        r.start = start;
        r.end = end(start);
        r.redeemCode = p.code + "R" + seq;
        r.people = p.tickets.size();
        reservations.add(r);
    }

    /** Whether the slot of the attraction has room for the people, not counting one reservation. */
    private boolean fits(JsonObject ra, String start, int people, Reservation except) {
        int booked = 0;
        for (Reservation r : reservations) {
            if (r != except && r.raId.equals(ra.get("ra_id").getAsString()) && r.start.equals(start)) booked += r.people;
        }
        return booked + people <= ra.get("capacity").getAsInt();
    }

    private boolean freeAt(Pairing p, String start) {
        for (Reservation r : reservations) if (p.code.equals(r.pairedCode) && r.start.equals(start)) return false;
        return true;
    }

    private boolean beforeLeave(Pairing p, String start) {
        return p.leaveTime == null || end(start).compareTo(p.leaveTime) <= 0;
    }

    /** Today's timeslots from now on: those that have not started on the park's clock. */
    private List<String> slotStarts() {
        List<String> starts = new ArrayList<>();
        int every = settings.get("slot_every_minutes").getAsInt();
        for (int m = minutes(settings.get("first_slot").getAsString()); m <= minutes(settings.get("last_slot").getAsString()); m += every) {
            if (m >= now()) starts.add(hhmm(m));
        }
        return starts;
    }

    /**
     * The park's clock in minutes of the day, as the app reads it: the screens take the "HH:mm"
     * times as today's in the device's time zone (TimeCalculator), the JVM's default here.
     */
    private static int now() {
        LocalTime t = LocalTime.now();
        return t.getHour() * 60 + t.getMinute();
    }

    private String end(String start) {
        return hhmm(minutes(start) + settings.get("slot_length_minutes").getAsInt());
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private JsonObject slot(String start) {
        JsonObject o = new JsonObject();
        o.addProperty("start", start);
        o.addProperty("end", end(start));
        return o;
    }

    private static JsonArray slots(String start, String end) {
        JsonObject o = new JsonObject();
        o.addProperty("start", start);
        o.addProperty("end", end);
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** The attraction's status in this pairing's list: reserved, else closed/suspend/full/available. */
    private String status(Pairing p, JsonObject ra) {
        Reservation r = p == null ? null : held(p, ra.get("ra_id").getAsString());
        if (r != null) return "pending".equals(r.status) ? "reserved" : r.status;
        String state = ra.get("state").getAsString();
        if (!"open".equals(state)) return state;
        for (String start : slotStarts()) {
            if (fits(ra, start, p == null ? 1 : p.tickets.size(), null) && (p == null || beforeLeave(p, start))) return "available";
        }
        return "full";
    }

    private JsonObject raRow(JsonObject ra, String status, Reservation r) {
        JsonObject row = new JsonObject();
        row.addProperty("ra_id", ra.get("ra_id").getAsString());
        row.addProperty("attraction_name", ra.get("attraction_name").getAsString());
        row.addProperty("zone_name", ra.get("zone_name").getAsString());
        row.addProperty("bgImageUrl", ra.get("bgImageUrl").getAsString());
        if (status != null) row.addProperty("reserve_status", status);
        // the app reads an attraction with no reserved time as one without the field
        if (r != null) row.add("reserved_time", slots(r.start, r.end));
        row.add("category_id", ra.get("category_id"));
        row.add("category_id_list", ra.get("category_id"));
        return row;
    }

    private JsonArray raList(Pairing p) {
        JsonArray list = new JsonArray();
        for (JsonObject ra : ras.values()) {
            list.add(raRow(ra, status(p, ra), held(p, ra.get("ra_id").getAsString())));
        }
        return list;
    }

    private void detail(Request req, String device, JsonObject out) throws Fail {
        JsonObject ra = ra(req.param("ra_id"));
        String id = ra.get("ra_id").getAsString();
        Reservation r = null;
        String status;
        Pairing p = optionalPairing(req);
        if ("1".equals(req.param("get_surprise_pass_status"))) {
            String passId = req.param("surprise_pass_id", "");
            for (Reservation x : reservations) {
                if (passId.equals(x.passId) && device.equals(x.deviceId) && id.equals(x.raId)) r = x;
            }
            status = r != null ? r.status : appliedPasses.containsKey(passId) ? "expired" : "available";
        } else {
            r = p == null ? null : held(p, id);
            status = r != null ? r.status : status(p, ra);
        }
        out.addProperty("attraction_name", ra.get("attraction_name").getAsString());
        out.addProperty("reserve_status", status);
        out.addProperty("zone_name", ra.get("zone_name").getAsString());
        out.addProperty("bgImageUrl", ra.get("bgImageUrl").getAsString());
        out.addProperty("is_rescheduled", r == null ? "N" : r.rescheduled);
        out.addProperty("ra_id", id);
        out.addProperty("description", ra.get("description").getAsString());
        out.addProperty("more_info", ra.get("more_info").getAsString());
        out.addProperty("other_info", ra.get("other_info").getAsString());
        if (r != null) {
            out.addProperty("redeem_code", r.redeemCode);
            out.addProperty("people_count", String.valueOf(r.people));
            out.add("picked_timeslot", slots(r.start, r.end));
        } else if (req.param("surprise_pass_start_time") != null) {
            out.addProperty("people_count", "1");
            out.add("picked_timeslot", slots(req.param("surprise_pass_start_time"), req.param("surprise_pass_end_time", "")));
        }
        // with no reservation the field is left out, as the app reads none picked
        out.add("category_id_list", ra.get("category_id"));
    }

    // ---- surprise passes

    private JsonObject pass(String id) throws Fail {
        JsonObject pass = id == null ? null : passes.get(id);
        if (pass == null) throw new Fail("2020", "This Surprise Pass is not valid.");
        return pass;
    }

    private static JsonObject passItem(JsonObject pass, String raId, String start, String end) throws Fail {
        for (JsonElement e : pass.getAsJsonArray("list")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("ra_id").getAsString().equals(raId) && item.get("start").getAsString().equals(start)
                    && item.get("end").getAsString().equals(end)) {
                return item;
            }
        }
        throw new Fail("2021", "This attraction is not part of your Surprise Pass.");
    }

    // ---- corporate host and used-ticket check

    private Reply corpAttractionDetail(Request req) {
        JsonObject ra = ras.get(req.param("entity", ""));
        JsonObject out = new JsonObject();
        out.addProperty("status", ra == null ? 0 : 1);
        if (ra != null) {
            JsonObject d = new JsonObject();
            d.addProperty("isRelatedToVGT", ra.get("vgt").getAsBoolean());
            out.add("data", d);
        }
        return Reply.json(out);
    }

    /** GET .../TicketUsedCheck?ticketNo=: status 1 while the ticket is unpaired, else 0 with a message. */
    private Reply usedCheck(Request req) {
        String ticketNo = req.param("ticketNo", "");
        JsonObject out = new JsonObject();
        boolean used = false;
        for (Pairing p : pairings.values()) used |= p.tickets.contains(ticketNo);
        out.addProperty("status", used ? 0 : 1);
        if (used) {
            out.addProperty("title", "Ticket used");
            out.addProperty("message", "Ticket :TICKET_NO: has already been paired.");
        }
        return Reply.json(out);
    }
}
