package com.multi.dinesh.loadinggadidriverapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.multi.dinesh.loadinggadidriverapp.activities.CropActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.SplashActivity;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MySession;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.Handler;
import backend.Store;

/**
 * Starts the backend replacement once, grants the permissions as a user tapping Allow would, and
 * gives the tests a way to wait for the app's network replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception
    {
        backend = Backend.startForTests();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CALL_PHONE);
        DataManager.getInstance().setLanguage("en");
        // FileProvider keeps the roots of the first app it served, but each test's app has folders of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Idles the main looper until the condition holds (network replies arrive on it), at most 10 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception
    {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Lets the pending replies arrive for the given time. */
    protected static void settle(long millis) throws InterruptedException
    {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent)
    {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the next screen the app starts and returns its intent. */
    protected Intent nextStarted() throws Exception
    {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen the app started next, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Class<T> expected) throws Exception
    {
        Intent intent = nextStarted();
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /** A registered, logged-in user of the role, as a finished sign-up and login leave it. */
    protected Map<String, Object> loggedIn(String role, String contact, int userType)
    {
        Map<String, Object> user = registered(role, contact, "secret1");
        new MySession(app).createLoginSession(backend.store.login(user), userType);
        return user;
    }

    protected Map<String, Object> registered(String role, String contact, String password)
    {
        Map<String, Object> user = backend.store.addUser(role, contact);
        user.put("password", password);
        return user;
    }

    protected static String toast()
    {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog()
    {
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the dialog was made for this activity (and not by a screen of an earlier test). */
    protected static boolean ownedBy(Dialog d, Activity owner)
    {
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && c != owner) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c == owner;
    }

    protected static void type(Activity a, int id, String text)
    {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void type(View root, int id, String text)
    {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id)
    {
        root.findViewById(id).performClick();
    }

    protected static String text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static View content(Activity a)
    {
        return a.findViewById(android.R.id.content);
    }

    /** Starts the splash screen once, so DataManager holds the lookups it loads (cities, vehicle, driver and facility types). */
    protected static void lookupsLoaded() throws Exception
    {
        DataManager d = DataManager.getInstance();
        Callable<Boolean> loaded = () -> d.getGetCityModel() != null && d.getVhicleTypeBean() != null
                && d.getDriverTypeBean() != null && d.getFacilityTypeBean() != null;
        if (!loaded.call()) {
            Robolectric.buildActivity(SplashActivity.class).setup();
            waitUntil(loaded);
        }
    }

    /** The OTP the backend texted to the role's number. */
    @SuppressWarnings("unchecked")
    protected String sentOtp(String role, String contact) throws Exception
    {
        Field f = Store.class.getDeclaredField("otps");
        f.setAccessible(true);
        return ((Map<String, String>) f.get(backend.store)).get(role + "|" + contact);
    }

    /** Has the backend answer these paths with a server error (HTTP 500); the step returned puts them back. */
    protected Runnable serverFails(String... paths) throws Exception
    {
        return answer(r -> {
            throw new IllegalStateException("server down");
        }, paths);
    }

    /** Has the handler answer these paths of the backend; the step returned puts the real handlers back. */
    @SuppressWarnings("unchecked")
    protected Runnable answer(Handler handler, String... paths) throws Exception
    {
        Field f = Backend.class.getDeclaredField("routes");
        f.setAccessible(true);
        Map<String, Handler> routes = (Map<String, Handler>) f.get(backend);
        Map<String, Handler> kept = new HashMap<>();
        for (String path : paths) {
            kept.put(path.toLowerCase(Locale.ROOT), routes.put(path.toLowerCase(Locale.ROOT), handler));
        }
        return () -> routes.putAll(kept);
    }

    /** Opens the spinner's drop-down, which draws every row, and closes it again without a pick. */
    protected static void glance(Spinner spinner) throws Exception
    {
        spinner.performClick();
        settle(50);
        Field f = Spinner.class.getDeclaredField("mPopup");
        f.setAccessible(true);
        ((ListPopupWindow) f.get(spinner)).dismiss();
        settle(50);
    }

    /** A small picture in the app's files dir, as the gallery would hand it over. */
    protected File picture(String name) throws Exception
    {
        File f = new File(app.getFilesDir(), name);
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Picks a picture from the gallery on the screen; returns the copy handed to the crop screen. */
    protected String galleryCopy(Activity host, int button, String name) throws Exception
    {
        click(host.getWindow().getDecorView(), button);
        Intent gallery = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(name))));
        return shadowOf(host).getNextStartedActivityForResult().intent.getStringExtra("ImagePath");
    }

    /** Taps the gallery button, picks a picture of that name, confirms the crop screen and hands its result back. */
    protected void pickAndCrop(Activity host, int galleryButton, String name) throws Exception
    {
        click(host.getWindow().getDecorView(), galleryButton);
        Intent gallery = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(name))));
        Intent cropIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        org.junit.Assert.assertEquals(CropActivity.class.getName(), cropIntent.getComponent().getClassName());
        CropActivity crop = start(CropActivity.class, cropIntent);
        click(content(crop), R.id.btn_crop);
        org.junit.Assert.assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(host).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        settle(50);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the picker and crop screens, answered above
        }
    }
}
