// Part of the backend replacement: a stand-in for the app's server, which cannot be had.
// All server state, in memory; seed lists come from the class path resource backend/seed.json.
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    /** Roles in user_type order: "driver" is "1" ... "godown" is "4". */
    public static final List<String> ROLES = Arrays.asList("driver", "driverjob", "transport", "godown");

    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Object> seed;
    private final SecureRandom random = new SecureRandom();
    private int lastId;

    /** Messages the server "would text" (forgot password). */
    public final List<String> texts = Collections.synchronizedList(new ArrayList<String>());
    /** driver/analytics events: screen_name, emi_no, user_type, authorization. */
    public final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /** driver/transaction records, paid or failed, as posted. */
    public final List<Map<String, Object>> transactions = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /** Paid plans: role, contact, package_id, plan_name, duration, date, package_price, description. */
    public final List<Map<String, Object>> subscriptions = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    @SuppressWarnings("unchecked")
    Store() {
        try (Reader r = new InputStreamReader(Store.class.getClassLoader().getResourceAsStream("backend/seed.json"),
                StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, Map.class);
        } catch (Exception e) {
            throw new IllegalStateException("backend/seed.json not readable", e);
        }
    }

    /** "driver"/"1" -> "driver", ... "godown"/"4" -> "godown"; anything else -> "". */
    public static String role(String userType) {
        String t = userType == null ? "" : userType.trim().toLowerCase();
        if (ROLES.contains(t)) return t;
        int i = "1234".indexOf(t);
        return t.length() == 1 && i >= 0 ? ROLES.get(i) : "";
    }

    public synchronized Map<String, Object> user(String role, String contact) {
        return users.get(role + "|" + contact);
    }

    /** A new user of that role with keys id, role, contact, user_type; the caller puts the other fields. */
    public synchronized Map<String, Object> addUser(String role, String contact) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", String.valueOf(++lastId));
        u.put("role", role);
        u.put("contact", contact);
        u.put("user_type", String.valueOf(ROLES.indexOf(role) + 1));
        users.put(role + "|" + contact, u);
        return u;
    }

    public synchronized Map<String, Object> userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Map<String, Object> u : users.values()) {
            if (token.equals(u.get("authtoken"))) return u;
        }
        return null;
    }

    /** A fresh token for the user, kept under "authtoken" (the previous one stops working). */
    public synchronized String login(Map<String, Object> user) {
        String token = "T" + user.get("id") + "x" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        user.put("authtoken", token);
        return token;
    }

    public synchronized String newOtp(String role, String contact) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(role + "|" + contact, otp);
        return otp;
    }

    public synchronized boolean otpOk(String role, String contact, String otp) {
        return otp != null && !otp.isEmpty() && otp.equals(otps.get(role + "|" + contact));
    }

    /**
     * "1" while one of the user's paid plans runs: its date plus the days of its duration ("30 Days" is 30) is
     * today or later; else "0" (also for null).
     */
    public synchronized String subscription(Map<String, Object> user) {
        if (user == null) return "0";
        for (Map<String, Object> s : subscriptions(user)) {
            int days = Integer.parseInt(String.valueOf(s.get("duration")).trim().split("\\s+")[0]);
            if (!LocalDate.parse(String.valueOf(s.get("date"))).plusDays(days).isBefore(LocalDate.now())) return "1";
        }
        return "0";
    }

    /** Records a paid plan (a seed "plans" entry) for the user. */
    public synchronized Map<String, Object> subscribe(Map<String, Object> user, Map<String, Object> plan) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("role", user.get("role"));
        s.put("contact", user.get("contact"));
        s.put("package_id", plan.get("id"));
        s.put("plan_name", plan.get("plan_name"));
        s.put("duration", plan.get("duration"));
        s.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        s.put("package_price", plan.get("price"));
        s.put("description", plan.get("description"));
        subscriptions.add(s);
        return s;
    }

    /** The user's paid plans, oldest first. */
    public synchronized List<Map<String, Object>> subscriptions(Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (subscriptions) {
            for (Map<String, Object> s : subscriptions) {
                if (s.get("role").equals(user.get("role")) && s.get("contact").equals(user.get("contact"))) out.add(s);
            }
        }
        return out;
    }

    /**
     * A seed list ("cities", "states", "vehicle_types", "driverjob_types", "facilities", "plans") with every
     * {"en":..,"hi":..} value picked by lang ("hi..." is Hindi, anything else English). States carry their
     * "cities"; "cities" lists every state's cities, each with its "state_id".
     */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> seed(String key, String lang) {
        String l = lang != null && lang.toLowerCase().startsWith("hi") ? "hi" : "en";
        if (key.equals("cities")) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> state : seed("states", l)) {
                for (Map<String, Object> city : (List<Map<String, Object>>) state.get("cities")) {
                    Map<String, Object> c = new LinkedHashMap<>(city);
                    c.put("state_id", state.get("id"));
                    out.add(c);
                }
            }
            return out;
        }
        Object list = seed.get(key);
        if (list == null) throw new IllegalArgumentException("no seed list " + key);
        return (List<Map<String, Object>>) pick(list, l);
    }

    @SuppressWarnings("unchecked")
    private static Object pick(Object v, String lang) {
        if (v instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) v;
            if (m.size() == 2 && m.containsKey("en") && m.containsKey("hi")) return m.get(lang);
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : m.entrySet()) out.put(e.getKey(), pick(e.getValue(), lang));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) v) out.add(pick(o, lang));
            return out;
        }
        return v;
    }
}
