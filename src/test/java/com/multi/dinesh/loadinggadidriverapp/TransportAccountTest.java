/*
 * Robolectric tests cover the transporter account against the test backend's store. They run
 * sign-up through SignUpActivity's transport fragment, with its city pickers and OTP, then login
 * through the role chooser, forgot password, and the TransportHomeActivity profile with its state
 * and city spinners, working-city list, photo and password change. Cities are chosen through pick,
 * which types a prefix, waits for the exact suggestion and clicks it in the AutoCompleteTextView's
 * drop-down, reached by reflection. Working cities are shown in citiesTV as names, each followed
 * by ", ", and the store keeps them in the same order as ids; the assertions compare both forms.
 * Tests that clear the cached city model or the static city list put them back in finally blocks,
 * because DataManager and AppConstants are shared by every test.
 */
package com.multi.dinesh.loadinggadidriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;

import com.multi.dinesh.loadinggadidriverapp.activities.LoginTypeActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.LoignSignUpActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.RechargeSignupActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.SignUpActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.TransportHomeActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.TransportLoginActivity;
import com.multi.dinesh.loadinggadidriverapp.model.GetCityModel;
import com.multi.dinesh.loadinggadidriverapp.utils.AppConstants;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MySession;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;


/** The transporter (user type 3): sign-up with cities and OTP, login, forgot password, profile. */
public class TransportAccountTest extends AppTestBase
{
    // Seed cities: 1 Indore, 2 Bhopal, 12 Gwalior (state 1), 3 Mumbai, 4 Pune (state 2), 5 Jaipur, 6 Udaipur (state 3).

    /** Types the start of a city and taps its suggestion, as a user picks from the list. */
    private static void pick(AutoCompleteTextView field, String name) throws Exception
    {
        // The field is focused first, as it is when a user types.
        field.requestFocus();
        // Typing the first three letters, such as Ind for Indore, lets the adapter filter down to
        // suggestions that include the full name.
        field.setText(name.substring(0, 3));
        // The adapter may be set or filled after typing, so the test waits until the exact name is
        // among the items.
        waitUntil(() -> field.getAdapter() != null && position(field.getAdapter(), name) >= 0);
        field.showDropDown();
        // mPopup is AutoCompleteTextView's private ListPopupWindow; it is read by reflection to
        // reach the drop-down's ListView, so this depends on that platform field name.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView list = ((ListPopupWindow) popup.get(field)).getListView();
        int at = position(field.getAdapter(), name);
        // The click goes through the list with a freshly built row, its position and its id, as a
        // real tap does, so the field's item-click handling receives the chosen city.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getItemIdAtPosition(at));
        // Settling lets work posted by the selection, such as updating citiesTV, finish before the
        // caller asserts.
        settle(100);
    }

