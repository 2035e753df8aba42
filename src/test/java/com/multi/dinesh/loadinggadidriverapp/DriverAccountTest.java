/*
 * Drives the driver's account screens end to end against the fake backend from the base class. The
 * screens covered are sign-up with document pictures and an OTP dialog, owner details, login
 * through the type chooser, forgot password, profile edit and password change, and the home menu.
 * Private helpers open a screen, fill it and wait for the asynchronous result, such as a dialog, a
 * toast, a spinner adapter or a started activity. The tests then check both what the UI shows and
 * what landed in backend.store. Each test uses its own phone number so records in the store never
 * collide.
 */
package com.multi.dinesh.loadinggadidriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.multi.dinesh.loadinggadidriverapp.activities.CropActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.HomeActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.LoginActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.LoginTypeActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.LoignSignUpActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.OwnerDetail;
import com.multi.dinesh.loadinggadidriverapp.activities.ProfileActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.RechargeSignupActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.RequestHistoryActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.SignUpActivity;
import com.multi.dinesh.loadinggadidriverapp.fragment.OwnerDetailFragment;
import com.multi.dinesh.loadinggadidriverapp.utils.MySession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;


/** The vehicle driver's account: sign-up with documents and OTP, login, forgot password, profile, menu. */
public class DriverAccountTest extends AppTestBase
{
    // ---- sign-up helpers ----

