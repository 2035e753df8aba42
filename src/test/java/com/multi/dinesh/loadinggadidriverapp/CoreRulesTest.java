/*
 * Checks the app's shared helpers without any screen: the login session and the language kept in
 * preferences, building a multipart part from a file, the push service that rebroadcasts message
 * data and calls a static listener, and the parser that turns a directions JSON into lists of
 * lat/lng maps. Each test creates fresh objects over the shared application context from the base
 * class. What one object stores is read back through another, so only values that reach storage
 * pass.
 */
package com.multi.dinesh.loadinggadidriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.multi.dinesh.loadinggadidriverapp.gmaputils.RouteDataParser;
import com.multi.dinesh.loadinggadidriverapp.service.MyFirebaseMessagingService;
import com.multi.dinesh.loadinggadidriverapp.utils.AppUtils;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MyLanguageSession;
import com.multi.dinesh.loadinggadidriverapp.utils.MySession;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the utilities, the push service and the route parser hold for the jobs. */
public class CoreRulesTest extends AppTestBase
{
    @Test
    public void sessionKeepsTokenAndUserTypeUntilLogout()
    {
        MySession session = new MySession(app);
        assertFalse(session.IsLoggedIn());
        // The user type 3 and the token written through one instance must be visible through the
        // object getInstance returns.
        session.createLoginSession("tok", 3);
        MySession again = MySession.getInstance(app);
        assertTrue(again.IsLoggedIn());
        assertEquals(3, again.getUserType());
        assertEquals("tok", again.getKeyTokenAuth());
        // After logout a brand-new instance reports no login, and the token reads back as the
        // empty string rather than null.
        again.logoutUser();
        assertFalse(new MySession(app).IsLoggedIn());
        assertEquals("", new MySession(app).getKeyTokenAuth());
    }

    @Test
    public void storedLanguageDefaultsToEnglishAndReachesDataManager()
    {
        // With nothing stored the language is "en". Storing "hi" through one instance is seen by a
        // new instance and also by DataManager's getLanguage.
        assertEquals("en", new MyLanguageSession(app).getLanguage());
        new MyLanguageSession(app).insertLanguage("hi");
        assertEquals("hi", new MyLanguageSession(app).getLanguage());
        assertEquals("hi", DataManager.getInstance().getLanguage());
    }

    @Test
    public void filePartIsNullForAMissingPathAndNamedAfterTheFileOtherwise() throws Exception
    {
        // A null path yields no part instead of an exception.
        assertNull(AppUtils.createFilePartFromFile("licence", null));
        File f = new File(app.getFilesDir(), "lic.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        okhttp3.MultipartBody.Part part = AppUtils.createFilePartFromFile("licence", f.getPath());
        assertNotNull(part);
        // For a real three-byte file, the form field name is the one given and the filename is the
        // file's own name, not its full path.
        assertTrue(part.headers().get("Content-Disposition").contains("name=\"licence\"; filename=\"lic.png\""));
        assertEquals(3, part.body().contentLength());
    }

    @Test
    public void pushReachesTheLocalBroadcastAndTheListener() throws Exception
    {
        final List<Intent> got = new ArrayList<>();
        // The receiver is registered before the message is handled so the local broadcast with
        // action "pushNotification" is caught.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter("pushNotification"));
        final String[] notified = new String[1];
        // The static listener records the status it gets. It is cleared in finally so no later
        // test sees this lambda, even if handling the message throws.
        MyFirebaseMessagingService.requestNotifyListener = (status, n) -> notified[0] = status;
        Map<String, String> data = new HashMap<>();
        data.put("status_from", "1");
        data.put("request_id", "77");
        data.put("src_address", "Indore");
        try {
            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        } finally {
            MyFirebaseMessagingService.requestNotifyListener = null;
        }
        settle(0);
        // Exactly one broadcast must arrive, and it carries each data entry as a string extra
        // under the same key.
        assertEquals(1, got.size());
        assertEquals("1", got.get(0).getStringExtra("status_from"));
        assertEquals("77", got.get(0).getStringExtra("request_id"));
        assertEquals("Indore", got.get(0).getStringExtra("src_address"));
        assertEquals("1", notified[0]);
    }

    @Test
    public void newTokenIsStoredAsRegId()
    {
        // A refreshed token must be written under "regId" in the private preferences file
        // "ah_firebase".
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-1");
        assertEquals("fcm-1", app.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null));
    }

    @Test
    public void routeDecodesEveryStepPolyline() throws Exception
    {
        // One route with one leg and one step whose polyline must yield three points. Each point
        // is a map of string "lat" and "lng" values, compared as doubles within 1e-6.
        JSONObject directions = new JSONObject("{\"routes\":[{\"legs\":[{\"steps\":["
                + "{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}]}]}");
        List<List<HashMap<String, String>>> routes = new RouteDataParser().parse(directions);
        assertEquals(1, routes.size());
        assertEquals(3, routes.get(0).size());
        assertEquals(38.5, Double.parseDouble(routes.get(0).get(0).get("lat")), 1e-6);
        assertEquals(-120.2, Double.parseDouble(routes.get(0).get(0).get("lng")), 1e-6);
        assertEquals(43.252, Double.parseDouble(routes.get(0).get(2).get("lat")), 1e-6);
        assertEquals(-126.453, Double.parseDouble(routes.get(0).get(2).get("lng")), 1e-6);
        // A JSON with no "routes" key gives an empty list rather than an exception.
        assertTrue(new RouteDataParser().parse(new JSONObject("{}")).isEmpty());
    }
}
