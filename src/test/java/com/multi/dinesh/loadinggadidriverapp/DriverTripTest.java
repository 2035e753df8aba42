/*
 * Plays the transport driver's HomeActivity through whole trips under Robolectric. The test acts
 * as the customer app by posting to the backend over OkHttp, and it hands the backend's recorded
 * pushes to MyFirebaseMessagingService. It then taps the home screen and its dialogs. Each test
 * opens a fresh home with a new driver number taken from the static counter. closeHome tears the
 * activity down so its receiver cannot take later tests' pushes. Checks cover what the screen
 * shows (the active userReqRL panel, the queued userReqRLNew panel, the status button text) and
 * the request statuses and fields that TripApi reads from the backend.
 */
package com.multi.dinesh.loadinggadidriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.multi.dinesh.loadinggadidriverapp.activities.HomeActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.RequestHistoryActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.TripDetails;
import com.multi.dinesh.loadinggadidriverapp.service.MyFirebaseMessagingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.TripApi;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The driver's home: offers, the trip from acceptance to rating, cancellations, position, availability, history. */
public class DriverTripTest extends AppTestBase
{
    /**
     * Static, so each test in the class gets a new driver number (6000000001, then 6000000002 and
     * so on) and never sees another test's requests or pushes.
     */
    private static int lastContact;
    private String driver;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /** A logged-in driver on HomeActivity, its first restore answered. */
    private void openHome() throws Exception
    {
        driver = "60000000" + String.format("%02d", ++lastContact);
        loggedIn("driver", driver, 1);
        // The static LocalBroadcastManager outlives the test's application: a fresh one, so home screens left
        // open by earlier tests do not take this test's pushes (their receivers write HomeActivity's static ids).
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        settle(300);
    }