    /** SignUpActivity with the driver row tapped: the driver form is on screen. */
    private SignUpActivity driverForm() throws Exception
    {
        SignUpActivity signUp = start(SignUpActivity.class, new Intent(app, SignUpActivity.class));
        // Tapping the driver row switches the screen to the driver form, and idling the main
        // looper lets that switch and its posted work run.
        click(signUp.getWindow().getDecorView(), R.id.driver_signup);
        shadowOf(Looper.getMainLooper()).idle();
        final Spinner types = (Spinner) signUp.findViewById(R.id.vehicle_type);
        // The vehicle-type list comes from a request, so the form is only returned once the
        // spinner holds more than one entry.
        waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() > 1);
        return signUp;
    }

    /** Fills the driver form with good values (the vehicle type shown first kept, 6 wheels, tons), picks the licence and
     *  vehicle photos and accepts the terms. */
    private void fillForm(SignUpActivity a, String contact) throws Exception
    {
        type(a, R.id.driver_name, "Ravi Kumar");
        type(a, R.id.mobile_no, contact);
        type(a, R.id.email, "ravi@example.com");
        type(a, R.id.aadhar_no, "123412341234");
        type(a, R.id.licence_no, "DL0420110012345");
        type(a, R.id.Vechleowner_name, "Suresh");
        type(a, R.id.Vechleowner_number, "9876543210");
        type(a, R.id.vehicle_no, "DL01AB1234");
        type(a, R.id.working_area, "Delhi");
        type(a, R.id.password, "secret1");
        type(a, R.id.cnf_password, "secret1");
        ((Spinner) a.findViewById(R.id.wheel_type)).setSelection(2);
        ((Spinner) a.findViewById(R.id.loading_unit_type)).setSelection(1);
        // Runs the main-looper tasks so the spinner selections take effect before the pictures are
        // picked.
        shadowOf(Looper.getMainLooper()).idle();
        pickAndCrop(a, R.id.gal_licence_pic, "licence.png");
        pickAndCrop(a, R.id.gal_vechle_pic, "vehicle.png");
        // The terms box is ticked last, after every field and picture, so a test can clear one
        // field afterwards and see exactly that validation error.
        click(a.getWindow().getDecorView(), R.id.checkbox_tc);
    }

    /** Taps Next and waits for the OTP dialog; returns it. */
    private Dialog otpDialog(final SignUpActivity a) throws Exception
    {
        // Clears earlier started activities so a later nextStarted sees only what the verify step
        // starts.
        shadowOf(app).clearNextStartedActivities();
        click(a.getWindow().getDecorView(), R.id.btn_next);
        final Dialog[] found = new Dialog[1];
        // Several dialogs may be recorded, so only a showing one owned by this activity that holds
        // the OTP field counts, and the last such match wins.
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && ownedBy(d, a) && d.findViewById(R.id.otpET) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static byte[] fetch(String url) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A non-200 status fails the test before any body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the body in 4096-byte chunks and stops on a read returning 0 or -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static boolean progressShown(Activity a)
    {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // True only while a ProgressDialog owned by this activity is still showing; the
            // failure tests use it to check the spinner was dismissed.
            if (d instanceof ProgressDialog && d.isShowing() && ownedBy(d, a)) {
                return true;
            }
        }
        return false;
    }


    // ---- sign-up ----

    @Test
    public void signUpWithDocumentsAndOtpStoresTheDriverAndOpensRecharge() throws Exception
    {
        SignUpActivity a = driverForm();
        fillForm(a, "5000000001");
        // Both cropped previews must have become bitmaps before Next is pressed.
        for (int id : new int[]{R.id.driving_licence_iv, R.id.vhicle_photo_iv}) {
            final ImageView preview = (ImageView) a.findViewById(id);
            waitUntil(() -> preview.getDrawable() instanceof BitmapDrawable);
        }
        for (int id : new int[]{R.id.wheel_type, R.id.cover_type, R.id.loading_unit_type}) {
            glance((Spinner) a.findViewById(id));
        }
        Dialog d = otpDialog(a);
        ((EditText) d.findViewById(R.id.otpET)).setText(sentOtp("driver", "5000000001"));
        click(d.getWindow().getDecorView(), R.id.btn_verify);

        // Verify leads straight to RechargeSignupActivity, passing user type "driver" plus the
        // entered name, contact and e-mail as extras.
        Intent recharge = nextStarted();
        assertEquals(RechargeSignupActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("driver", recharge.getStringExtra("UserType"));
        assertEquals("Ravi Kumar", recharge.getStringExtra("drivername"));
        assertEquals("5000000001", recharge.getStringExtra("driver_contact"));
        assertEquals("ravi@example.com", recharge.getStringExtra("driver_email"));

        Map<String, Object> user = backend.store.user("driver", "5000000001");
        assertEquals("secret1", user.get("password"));
        assertEquals("DL01AB1234", user.get("vehicle_no"));
        assertEquals("1", user.get("vehicle_type"));
        // Wheel position 2 chosen in fillForm arrives as "6", unit position 1 as "ton", and the
        // cover spinner, left untouched, as "covered". The type kept from the first shown entry
        // arrives as "1".
        assertEquals("6", user.get("wheel_type"));
        assertEquals("covered", user.get("cover_type"));
        assertEquals("ton", user.get("loading_unit"));
        // Each document the record names must be served by the backend under assets/images/ with
        // the same byte count as the local cropped file whose path SignUpActivity keeps in a
        // static field.
        for (String[] doc : new String[][]{{"vehicle_license_image", SignUpActivity.drivinglicencePath},
                {"vehicle_image", SignUpActivity.VehiclePhoto}}) {
            String name = (String) user.get(doc[0]);
            assertNotNull(doc[0], name);
            assertEquals(new File(doc[1]).length(), fetch(backend.url() + "assets/images/" + name).length);
        }
    }

    @Test
    public void signUpStopsOnAnEmptyNameAndOnAWrongOtp() throws Exception
    {
        SignUpActivity a = driverForm();
        fillForm(a, "5000000002");
        // With the name emptied, Next is refused and the toast is read at once without waiting.
        type(a, R.id.driver_name, "");
        click(a.getWindow().getDecorView(), R.id.btn_next);
        assertEquals(app.getString(R.string.error_name), toast());

        type(a, R.id.driver_name, "Ravi Kumar");
        Dialog d = otpDialog(a);
        // Chooses an OTP that surely differs from the texted one: "4321" if the real code is
        // "1234", else "1234".
        String wrong = sentOtp("driver", "5000000002").equals("1234") ? "4321" : "1234";
        ((EditText) d.findViewById(R.id.otpET)).setText(wrong);
        click(d.getWindow().getDecorView(), R.id.btn_verify);
        waitUntil(() -> app.getString(R.string.error_wrong_otp).equals(toast()));
        // A wrong code leaves the dialog open and creates no account.
        assertTrue(d.isShowing());
        assertNull(backend.store.user("driver", "5000000002"));
    }

    @Test
    public void signUpHidesTheProgressWhenTheServerFails() throws Exception
    {
        SignUpActivity a = driverForm();
        fillForm(a, "5000000011");
        // serverFails makes the endpoint fail. The returned Runnable runs in finally, so the
        // endpoint works again even if the wait times out and the retries below can succeed.
        Runnable otp = serverFails("driver/generateotp");
        try {
            click(a.getWindow().getDecorView(), R.id.btn_next);
            waitUntil(() -> "Something went wrong".equals(toast()));
        } finally {
            otp.run();
        }
        assertFalse(progressShown(a));

        // After the OTP failure, Next works again and the dialog opens normally.
        Dialog d = otpDialog(a);
        ((EditText) d.findViewById(R.id.otpET)).setText(sentOtp("driver", "5000000011"));
        Runnable signUp = serverFails("driver/signupdriver");
        try {
            click(d.getWindow().getDecorView(), R.id.btn_verify);
            // The sign-up failure's toast is matched exactly in lower case, unlike the OTP
            // failure's toast.
            waitUntil(() -> "something went wrong".equals(toast()));
        } finally {
            signUp.run();
        }
        // Both failures must dismiss the progress dialog, and the failed sign-up leaves no
        // account.
        assertFalse(progressShown(a));
        assertNull(backend.store.user("driver", "5000000011"));
    }

    @Test
    public void aNewSignUpAsksAgainForTheLicencePictureOfAnEarlierOne() throws Exception
    {
        // A licence picture picked on an earlier sign-up screen must not count for a new one. The
        // second form, given no pictures, is refused with the licence-picture error.
        pickAndCrop(driverForm(), R.id.gal_licence_pic, "licence.png");
        SignUpActivity a = driverForm();
        type(a, R.id.driver_name, "Ravi Kumar");
        type(a, R.id.mobile_no, "5000000017");
        type(a, R.id.aadhar_no, "123412341234");
        type(a, R.id.licence_no, "DL0420110012345");
        click(a.getWindow().getDecorView(), R.id.btn_next);
        assertEquals(app.getString(R.string.error_license_pic_valid), toast());
    }

    @Test
    public void ownerDetailsAskForTheTextedOtpAndSendNoAadhaarAsProfilePhoto() throws Exception
    {
        SignUpActivity a = driverForm();
        pickAndCrop(a, R.id.gal_aadhar_pic, "aadhar.png");
        // Puts the owner-detail step on screen directly with the driver's values, with blanks
        // passed as empty strings, so only the owner fields remain to type.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, OwnerDetailFragment.newInstance(
                "Ravi Kumar", "ravi@example.com", "DL0420110012345", "123412341234", "5000000012", "", "secret1",
                "DL01AB1234", "", "", "1", "6", "covered", "", "", "Delhi", "", "ton", "")).commitNow();
        type(a, R.id.owner_name, "Suresh");
        type(a, R.id.owner_aadhar_no, "432143214321");
        type(a, R.id.owner_contact_no, "9876543210");
        Dialog d = otpDialog(a);
        // The OTP field starts empty, so the code must be typed from the text the backend sent.
        assertEquals("", text(d.getWindow().getDecorView(), R.id.otpET));
        ((EditText) d.findViewById(R.id.otpET)).setText(sentOtp("driver", "5000000012"));
        click(d.getWindow().getDecorView(), R.id.btn_verify);
        // Finishing the owner step opens login, not recharge.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        Map<String, Object> user = backend.store.user("driver", "5000000012");
        // The picked Aadhaar picture is stored as the Aadhaar image only; no profile image is set
        // from it.
        assertNotNull(user.get("driver_adhar_image"));
        assertNull(user.get("driver_profile_image"));
    }

    @Test
    public void pickedPicturesAreCopiedIntoTheAppsOwnStorageOnce() throws Exception
    {
        SignUpActivity a = driverForm();
        driverWithProfile("5000000013");
        ProfileActivity p = profile("Mohan Lal");
        // galleryCopy returns the path of the app's copy of each pick, from two sign-up picks and
        // one profile pick.
        String[] copies = {galleryCopy(a, R.id.gal_licence_pic, "one.png"), galleryCopy(a, R.id.gal_licence_pic, "two.png"),
                galleryCopy(p, R.id.gal_aadhar_pic, "three.png")};
        for (String copy : copies) {
            // Every copy must lie under the app's cache directory.
            assertTrue(copy, copy.startsWith(app.getCacheDir().getPath()));
        }
        // The profile copy's folder holds exactly one file, and no MygalleryProfile folder is
        // created on external storage.
        assertEquals(1, new File(copies[2]).getParentFile().list().length);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MygalleryProfile").exists());
    }

    // ---- login ----

    private LoginActivity driverLogin() throws Exception
    {
        // Login is reached through the type chooser's driver row, so the LoginActivity checked is
        // the one the chooser starts.
        LoginTypeActivity type = start(LoginTypeActivity.class, new Intent(app, LoginTypeActivity.class));
        click(type.getWindow().getDecorView(), R.id.driver_signup);
        return follow(LoginActivity.class);
    }

    private void logIn(LoginActivity login, String contact, String password)
    {
        type(login, R.id.mobile_no, contact);
        type(login, R.id.password, password);
        click(login.getWindow().getDecorView(), R.id.login_btn);
    }

    @Test
    public void loginStoresTheSessionAndGoesOnBySubscription() throws Exception
    {
        // A registered driver with no subscription is sent to recharge with the contact as an
        // extra.
        Map<String, Object> unpaid = registered("driver", "5000000003", "secret1");
        logIn(driverLogin(), "5000000003", "secret1");
        Intent next = nextStarted();
        assertEquals(RechargeSignupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5000000003", next.getStringExtra("driver_contact"));
        MySession session = new MySession(app);
        assertTrue(session.IsLoggedIn());
        // A driver login is stored as user type 1 with the token the backend issued.
        assertEquals(1, session.getUserType());
        assertEquals(unpaid.get("authtoken"), session.getKeyTokenAuth());

        Map<String, Object> paid = registered("driver", "5000000004", "secret1");
        // Subscribing a second driver to the first seeded English plan makes login go straight to
        // Home with that driver's token.
        backend.store.subscribe(paid, backend.store.seed("plans", "en").get(0));
        logIn(driverLogin(), "5000000004", "secret1");
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(paid.get("authtoken"), new MySession(app).getKeyTokenAuth());
    }

    @Test
    public void loginWithAWrongPasswordShowsTheErrorAndStoresNoSession() throws Exception
    {
        registered("driver", "5000000005", "secret1");
        logIn(driverLogin(), "5000000005", "wrong12");
        // A wrong password shows the mobile/password error and stores no session.
        waitUntil(() -> app.getString(R.string.error_mobile_password).equals(toast()));
        assertFalse(new MySession(app).IsLoggedIn());
    }

    // ---- forgot password ----

    @Test
    public void forgotPasswordSendsANewPasswordToAKnownNumberOnly() throws Exception
    {
        Map<String, Object> user = registered("driver", "5000000006", "secret1");
        LoginActivity login = driverLogin();
        // The dialog is reopened for each number. The known number gets the success toast, and the
        // unknown one gets the error toast.
        for (String number : new String[]{"5000000006", "5000000999"}) {
            click(login.getWindow().getDecorView(), R.id.fotgotPwTV);
            final AlertDialog d = (AlertDialog) dialog();
            assertTrue(ownedBy(d, login));
            ((EditText) d.findViewById(R.id.number)).setText(number);
            click(d.getWindow().getDecorView(), R.id.btn_submit);
            final String expected = app.getString(number.equals("5000000006")
                    ? R.string.success_forgot_password_sent : R.string.error_forgot_password_sent);
            waitUntil(() -> expected.equals(toast()));
        }
        // The known driver's stored password has changed, and the texted message names exactly the
        // new value.
        assertNotEquals("secret1", user.get("password"));
        assertTrue(backend.store.texts.contains("5000000006: Your new password is " + user.get("password")));
    }

    // ---- profile ----

    private Map<String, Object> driverWithProfile(String contact)
    {
        // Logs in a driver as type 1 and fills the record the profile and owner screens read, all
        // under the password "secret1".
        Map<String, Object> user = loggedIn("driver", contact, 1);
        user.put("driver_name", "Mohan Lal");
        user.put("driver_contact", contact);
        user.put("driver_email", "mohan@example.com");
        user.put("license_number", "DL99");
        user.put("vehicle_no", "UP16XY9999");
        user.put("vehicle_type", "3");
        user.put("working_area", "Noida");
        user.put("owner_name", "Owner One");
        user.put("owner_contact", "9999999999");
        return user;
    }

    private ProfileActivity profile(final String name) throws Exception
    {
        return shows(start(ProfileActivity.class, new Intent(app, ProfileActivity.class)), name);
    }

    /** Waits until the profile screen has loaded the driver's data and the vehicle types. */
    private static ProfileActivity shows(final ProfileActivity p, final String name) throws Exception
    {
        // Both must hold: waiting on the name alone could let a check read the vehicle-type
        // spinner before it has an adapter.
        waitUntil(() -> name.equals(text(p, R.id.user_name))
                && ((Spinner) p.findViewById(R.id.vehicle_type)).getAdapter() != null);
        return p;
    }

    @Test
    public void profileShowsTheStoredValuesAndKeepsAnEdit() throws Exception
    {
        Map<String, Object> user = driverWithProfile("5000000007");
        // A null alt_contact must show as empty text, and an update must leave it null.
        user.put("alt_contact", null);
        ProfileActivity p = profile("Mohan Lal");
        assertEquals("5000000007", text(p, R.id.contact));
        assertEquals("", text(p, R.id.alt_contact_no));
        assertEquals("UP16XY9999", text(p, R.id.vehicle_no));
        assertEquals("Owner One", text(p, R.id.vehicle_owner_name));
        // vehicle_type "3" in the record selects position 2 of the type spinner.
        assertEquals(2, ((Spinner) p.findViewById(R.id.vehicle_type)).getSelectedItemPosition());

        type(p, R.id.user_name, "Mohan Sharma");
        type(p, R.id.working_area, "Gurgaon");
        click(p.getWindow().getDecorView(), R.id.btn_update);
        waitUntil(() -> "Profile updated successfully".equals(toast()));
        assertEquals("Mohan Sharma", user.get("driver_name"));
        // The update changes the name and leaves the stored password as it was.
        assertEquals("secret1", user.get("password"));
        assertNull(user.get("alt_contact"));

        // A freshly opened profile shows the edited working area, so the edit reached the backend.
        p = profile("Mohan Sharma");
        assertEquals("Gurgaon", text(p, R.id.working_area));
    }

    @Test
    public void aDocumentPickedOnTheProfileIsNotSentFromItsNextOpening() throws Exception
    {
        driverWithProfile("5000000014");
        ProfileActivity p = profile("Mohan Lal");
        pickAndCrop(p, R.id.gal_licence_pic, "licence.png");
        // The first screen is closed after a licence pick, then a second driver's profile is
        // opened.
        p.finish();
        Map<String, Object> next = driverWithProfile("5000000015");
        p = profile("Mohan Lal");
        click(p.getWindow().getDecorView(), R.id.btn_update);
        waitUntil(() -> "Profile updated successfully".equals(toast()));
        // Updating the new profile without picking anything must not upload the earlier screen's
        // licence picture.
        assertNull(next.get("vehicle_license_image"));
    }

    @Test
    public void aPhotoTakenWhileTheProfileWasRecreatedGoesToTheCropScreen() throws Exception
    {
        driverWithProfile("5000000016");
        // A controller is used so the activity can be recreated while the camera request is out.
        ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app, ProfileActivity.class)).setup();
        shows(c.get(), "Mohan Lal");
        click(c.get().getWindow().getDecorView(), R.id.cam_licence_pic);
        assertNotNull(shadowOf(c.get()).getNextStartedActivityForResult());
        // The camera result is delivered to the recreated instance, which must still send the
        // photo on to CropActivity.
        c.recreate();
        ProfileActivity p = c.get();
        shadowOf(p).callOnActivityResult(ProfileActivity.DRIVING_LICENCE_CAM, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // The path handed over as "ImagePath" is ToolTribe/photo.jpg under the app's external
        // pictures directory.
        assertEquals(new File(p.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ToolTribe/photo.jpg").getPath(),
                crop.getStringExtra("ImagePath"));
    }

    private void changePassword(ProfileActivity p, String old, String fresh, final int expected) throws Exception
    {
        click(p.getWindow().getDecorView(), R.id.btn_change_pw);
        AlertDialog d = (AlertDialog) dialog();
        assertTrue(ownedBy(d, p));
        ((EditText) d.findViewById(R.id.old_password)).setText(old);
        ((EditText) d.findViewById(R.id.password)).setText(fresh);
        ((EditText) d.findViewById(R.id.confirm_password)).setText(fresh);
        click(d.getWindow().getDecorView(), R.id.btn_submit);
        // Each attempt waits for its own toast text, given as a string resource.
        waitUntil(() -> app.getString(expected).equals(toast()));
    }

    @Test
    public void changePasswordNeedsTheRightOldPassword() throws Exception
    {
        Map<String, Object> user = driverWithProfile("5000000008");
        ProfileActivity p = profile("Mohan Lal");
        // A wrong old password leaves "secret1" stored and shows the text under
        // error_forgot_password_sent. The right one replaces it and shows the text under
        // error_mobile_password_change.
        changePassword(p, "nope99", "newpass1", R.string.error_forgot_password_sent);
        assertEquals("secret1", user.get("password"));
        changePassword(p, "secret1", "newpass1", R.string.error_mobile_password_change);
        assertEquals("newpass1", user.get("password"));
    }

    // ---- menu ----

    @Test
    public void menuOpensProfileTripHistoryAndLogoutReturnsToWelcome() throws Exception
    {
        Map<String, Object> user = driverWithProfile("5000000009");
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        // Gives Home time to load, then drops the starts it made so each follow sees only what a
        // menu tap opens.
        settle(300);
        shadowOf(app).clearNextStartedActivities();

        click(home.getWindow().getDecorView(), R.id.menu_profile);
        shows(follow(ProfileActivity.class), "Mohan Lal");
        click(home.getWindow().getDecorView(), R.id.menu_trip_history);
        follow(RequestHistoryActivity.class);

        click(home.getWindow().getDecorView(), R.id.menu_logout);
        // Logout opens LoignSignUpActivity, clears the local session, removes the token from the
        // backend record and finishes Home.
        follow(LoignSignUpActivity.class);
        assertFalse(new MySession(app).IsLoggedIn());
        assertNull(user.get("authtoken"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void ownerInformationFromTheMenuShowsTheVehicleOwner() throws Exception
    {
        driverWithProfile("5000000010");
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        settle(300);
        shadowOf(app).clearNextStartedActivities();
        click(home.getWindow().getDecorView(), R.id.menu_owner_detail);
        final OwnerDetail owner = follow(OwnerDetail.class);
        // The title is the owner_info string, and the name field only has to end with the stored
        // owner name.
        assertEquals(app.getString(R.string.owner_info), text(owner, R.id.titletext));
        waitUntil(() -> text(owner, R.id.owner_name).endsWith("Owner One"));
        // The number is shown as the vehicle-owner-number label, then ": ", then the stored
        // number.
        assertEquals(app.getString(R.string.lbl_vehicle_owner_number) + ": 9999999999", text(owner, R.id.owner_number));
    }
}
