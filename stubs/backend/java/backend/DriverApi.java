// Part of the backend replacement: a stand-in for the app's server, which cannot be had.
// The vehicle driver (user type 1): OTP, sign-up with documents, login, forgot/change password, profile, logout.
package backend;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class DriverApi {
    /** The keys ProfileDetailBean reads: the sign-up's text part names and its six file part names. */
    static final List<String> PROFILE_KEYS = Arrays.asList("driver_name", "driver_contact", "alt_contact",
            "driver_email", "license_number", "driver_aadhar_no", "vehicle_type", "wheel_type", "cover_type",
            "vehicle_no", "vehicle_model", "address", "working_time_start", "working_time_end", "working_area",
            "vehicle_capacity", "loading_unit", "reference_id", "owner_name", "aadhar_no", "owner_contact",
            "owner_alt_contact", "driver_profile_image", "vehicle_license_image", "driver_adhar_image",
            "vehicle_registration_image", "vehicle_image", "owner_adhar_image");
    private static final List<String> OWN_KEYS = Arrays.asList("id", "role", "user_type", "authtoken");
    private static final Random RANDOM = new Random();

    private DriverApi() {}

    static void register(final Backend b) {
        final Store s = b.store;
        b.route("driver/generateotp", r -> {
            String contact = r.p("driver_contact").trim();
            if (contact.isEmpty() || s.user("driver", contact) != null) {
                return Backend.ok("0", "message", "You have already registered please login");
            }
            // The OTP goes to the number only (the store keeps it), never into the reply.
            s.newOtp("driver", contact);
            return Backend.ok("1", "message", "OTP sent");
        });
        b.route("driver/signupdriver", r -> {
            String contact = r.p("driver_contact").trim();
            if (contact.isEmpty() || s.user("driver", contact) != null) {
                return Backend.ok("0", "message", "User already exists please login");
            }
            if (!s.otpOk("driver", contact, r.p("otp").trim())) return Backend.ok("2", "message", "Wrong OTP");
            Map<String, Object> user = s.addUser("driver", contact);
            fill(user, r, false);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("driver_name", r.p("driver_name"));
            result.put("driver_contact", contact);
            result.put("driver_email", r.p("driver_email"));
            return Backend.ok("1", "message", "Signup successfully", "result", result);
        });
        b.route("driver/driverlogin", r -> {
            Map<String, Object> user = s.user("driver", r.p("driver_contact").trim());
            if (user == null || !r.p("password").equals(user.get("password"))) {
                return Backend.ok("0", "message", "Invalid mobile number or password");
            }
            putIfGiven(user, r, "emi_no", "register_id");
            return Backend.ok("1", "message", "Login successfully", "authtoken", s.login(user),
                    "subscription_status", s.subscription(user));
        });
        b.route("driver/forgot_password", r -> forgotPassword(s, "driver", r.p("contact").trim()));
        b.route("driver/profiledata", r -> {
            Map<String, Object> user = s.userByToken(r.token());
            if (user == null) return Backend.ok("401", "message", "Unauthorized");
            return Backend.ok("200", "result", Collections.singletonList(profile(user, PROFILE_KEYS)));
        });
        b.route("driver/driverupdate", r -> {
            Map<String, Object> user = s.userByToken(r.token());
            if (user == null) return Backend.ok("401", "message", "Unauthorized");
            fill(user, r, true);
            return Backend.ok("200", "message", "Profile updated successfully");
        });
        b.route("driver/change_password", r -> changePassword(s, r));
        b.route("driver/update_driver_regis", r -> {
            // The app sends (register id, auth token) in the fields (driver_id, token); either order is taken.
            Map<String, Object> user = s.userByToken(r.p("token"));
            String regId = r.p("driver_id");
            if (user == null) {
                user = s.userByToken(r.p("driver_id"));
                regId = r.p("token");
            }
            if (user == null) return Backend.ok("401", "message", "Unauthorized");
            user.put("register_id", regId);
            return Backend.ok("200", "message", "Updated");
        });
        b.route("Driver/driver_logout", r -> {
            Map<String, Object> user = s.userByToken(r.token());
            if (user != null) user.remove("authtoken");
            return Backend.ok("200", "message", "Logout successfully");
        });
    }

    // Helpers shared by the role classes.

    /** Sets a new password for a known number and records the text it would send; "200", else "0". */
    static Map<String, Object> forgotPassword(Store s, String role, String contact) {
        Map<String, Object> user = s.user(role, contact);
        if (user == null) return Backend.ok("0", "message", "Mobile number not registered");
        String password = String.valueOf(100000 + RANDOM.nextInt(900000));
        user.put("password", password);
        s.texts.add(contact + ": Your new password is " + password);
        return Backend.ok("200", "message", "New password sent to your mobile number");
    }

    /** Token's user; "200" when old_password matches (then new_password is set), else "0"; "401" unknown token. */
    static Map<String, Object> changePassword(Store s, Req r) {
        Map<String, Object> user = s.userByToken(r.token());
        if (user == null) return Backend.ok("401", "message", "Unauthorized");
        if (!r.p("old_password").equals(user.get("password"))) return Backend.ok("0", "message", "Old password is wrong");
        user.put("password", r.p("new_password"));
        return Backend.ok("200", "message", "Password changed successfully");
    }

    /** Every text part under its part name, every file part's stored name under its part name; the store's own
     *  keys (id, role, user_type, authtoken) are kept. With skipEmpty, "" text parts leave their fields as they are. */
    static void fill(Map<String, Object> user, Req r, boolean skipEmpty) {
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!(skipEmpty && e.getValue().isEmpty()) && !OWN_KEYS.contains(e.getKey())) user.put(e.getKey(), e.getValue());
        }
        user.putAll(r.files);
    }

    /** The user's fields for a profile reply: every stored field but the password and token; missing keys as "". */
    static Map<String, Object> profile(Map<String, Object> user, List<String> keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, "");
        m.putAll(user);
        m.remove("password");
        m.remove("authtoken");
        return m;
    }

    private static void putIfGiven(Map<String, Object> user, Req r, String... keys) {
        for (String k : keys) {
            if (r.params.containsKey(k)) user.put(k, r.p(k));
        }
    }
}