    /** Leaves the screen, so its push receiver (kept by the static LocalBroadcastManager) is unregistered. */
    @After
    public void closeHome()
    {
        // The null check covers a test that fails before openHome has built a controller.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The customer app posts a load request to this driver; returns {request_id, otp}. */
    private String[] post(String customer, String name, String src, String dest) throws Exception
    {
        // Posts as the customer app would, naming this test's driver as driver_contact so the push
        // is addressed to this driver. The fixed fields are what later checks read back, such as
        // "Distance: 150" and the goods type Steel.
        JSONObject o = call("customer/post_request", "", "contact", customer, "name", name, "src_address", src,
                "des_address", dest, "distance", "150", "via", "Lonavala", "loadingtype", "Full load",
                "typesofgoods", "Steel", "weight", "500", "biddingprice", "2500", "driver_contact", driver);
        return new String[]{o.getString("request_id"), o.getString("otp")};
    }

    private JSONObject call(String path, String token, String... kv) throws Exception
    {
        FormBody.Builder form = new FormBody.Builder();
        // kv holds pairs, each key at an even index with its value after it; a list of odd length
        // throws on its last key.
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        // The authorization header is always sent, and the customer calls here pass it empty.
        Request r = new Request.Builder().url(backend.url() + path).header("authorization", token).post(form.build()).build();
        return new JSONObject(new OkHttpClient().newCall(r).execute().body().string());
    }

    /** Hands the server's last push to this driver to the push service, as FCM would. */
    private void deliverPush()
    {
        // Only the newest push is delivered, so each deliverPush must follow the server action
        // that produced it.
        List<Map<String, String>> pushes = TripApi.of(backend).pushes(driver);
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(pushes.get(pushes.size() - 1)));
        // Idling the main looper runs the work the service posted, so the home screen has reacted
        // before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The showing dialog of the home screen that holds the view id, waited for. */
    private Dialog shown(final int id) throws Exception
    {
        // The one-slot array lets the lambda hand the dialog it found back out.
        final Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            List<Dialog> all = ShadowDialog.getShownDialogs();
            // Searches newest first, so a fresh dialog wins over an older one with the same view
            // id; the ownership check keeps out dialogs of other activities.
            for (int i = all.size() - 1; i >= 0; i--) {
                Dialog d = all.get(i);
                if (d.isShowing() && ownedBy(d, home) && d.findViewById(id) != null) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private void waitForButton(int textId) throws Exception
    {
        final String want = home.getString(textId);
        waitUntil(() -> text(home, R.id.updateStatusBtn).equals(want));
    }

    /** A pushed offer from a new customer, accepted into the active or the queued panel; returns {request_id, otp}. */
    private String[] acceptPushed(String customer, String name) throws Exception
    {
        String[] q = post(customer, name, "Pune", "Mumbai");
        deliverPush();
        shown(R.id.acceptBtn).findViewById(R.id.acceptBtn).performClick();
        // Waits on both panels: with no trip active the name lands in userNameTV, and with one
        // already active it lands in the queued panel's userNameTVnew.
        waitUntil(() -> text(home, R.id.userNameTV).contains(name) || text(home, R.id.userNameTVnew).contains(name));
        return q;
    }

    /** Taps the status button at 22 and answers the OTP dialog. */
    private void answerOtp(String otp) throws Exception
    {
        home.findViewById(R.id.updateStatusBtn).performClick();
        Dialog d = shown(R.id.otpET);
        ((EditText) d.findViewById(R.id.otpET)).setText(otp);
        d.findViewById(R.id.btn_verify).performClick();
    }

    /** Cancels the active trip with the first reason. */
    private void cancelActive() throws Exception
    {
        home.findViewById(R.id.cancelBtn).performClick();
        Dialog reasons = shown(R.id.reasongroup);
        // The cancellation test shows that this button's stored reason is the text of
        // R.string.personal_car_related.
        reasons.findViewById(R.id.expected_shorter).performClick();
        reasons.findViewById(R.id.bt_cancel).performClick();
    }

    @Test
    public void offersByPushAndByResumeAreAcceptedIntoActiveAndQueuedPanels() throws Exception
    {
        openHome();
        String[] first = post("9100000001", "Ravi Kumar", "Pune", "Mumbai");
        deliverPush();
        Dialog offer = shown(R.id.acceptBtn);
        // The offer dialog must show the posted addresses, goods type and bid price exactly as
        // they were sent.
        assertEquals("Pune", ((TextView) offer.findViewById(R.id.source_locTV)).getText().toString());
        assertEquals("Mumbai", ((TextView) offer.findViewById(R.id.dest_locTV)).getText().toString());
        assertEquals("Steel", ((TextView) offer.findViewById(R.id.tv_goods_type)).getText().toString());
        assertEquals("2500", ((TextView) offer.findViewById(R.id.tv_user_bid_price)).getText().toString());
        offer.findViewById(R.id.acceptBtn).performClick();
        waitUntil(() -> home.findViewById(R.id.userReqRL).getVisibility() == View.VISIBLE);
        assertTrue(text(home, R.id.userNameTV).contains("Ravi Kumar"));
        assertTrue(text(home, R.id.user_mobileTV).contains("9100000001"));
        // After acceptance the backend status is "21" and the button offers arrived-and-waiting as
        // the next step.
        assertEquals(home.getString(R.string.arrived_and_waiting), text(home, R.id.updateStatusBtn));
        assertEquals("21", TripApi.of(backend).request(first[0]).get("status"));

        String[] second = post("9100000002", "Sita Devi", "Nashik", "Thane");
        // No push is delivered for the second offer: pausing and resuming the screen must bring it
        // up by itself.
        controller.pause().resume();
        Dialog resumed = shown(R.id.acceptBtn);
        assertEquals("Nashik", ((TextView) resumed.findViewById(R.id.source_locTV)).getText().toString());
        resumed.findViewById(R.id.acceptBtn).performClick();
        waitUntil(() -> home.findViewById(R.id.userReqRLNew).getVisibility() == View.VISIBLE);
        assertTrue(text(home, R.id.userNameTVnew).contains("Sita Devi"));
        // The first trip stays in the active panel while the second one fills the queued panel.
        assertTrue(text(home, R.id.userNameTV).contains("Ravi Kumar"));
        assertEquals("21", TripApi.of(backend).request(second[0]).get("status"));
    }

    @Test
    public void offerAcceptedAfterItTimedOutIsRefused() throws Exception
    {
        openHome();
        String[] q = post("9100000005", "Ravi Kumar", "Pune", "Mumbai");
        deliverPush();
        Dialog offer = shown(R.id.acceptBtn);
        // A zero offer timeout on the backend makes this acceptance too late. The property is
        // cleared in finally so that later tests are not affected.
        System.setProperty("backend.offer.timeout", "0");
        try {
            offer.findViewById(R.id.acceptBtn).performClick();
            waitUntil(() -> home.getString(R.string.request_timeout).equals(toast()));
        } finally {
            System.clearProperty("backend.offer.timeout");
        }
        assertTrue(home.findViewById(R.id.userReqRL).getVisibility() != View.VISIBLE);
        // After the refusal no trip panel opens and the request's status is "0".
        assertEquals("0", TripApi.of(backend).request(q[0]).get("status"));
    }

    @Test
    public void tripRunsThroughOtpToCompletionAndRating() throws Exception
    {
        openHome();
        String[] q = acceptPushed("9100000011", "Amit Shah");
        // The first tap follows arrived-and-waiting; the button then asks for the OTP.
        home.findViewById(R.id.updateStatusBtn).performClick();
        waitForButton(R.string.verify_otp);
        // Picks a code that surely differs from the real one: 4321 when the OTP is 1234, otherwise
        // 1234.
        answerOtp(q[1].equals("1234") ? "4321" : "1234");
        waitUntil(() -> "Wrong request otp".equals(toast()));
        // A wrong OTP leaves the button at verify_otp, so the driver can try again.
        assertEquals(home.getString(R.string.verify_otp), text(home, R.id.updateStatusBtn));
        answerOtp(q[1]);
        waitForButton(R.string.start_ride);
        home.findViewById(R.id.updateStatusBtn).performClick();
        waitForButton(R.string.about_to_complete);
        // Starting the ride moves the request to "23"; the next taps lead to completion.
        assertEquals("23", TripApi.of(backend).request(q[0]).get("status"));
        home.findViewById(R.id.updateStatusBtn).performClick();
        waitForButton(R.string.completed);
        home.findViewById(R.id.updateStatusBtn).performClick();
        Dialog rate = shown(R.id.ratingBar);
        // Completing shows the rating dialog; by then the request is at "25" and the active panel
        // is hidden.
        assertEquals("25", TripApi.of(backend).request(q[0]).get("status"));
        assertTrue(home.findViewById(R.id.userReqRL).getVisibility() != View.VISIBLE);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4f);
        rate.findViewById(R.id.confirm).performClick();
        Dialog welcome = shown(R.id.welcomeTV);
        assertEquals(home.getString(R.string.offer_msg1), ((TextView) welcome.findViewById(R.id.welcomeTV)).getText().toString());
        // The rating is stored as the float's text, so 4f becomes "4.0".
        assertEquals("4.0", TripApi.of(backend).ratings(driver).get(0).get("rate"));
    }

    @Test
    public void driverCancelsWithReasonBeforeLoadingButNotAfterStart() throws Exception
    {
        openHome();
        String[] q = acceptPushed("9100000021", "Neha Rao");
        home.findViewById(R.id.cancelBtn).performClick();
        Dialog reasons = shown(R.id.reasongroup);
        // Cancelling with no reason, and then with not-listed but no text, are each refused on the
        // device with a toast checked at once.
        reasons.findViewById(R.id.bt_cancel).performClick();
        assertEquals("Please select reason", toast());
        reasons.findViewById(R.id.not_listed).performClick();
        reasons.findViewById(R.id.bt_cancel).performClick();
        assertEquals("Please enter your reason of cancel", toast());
        reasons.findViewById(R.id.expected_shorter).performClick();
        reasons.findViewById(R.id.bt_cancel).performClick();
        waitUntil(() -> "Success".equals(toast()));
        // A driver cancellation leaves status "31", and the stored reason is the button's string
        // resource text.
        assertEquals("31", TripApi.of(backend).request(q[0]).get("status"));
        assertEquals(home.getString(R.string.personal_car_related), TripApi.of(backend).request(q[0]).get("reason"));
        assertEquals(View.GONE, home.findViewById(R.id.userReqRL).getVisibility());

        String[] started = acceptPushed("9100000022", "Arjun Nair");
        home.findViewById(R.id.updateStatusBtn).performClick();
        waitForButton(R.string.verify_otp);
        answerOtp(started[1]);
        waitForButton(R.string.start_ride);
        home.findViewById(R.id.updateStatusBtn).performClick();
        waitForButton(R.string.about_to_complete);
        // Once the ride has started, cancel is refused on the device and the backend status stays
        // "23".
        home.findViewById(R.id.cancelBtn).performClick();
        assertEquals(home.getString(R.string.err_cancle), toast());
        assertEquals("23", TripApi.of(backend).request(started[0]).get("status"));
    }

    @Test
    public void queuedTripPromotedAfterDriverCancelIsTheOneMovedOn() throws Exception
    {
        openHome();
        acceptPushed("9100000031", "Karan Mehta");
        String[] queued = acceptPushed("9100000032", "Pooja Iyer");
        // Cancelling the active trip while one is queued must promote the queued trip with all its
        // fields, not only the name.
        home.findViewById(R.id.cancelBtn).performClick();
        Dialog reasons = shown(R.id.reasongroup);
        reasons.findViewById(R.id.unable_contact).performClick();
        reasons.findViewById(R.id.bt_cancel).performClick();
        waitUntil(() -> home.findViewById(R.id.userReqRLNew).getVisibility() == View.GONE);
        assertTrue(text(home, R.id.userNameTV).contains("Pooja Iyer"));
        assertEquals("Distance: 150", text(home, R.id.tv_distance));
        assertEquals("Contact person no: 9100000032", text(home, R.id.contact_person_mobileTV));
        // The status tap must act on the promoted request, and its status becoming "22" proves the
        // screen's current request id moved to it.
        home.findViewById(R.id.updateStatusBtn).performClick();
        waitForButton(R.string.verify_otp);
        assertEquals("22", TripApi.of(backend).request(queued[0]).get("status"));
    }

    @Test
    public void customerCancellationHidesTheTripOrPromotesTheQueuedOne() throws Exception
    {
        openHome();
        String[] q = acceptPushed("9100000041", "Vikram Singh");
        // The customer cancels through the backend, then its push is delivered. With nothing
        // queued, the alert shows, the panel hides and the enter-bid-price link returns.
        call("customer/cancel_request", "", "request_id", q[0], "reason", "Plans changed");
        deliverPush();
        Dialog alert = shown(R.id.msgTV);
        assertEquals(home.getString(R.string.msg_Requestl_Cancelled), ((TextView) alert.findViewById(R.id.msgTV)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.userReqRL).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_enterbidprice).getVisibility());
        alert.findViewById(R.id.confirm).performClick();

        String[] active = acceptPushed("9100000042", "Rohit Sen");
        String[] queued = acceptPushed("9100000043", "Anita Das");
        // The customer cancels the active trip while another is queued; the payment mode line
        // shows that the panel was refilled from the queued request.
        call("customer/cancel_request", "", "request_id", active[0], "reason", "Plans changed");
        deliverPush();
        assertEquals(View.GONE, home.findViewById(R.id.userReqRLNew).getVisibility());
        assertTrue(text(home, R.id.userNameTV).contains("Anita Das"));
        assertEquals("Payment mode: Cash", text(home, R.id.tv_payment_mode));
        home.findViewById(R.id.updateStatusBtn).performClick();
        waitForButton(R.string.verify_otp);
        assertEquals("22", TripApi.of(backend).request(queued[0]).get("status"));
    }

    @Test
    public void declinedOfferLeavesTheQueuedTripItsId() throws Exception
    {
        openHome();
        String[] active = acceptPushed("9100000081", "Deepak Jain");
        String[] queued = acceptPushed("9100000082", "Kavita Rao");
        post("9100000083", "Manoj Gupta", "Surat", "Vadodara");
        deliverPush();
        // Declining a third offer must not disturb the queued trip's id. The customer's cancel of
        // the queued trip must then clear only the queued panel and leave the active trip in
        // place.
        shown(R.id.acceptBtn).findViewById(R.id.cancelBtn).performClick();
        call("customer/cancel_request", "", "request_id", queued[0], "reason", "Plans changed");
        deliverPush();
        shown(R.id.msgTV);
        assertEquals(View.GONE, home.findViewById(R.id.userReqRLNew).getVisibility());
        assertTrue(text(home, R.id.userNameTV).contains("Deepak Jain"));
        home.findViewById(R.id.updateStatusBtn).performClick();
        waitForButton(R.string.verify_otp);
        assertEquals("22", TripApi.of(backend).request(active[0]).get("status"));
    }

    @Test
    public void reopenedHomeShowsTheActiveAndQueuedTripsAndPromotesTheQueuedOne() throws Exception
    {
        openHome();
        acceptPushed("9100000091", "Farhan Ali");
        String[] queued = acceptPushed("9100000092", "Lata Menon");
        // Destroying and rebuilding the home screen makes both trips come back from the server
        // rather than from the old screen.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        waitUntil(() -> home.findViewById(R.id.userReqRLNew).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.userReqRL).getVisibility());
        assertTrue(text(home, R.id.userNameTV).contains("Farhan Ali"));
        assertTrue(text(home, R.id.userNameTVnew).contains("Lata Menon"));
        cancelActive();
        waitUntil(() -> home.findViewById(R.id.userReqRLNew).getVisibility() == View.GONE);
        assertTrue(text(home, R.id.userNameTV).contains("Lata Menon"));
        assertEquals("Mobile: 9100000092", text(home, R.id.user_mobileTV));
        home.findViewById(R.id.updateStatusBtn).performClick();
        waitForButton(R.string.verify_otp);
        assertEquals("22", TripApi.of(backend).request(queued[0]).get("status"));
    }

    @Test
    public void tripStepsTheServerFailsCanBeTakenAgain() throws Exception
    {
        openHome();
        String[] q = acceptPushed("9100000101", "Suresh Patil");
        // Makes the status endpoint fail; the Runnable runs in finally so the retry below reaches
        // a working server.
        Runnable status = serverFails("request/update_status");
        try {
            home.findViewById(R.id.updateStatusBtn).performClick();
            Dialog progress = dialog();
            waitUntil(() -> !progress.isShowing());
        } finally {
            status.run();
        }
        // After the failure the button must stay clickable, so the same step can be taken again.
        assertTrue(home.findViewById(R.id.updateStatusBtn).isClickable());
        home.findViewById(R.id.updateStatusBtn).performClick();
        waitForButton(R.string.verify_otp);
        assertEquals("22", TripApi.of(backend).request(q[0]).get("status"));

        Runnable cancel = serverFails("request/cancel_request");
        try {
            cancelActive();
            Dialog progress = dialog();
            waitUntil(() -> !progress.isShowing());
        } finally {
            cancel.run();
        }
        // A failed cancel leaves the trip shown and its status at "22".
        assertEquals(View.VISIBLE, home.findViewById(R.id.userReqRL).getVisibility());
        assertEquals("22", TripApi.of(backend).request(q[0]).get("status"));
    }

    @Test
    public void locationButtonSendsTheDriversPosition() throws Exception
    {
        openHome();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5204);
        fix.setLongitude(73.8567);
        fix.setTime(System.currentTimeMillis());
        // Simulates a GPS fix; settle(0) delivers it to the app before the button is tapped.
        shadowOf(lm).simulateLocation(fix);
        settle(0);
        home.findViewById(R.id.location_rl).performClick();
        waitUntil(() -> TripApi.of(backend).location(driver) != null);
        // Coordinates reach the backend as decimal text, so 18.5204 arrives unchanged.
        assertEquals("18.5204", TripApi.of(backend).location(driver).get("lat"));
        assertEquals("73.8567", TripApi.of(backend).location(driver).get("lon"));
    }

