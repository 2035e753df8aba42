/*
 * Robolectric tests start SplashActivity as the launcher does and check what it does at start-up.
 * They cover the lookup models cached in DataManager, the language dialog, the update dialog for a
 * differing server version, and the check-internet toast when the device is offline or the version
 * call drops. The language choice is read back from DataManager and MyLanguageSession and checked
 * in the Welcome screen's login label. Two tests go past the splash: one feeds LoginTypeActivity a
 * gallery result and then a crop result, and the other walks the Welcome chooser into its login
 * and sign-up screens. Tests that change process-wide state, such as a system property or a
 * backend route, restore it in finally blocks.
 */
package com.multi.dinesh.loadinggadidriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.multi.dinesh.loadinggadidriverapp.activities.CropActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.LoginTypeActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.LoignSignUpActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.SignUpActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.SplashActivity;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MyLanguageSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;


/** The app's start: lookups, version check, language choice, and the Welcome chooser's two ways on. */
public class SplashJobsTest extends AppTestBase
{
    /** Starts the app as the launcher does and waits for the language dialog. */
    private AlertDialog languageDialog() throws Exception
    {
        // setup runs the activity through create, start and resume, as a launch does.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog must belong to this splash, so one left over from another activity is not
        // taken for the language dialog.
        waitUntil(() -> dialog() instanceof AlertDialog && dialog().isShowing() && ownedBy(dialog(), splash));
        return (AlertDialog) dialog();
    }

    @Test
    public void firstStartLoadsLookupsAndEnglishOpensWelcome() throws Exception
    {
        AlertDialog d = languageDialog();
        // All four lookup models are already cached by the time the language dialog appears.
        assertNotNull(DataManager.getInstance().getGetCityModel());
        assertNotNull(DataManager.getInstance().getVhicleTypeBean());
        assertNotNull(DataManager.getInstance().getDriverTypeBean());
        assertNotNull(DataManager.getInstance().getFacilityTypeBean());
        // The dialog offers two languages, and confirming without touching the list keeps English.
        assertEquals(2, d.getListView().getCount());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoignSignUpActivity welcome = follow(LoignSignUpActivity.class);
        assertEquals("en", DataManager.getInstance().getLanguage());
        assertEquals("Login", ((Button) welcome.findViewById(R.id.login)).getText().toString());
    }

    @Test
    public void hindiChosenReachesWelcomeAndLaterLookups() throws Exception
    {
        AlertDialog d = languageDialog();
        // Clicking row 1 selects the second language before the choice is confirmed.
        d.getListView().performItemClick(d.getListView().getChildAt(1), 1, 1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoignSignUpActivity welcome = follow(LoignSignUpActivity.class);
        assertEquals("hi", DataManager.getInstance().getLanguage());
        // The choice is stored both in DataManager and in the persisted language session.
        assertEquals("hi", new MyLanguageSession(app).getLanguage());
        // The login button now takes its text from the chosen language's resources, not the
        // English Login.
        assertEquals("\u0932\u0949\u0917\u093f\u0928", ((Button) welcome.findViewById(R.id.login)).getText().toString());
    }

    @Test
    public void cancelOpensWelcomeWithTheLanguageUnchanged() throws Exception
    {
        AlertDialog d = languageDialog();
        // Cancel still leads on to Welcome and leaves the stored language at en.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        follow(LoignSignUpActivity.class);
        assertEquals("en", new MyLanguageSession(app).getLanguage());
    }

    @Test
    public void differentServerVersionShowsTheUpdateDialog() throws Exception
    {
        // The system property gives the server a version that differs from the app's for this test
        // only; the finally clears it even if the wait fails.
        System.setProperty("backend.version", "9.9");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            waitUntil(() -> dialog() != null && dialog().isShowing());
        } finally {
            System.clearProperty("backend.version");
        }
        Dialog d = dialog();
        // The message of the dialog that appears must mention an update.
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().contains("update"));
    }

    @Test
    public void offlineStartShowsTheCheckInternetToast()
    {
        // With no active network info, the device looks offline before any request is made.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(app.getString(R.string.check_internet), toast());
    }

    @Test
    public void versionCheckCutOffShowsTheCheckInternetToast() throws Exception
    {
        // The server closes the connection with no answer, as a dropped network does.
        Runnable back = answer(r -> {
            // Throwing from the route's handler closes the connection without a response.
            throw new Error("connection dropped");
        }, "bystatus/versionUpdate");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // The failure arrives only after the version request breaks, so the test waits for the
            // toast instead of reading it at once.
            waitUntil(() -> app.getString(R.string.check_internet).equals(toast()));
        } finally {
            // Restoring the route in finally keeps the dropped connection from reaching later
            // tests.
            back.run();
        }
    }

    @Test
    public void loginTypeGalleryPickOfAFileGoesOnToTheCrop() throws Exception
    {
        LoginTypeActivity login = Robolectric.buildActivity(LoginTypeActivity.class).setup().get();
        // The sign-up fragments ask for the picture through their activity.
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The AADHAR_GAL request code is the one the activity treats as an aadhar gallery pick.
        login.startActivityForResult(gallery, LoginTypeActivity.AADHAR_GAL);
        File picture = picture("login_aadhar.png");
        // The gallery answers with a file Uri, and the activity then asks for a crop, passing the
        // file's path as ImagePath.
        shadowOf(login).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The crop is started for a result, so its intent is read from the for-result queue.
        Intent cropIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(picture.getPath(), cropIntent.getStringExtra("ImagePath"));
        CropActivity crop = start(CropActivity.class, cropIntent);
        click(content(crop), R.id.btn_crop);
        // The crop's own result is delivered back under the crop intent, and the activity keeps
        // the CroppedImage path in its static aadharPath.
        shadowOf(login).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertEquals(shadowOf(crop).getResultIntent().getStringExtra("CroppedImage"), LoginTypeActivity.aadharPath);
    }

    @Test
    public void welcomeLoginShowsFourRoleRowsAndSignUpFourSignUpRows() throws Exception
    {
        LoignSignUpActivity welcome = Robolectric.buildActivity(LoignSignUpActivity.class).setup().get();
        // The login button opens the role chooser, whose four rows carry the role login labels.
        welcome.findViewById(R.id.login).performClick();
        LoginTypeActivity login = follow(LoginTypeActivity.class);
        assertEquals(app.getString(R.string.driver_login), ((TextView) login.findViewById(R.id.driverTV)).getText().toString());
        assertEquals(app.getString(R.string.driver_job_login), ((TextView) login.findViewById(R.id.driverJobTV)).getText().toString());
        assertEquals(app.getString(R.string.transport_login), ((TextView) login.findViewById(R.id.transportTV)).getText().toString());
        assertEquals(app.getString(R.string.godoen_login), ((TextView) login.findViewById(R.id.godownTV)).getText().toString());

        // The sign-up path starts from a newly built Welcome screen rather than the one already
        // used for login.
        welcome = Robolectric.buildActivity(LoignSignUpActivity.class).setup().get();
        welcome.findViewById(R.id.singup).performClick();
        SignUpActivity signUp = follow(SignUpActivity.class);
        for (int id : new int[]{R.id.driver_signup, R.id.driver_job_signup, R.id.transport_signup, R.id.godown_signup}) {
            // isShown is true only when the view and every one of its ancestors are visible.
            assertTrue(signUp.findViewById(id).isShown());
        }
    }
}
