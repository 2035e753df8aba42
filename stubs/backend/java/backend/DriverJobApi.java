// Part of the backend replacement: a stand-in for the app's server, which cannot be had.
// The driver looking for a job (user type 2): OTP, sign-up with licence and Aadhaar pictures, login,
// forgot/change password, profile. Also holds the OTP/sign-up/login steps TransportApi and GodownApi share.
package backend;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DriverJobApi {
    /** The keys DriverJobProfileModel reads (sign-up part names and file part names). */
    private static final List<String> PROFILE_KEYS = Arrays.asList("driver_name", "contact", "email",
            "license_number", "aadhar_number", "address", "vehicle_type", "driver_profile_image", "license_img",
            "aadhar_img");

    private DriverJobApi() {}

    static void register(final Backend b) {
        final Store s = b.store;
        b.route("driverjob/generateotp", r -> otp(s, "driverjob", r.p("contact"), "200"));
        b.route("driverjob/driver_job_signup", r -> signup(s, "driverjob", r.p("contact"), r,
                "driver_name", "contact", "email"));
        b.route("driverjob/driver_job_login", r -> login(s, "driverjob", r.p("contact"), r));
        b.route("driverjob/forgot_password", r -> DriverApi.forgotPassword(s, "driverjob", r.p("contact").trim()));
        b.route("driverjob/driverjob_profile", r -> {
            Map<String, Object> user = user(s, "driverjob", r);
            if (user == null) return Backend.ok("401", "message", "Unauthorized");
            return Backend.ok("200", "result", DriverApi.profile(user, PROFILE_KEYS));
        });
        b.route("driverjob/driver_job_update", r -> update(s, "driverjob", r));
        b.route("driverjob/change_password", r -> changePassword(s, "driverjob", r));
    }

    // Steps shared with TransportApi and GodownApi.

    /**
     * A fresh OTP for an unregistered number, texted to it (kept by the store, not put in the reply): okStatus
     * with message; "0" when registered.
     */
    static Map<String, Object> otp(Store s, String role, String contact, String okStatus) {
        contact = contact.trim();
        if (contact.isEmpty() || s.user(role, contact) != null) {
            return Backend.ok("0", "message", "You have already registered please login");
        }
        s.newOtp(role, contact);
        return Backend.ok(okStatus, "message", "OTP sent to " + contact);
    }

    /** Stores every part of a sign-up: "1" with result = the named parts; "2" wrong OTP; "0" already registered. */
    static Map<String, Object> signup(Store s, String role, String contact, Req r, String... resultKeys) {
        contact = contact.trim();
        if (contact.isEmpty() || s.user(role, contact) != null) {
            return Backend.ok("0", "message", "User already exists please login");
        }
        if (!s.otpOk(role, contact, r.p("otp").trim())) return Backend.ok("2", "message", "Wrong OTP");
        DriverApi.fill(s.addUser(role, contact), r, false);
        Map<String, Object> result = new LinkedHashMap<>();
        for (String k : resultKeys) result.put(k, r.p(k));
        return Backend.ok("1", "message", "Signup successfully", "result", result);
    }

    /** "1" with authtoken and subscription_status; "0" for an unknown number or a wrong password. */
    static Map<String, Object> login(Store s, String role, String contact, Req r) {
        Map<String, Object> user = s.user(role, contact.trim());
        if (user == null || !r.p("password").equals(user.get("password"))) {
            return Backend.ok("0", "message", "Invalid mobile number or password");
        }
        return Backend.ok("1", "message", "Login successfully", "authtoken", s.login(user),
                "subscription_status", s.subscription(user));
    }

    /** The token's user when it has that role, else null. */
    static Map<String, Object> user(Store s, String role, Req r) {
        Map<String, Object> user = s.userByToken(r.token());
        return user != null && role.equals(user.get("role")) ? user : null;
    }

    /** "200" when old_password matches (new_password is then set), else "0"; "401" for an unknown token. */
    static Map<String, Object> changePassword(Store s, String role, Req r) {
        return user(s, role, r) == null ? Backend.ok("401", "message", "Unauthorized") : DriverApi.changePassword(s, r);
    }

    /** Stores every text and file part sent: "200"; "401" for an unknown token. */
    static Map<String, Object> update(Store s, String role, Req r) {
        Map<String, Object> user = user(s, role, r);
        if (user == null) return Backend.ok("401", "message", "Unauthorized");
        DriverApi.fill(user, r, false);
        return Backend.ok("200", "message", "Profile updated successfully");
    }
}
