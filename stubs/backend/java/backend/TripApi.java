// Part of the backend replacement: a stand-in for the app's server, which cannot be had.
// Load requests and trips: the customer side (another app, played through customer/*), the driver's offers,
// acceptance, trip codes 21..25 with the trip OTP, cancel, rating, history, position and availability, and the
// FCM pushes the server would send (kept per driver; tests hand them to the Firebase stand-in as FCM would).
package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A request's "status": "0" offered, "21".."25" accepted and on its way (25 complete), "31" cancelled by the
 * driver, "41" cancelled by the customer. An offer goes to one driver (driver_contact) or to every driver (FCM
 * topic "global"); it times out after System property backend.offer.timeout seconds (default 60).
 */
public final class TripApi {
    private static final Map<Store, TripApi> ALL = Collections.synchronizedMap(new WeakHashMap<Store, TripApi>());
    /** The request fields the customer posts and the driver's resume reply carries, under the app's keys. */
    private static final List<String> FIELDS = Arrays.asList("src_address", "des_address", "distance", "via",
            "loadingtype", "typesofgoods", "weight", "biddingprice", "contact_person", "payment_method");
    private static final List<String> ACTIVE = Arrays.asList("21", "22", "23", "24");

    private final Store s;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, Object>> requests = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> customers = new LinkedHashMap<>();
    private final List<Map<String, Object>> ratings = new ArrayList<>();
    private final List<Object[]> pushes = new ArrayList<>(); // {to (driver contact or "global"), data}
    private final Map<String, Map<String, String>> locations = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> availabilities = new LinkedHashMap<>();
    private int lastRequest, lastCustomer = 1000, lastAccept;

    private TripApi(Store s) {
        this.s = s;
    }

    static void register(final Backend b) {
        final TripApi t = new TripApi(b.store);
        ALL.put(b.store, t);
        b.route("customer/post_request", t::post);
        b.route("customer/cancel_request", t::customerCancel);
        b.route("RequestOnresume_live/driverOnResume", t::resume);
        b.route("request/accept_request", t::accept);
        b.route("request/update_status", t::updateStatus);
        b.route("request/verify_request", r -> {
            Map<String, Object> q = t.own(r, "22");
            if (q == null || !r.p("otp").trim().equals(q.get("otp"))) return Backend.ok("400", "message", "Wrong OTP");
            q.put("otp_verified", true);
            return Backend.ok("200", "message", "OTP verified");
        });
        b.route("request/cancel_request", r -> {
            Map<String, Object> q = t.own(r, "21", "22");
            if (q == null) return Backend.ok("400", "message", "Request cannot be cancelled");
            t.close(q, "31", r.p("reason"));
            return Backend.ok("200", "message", "Request cancelled");
        });
        b.route("driver/rating", t::rate);
        b.route("trip_history_live/trip_history_driver", t::history);
        b.route("update_location_driver", r -> t.keep(t.locations, r, "lat", "lon"));
        b.route("driverinternal/driveraddload", r -> t.keep(t.availabilities, r, "src_lat", "src_lon", "src_address",
                "des_address", "des_lat", "des_lon", "weight", "price"));
    }

    // For tests.

    /** The trip part of that backend. */
    public static TripApi of(Backend b) {
        return ALL.get(b.store);
    }

    /** The FCM data the server would have pushed to that driver (directly or to topic "global"), oldest first. */
    public List<Map<String, String>> pushes(String driverContact) {
        synchronized (s) {
            List<Map<String, String>> out = new ArrayList<>();
            for (Object[] p : pushes) {
                if (p[0].equals(driverContact) || p[0].equals("global")) out.add(new LinkedHashMap<>(cast(p[1])));
            }
            return out;
        }
    }

    /** A copy of the request (posted fields, status, otp, driver, price, reason, ...), or null. */
    public Map<String, Object> request(String id) {
        synchronized (s) {
            Map<String, Object> q = requests.get(id);
            return q == null ? null : new LinkedHashMap<>(q);
        }
    }

