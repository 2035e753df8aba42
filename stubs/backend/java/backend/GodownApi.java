// Part of the backend replacement: a stand-in for the app's server, which cannot be had.
// The godown (warehouse) owner (user type 4): OTP, sign-up with facility, login, forgot/change password,
// profile with the facility id and the picture uploaded as "profile_image" (read back as godown_image).
package backend;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class GodownApi {
    /** The keys GodownProfileBean reads (sign-up part names). */
    private static final List<String> PROFILE_KEYS = Arrays.asList("mobile_no", "owner_name", "landline_no",
            "email_address", "area_sq_feet", "rate_sq_feet", "address", "facility_type");

    private GodownApi() {}

    static void register(final Backend b) {
        final Store s = b.store;
        b.route("godown/generateotp_godown", r -> DriverJobApi.otp(s, "godown", r.p("mobile_no"), "200"));
        b.route("godown/add_godown", r -> DriverJobApi.signup(s, "godown", r.p("mobile_no"), r,
                "owner_name", "mobile_no", "email_address"));
        b.route("godown/godown_login", r -> DriverJobApi.login(s, "godown", r.p("contact"), r));
        b.route("godown/forgot_password", r -> DriverApi.forgotPassword(s, "godown", r.p("contact").trim()));
        b.route("Godown/godown_profile", r -> {
            Map<String, Object> user = DriverJobApi.user(s, "godown", r);
            if (user == null) return Backend.ok("401", "message", "Unauthorized");
            Map<String, Object> p = DriverApi.profile(user, PROFILE_KEYS);
            p.put("godown_image", user.containsKey("profile_image") ? user.get("profile_image") : "");
            p.remove("confirm_password");
            return Backend.ok("200", "result", p);
        });
        b.route("godown/update_godown", r -> DriverJobApi.update(s, "godown", r));
        b.route("godown/change_password", r -> DriverJobApi.changePassword(s, "godown", r));
    }
}
