/*
 * Drives the job-seeking driver's account screens under Robolectric against the test backend.
 * Sign-up runs through SignUpActivity's fragment, the OTP dialog and RechargeSignupActivity; login
 * and forgot-password start from LoginTypeActivity; the profile is DriverJobHomeActivity, with its
 * edits, pictures, password change and logout. The private helpers (choose, signUpForm, otpDialog,
 * login, forgotPassword, profile, changePassword) each build one user path. The tests then check
 * both the screens and the records read back from backend.store. Some state outlives a test, such
 * as the static SignUpActivity.drivinglicencePath and DriverTCActivity.which and the MySession
 * login kept for app, so several tests reset it first.
 */
package com.multi.dinesh.loadinggadidriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;

import com.multi.dinesh.loadinggadidriverapp.activities.CropActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.DriverJobHomeActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.DriverLoginActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.DriverTCActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.LoginTypeActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.LoignSignUpActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.RechargeSignupActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.SignUpActivity;
import com.multi.dinesh.loadinggadidriverapp.model.DriverJobProfileModel;
import com.multi.dinesh.loadinggadidriverapp.rest.AppConfig;
import com.multi.dinesh.loadinggadidriverapp.utils.MySession;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;


/** The driver looking for a job (user type 2): sign-up with OTP, terms, login, forgot password, profile. */
public class DriverJobAccountTest extends AppTestBase
{
    // Seed driver types: 1 Truck Driver, 2 Bus Driver, 3 Car Driver.

    /** Opens the spinner's drop-down and taps the row, as a user chooses. */
    private static void choose(Spinner spinner, int position) throws Exception
    {
        // Brings the spinner on screen before tapping it, so the drop-down opens against a visible
        // anchor and its rows get laid out during the settle that follows.
        spinner.requestRectangleOnScreen(new Rect(0, 0, spinner.getWidth(), spinner.getHeight()), true);
        settle(50);
        spinner.performClick();
        settle(50);
        // Spinner keeps its drop-down in the private field mPopup. Reading it by reflection gives
        // the real ListView, so the choice goes through the same item-click path a finger takes.
        // The cast to ListPopupWindow holds only for a spinner in drop-down mode.
        Field f = Spinner.class.getDeclaredField("mPopup");
        f.setAccessible(true);
        ListView list = ((ListPopupWindow) f.get(spinner)).getListView();
        // getChildAt takes the index of a laid-out child, so this works only while the row at
        // position is among the rows the popup has drawn. The short seed lists used here fit.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        settle(50);
    }

    /** SignUpActivity's driver-job row, then the form filled, Bus Driver and Part time chosen, terms ticked. */
    private View signUpForm(SignUpActivity host, String contact) throws Exception
    {
        // The lookup lists must be in place before the spinners are used, or choose would find no
        // rows to tap.
        lookupsLoaded();
        click(content(host), R.id.driver_job_signup);
        settle(100);
        // The driver-job form is a fragment put into fragment_container, so its views are reached
        // through the fragment's view, not the activity content.
        View form = host.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        type(form, R.id.driver_name, "Mohan Lal");
        type(form, R.id.email, "mohan@example.com");
        type(form, R.id.mobile_no, contact);
        type(form, R.id.et_work_experience, "5");
        type(form, R.id.licence_no, "MP09 2011 0012345");
        type(form, R.id.aadhar_no, "123456789012");
        type(form, R.id.address, "7 Station Road");
        type(form, R.id.password, "pass123");
        type(form, R.id.cnf_password, "pass123");
        // Position 1 is the second seeded driver type, which the first test finds stored as
        // driver_type "2". Position 0 on cover_type is the job type stored as
        // R.string.text_pat_time.
        choose((Spinner) form.findViewById(R.id.wheel_type), 1);
        choose((Spinner) form.findViewById(R.id.cover_type), 0);
        click(form, R.id.checkbox_tc);
        return form;
    }

    /** Taps Next and waits for the OTP dialog. */
    private Dialog otpDialog(SignUpActivity host, View form) throws Exception
    {
        click(form, R.id.btn_next);
        // Requiring the host as owner keeps a dialog left over from another screen from satisfying
        // the wait. The otpET check tells the OTP dialog apart from the progress dialog shown
        // while the code is requested.
        waitUntil(() -> dialog() != null && dialog().isShowing() && ownedBy(dialog(), host)
                && dialog().findViewById(R.id.otpET) != null);
        return dialog();
    }