    /** The ratings that driver gave (user_id, driver, rate, review), oldest first. */
    public List<Map<String, Object>> ratings(String driverContact) {
        synchronized (s) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> x : ratings) if (x.get("driver").equals(driverContact)) out.add(new LinkedHashMap<>(x));
            return out;
        }
    }

    /** The driver's last update_location_driver fields (lat, lon), or null. */
    public Map<String, String> location(String driverContact) {
        synchronized (s) {
            return locations.get(driverContact);
        }
    }

    /** The driver's last driverinternal/driveraddload fields, or null. */
    public Map<String, String> availability(String driverContact) {
        synchronized (s) {
            return availabilities.get(driverContact);
        }
    }

    // The customer side.

    /** FIELDS, name, contact, user_image, rating, driver_contact (none: every driver) -> request_id, otp. */
    private Object post(Req r) {
        String contact = r.p("contact").trim(), to = r.p("driver_contact").trim();
        if (contact.isEmpty() || r.p("src_address").isEmpty() || r.p("des_address").isEmpty()) {
            return Backend.ok("400", "message", "contact, src_address and des_address are required");
        }
        if (!to.isEmpty() && s.user("driver", to) == null) return Backend.ok("404", "message", "No such driver");
        Map<String, Object> c = customers.get(contact);
        if (c == null) {
            c = new LinkedHashMap<>();
            c.put("id", String.valueOf(++lastCustomer));
            c.put("contact", contact);
            customers.put(contact, c);
        }
        c.put("name", r.p("name"));
        c.put("user_image", r.p("user_image"));
        if (!r.p("rating").isEmpty()) c.put("rating", r.p("rating"));
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("id", String.valueOf(++lastRequest));
        q.put("user_id", c.get("id"));
        q.put("status", "0");
        for (String k : FIELDS) q.put(k, r.p(k));
        if (r.p("contact_person").isEmpty()) q.put("contact_person", contact);
        if (r.p("payment_method").isEmpty()) q.put("payment_method", "Cash");
        q.put("otp", String.valueOf(1000 + random.nextInt(9000)));
        q.put("to", to.isEmpty() ? "global" : to);
        q.put("offered_at", System.currentTimeMillis());
        q.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        requests.put((String) q.get("id"), q);
        Map<String, String> data = push(q, "1", "New load request");
        for (String k : Arrays.asList("src_address", "des_address", "distance", "loadingtype", "weight", "biddingprice", "via")) {
            data.put(k, (String) q.get(k));
        }
        data.put("typesofgood", (String) q.get("typesofgoods")); // the push key lacks the s
        return Backend.ok("200", "message", "Request posted", "request_id", q.get("id"), "otp", q.get("otp"));
    }

    /** request_id -> "200" and a "41" push; "400" once finished or cancelled, "404" unknown. */
    private Object customerCancel(Req r) {
        Map<String, Object> q = requests.get(r.p("request_id").trim());
        if (q == null) return Backend.ok("404", "message", "No such request");
        if (!q.get("status").equals("0") && !ACTIVE.contains(q.get("status"))) {
            return Backend.ok("400", "message", "Request already " + (q.get("status").equals("25") ? "completed" : "cancelled"));
        }
        close(q, "41", r.p("reason"));
        push(q, "41", "Request cancelled by the customer");
        return Backend.ok("200", "message", "Request cancelled");
    }

    // The driver side.

    private Map<String, Object> driver(Req r) {
        Map<String, Object> u = s.userByToken(r.token());
        return u != null && "driver".equals(u.get("role")) ? u : null;
    }

    /** The token's driver's request request_id when its status is one of the given ones, else null. */
    private Map<String, Object> own(Req r, String... statuses) {
        Map<String, Object> u = driver(r), q = requests.get(r.p("request_id").trim());
        if (u == null || q == null || !u.get("contact").equals(q.get("driver"))) return null;
        return Arrays.asList(statuses).contains(q.get("status")) ? q : null;
    }

    private boolean offered(Map<String, Object> q, String contact) {
        long age = System.currentTimeMillis() - (Long) q.get("offered_at");
        return q.get("status").equals("0") && age < Long.getLong("backend.offer.timeout", 60) * 1000
                && (q.get("to").equals("global") || q.get("to").equals(contact));
    }

    /**
     * current_request: the oldest waiting offer (status "2", with new_request the active trip if there is
     * one), else the first active trip (status "1", with new_request the queued one), else status "0".
     */
    private Object resume(Req r) {
        Map<String, Object> u = driver(r);
        if (u == null) return Backend.ok("401", "message", "Unauthorized");
        String contact = (String) u.get("contact");
        List<Map<String, Object>> active = new ArrayList<>();
        Map<String, Object> offer = null;
        for (Map<String, Object> q : requests.values()) {
            if (ACTIVE.contains(q.get("status")) && contact.equals(q.get("driver"))) active.add(q);
            else if (offer == null && offered(q, contact)) offer = q;
        }
        active.sort((a, b) -> Integer.compare((Integer) a.get("accept_no"), (Integer) b.get("accept_no")));
        Map<String, Object> out = Backend.ok("200");
        if (offer != null && active.size() < 2) {
            out.put("current_request", entry("2", offer));
            if (!active.isEmpty()) out.put("new_request", entry("1", active.get(0)));
        } else if (!active.isEmpty()) {
            out.put("current_request", entry("1", active.get(0)));
            if (active.size() > 1) out.put("new_request", entry("1", active.get(1)));
        } else {
            out.put("current_request", Collections.singletonMap("status", "0"));
        }
        return out;
    }

    private Map<String, Object> entry(String status, Map<String, Object> q) {
        Map<String, Object> request = new LinkedHashMap<>();
        for (String k : Arrays.asList("id", "user_id", "status")) request.put(k, q.get(k));
        for (String k : FIELDS) request.put(k, q.get(k));
        Map<String, Object> c = customer(q), user = new LinkedHashMap<>();
        user.put("name", c.get("name"));
        user.put("contact", c.get("contact"));
        user.put("rating", String.valueOf(rating(c)));
        user.put("profile_image", c.get("user_image"));
        return Backend.ok(status, "request", request, "user", user);
    }

    /** "200" with the customer; "408" timed out or cancelled; "409" taken by a driver; "403" offered to another. */
    private Object accept(Req r) {
        Map<String, Object> u = driver(r), q = requests.get(r.p("request_id").trim());
        if (u == null) return Backend.ok("401", "message", "Unauthorized");
        if (q == null) return Backend.ok("404", "message", "No such request");
        String contact = (String) u.get("contact");
        if (!q.get("status").equals("0")) {
            return !((String) q.get("status")).startsWith("2") ? Backend.ok("408", "message", "Request cancelled")
                    : Backend.ok("409", "message", "Request accepted by someone");
        }
        if (!q.get("to").equals("global") && !q.get("to").equals(contact)) return Backend.ok("403", "message", "Not offered to you");
        if (!offered(q, contact)) return Backend.ok("408", "message", "Request timed out");
        q.put("status", "21");
        q.put("driver", contact);
        q.put("price", r.p("price"));
        q.put("accept_no", ++lastAccept);
        Map<String, Object> c = customer(q), result = new LinkedHashMap<>();
        result.put("contact", c.get("contact"));
        result.put("name", c.get("name"));
        result.put("payment_method", q.get("payment_method"));
        result.put("contact_person", q.get("contact_person"));
        result.put("rating", rating(c));
        result.put("user_image", c.get("user_image"));
        return Backend.ok("200", "message", "Request accepted", "result", result);
    }

    /** status must be the next code (22..25; 23 only after the OTP) -> "200" with result [{user_id}]. */
    private Object updateStatus(Req r) {
        String to = r.p("status").trim();
        String from = Arrays.asList("22", "23", "24", "25").contains(to) ? String.valueOf(Integer.parseInt(to) - 1) : "";
        Map<String, Object> q = own(r, from);
        if (q == null || (to.equals("23") && q.get("otp_verified") == null)) {
            return Backend.ok("400", "message", "Status cannot be changed", "result", new ArrayList<>());
        }
        q.put("status", to);
        if (to.equals("25")) q.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return Backend.ok("200", "message", "Status updated",
                "result", Collections.singletonList(Collections.singletonMap("user_id", q.get("user_id"))));
    }

    /** user_id (a customer), rate, review -> "200" with ridecount (the driver's completed trips). */
    private Object rate(Req r) {
        Map<String, Object> u = driver(r);
        if (u == null) return Backend.ok("401", "message", "Unauthorized");
        Map<String, Object> c = null;
        for (Map<String, Object> x : customers.values()) if (x.get("id").equals(r.p("user_id").trim())) c = x;
        if (c == null) return Backend.ok("400", "message", "No such user");
        Map<String, Object> rating = new LinkedHashMap<>();
        rating.put("user_id", c.get("id"));
        rating.put("driver", u.get("contact"));
        rating.put("rate", r.p("rate"));
        rating.put("review", r.p("review"));
        ratings.add(rating);
        int rides = 0;
        for (Map<String, Object> q : requests.values()) if ("25".equals(q.get("status")) && u.get("contact").equals(q.get("driver"))) rides++;
        return Backend.ok("200", "message", "Rated", "ridecount", rides);
    }

    /** The driver's completed and cancelled trips, newest first, with RequestHistoryBean's keys; "404" none. */
    private Object history(Req r) {
        Map<String, Object> u = driver(r);
        if (u == null) return Backend.ok("401", "message", "Unauthorized", "result", new ArrayList<>());
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> q : requests.values()) {
            String st = (String) q.get("status");
            if (!u.get("contact").equals(q.get("driver")) || !Arrays.asList("25", "31", "41").contains(st)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", q.get("id"));
            m.put("src_address", q.get("src_address"));
            m.put("des_address", q.get("des_address"));
            m.put("status", st.equals("25") ? "Completed" : st.equals("31") ? "Cancelled by driver" : "Cancelled by customer");
            m.put("date", q.get("date"));
            m.put("user_name", customer(q).get("name"));
            m.put("goods", q.get("typesofgoods"));
            m.put("amount", q.get("price"));
            m.put("txn_id", st.equals("25") ? "TXN" + q.get("id") : "");
            m.put("weight", q.get("weight"));
            m.put("payment_status", st.equals("25") ? "Paid" : "Unpaid");
            result.add(0, m);
        }
        if (result.isEmpty()) return Backend.ok("404", "message", "No trips found", "result", result);
        return Backend.ok("200", "result", result);
    }

    /** Keeps the named fields for the token's driver -> "200". */
    private Object keep(Map<String, Map<String, String>> into, Req r, String... keys) {
        Map<String, Object> u = driver(r);
        if (u == null) return Backend.ok("401", "message", "Unauthorized");
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, r.p(k));
        into.put((String) u.get("contact"), m);
        return Backend.ok("200", "message", "Saved");
    }

    // Helpers.

    private void close(Map<String, Object> q, String status, String reason) {
        q.put("status", status);
        q.put("reason", reason);
        q.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
    }

    /** Records a push with status_from, request_id and message, to the request's driver once accepted, else to
     *  whom it was offered; returns its data map for more keys. */
    private Map<String, String> push(Map<String, Object> q, String statusFrom, String message) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("status_from", statusFrom);
        data.put("request_id", (String) q.get("id"));
        data.put("message", message);
        pushes.add(new Object[]{q.get("driver") != null ? q.get("driver") : q.get("to"), data});
        return data;
    }

    private Map<String, Object> customer(Map<String, Object> q) {
        for (Map<String, Object> c : customers.values()) if (c.get("id").equals(q.get("user_id"))) return c;
        throw new IllegalStateException("request without customer");
    }

    /** The average of the rates drivers gave the customer, rounded; else the rating posted with a request; else 0. */
    private int rating(Map<String, Object> c) {
        double sum = 0;
        int n = 0;
        for (Map<String, Object> x : ratings) {
            if (x.get("user_id").equals(c.get("id"))) {
                try {
                    sum += Double.parseDouble((String) x.get("rate"));
                    n++;
                } catch (NumberFormatException ignored) {
                    // a rate that is no number counts for nothing
                }
            }
        }
        if (n > 0) return (int) Math.round(sum / n);
        try {
            return (int) Math.round(Double.parseDouble(String.valueOf(c.get("rating"))));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> cast(Object o) {
        return (Map<String, String>) o;
    }
}
