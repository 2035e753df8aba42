// Part of the backend replacement: a stand-in for the app's server, which cannot be had.
// Plans and subscriptions: the plan list, a user's paid plans, the Paytm checksum, subscribing, transactions.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class PlanApi {
    /** The merchant key of this replacement (the real one is the server's secret). */
    static final String MERCHANT_KEY = "backend-replacement-merchant-key";

    private PlanApi() {}

    static void register(final Backend b) {
        final Store s = b.store;
        b.route("plan/packages", r -> Backend.ok("200", "result", s.seed("plans", r.p("lang"))));
        b.route("plan/packagesSubscribtion_history", r -> {
            Map<String, Object> user = s.userByToken(r.token());
            if (user == null) return Backend.ok("401", "message", "Unauthorized", "result", new ArrayList<>());
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> paid : s.subscriptions(user)) {
                Map<String, Object> m = new LinkedHashMap<>(paid);
                m.remove("role");
                m.remove("contact");
                result.add(m);
            }
            return Backend.ok("200", "result", result);
        });
        b.route("pay_by_paytm", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("CHECKSUMHASH", checksum(r.params));
            m.put("ORDER_ID", r.p("ORDER_ID"));
            m.put("payt_STATUS", "1");
            return m;
        });
        b.route("plan/packagesSubscribtion", r -> {
            Map<String, Object> user = s.userByToken(r.token());
            if (user == null) user = s.user(Store.role(r.p("user_type")), r.p("contact_number"));
            if (user == null) return Backend.ok("401", "message", "User not found");
            Map<String, Object> plan = plan(s, r.p("package_id"));
            if (plan == null) return Backend.ok("400", "message", "Unknown package");
            String payment = r.p("payment_status");
            if (!payment.equalsIgnoreCase("success") && !payment.equalsIgnoreCase("TXN_SUCCESS")) {
                return Backend.ok("400", "message", "Payment not successful");
            }
            s.subscribe(user, plan);
            return Backend.ok("200", "message", "Package subscribed successfully");
        });
        b.route("driver/transaction", r -> {
            s.transactions.add(new LinkedHashMap<String, Object>(r.params));
            return Backend.ok("200", "message", "Transaction saved");
        });
    }

    static Map<String, Object> plan(Store s, String id) {
        for (Map<String, Object> p : s.seed("plans", "en")) {
            if (p.get("id").equals(id.trim())) return p;
        }
        return null;
    }

    /** SHA-256 hex of the order's field values (sorted by field name, joined by "|") and the merchant key. */
    static String checksum(Map<String, String> fields) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String v : new TreeMap<>(fields).values()) sb.append(v).append('|');
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(sb.append(MERCHANT_KEY).toString()
                .getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte x : hash) hex.append(String.format("%02x", x));
        return hex.toString();
    }
}