    /** Robolectric answers Geocoder's by-name search only after a 15 s timeout; this finds every place at Mumbai. */
    @Implements(Geocoder.class)
    public static class GeocoderByName
    {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max)
        {
            // Every name resolves to one address at the same point, so the destination latitude
            // posted is 19.076 whatever was typed.
            Address a = new Address(Locale.getDefault());
            a.setLatitude(19.076);
            a.setLongitude(72.8777);
            return Collections.singletonList(a);
        }
    }

    @Test
    @Config(shadows = GeocoderByName.class)
    public void enterBidPricePostsTheAvailability() throws Exception
    {
        openHome();
        home.findViewById(R.id.tv_enterbidprice).performClick();
        Dialog d = shown(R.id.et_price);
        d.findViewById(R.id.btn_submit).performClick();
        // An empty form is refused on the device, with the toast checked at once.
        assertEquals(home.getString(R.string.bid_fill_all_fields), toast());
        ((EditText) d.findViewById(R.id.et_source)).setText("Pune");
        ((EditText) d.findViewById(R.id.et_destination)).setText("Mumbai");
        ((EditText) d.findViewById(R.id.et_weight)).setText("800");
        ((EditText) d.findViewById(R.id.et_price)).setText("3000");
        d.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> !d.isShowing());
        Map<String, String> posted = TripApi.of(backend).availability(driver);
        assertEquals("Pune", posted.get("src_address"));
        assertEquals("Mumbai", posted.get("des_address"));
        assertEquals("800", posted.get("weight"));
        assertEquals("3000", posted.get("price"));
        // des_lat comes from geocoding the typed destination through the shadow above, hence
        // 19.076.
        assertEquals("19.076", posted.get("des_lat"));
    }

    @Test
    public void tripHistoryListsTheTripsAndARowOpensItsDetails() throws Exception
    {
        openHome();
        String[] first = acceptPushed("9100000061", "Meera Joshi");
        String[] second = acceptPushed("9100000062", "Rahul Verma");
        // Both trips are cancelled by the customer, so history holds two ended trips; no pushes
        // are delivered here.
        call("customer/cancel_request", "", "request_id", first[0], "reason", "Plans changed");
        call("customer/cancel_request", "", "request_id", second[0], "reason", "Plans changed");
        home.findViewById(R.id.menu_trip_history).performClick();
        RequestHistoryActivity history = follow(RequestHistoryActivity.class);
        ListView list = history.findViewById(R.id.livelist);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 opens the later of the two requests, as the user-name check on the details screen
        // shows.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Pune", text(row, R.id.srcTV));
        row.findViewById(R.id.viewDetailLL).performClick();
        TripDetails details = follow(TripDetails.class);
        assertEquals("Mumbai", text(details, R.id.destTV));
        // The details screen shows the status as text, here the customer cancellation made above.
        assertEquals("Cancelled by customer", text(details, R.id.statusTV));
        assertEquals("User Name : Rahul Verma", text(details, R.id.tv_user_name));
        assertEquals("Goods Type : Steel", text(details, R.id.tv_goods));
    }
}