    @Test
    public void signUpWithPicturesTermsAndOtpStoresTheDriverAndOpensRecharge() throws Exception
    {
        // Each test uses its own number, so a record made by another test cannot make sign-up
        // refuse it as already registered.
        SignUpActivity host = start(SignUpActivity.class, new Intent());
        View form = signUpForm(host, "7000000001");
        // Two different files are picked so that the two stored picture names can be told apart
        // below.
        pickAndCrop(host, R.id.gal_licence_pic, "licence.png");
        pickAndCrop(host, R.id.gal_aadhar_pic, "aadhar.png");
        Dialog otp = otpDialog(host, form);
        EditText otpET = (EditText) otp.findViewById(R.id.otpET);
        // sentOtp reads the code the backend texted to this number; the endpoint's reply holds no
        // OTP, as theOtpReachesTheNumberOnlyAsAText checks.
        otpET.setText(sentOtp("driverjob", "7000000001"));
        // btn_verify lives in the dialog's window, so it is found from otpET's root view rather
        // than from the activity content.
        click(otpET.getRootView(), R.id.btn_verify);

        // Sign-up passes the user type and the entered name, contact and email to the recharge
        // screen as intent extras, and finishes itself.
        RechargeSignupActivity recharge = follow(RechargeSignupActivity.class);
        assertEquals("driverjob", recharge.getIntent().getStringExtra("UserType"));
        assertEquals("Mohan Lal", recharge.getIntent().getStringExtra("drivername"));
        assertEquals("7000000001", recharge.getIntent().getStringExtra("driver_contact"));
        assertEquals("mohan@example.com", recharge.getIntent().getStringExtra("driver_email"));
        assertTrue(host.isFinishing());
        Map<String, Object> user = backend.store.user("driverjob", "7000000001");
        assertNotNull(user);
        assertEquals("2", user.get("user_type"));
        assertEquals("Mohan Lal", user.get("driver_name"));
        assertEquals("pass123", user.get("password"));
        assertEquals("5", user.get("working_experience"));
        assertEquals("MP09 2011 0012345", user.get("license_number"));
        assertEquals("123456789012", user.get("aadhar_number"));
        assertEquals("7 Station Road", user.get("address"));
        // driver_type "2" is the text sent for spinner position 1, not the row's label.
        assertEquals("2", user.get("driver_type"));
        assertEquals(app.getString(R.string.text_pat_time), user.get("job_type"));
        // Stored picture names come from the crop step as digits, _crop_, digits, .jpg. The last
        // check shows that the licence and Aadhaar pictures got separate files, with neither
        // overwriting the other.
        assertTrue(String.valueOf(user.get("license_img")).matches("\\d+_crop_\\d+\\.jpg"));
        assertTrue(String.valueOf(user.get("aadhar_img")).matches("\\d+_crop_\\d+\\.jpg"));
        assertFalse(user.get("license_img").equals(user.get("aadhar_img")));
    }

    @Test
    public void signUpRefusesARegisteredNumberAndAWrongOtp() throws Exception
    {
        // The number is put in the store beforehand, so Next must stop at the already-user toast
        // and never open the OTP dialog.
        registered("driverjob", "7000000004", "pass123");
        SignUpActivity host = start(SignUpActivity.class, new Intent());
        View form = signUpForm(host, "7000000004");
        pickAndCrop(host, R.id.gal_licence_pic, "licence2.png");
        click(form, R.id.btn_next);
        waitUntil(() -> app.getString(R.string.error_already_user).equals(toast()));
        assertFalse(dialog() != null && dialog().isShowing() && ownedBy(dialog(), host));

        // Only the number changes, so the second half reuses the filled form and the licence
        // picture picked above.
        type(form, R.id.mobile_no, "7000000002");
        Dialog otp = otpDialog(host, form);
        String right = sentOtp("driverjob", "7000000002");
        EditText otpET = (EditText) otp.findViewById(R.id.otpET);
        // Picks a code that surely differs from the real one: 2222 when the sent OTP is 1111,
        // otherwise 1111.
        otpET.setText(right.equals("1111") ? "2222" : "1111");
        click(otpET.getRootView(), R.id.btn_verify);
        waitUntil(() -> app.getString(R.string.error_wrong_otp).equals(toast()));
        // A wrong code turns the input red and leaves the dialog open for another try; no record
        // is created and the screen stays.
        assertEquals(app.getResources().getColor(R.color.red), otpET.getCurrentTextColor());
        assertNull(backend.store.user("driverjob", "7000000002"));
        assertTrue(otp.isShowing());
        assertFalse(host.isFinishing());
    }