    /**
     * Finds an item by comparing its String.valueOf with the name, so items must print as their
     * city name; it returns -1 when none match, which keeps pick waiting.
     */
    private static int position(ListAdapter adapter, String name)
    {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps SignUpActivity's transport row and fills the form: head office, local city (unless null), two working cities. */
    private View signUpForm(SignUpActivity host, String contact, String localCity) throws Exception
    {
        // The transport row puts a fragment into fragment_container; settling lets that change
        // apply before the fragment's view is read.
        click(content(host), R.id.transport_signup);
        settle(100);
        View form = host.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        type(form, R.id.trans_firm_name, "Speedy Freight");
        type(form, R.id.trans_owner_name, "Ravi Kumar");
        type(form, R.id.et_gstno, "23ABCDE1234F1Z5");
        // The head office is Indore, seed id 1.
        pick((AutoCompleteTextView) form.findViewById(R.id.source_location), "Indore");
        type(form, R.id.address, "12 MG Road");
        type(form, R.id.landline_no, "0731123456");
        // A null local city leaves that field empty, which the refusal test relies on.
        if (localCity != null) {
            pick((AutoCompleteTextView) form.findViewById(R.id.transport_local_cityACT), localCity);
        }
        type(form, R.id.local_address, "4 New Market");
        type(form, R.id.mobile_no, contact);
        type(form, R.id.password, "pass123");
        type(form, R.id.cnf_password, "pass123");
        // The working cities are Mumbai and Pune, ids 3 and 4, so citiesTV reads "Mumbai, Pune, ".
        pick((AutoCompleteTextView) form.findViewById(R.id.transport_citiesACT), "Mumbai");
        pick((AutoCompleteTextView) form.findViewById(R.id.transport_citiesACT), "Pune");
        click(form, R.id.checkbox_tc);
        return form;
    }

    /** Submits the form and waits for the OTP dialog. */
    private Dialog otpDialog(SignUpActivity host, View form) throws Exception
    {
        click(form, R.id.btn_submit);
        // The wait also requires an otpET field, so a progress dialog shown during submit is not
        // taken for the OTP dialog.
        waitUntil(() -> dialog() != null && dialog().isShowing() && ownedBy(dialog(), host)
                && dialog().findViewById(R.id.otpET) != null);
        return dialog();
    }

    @Test
    public void signUpWithCitiesAndOtpStoresTheTransporterAndOpensLogin() throws Exception
    {
        // The city and other lookups are cached before the sign-up screen opens.
        lookupsLoaded();
        SignUpActivity host = start(SignUpActivity.class, new Intent());
        View form = signUpForm(host, "8000000001", "Bhopal");
        assertEquals("Mumbai, Pune, ", text(form, R.id.citiesTV));
        // The transport type drop-down draws both rows; the user closes it on the first.
        glance((Spinner) form.findViewById(R.id.transport_type));
        Dialog otp = otpDialog(host, form);
        ((EditText) otp.findViewById(R.id.otpET)).setText(sentOtp("transport", "8000000001"));
        // Verifying with the code the backend sent stores the user, opens the transporter login
        // and finishes the sign-up screen.
        otp.findViewById(R.id.btn_verify).performClick();

        follow(TransportLoginActivity.class);
        assertTrue(host.isFinishing());
        Map<String, Object> user = backend.store.user("transport", "8000000001");
        assertNotNull(user);
        assertEquals("3", user.get("user_type"));
        assertEquals("Speedy Freight", user.get("firm_name"));
        assertEquals("pass123", user.get("password"));
        // Ids follow the seed: head office Indore is 1, local city Bhopal is 2, and working cities
        // Mumbai and Pune are "3, 4, ", while city_office keeps their names.
        assertEquals("1", user.get("head_office"));
        assertEquals("2", user.get("transport_local_city"));
        assertEquals("3, 4, ", user.get("transport_cities"));
        assertEquals("Mumbai, Pune, ", user.get("city_office"));
        assertEquals("12 MG Road", user.get("address"));
        assertEquals("4 New Market", user.get("local_address"));
        assertEquals("0731123456", user.get("landline_no"));
        assertEquals("23ABCDE1234F1Z5", user.get("gst_no"));
        // The transport type is the drop-down's first row, since it is closed on that row.
        assertEquals("Local Transport", user.get("transport_type"));
    }

    @Test
    public void signUpRefusesAMissingLocalCityADuplicateWorkingCityAndAWrongOtp() throws Exception
    {
        lookupsLoaded();
        SignUpActivity host = start(SignUpActivity.class, new Intent());
        View form = signUpForm(host, "8000000002", null);
        // With no local city, submit stops with the error_local_city toast and no OTP dialog from
        // this screen.
        click(form, R.id.btn_submit);
        settle(300);
        assertEquals(app.getString(R.string.error_local_city), toast());
        // Only a showing dialog owned by this host fails the check, so a dialog from another
        // activity is ignored.
        assertFalse(dialog() != null && dialog().isShowing() && ownedBy(dialog(), host));

        pick((AutoCompleteTextView) form.findViewById(R.id.transport_local_cityACT), "Bhopal");
        // Picking a city already in the list is refused with a toast, and citiesTV is unchanged.
        pick((AutoCompleteTextView) form.findViewById(R.id.transport_citiesACT), "Mumbai");
        assertEquals("This City already selected", toast());
        assertEquals("Mumbai, Pune, ", text(form, R.id.citiesTV));

        Dialog otp = otpDialog(host, form);
        String right = sentOtp("transport", "8000000002");
        EditText otpET = (EditText) otp.findViewById(R.id.otpET);
        // The code is chosen to differ from the one sent: if the backend sent 1111 the test enters
        // 2222, otherwise 1111.
        otpET.setText(right.equals("1111") ? "2222" : "1111");
        otp.findViewById(R.id.btn_verify).performClick();
        waitUntil(() -> "wrong OTP!".equals(toast()));
        // A wrong code turns the field red, stores no user, keeps the dialog open and leaves the
        // sign-up screen running.
        assertEquals(Color.RED, otpET.getCurrentTextColor());
        assertNull(backend.store.user("transport", "8000000002"));
        assertTrue(otp.isShowing());
        assertFalse(host.isFinishing());
    }

    @Test
    public void signUpWhileTheSplashStillLoadsTheCitiesSuggestsThemInEveryCityField() throws Exception
    {
        lookupsLoaded();
        // The cached model and list are saved so the finally block can put them back for the other
        // tests.
        GetCityModel cached = DataManager.getInstance().getGetCityModel();
        ArrayList<GetCityModel.Result> cachedList = AppConstants.citymodellist;
        // as before the splash's city call has answered
        DataManager.getInstance().setGetCityModel(null);
        AppConstants.citymodellist = new ArrayList<>();
        try {
            SignUpActivity host = start(SignUpActivity.class, new Intent());
            View form = signUpForm(host, "8000000003", "Bhopal");
            AutoCompleteTextView working = (AutoCompleteTextView) form.findViewById(R.id.transport_citiesACT);
            pick(working, "Gwalior");
            // Adding id 2 after id 12 must work: reading the ids as text, 2 would seem already
            // present inside 12, yet citiesTV shows Bhopal added.
            pick(working, "Bhopal"); // id 2, a part of Gwalior's 12
            assertEquals("Mumbai, Pune, Gwalior, Bhopal, ", text(form, R.id.citiesTV));
            // The remove button drops the last city added, which is Bhopal here.
            click(form, R.id.removeCityIV);
            assertEquals("Mumbai, Pune, Gwalior, ", text(form, R.id.citiesTV));
            Dialog otp = otpDialog(host, form);
            ((EditText) otp.findViewById(R.id.otpET)).setText(sentOtp("transport", "8000000003"));
            otp.findViewById(R.id.btn_verify).performClick();

            follow(TransportLoginActivity.class);
            Map<String, Object> user = backend.store.user("transport", "8000000003");
            assertEquals("2", user.get("transport_local_city"));
            // The stored ids keep the shown order, so with Bhopal removed they are "3, 4, 12, ".
            assertEquals("3, 4, 12, ", user.get("transport_cities"));
        } finally {
            DataManager.getInstance().setGetCityModel(cached);
            AppConstants.citymodellist = cachedList;
        }
    }

    /** LoginTypeActivity's transport row, then the number and password. */
    private TransportLoginActivity login(String contact, String password) throws Exception
    {
        LoginTypeActivity chooser = start(LoginTypeActivity.class, new Intent());
        // Settling gives the chooser time to finish its start-up before its row is clicked.
        settle(50);
        // On the login chooser the transport row also has the transport_signup id.
        click(content(chooser), R.id.transport_signup);
        TransportLoginActivity login = follow(TransportLoginActivity.class);
        type(login, R.id.mobile_no, contact);
        type(login, R.id.password, password);
        click(content(login), R.id.login_btn);
        // The login screen is returned without waiting, so each caller waits for the toast or the
        // next activity it expects.
        return login;
    }

    @Test
    public void loginWithTheRightPasswordOpensTheProfileOfAPaidTransporter() throws Exception
    {
        Map<String, Object> user = registered("transport", "8000000011", "pass123");
        // Subscribing to seeded plan 0 makes this transporter paid, so login leads to the home
        // screen rather than recharge.
        backend.store.subscribe(user, backend.store.seed("plans", "en").get(0));
        TransportLoginActivity login = login("8000000011", "pass123");
        Intent next = nextStarted();
        assertEquals(TransportHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        MySession session = new MySession(app);
        // The session takes the user's authtoken and user type 3.
        assertEquals(user.get("authtoken"), session.getKeyTokenAuth());
        assertEquals(3, session.getUserType());
    }

    @Test
    public void loginRefusesAWrongPasswordAndSendsAnUnpaidTransporterToRecharge() throws Exception
    {
        registered("transport", "8000000012", "pass123");
        // A wrong password gives the error toast, starts no activity and leaves the login screen
        // open.
        TransportLoginActivity wrong = login("8000000012", "nope99");
        waitUntil(() -> app.getString(R.string.error_mobile_password).equals(toast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(wrong.isFinishing());

        // The second attempt starts again from a new chooser; because the transporter is unpaid,
        // it goes to recharge with UserType transport.
        login("8000000012", "pass123");
        RechargeSignupActivity recharge = follow(RechargeSignupActivity.class);
        assertEquals("transport", recharge.getIntent().getStringExtra("UserType"));
        // The session keeps the auth token even though the user is sent to recharge.
        assertEquals(backend.store.user("transport", "8000000012").get("authtoken"), new MySession(app).getKeyTokenAuth());
    }

    @Test
    public void forgotPasswordTextsANewPassword() throws Exception
    {
        registered("transport", "8000000021", "pass123");
        TransportLoginActivity login = start(TransportLoginActivity.class, new Intent());
        // The forgot-password link opens a dialog owned by the login screen.
        click(content(login), R.id.fotgotPwTV);
        Dialog d = dialog();
        assertTrue(ownedBy(d, login));
        ((EditText) d.findViewById(R.id.number)).setText("8000000021");
        d.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> app.getString(R.string.success_forgot_password_sent).equals(toast()));
        // The store holds a new password, and the text sent to the number is "<number>: Your new
        // password is <password>".
        String password = (String) backend.store.user("transport", "8000000021").get("password");
        assertFalse("pass123".equals(password));
        assertTrue(backend.store.texts.contains("8000000021: Your new password is " + password));
    }

    /** A signed-up transporter (as sign-up stores one) with a session, on the profile screen. */
    private TransportHomeActivity profile(String contact) throws Exception
    {
        // Lookups are loaded first, then the stored user and session are made, and only then is
        // the screen opened.
        lookupsLoaded();
        transporter(contact);
        return profile();
    }

    /** A signed-up transporter, as sign-up stores one, with a session. */
    private void transporter(String contact)
    {
        // Type 3 is the transporter's session user type.
        Map<String, Object> user = loggedIn("transport", contact, 3);
        user.put("mobile_no", contact);
        user.put("firm_name", "Speedy Freight");
        user.put("owner_name", "Ravi Kumar");
        user.put("landline_no", "0731123456");
        user.put("gst_no", "23ABCDE1234F1Z5");
        user.put("address", "12 MG Road");
        // Ids follow the seed: head office 1 is Indore, local city 2 is Bhopal, and working cities
        // 3 and 4 are Mumbai and Pune.
        user.put("head_office", "1");
        user.put("transport_local_city", "2");
        user.put("transport_cities", "3, 4, ");
    }

    /** The profile screen, once its profile has loaded. */
    private TransportHomeActivity profile() throws Exception
    {
        TransportHomeActivity home = start(TransportHomeActivity.class, new Intent());
        // A non-empty citiesTV shows the profile has loaded; settling afterwards lets the
        // remaining callbacks, such as the spinners filling, run.
        waitUntil(() -> text(content(home), R.id.citiesTV).length() > 0);
        settle(300);
        return home;
    }

    @Test
    public void profileShowsTheStoredValuesAndCitiesAndAStatesCities() throws Exception
    {
        TransportHomeActivity home = profile("8000000031");
        View v = content(home);
        assertEquals("8000000031", text(v, R.id.mobileTV));
        assertEquals("Speedy Freight", text(v, R.id.firm_name));
        assertEquals("Ravi Kumar", text(v, R.id.owner_name));
        assertEquals("0731123456", text(v, R.id.landlineNOET));
        assertEquals("23ABCDE1234F1Z5", text(v, R.id.et_gstnumber));
        assertEquals("12 MG Road", text(v, R.id.addressET));
        // The stored city ids are shown as their names.
        assertEquals("Indore", text(v, R.id.source_location));
        assertEquals("Bhopal", text(v, R.id.transport_local_cityACT));
        assertEquals("Mumbai, Pune, ", text(v, R.id.citiesTV));

        Spinner states = (Spinner) home.findViewById(R.id.transport_stateSpn);
        // The seed has three states, and selecting index 2 without animation picks the third,
        // whose cities are Jaipur and Udaipur.
        waitUntil(() -> states.getAdapter() != null && states.getAdapter().getCount() == 3);
        states.setSelection(2, false);
        Spinner cities = (Spinner) home.findViewById(R.id.transport_citiesSpn);
        // The wait checks both the count and the second row's name, so a two-row list from another
        // state cannot pass.
        waitUntil(() -> cities.getAdapter().getCount() == 2
                && "Udaipur".equals(text(cities.getAdapter().getView(1, null, cities), R.id.pname)));
        assertEquals("Jaipur", text(cities.getAdapter().getView(0, null, cities), R.id.pname));
    }

    @Test
    public void addingAndRemovingWorkingCitiesSavesExactlyTheCitiesShown() throws Exception
    {
        TransportHomeActivity home = profile("8000000032");
        View v = content(home);
        Spinner states = (Spinner) home.findViewById(R.id.transport_stateSpn);
        waitUntil(() -> states.getAdapter() != null && states.getAdapter().getCount() == 3);
        states.setSelection(2, false);
        Spinner cities = (Spinner) home.findViewById(R.id.transport_citiesSpn);
        waitUntil(() -> cities.getAdapter().getCount() == 2);
        settle(200);
        // Selecting Udaipur, row 1 in the cities spinner, appends it to the working cities; the
        // settles let the posted selection events run.
        cities.setSelection(1, false);
        settle(200);
        assertEquals("Mumbai, Pune, Udaipur, ", text(v, R.id.citiesTV));
        // Jaipur is added from the search field and then removed as the last city added.
        pick((AutoCompleteTextView) home.findViewById(R.id.transport_citiesACT), "Jaipur");
        assertEquals("Mumbai, Pune, Udaipur, Jaipur, ", text(v, R.id.citiesTV));
        click(v, R.id.removeCityIV);
        assertEquals("Mumbai, Pune, Udaipur, ", text(v, R.id.citiesTV));

        click(v, R.id.btn_update);
        waitUntil(() -> "Profile updated successfully".equals(toast()));
        Map<String, Object> user = backend.store.user("transport", "8000000032");
        // Only the cities shown are saved: Mumbai, Pune and Udaipur give "3, 4, 6, ", and the head
        // office and local city stay as they were.
        assertEquals("3, 4, 6, ", user.get("transport_cities"));
        assertEquals("1", user.get("head_office"));
        assertEquals("2", user.get("transport_local_city"));
    }

    @Test
    public void citiesAddedAfterARemovalOrWithAnIdInsideAnotherAreTheOnesSaved() throws Exception
    {
        TransportHomeActivity home = profile("8000000035");
        View v = content(home);
        AutoCompleteTextView search = (AutoCompleteTextView) home.findViewById(R.id.transport_citiesACT);
        // Gwalior is 12 and Bhopal is 2, so the second pick tests an id whose digits appear inside
        // another id.
        pick(search, "Gwalior");
        pick(search, "Bhopal"); // id 2, a part of Gwalior's 12
        assertEquals("Mumbai, Pune, Gwalior, Bhopal, ", text(v, R.id.citiesTV));

        Spinner states = (Spinner) home.findViewById(R.id.transport_stateSpn);
        waitUntil(() -> states.getAdapter() != null && states.getAdapter().getCount() == 3);
        states.setSelection(2, false);
        Spinner cities = (Spinner) home.findViewById(R.id.transport_citiesSpn);
        waitUntil(() -> cities.getAdapter().getCount() == 2);
        settle(200);
        // Removal drops Bhopal, and Udaipur is then added after the removal.
        click(v, R.id.removeCityIV);
        assertEquals("Mumbai, Pune, Gwalior, ", text(v, R.id.citiesTV));
        cities.setSelection(1, false);
        settle(200);
        assertEquals("Mumbai, Pune, Gwalior, Udaipur, ", text(v, R.id.citiesTV));

        click(v, R.id.btn_update);
        waitUntil(() -> "Profile updated successfully".equals(toast()));
        // The saved ids follow the shown order, so the list is "3, 4, 12, 6, ".
        assertEquals("3, 4, 12, 6, ", backend.store.user("transport", "8000000035").get("transport_cities"));
    }

    @Test
    public void removingACityBeforeTheCityListIsLoadedKeepsTheCities() throws Exception
    {
        lookupsLoaded();
        GetCityModel cached = DataManager.getInstance().getGetCityModel();
        // A null city model means the city list is not yet loaded when remove is tapped, and both
        // the shown and the saved cities must stay the same.
        DataManager.getInstance().setGetCityModel(null);
        try {
            transporter("8000000036");
            TransportHomeActivity home = profile();
            View v = content(home);
            click(v, R.id.removeCityIV);
            assertEquals("Mumbai, Pune, ", text(v, R.id.citiesTV));
            click(v, R.id.btn_update);
            waitUntil(() -> "Profile updated successfully".equals(toast()));
            assertEquals("3, 4, ", backend.store.user("transport", "8000000036").get("transport_cities"));
        } finally {
            DataManager.getInstance().setGetCityModel(cached);
        }
    }

    @Test
    public void serverErrorsOnTheProfileAndItsUpdateHideTheProgressAndSaySo() throws Exception
    {
        lookupsLoaded();
        transporter("8000000037");
        // serverFails returns a runnable that restores the route, and the finally runs it so the
        // failure does not reach later screens.
        Runnable profileRoute = serverFails("transporter/transport_profile");
        TransportHomeActivity failed;
        try {
            failed = start(TransportHomeActivity.class, new Intent());
            // The dialog read right after start is the progress dialog, and the test waits for the
            // failure to hide it.
            Dialog progress = dialog();
            waitUntil(() -> !progress.isShowing());
        } finally {
            profileRoute.run();
        }
        assertEquals("something went wrong", toast());
        // The tap must pass without an exception even though the failed load left nothing to show.
        click(content(failed), R.id.profileIV); // no picture to show yet

        // With the route restored, a new profile screen loads normally before the update route is
        // made to fail.
        TransportHomeActivity home = profile();
        Runnable updateRoute = serverFails("transporter/update_transport");
        try {
            click(content(home), R.id.btn_update);
            Dialog progress = dialog();
            waitUntil(() -> !progress.isShowing());
        } finally {
            updateRoute.run();
        }
        assertEquals("something went wrong", toast());
    }

    @Test
    public void aNewPhotoIsCroppedAndUploadedForThatUserOnly() throws Exception
    {
        TransportHomeActivity home = profile("8000000033");
        pickAndCrop(home, R.id.gal_profile_pic, "transport_pick.png");

        click(content(home), R.id.btn_update);
        waitUntil(() -> "Profile updated successfully".equals(toast()));
        String image = (String) backend.store.user("transport", "8000000033").get("profile_image");
        assertNotNull(image);
        // The uploaded photo is stored as a name ending in .jpg.
        assertTrue(image.endsWith(".jpg"));

        // After logout, a second transporter's update must finish without a photo of its own, so
        // profile_image stays null.
        click(content(home), R.id.logoutRL);
        follow(LoignSignUpActivity.class);
        TransportHomeActivity next = profile("8000000038");
        click(content(next), R.id.btn_update);
        Dialog progress = dialog();
        waitUntil(() -> !progress.isShowing());
        assertEquals("Profile updated successfully", toast());
        assertNull(backend.store.user("transport", "8000000038").get("profile_image"));
    }

    @Test
    public void changePasswordAndLogoutBackToTheWelcomeChooser() throws Exception
    {
        TransportHomeActivity home = profile("8000000034");
        click(content(home), R.id.btn_change_pw);
        // The change-password dialog belongs to the profile screen.
        AlertDialog d = (AlertDialog) dialog();
        assertTrue(ownedBy(d, home));
        ((EditText) d.findViewById(R.id.old_password)).setText("secret1");
        ((EditText) d.findViewById(R.id.password)).setText("newpass1");
        ((EditText) d.findViewById(R.id.confirm_password)).setText("newpass1");
        d.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> app.getString(R.string.error_mobile_password_change).equals(toast()));
        // The store now holds the new password.
        assertEquals("newpass1", backend.store.user("transport", "8000000034").get("password"));

        // Logout opens Welcome, finishes the profile screen and leaves the session logged out.
        click(content(home), R.id.logoutRL);
        follow(LoignSignUpActivity.class);
        assertTrue(home.isFinishing());
        assertFalse(new MySession(app).IsLoggedIn());
    }
}
