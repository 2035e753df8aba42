/*
 * Robolectric tests drive the godown owner's sign-up, login, forgot-password and profile screens,
 * and check both what the user sees and what the test backend's store holds afterwards. They check
 * toasts, dialogs and the next started intent. The helpers put each screen into a known state:
 * signUpForm fills the form, otpDialog submits it and waits for the code dialog, and owner seeds a
 * logged-in record that home then loads. Each test uses its own contact number, so lookups by
 * number in the shared store never pick up another test's user. Every serverFails call is undone
 * in a finally block, so a failing assertion cannot leave an endpoint broken.
 */
package com.multi.dinesh.loadinggadidriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.multi.dinesh.loadinggadidriverapp.activities.CropActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.GoDownLoginActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.GodownHomeActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.LoginTypeActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.LoignSignUpActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.RechargeSignupActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.SignUpActivity;
import com.multi.dinesh.loadinggadidriverapp.utils.MySession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.Map;


/** The godown owner (user type 4): sign-up with facility and OTP, login, forgot password, profile. */
public class GodownAccountTest extends AppTestBase
{
    // ---- helpers ----

    /** The sign-up form as the "godown" row of the sign-up chooser opens it (facilities cached by the splash). */
    private SignUpActivity signUpForm(String contact, String password, String confirm) throws Exception
    {
        // Loads the lookup lists first, so the facility spinner has rows for the setSelection(2)
        // below.
        lookupsLoaded();
        SignUpActivity a = start(SignUpActivity.class, new Intent(app, SignUpActivity.class));
        // Tapping the godown row swaps the form into the screen, and idling the main looper runs
        // that pending work, so the fields typed into below exist.
        click(a.getWindow().getDecorView(), R.id.godown_signup);
        shadowOf(Looper.getMainLooper()).idle();
        type(a, R.id.owner_name, "Ravi Godown");
        type(a, R.id.mobile_no, contact);
        type(a, R.id.landline_no, "0141222333");
        type(a, R.id.email, "ravi@example.com");
        type(a, R.id.area, "5000");
        type(a, R.id.rate, "12");
        type(a, R.id.address, "Plot 9, Jaipur");
        type(a, R.id.password, password);
        type(a, R.id.cnf_password, confirm);
        ((Spinner) a.findViewById(R.id.facility_type)).setSelection(2); // "Open Yard", id "3"
        // The looper is idled after the terms tick so the spinner and checkbox listeners have run
        // before callers submit.
        a.findViewById(R.id.checkbox_tc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Submits the form and returns the OTP dialog shown for it. */
    private Dialog otpDialog(SignUpActivity a) throws Exception
    {
        click(a.getWindow().getDecorView(), R.id.btn_submit);
        // The ownership and otpET checks stop a progress dialog, or a dialog left over from
        // another activity, from being taken for the code dialog.
        waitUntil(() -> dialog() != null && dialog().isShowing() && ownedBy(dialog(), a) && dialog().findViewById(R.id.otpET) != null);
        return dialog();
    }

    private GoDownLoginActivity loginScreen() throws Exception
    {
        // The login chooser reuses the godown_signup id for its godown row, and follow returns the
        // login activity that the tap started.
        LoginTypeActivity chooser = start(LoginTypeActivity.class, new Intent(app, LoginTypeActivity.class));
        click(chooser.getWindow().getDecorView(), R.id.godown_signup);
        return follow(GoDownLoginActivity.class);
    }

    /** A godown owner as sign-up stores one, logged in; facility "2" (Dry Storage). */
    private Map<String, Object> owner(String contact)
    {
        // The returned map is the stored record itself, so the profile tests read saved edits
        // straight from u after an update.
        Map<String, Object> u = loggedIn("godown", contact, 4);
        u.put("owner_name", "Mohan Stores");
        u.put("mobile_no", contact);
        u.put("landline_no", "0222333444");
        u.put("email_address", "mohan@example.com");
        u.put("area_sq_feet", "8000");
        u.put("rate_sq_feet", "15");
        u.put("address", "Dock Road, Mumbai");
        // Facility ids sit one above spinner positions: "2" is position 1, "3" is position 2 and
        // "1" is position 0, as the tests below assert.
        u.put("facility_type", "2");
        return u;
    }

    private GodownHomeActivity home(String owner) throws Exception
    {
        GodownHomeActivity h = start(GodownHomeActivity.class, new Intent(app, GodownHomeActivity.class));
        // Both the loaded name and the facility adapter are awaited, because selection assertions
        // on an adapterless spinner would fail; the extra idle flushes posted UI work such as
        // laying out the selected row.
        waitUntil(() -> owner.equals(text(h, R.id.owner_name)) && ((Spinner) h.findViewById(R.id.facility_typeSpn)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return h;
    }

    /** The name shown in the spinner's selected row. */
    private static String selectedFacility(Activity a, int spinnerId)
    {
        Spinner s = a.findViewById(spinnerId);
        // Reading pname from the selected row view checks the text the user actually sees, not
        // just the adapter's data.
        return text(s.getSelectedView(), R.id.pname);
    }

    /** The address Glide was asked to load into the view. */
    private static Object glideModel(ImageView v) throws Exception
    {
        // Glide keeps its request in the view's tag, and reflection reads that request's private
        // "model" field, which is the value passed to load; if the tag or field were missing, the
        // test would fail with an exception.
        Object request = v.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    private Dialog changePasswordDialog(GodownHomeActivity h, String old, String pass, String confirm) throws Exception
    {
        // Returns right after submitting, without waiting for the server; callers wait for the
        // toast that each case expects.
        click(h.getWindow().getDecorView(), R.id.btn_change_pw);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = dialog();
        // Checking the owner proves the dialog came from this home screen and not from an earlier
        // activity.
        assertTrue(ownedBy(d, h));
        ((TextView) d.findViewById(R.id.old_password)).setText(old);
        ((TextView) d.findViewById(R.id.password)).setText(pass);
        ((TextView) d.findViewById(R.id.confirm_password)).setText(confirm);
        d.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    /** Whether the app's progress dialog still blocks the screen. */
    private static boolean progressShown()
    {
        // getShownDialogs also lists dialogs that were dismissed, so the isShowing filter is what
        // makes this mean "still on screen".
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    // ---- sign-up ----

    @Test
    public void signUpWithFacilityAndOtpStoresOwnerAndOpensRecharge() throws Exception
    {
        String contact = "9000000001";
        SignUpActivity a = signUpForm(contact, "godown1", "godown1");
        Dialog d = otpDialog(a);
        ((TextView) d.findViewById(R.id.otpET)).setText(sentOtp("godown", contact));
        d.findViewById(R.id.btn_verify).performClick();

        // The verified code leads to the recharge screen, and the extras must carry the typed
        // name, number and email.
        Intent next = nextStarted();
        assertEquals(RechargeSignupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("godown", next.getStringExtra("UserType"));
        assertEquals("Ravi Godown", next.getStringExtra("drivername"));
        assertEquals(contact, next.getStringExtra("driver_contact"));
        assertEquals("ravi@example.com", next.getStringExtra("driver_email"));
        // Checking isFinishing proves the sign-up screen closes itself, so going back cannot
        // return to a filled form.
        assertTrue(a.isFinishing());
        // Starting the recharge screen with this exact intent checks that it can be built from
        // these extras.
        start(RechargeSignupActivity.class, next);

        Map<String, Object> u = backend.store.user("godown", contact);
        assertEquals("Ravi Godown", u.get("owner_name"));
        assertEquals("godown1", u.get("password"));
        assertEquals("5000", u.get("area_sq_feet"));
        assertEquals("Plot 9, Jaipur", u.get("address"));
        // "3" comes from the spinner position 2 that signUpForm chose.
        assertEquals("3", u.get("facility_type"));
    }

    @Test
    public void signUpMismatchedPasswordsShowTheirErrorAndAskNoOtp() throws Exception
    {
        SignUpActivity a = signUpForm("9000000002", "godown1", "godown2");
        click(a.getWindow().getDecorView(), R.id.btn_submit);
        // A fixed settle is used because the test asserts that something does not appear, which a
        // wait on a condition could not show.
        settle(300);
        assertEquals(app.getString(R.string.error_same_password_valid), toast());
        // Either no dialog exists, or the latest one belongs to another activity, so this form
        // asked for no code.
        assertTrue(dialog() == null || !ownedBy(dialog(), a));
    }

    @Test
    public void signUpWrongOtpIsRefusedAndNothingStored() throws Exception
    {
        String contact = "9000000003";
        SignUpActivity a = signUpForm(contact, "godown1", "godown1");
        Dialog d = otpDialog(a);
        // Picks a code sure to differ: if "1234" was sent, it types "4321", otherwise "1234".
        String wrong = sentOtp("godown", contact).equals("1234") ? "4321" : "1234";
        ((TextView) d.findViewById(R.id.otpET)).setText(wrong);
        d.findViewById(R.id.btn_verify).performClick();
        waitUntil(() -> "otp not match!".equals(toast()));
        // The dialog stays open so the owner can retry, and neither a record nor a next screen is
        // created.
        assertTrue(d.isShowing());
        assertNull(backend.store.user("godown", contact));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signUpHidesItsProgressWhenTheServerFailsAndThenGoesThrough() throws Exception
    {
        String contact = "9000000011";
        SignUpActivity a = signUpForm(contact, "godown1", "godown1");
        // Only code generation fails here, and the test just waits for the progress dialog to go
        // away, proving the failure path dismisses it.
        Runnable back = serverFails("godown/generateotp_godown");
        try {
            click(a.getWindow().getDecorView(), R.id.btn_submit);
            waitUntil(() -> !progressShown());
        } finally {
            back.run();
        }
        // After the endpoint is restored, the same form submits again and reaches the code dialog,
        // so the failure left the form usable.
        Dialog d = otpDialog(a);
        ((TextView) d.findViewById(R.id.otpET)).setText(sentOtp("godown", contact));
        back = serverFails("godown/add_godown");
        try {
            d.findViewById(R.id.btn_verify).performClick();
            // When saving the account fails, the app shows the error_forgot_password_sent text.
            waitUntil(() -> app.getString(R.string.error_forgot_password_sent).equals(toast()));
        } finally {
            back.run();
        }
        assertFalse(progressShown());
        assertTrue(d.isShowing());
        assertNull(backend.store.user("godown", contact));

        // Clicking again without retyping succeeds, so the code field and the sent code both
        // survive the failed save.
        d.findViewById(R.id.btn_verify).performClick();
        assertEquals(RechargeSignupActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signUpFormMadeAgainListsEachFacilityOnceAndSendsTheChosenOne() throws Exception
    {
        String contact = "9000000012";
        SignUpActivity a = signUpForm(contact, "godown1", "godown1");
        // The form's view is made anew on the same fragment, as when it comes back from the back stack.
        FragmentManager fm = a.getSupportFragmentManager();
        Fragment form = fm.findFragmentById(R.id.fragment_container);
        // commitNow runs each transaction at once, so the view is torn down and rebuilt on the
        // same fragment before the count check; a list added to on each rebuild would show six
        // rows instead of three.
        fm.beginTransaction().detach(form).commitNow();
        fm.beginTransaction().attach(form).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner facilities = a.findViewById(R.id.facility_type);
        assertEquals(3, facilities.getCount());
        facilities.setSelection(0); // "Cold Storage", id "1"
        shadowOf(Looper.getMainLooper()).idle();

        Dialog d = otpDialog(a);
        ((TextView) d.findViewById(R.id.otpET)).setText(sentOtp("godown", contact));
        d.findViewById(R.id.btn_verify).performClick();
        nextStarted();
        // "1" matches position 0, proving the rebuilt spinner's choice is the one sent.
        assertEquals("1", backend.store.user("godown", contact).get("facility_type"));
    }

    // ---- login ----

    @Test
    public void loginRightPasswordOpensRechargeUntilPaidThenHome() throws Exception
    {
        Map<String, Object> u = registered("godown", "9000000004", "secret9");
        GoDownLoginActivity login = loginScreen();
        type(login, R.id.mobile_no, "9000000004");
        type(login, R.id.password, "secret9");
        click(login.getWindow().getDecorView(), R.id.login_btn);
        // Before any subscription the owner goes to recharge, yet the session already records user
        // type 4.
        Intent recharge = nextStarted();
        assertEquals(RechargeSignupActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("godown", recharge.getStringExtra("UserType"));
        assertEquals(4, new MySession(app).getUserType());

        // Subscribing to the first seeded plan makes the same login lead to the home screen on the
        // second press.
        backend.store.subscribe(u, backend.store.seed("plans", "en").get(0));
        click(login.getWindow().getDecorView(), R.id.login_btn);
        assertEquals(GodownHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The session keeps the auth token stored in the user's record.
        assertEquals(u.get("authtoken"), new MySession(app).getKeyTokenAuth());
    }

    @Test
    public void loginWrongPasswordIsRefused() throws Exception
    {
        registered("godown", "9000000005", "secret9");
        GoDownLoginActivity login = loginScreen();
        type(login, R.id.mobile_no, "9000000005");
        type(login, R.id.password, "secret8");
        click(login.getWindow().getDecorView(), R.id.login_btn);
        // A wrong password leaves the session logged out and starts no screen.
        waitUntil(() -> app.getString(R.string.error_mobile_password).equals(toast()));
        assertFalse(new MySession(app).IsLoggedIn());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- forgot password ----

    @Test
    public void forgotPasswordTextsANewOneToKnownNumbersOnly() throws Exception
    {
        registered("godown", "9000000006", "secret9");
        GoDownLoginActivity login = loginScreen();
        // The loop runs once with the registered number and once with an unknown one, choosing the
        // expected text by the "06" suffix.
        for (String number : new String[]{"9000000006", "9000000099"}) {
            click(login.getWindow().getDecorView(), R.id.fotgotPwTV);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = dialog();
            assertTrue(ownedBy(d, login));
            ((TextView) d.findViewById(R.id.number)).setText(number);
            d.findViewById(R.id.btn_submit).performClick();
            String expected = app.getString(number.endsWith("06") ? R.string.success_forgot_password_sent : R.string.error_forgot_password_sent);
            waitUntil(() -> expected.equals(toast()));
        }
        // The stored password was replaced, and one text to the registered number ends with that
        // new password.
        assertNotEquals("secret9", backend.store.user("godown", "9000000006").get("password"));
        assertTrue(backend.store.texts.stream().anyMatch(t -> t.startsWith("9000000006:")
                && t.endsWith((String) backend.store.user("godown", "9000000006").get("password"))));
    }

    // ---- profile ----

    @Test
    public void profileShowsStoredValuesWithTheChosenFacility() throws Exception
    {
        owner("9000000007");
        GodownHomeActivity h = home("Mohan Stores");
        assertEquals("9000000007", text(h, R.id.mobileTV));
        assertEquals("0222333444", text(h, R.id.landlineNOET));
        assertEquals("mohan@example.com", text(h, R.id.emailET));
        assertEquals("8000", text(h, R.id.areaInSqrET));
        assertEquals("15", text(h, R.id.rateSqrRT));
        assertEquals("Dock Road, Mumbai", text(h, R.id.addressET));
        // Stored facility "2" selects position 1, and the row shows its name.
        assertEquals(1, ((Spinner) h.findViewById(R.id.facility_typeSpn)).getSelectedItemPosition());
        assertEquals("Dry Storage", selectedFacility(h, R.id.facility_typeSpn));
    }

    @Test
    public void profileEditAndCroppedGalleryPictureAreSavedAndShowAgain() throws Exception
    {
        Map<String, Object> u = owner("9000000008");
        GodownHomeActivity h = home("Mohan Stores");
        type(h, R.id.addressET, "New Dock Road, Mumbai");
        type(h, R.id.rateSqrRT, "18");
        ((Spinner) h.findViewById(R.id.facility_typeSpn)).setSelection(2);

        // pickAndCrop runs the gallery pick and crop, after which the profile view must hold a
        // bitmap.
        pickAndCrop(h, R.id.gal_aadhar_pic, "gallery_godown.png");
        assertTrue(((ImageView) h.findViewById(R.id.profileIV)).getDrawable() instanceof BitmapDrawable);

        click(h.getWindow().getDecorView(), R.id.btn_update);
        // One update press saves the typed fields, the spinner choice and the cropped picture into
        // the record together.
        waitUntil(() -> "Success".equals(toast()));
        assertEquals("New Dock Road, Mumbai", u.get("address"));
        assertEquals("18", u.get("rate_sq_feet"));
        assertEquals("3", u.get("facility_type"));
        String image = (String) u.get("profile_image");
        // Only a non-trivial stored image name is required, since the server chooses the name.
        assertTrue(image != null && image.length() > 3);

        // A fresh home screen must show the saved values again, and load the picture from
        // backend.url() plus "assets/images/" plus the stored name.
        GodownHomeActivity again = home("Mohan Stores");
        assertEquals("New Dock Road, Mumbai", text(again, R.id.addressET));
        assertEquals("18", text(again, R.id.rateSqrRT));
        assertEquals("Open Yard", selectedFacility(again, R.id.facility_typeSpn));
        assertEquals(backend.url() + "assets/images/" + image, glideModel(again.findViewById(R.id.profileIV)));
    }

    @Test
    public void changePasswordNeedsTheOldOneAndMatchingNewOnes() throws Exception
    {
        Map<String, Object> u = owner("9000000009");
        GodownHomeActivity h = home("Mohan Stores");
        // The mismatch toast is read without waiting, so new passwords that differ are refused on
        // the device before any call.
        changePasswordDialog(h, "secret1", "newpass1", "newpass2");
        assertEquals(app.getString(R.string.enter_pass_equal), toast());

        // A wrong old password is refused by the server and leaves the stored password as it was.
        changePasswordDialog(h, "wrongold", "newpass1", "newpass1");
        waitUntil(() -> app.getString(R.string.error_forgot_password_sent).equals(toast()));
        assertEquals("secret1", u.get("password"));

        // Only the right old password with matching new ones changes the record; the app then
        // shows the error_mobile_password_change text.
        changePasswordDialog(h, "secret1", "newpass1", "newpass1");
        waitUntil(() -> app.getString(R.string.error_mobile_password_change).equals(toast()));
        assertEquals("newpass1", u.get("password"));
    }

    @Test
    public void profileCallsThatFailOnTheServerHideTheProgressAndSaySo() throws Exception
    {
        owner("9000000013");
        GodownHomeActivity h = home("Mohan Stores");
        // The update, password-change and profile-load endpoints all fail together for the whole
        // test.
        Runnable back = serverFails("godown/update_godown", "godown/change_password", "godown/godown_profile");
        try {
            click(h.getWindow().getDecorView(), R.id.btn_update);
            // The update failure toast is lower case, while the other two start with a capital, so
            // the strings are matched exactly.
            waitUntil(() -> "something went wrong".equals(toast()));
            assertFalse(progressShown());

            changePasswordDialog(h, "secret1", "newpass1", "newpass1");
            waitUntil(() -> "Something went wrong".equals(toast()));
            assertFalse(progressShown());

            // Clearing toasts stops the identical earlier text from satisfying the next wait at
            // once.
            ShadowToast.reset();
            // A new home screen loads its profile on start, which fails here, so that path must
            // also hide its progress.
            start(GodownHomeActivity.class, new Intent(app, GodownHomeActivity.class));
            waitUntil(() -> "Something went wrong".equals(toast()));
            assertFalse(progressShown());
        } finally {
            back.run();
        }
    }

    @Test
    public void cameraPictureAfterARecreationAndACloudGalleryPictureReachTheCrop() throws Exception
    {
        owner("9000000014");
        ActivityController<GodownHomeActivity> controller =
                Robolectric.buildActivity(GodownHomeActivity.class, new Intent(app, GodownHomeActivity.class)).setup();
        waitUntil(() -> "Mohan Stores".equals(text(controller.get(), R.id.owner_name)));
        // Tapping the camera button must ask for an image capture with a result.
        click(content(controller.get()), R.id.cam_aadhar_pic);
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Recreating the activity between launching the camera and getting its result, as a
        // rotation would, checks that the photo path survives the recreation.
        controller.recreate();
        GodownHomeActivity h = controller.get();
        // The camera returns an empty intent, so the crop path can only come from what the
        // activity kept across the recreation.
        shadowOf(h).callOnActivityResult(GodownHomeActivity.AADHAR_CAM, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(h).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getStringExtra("ImagePath").endsWith("photo.jpg"));

        // A cloud gallery answers with a row whose file path is null; the picture comes through the Uri.
        Uri cloud = Uri.parse("content://cloud.example/pictures/7");
        File picture = picture("cloud_godown.png");
        // The fake cursor answers any column with index 0, always has a first row and returns null
        // strings, like a cloud row without a local file path.
        shadowOf(app.getContentResolver()).setCursor(cloud, new BaseCursor()
        {
            @Override
            public int getColumnIndexOrThrow(String column)
            {
                return 0;
            }

            @Override
            public boolean moveToFirst()
            {
                return true;
            }

            @Override
            public String getString(int column)
            {
                return null;
            }

            @Override
            public void close()
            {
            }
        });
        // The supplier serves the fixture's bytes for the Uri, wrapping the checked exception
        // because the supplier cannot throw it.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(cloud, () -> {
            try {
                return new FileInputStream(picture);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        click(content(h), R.id.gal_aadhar_pic);
        Intent gallery = shadowOf(h).getNextStartedActivityForResult().intent;
        // receiveResult matches the result to the gallery request that the activity started.
        shadowOf(h).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(cloud));
        Intent cropGallery = shadowOf(h).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), cropGallery.getComponent().getClassName());
        // The crop screen gets the picked picture itself (40 x 30).
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Decoding bounds only reads the size without loading pixels, which is enough to tell the
        // picked picture from another file.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropGallery.getStringExtra("ImagePath"), size);
        // 40 by 30 are the fixture picture's dimensions, so the crop got a copy of the stream's
        // content.
        assertEquals(40, size.outWidth);
        assertEquals(30, size.outHeight);
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheWelcomeChooser() throws Exception
    {
        owner("9000000010");
        GodownHomeActivity h = home("Mohan Stores");
        // Logout must open the welcome chooser, finish the home screen and clear the session.
        click(h.getWindow().getDecorView(), R.id.logoutRL);
        follow(LoignSignUpActivity.class);
        assertTrue(h.isFinishing());
        assertFalse(new MySession(app).IsLoggedIn());
    }
}