    @Test
    public void theOtpReachesTheNumberOnlyAsAText() throws Exception
    {
        // Calls the OTP endpoint directly through the app's REST interface and reads the raw body,
        // so the check covers the reply itself, not what the app shows.
        String reply = AppConfig.getLoadInterfaceNew().generateotpDJ("7000000005").execute().body().string();
        assertEquals("200", new JSONObject(reply).getString("status"));
        assertNotNull(sentOtp("driverjob", "7000000005"));
        // The code must reach the number only through the recorded text; the reply must carry no
        // "otp" key.
        assertFalse(reply.contains("\"otp\""));
    }

    @Test
    public void signUpHidesTheProgressWhenOfflineOrWhenTheServerFailsAndSendsTheChosenType() throws Exception
    {
        SignUpActivity host = start(SignUpActivity.class, new Intent());
        View form = signUpForm(host, "7000000006");
        // Resets the driver type to position 0 after signUpForm chose 1, so the stored "1" at the
        // end proves the last choice is the one sent.
        choose((Spinner) form.findViewById(R.id.wheel_type), 0);
        glance((Spinner) form.findViewById(R.id.wheel_type));
        pickAndCrop(host, R.id.gal_licence_pic, "licence3.png");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that connectivity can be put back after the offline
        // check.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app must refuse before any server call. The toast is checked
        // at once with no wait, and the progress dialog must already be closed.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(form, R.id.btn_next);
        assertEquals(app.getString(R.string.check_internet), toast());
        assertFalse(dialog().isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);

        Dialog otp = otpDialog(host, form);
        EditText otpET = (EditText) otp.findViewById(R.id.otpET);
        otpET.setText(sentOtp("driverjob", "7000000006"));
        // Makes the sign-up endpoint fail for this verify tap. The Runnable runs in finally, so
        // the endpoint works again even if the wait times out, and the retry below relies on that.
        Runnable back = serverFails("driverjob/driver_job_signup");
        try {
            click(otpET.getRootView(), R.id.btn_verify);
            waitUntil(() -> app.getString(R.string.error_forgot_password_sent).equals(toast()));
        } finally {
            back.run();
        }
        // After the failure the progress dialog is gone but the OTP dialog stays open, so the same
        // code can be verified again without a new OTP.
        assertFalse(dialog().isShowing());
        assertTrue(otp.isShowing());

        click(otpET.getRootView(), R.id.btn_verify);
        follow(RechargeSignupActivity.class);
        assertEquals("1", backend.store.user("driverjob", "7000000006").get("driver_type"));
    }

    @Test
    public void signUpWithoutALicencePictureShowsItsError() throws Exception
    {
        SignUpActivity.drivinglicencePath = null; // a fresh start: no licence picture picked yet
        // drivinglicencePath is static and outlives activity instances, which is why it is cleared
        // before the start and not after it.
        SignUpActivity host = start(SignUpActivity.class, new Intent());
        View form = signUpForm(host, "7000000003");
        click(form, R.id.btn_next);
        // The error toast is checked right after the tap. settle then gives any stray work time to
        // start an activity or show a dialog, which the two checks below rule out.
        assertEquals(app.getString(R.string.error_license_pic_valid), toast());
        settle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(dialog() != null && dialog().isShowing() && ownedBy(dialog(), host));
    }

    @Test
    public void termsLinkShowsTheDriverJobTerms() throws Exception
    {
        // The field is static and may have been changed elsewhere, so it is reset to 0 before the
        // terms screen opens; the title and body checked below are the driver-job terms.
        DriverTCActivity.which = 0;
        SignUpActivity host = start(SignUpActivity.class, new Intent());
        click(content(host), R.id.driver_job_signup);
        settle(100);
        View form = host.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        click(form, R.id.tcTV);
        DriverTCActivity terms = follow(DriverTCActivity.class);
        assertEquals(app.getString(R.string.tern_n_cond), text(content(terms), R.id.titletext));
        assertEquals(app.getString(R.string.driver_job_terms_and_cond), text(content(terms), R.id.tcTV));
    }

