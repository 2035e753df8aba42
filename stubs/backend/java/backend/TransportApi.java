// Part of the backend replacement: a stand-in for the app's server, which cannot be had.
// The transporter (user type 3): OTP, sign-up with head-office, local and working cities, login,
// forgot/change password, profile with the cities as id+name lists.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TransportApi {
    /** The keys TransportNewProfileModel reads as text (sign-up part names and the file part name). */
    private static final List<String> PROFILE_KEYS = Arrays.asList("mobile_no", "owner_name", "firm_name",
            "landline_no", "gst_no", "address", "loading_address", "delivery_address", "head_office",
            "profile_image");

    private TransportApi() {}

    static void register(final Backend b) {
        final Store s = b.store;
        b.route("transporter/generateotp_transport", r -> DriverJobApi.otp(s, "transport", r.p("mobile_no"), "1"));
        b.route("transporter/add_transport", r -> DriverJobApi.signup(s, "transport", r.p("mobile_no"), r,
                "firm_name", "mobile_no", "email"));
        b.route("transporter/transport_login", r -> DriverJobApi.login(s, "transport", r.p("mobile_no"), r));
        b.route("transporter/forgot_password", r -> DriverApi.forgotPassword(s, "transport", r.p("contact").trim()));
        b.route("transporter/transport_profile", r -> {
            Map<String, Object> user = DriverJobApi.user(s, "transport", r);
            if (user == null) return Backend.ok("401", "message", "Unauthorized");
            Map<String, Object> p = DriverApi.profile(user, PROFILE_KEYS);
            List<Map<String, Object>> head = cities(s, user.get("head_office"), r.p("lang"));
            p.put("head_office_city", head.isEmpty() ? "" : head.get(0).get("name"));
            p.put("transport_local_city", cities(s, user.get("transport_local_city"), r.p("lang")));
            p.put("cities", cities(s, user.get("transport_cities"), r.p("lang")));
            return Backend.ok("200", "result", Collections.singletonList(p));
        });
        b.route("transporter/update_transport", r -> DriverJobApi.update(s, "transport", r));
        b.route("transporter/change_password", r -> DriverJobApi.changePassword(s, "transport", r));
    }

    /** The seed cities named by ids ("3, 5, " as the app sends them), in that order, as {id, name}; unknown ids left out. */
    private static List<Map<String, Object>> cities(Store s, Object ids, String lang) {
        List<Map<String, Object>> all = s.seed("cities", lang), out = new ArrayList<>();
        for (String id : String.valueOf(ids).split(",")) {
            for (Map<String, Object> c : all) {
                if (c.get("id").equals(id.trim())) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", c.get("id"));
                    m.put("name", c.get("name"));
                    out.add(m);
                }
            }
        }
        return out;
    }
}
