// Part of the backend replacement: a stand-in for the app's server, which cannot be had.
// Lookup lists (cities, states, vehicle types, driver-job types, facilities), the version check and analytics.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LookupApi {
    private LookupApi() {}

    static void register(final Backend b) {
        final Store s = b.store;
        b.route("cities/getcitynational", r -> Backend.ok("200", "result", list(s.seed("cities", r.p("lang")), "name")));
        b.route("cities/getstate", r -> Backend.ok("200", "result", list(s.seed("states", r.p("lang")), "name")));
        b.route("cities/getcities", r -> {
            for (Map<String, Object> state : s.seed("states", r.p("lang"))) {
                if (state.get("id").equals(r.p("state_id").trim())) {
                    @SuppressWarnings("unchecked")
                    List<Map<String, Object>> cities = (List<Map<String, Object>>) state.get("cities");
                    return Backend.ok("200", "result", list(cities, "name"));
                }
            }
            return Backend.ok("500", "message", "No cities found", "result", new ArrayList<>());
        });
        b.route("vehicle_type/vehicle_type", r -> Backend.ok("200", "result", list(s.seed("vehicle_types", r.p("lang")), "v_type")));
        b.route("driverjob/driverjob_type", r -> Backend.ok("200", "result", list(s.seed("driverjob_types", r.p("lang")), "type")));
        b.route("godown/facility", r -> Backend.ok("200", "result", list(s.seed("facilities", r.p("lang")), "name")));
        b.route("bystatus/versionUpdate", r -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("Driverversion", System.getProperty("backend.version", "1.0"));
            return Backend.ok("200", "result", result, "subscription_status", s.subscription(s.userByToken(r.token())));
        });
        b.route("driver/analytics", r -> {
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("screen_name", r.p("screen_name"));
            event.put("emi_no", r.p("emi_no"));
            event.put("user_type", r.p("user_type"));
            event.put("authorization", r.token());
            s.events.add(event);
            return Backend.ok("200", "message", "Saved");
        });
    }

    /** Each seed item as {"id": id, nameKey: name}. */
    private static List<Map<String, Object>> list(List<Map<String, Object>> items, String nameKey) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", item.get("id"));
            m.put(nameKey, item.get("name"));
            out.add(m);
        }
        return out;
    }
}