    /** LoginTypeActivity's driver-job row, then the number and password. */
    private DriverLoginActivity login(String contact, String password) throws Exception
    {
        // Goes through the chooser's driver-job row as a user would, so the test covers how that
        // row opens the login screen.
        LoginTypeActivity chooser = start(LoginTypeActivity.class, new Intent());
        settle(50);
        click(content(chooser), R.id.driver_job_signup);
        DriverLoginActivity login = follow(DriverLoginActivity.class);
        type(login, R.id.mobile_no, contact);
        type(login, R.id.password, password);
        // Returns right after the tap; callers wait for the outcome (a toast or the next activity)
        // themselves.
        click(content(login), R.id.login_btn);
        return login;
    }

    @Test
    public void loginWithTheRightPasswordOpensTheProfileOrThePlansWhenUnpaid() throws Exception
    {
        Map<String, Object> paid = registered("driverjob", "7000000011", "pass123");
        // Subscribing the first user to the first seeded English plan makes it paid, so login goes
        // to the profile. The second user is left unsubscribed and lands on the plans screen
        // instead.
        backend.store.subscribe(paid, backend.store.seed("plans", "en").get(0));
        DriverLoginActivity login = login("7000000011", "pass123");
        follow(DriverJobHomeActivity.class);
        assertTrue(login.isFinishing());
        // After a successful login the session must hold the stored user's auth token.
        assertEquals(paid.get("authtoken"), new MySession(app).getKeyTokenAuth());

        registered("driverjob", "7000000012", "pass123");
        login = login("7000000012", "pass123");
        RechargeSignupActivity recharge = follow(RechargeSignupActivity.class);
        assertEquals("driverjob", recharge.getIntent().getStringExtra("UserType"));
    }

    @Test
    public void loginWithAWrongPasswordIsRefused() throws Exception
    {
        registered("driverjob", "7000000013", "pass123");
        // Clears any session left over from earlier, so the IsLoggedIn check below reflects only
        // this failed login.
        MySession.getInstance(app).logoutUser();
        DriverLoginActivity login = login("7000000013", "wrong12");
        waitUntil(() -> app.getString(R.string.error_mobile_password).equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new MySession(app).IsLoggedIn());
    }

    /** The driver-job login screen's forgot-password dialog, the number typed and sent. */
    private DriverLoginActivity forgotPassword(String contact) throws Exception
    {
        LoginTypeActivity chooser = start(LoginTypeActivity.class, new Intent());
        settle(50);
        click(content(chooser), R.id.driver_job_signup);
        DriverLoginActivity login = follow(DriverLoginActivity.class);
        click(content(login), R.id.fotgotPwTV);
        Dialog d = dialog();
        // The dialog must belong to this login screen; its fields are reached through the dialog's
        // root view.
        assertTrue(ownedBy(d, login));
        type(d.findViewById(R.id.number).getRootView(), R.id.number, contact);
        click(d.findViewById(R.id.btn_submit).getRootView(), R.id.btn_submit);
        return login;
    }

    @Test
    public void forgotPasswordTextsANewPasswordToARegisteredNumberOnly() throws Exception
    {
        Map<String, Object> user = registered("driverjob", "7000000031", "pass123");
        forgotPassword("7000000031");
        waitUntil(() -> app.getString(R.string.success_forgot_password_sent).equals(toast()));
        // The backend records each text as "number: message". The password now in the store must
        // be the one texted, and it must differ from the old one.
        assertTrue(backend.store.texts.contains("7000000031: Your new password is " + user.get("password")));
        assertFalse("pass123".equals(user.get("password")));

        // A number never registered must be refused with the error toast.
        forgotPassword("7000000039");
        waitUntil(() -> app.getString(R.string.error_forgot_password_sent).equals(toast()));
    }

    /** A logged-in driver with the fields sign-up stored, on the profile screen once it has loaded. */
    private DriverJobHomeActivity profile(String contact) throws Exception
    {
        // The fields are put into the returned map before the screen starts, so the profile
        // request already returns them.
        Map<String, Object> user = loggedIn("driverjob", contact, 2);
        user.put("driver_name", "Mohan Lal");
        user.put("email", "mohan@example.com");
        user.put("license_number", "MP09 2011 0012345");
        user.put("aadhar_number", "123456789012");
        user.put("address", "7 Station Road");
        user.put("driver_type", "2");
        user.put("job_type", "Part time");
        user.put("working_experience", "5");
        DriverJobHomeActivity home = start(DriverJobHomeActivity.class, new Intent());
        // Waits for the name, all three driver types and a non-empty vehicle_type list, so that
        // spinner choices made by callers act on loaded lists.
        waitUntil(() -> text(content(home), R.id.user_name).equals("Mohan Lal")
                && ((Spinner) home.findViewById(R.id.driver_type)).getCount() == 3
                && ((Spinner) home.findViewById(R.id.vehicle_type)).getCount() > 0);
        return home;
    }

    @Test
    public void profileShowsTheStoredValuesAndSavesAnEditWithANewPicture() throws Exception
    {
        DriverJobHomeActivity home = profile("7000000021");
        View root = content(home);
        assertEquals("7000000021", text(root, R.id.contact));
        assertEquals("mohan@example.com", text(root, R.id.emailET));
        assertEquals("MP09 2011 0012345", text(root, R.id.licence_no));
        assertEquals("123456789012", text(root, R.id.aadhar_no));
        assertEquals("7 Station Road", text(root, R.id.addressET));

        type(root, R.id.user_name, "Mohan Lal Verma");
        type(root, R.id.et_workexperience, "6");
        type(root, R.id.addressET, "9 Station Road");
        // Position 2 is the third driver type, stored as "3"; position 1 on the job type spinner
        // is stored as "Full time".
        choose((Spinner) root.findViewById(R.id.driver_type), 2);
        choose((Spinner) root.findViewById(R.id.driver_job_type), 1);
        pickAndCrop(home, R.id.gal_profile_pic, "face.png");
        click(root, R.id.btn_update);
        // Waiting for the Success toast lets the update call finish before the store is read.
        waitUntil(() -> "Success".equals(toast()));

        Map<String, Object> user = backend.store.user("driverjob", "7000000021");
        assertEquals("Mohan Lal Verma", user.get("driver_name"));
        assertEquals("9 Station Road", user.get("address"));
        assertEquals("6", user.get("working_experience"));
        assertEquals("3", user.get("driver_type"));
        assertEquals("Full time", user.get("job_type"));
        // The update must keep the contact number unchanged.
        assertEquals("7000000021", user.get("contact"));
        String picture = String.valueOf(user.get("driver_profile_image"));
        assertTrue(picture.matches("\\d+_crop_\\d+\\.jpg"));

        // A fresh activity loads from the server again, which proves the edit was saved and not
        // just left in the old screen's fields.
        DriverJobHomeActivity again = start(DriverJobHomeActivity.class, new Intent());
        waitUntil(() -> text(content(again), R.id.user_name).equals("Mohan Lal Verma"));
        assertEquals("9 Station Road", text(content(again), R.id.addressET));
        // The profile picture name is held only in the private profileDetailBean, so reflection
        // reads it to compare with the stored name.
        Field loaded = DriverJobHomeActivity.class.getDeclaredField("profileDetailBean");
        loaded.setAccessible(true);
        assertEquals(picture, ((DriverJobProfileModel) loaded.get(again)).getResult().getDriverProfileImage());
    }

    @Test
    public void updateSendsTheTypesShownAndNoValueOrPictureOfAnotherDriver() throws Exception
    {
        DriverJobHomeActivity first = profile("7000000024");
        // A picked document is copied into the app's own cache, not onto shared storage.
        assertTrue(galleryCopy(first, R.id.gal_aadhar_pic, "aadhar2.png").startsWith(app.getCacheDir().getPath()));
        // The first driver picks a profile picture and logs out without updating; the second
        // driver's update must not carry that picture along.
        pickAndCrop(first, R.id.gal_profile_pic, "face2.png");
        click(content(first), R.id.logoutRL);

        Map<String, Object> user = loggedIn("driverjob", "7000000025", 2);
        user.put("driver_name", "Ravi Kumar");
        user.put("license_number", "MP09 2015 0054321");
        user.put("address", "3 Mill Road");
        user.put("email", null); // none given
        DriverJobHomeActivity home = start(DriverJobHomeActivity.class, new Intent());
        View root = content(home);
        waitUntil(() -> text(root, R.id.user_name).equals("Ravi Kumar")
                && ((Spinner) home.findViewById(R.id.driver_type)).getCount() == 3);
        // The missing email must show as an empty field and be sent back as an empty string, not
        // as the first driver's value.
        assertEquals("", text(root, R.id.emailET));
        type(root, R.id.et_workexperience, "2");
        choose((Spinner) root.findViewById(R.id.driver_type), 0);
        choose((Spinner) root.findViewById(R.id.driver_job_type), 0);
        glance((Spinner) root.findViewById(R.id.driver_type));
        glance((Spinner) root.findViewById(R.id.driver_job_type));
        click(root, R.id.btn_update);
        waitUntil(() -> "Success".equals(toast()));
        // user is the same store map that loggedIn returned, so the update can be read from it
        // directly.
        assertEquals("", user.get("email"));
        assertEquals("1", user.get("driver_type"));
        assertEquals("Part time", user.get("job_type"));
        assertNull(user.get("driver_profile_image"));
    }

    @Test
    public void profileScreenBearsImageTapsBeforeItLoadsAndARecreationWhileTheCameraIsOpen() throws Exception
    {
        // A session whose token the backend refuses: the profile never loads, so the taps below
        // hit image views that have no picture yet.
        new MySession(app).createLoginSession("T0xexpired", 2);
        ActivityController<DriverJobHomeActivity> controller =
                Robolectric.buildActivity(DriverJobHomeActivity.class, new Intent()).setup();
        waitUntil(() -> "You are not authorized".equals(toast()));
        View root = content(controller.get());
        // Tapping the images before any profile has loaded must not open a picture dialog.
        click(root, R.id.profileIV);
        click(root, R.id.aadharIV);
        click(root, R.id.licenceIV);
        assertFalse(dialog().isShowing());

        click(root, R.id.cam_profile_pic);
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Recreates the activity while the camera is out. The result goes to the new instance,
        // which must still have the capture file path to pass to the crop screen as ImagePath.
        controller.recreate();
        // RESULT_OK with an empty Intent carries no image, so the path can come only from the
        // activity's own state.
        shadowOf(controller.get()).callOnActivityResult(DriverJobHomeActivity.PROFILE_CAM, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getStringExtra("ImagePath").endsWith("photo.jpg"));
    }

    /** The change-password dialog filled and sent. */
    private void changePassword(DriverJobHomeActivity home, String old, String password, String confirm)
    {
        // No waiting here; callers check the toast, which in the mismatch case appears at once,
        // before any network call.
        click(content(home), R.id.btn_change_pw);
        Dialog d = dialog();
        assertTrue(ownedBy(d, home));
        View root = d.findViewById(R.id.old_password).getRootView();
        type(root, R.id.old_password, old);
        type(root, R.id.password, password);
        type(root, R.id.confirm_password, confirm);
        click(root, R.id.btn_submit);
    }

    @Test
    public void changePasswordNeedsTheOldPasswordAndAMatchingConfirmation() throws Exception
    {
        DriverJobHomeActivity home = profile("7000000022");
        Map<String, Object> user = backend.store.user("driverjob", "7000000022");
        changePassword(home, "secret1", "newpass1", "newpass2");
        // A mismatched confirmation is caught on the device, so the toast is checked without
        // waiting.
        assertEquals(app.getString(R.string.enter_pass_equal), toast());
        changePassword(home, "wrong11", "newpass1", "newpass1");
        // A wrong old password gets the error toast and leaves the stored password, secret1,
        // unchanged; only the right one then changes it.
        waitUntil(() -> app.getString(R.string.error_forgot_password_sent).equals(toast()));
        assertEquals("secret1", user.get("password"));
        changePassword(home, "secret1", "newpass1", "newpass1");
        waitUntil(() -> app.getString(R.string.error_mobile_password_change).equals(toast()));
        assertEquals("newpass1", user.get("password"));
    }

    @Test
    public void logoutReturnsToTheWelcomeChooser() throws Exception
    {
        DriverJobHomeActivity home = profile("7000000023");
        // Logout must end the session, finish the profile screen and open the welcome chooser.
        click(content(home), R.id.logoutRL);
        follow(LoignSignUpActivity.class);
        assertTrue(home.isFinishing());
        assertFalse(new MySession(app).IsLoggedIn());
    }
}
