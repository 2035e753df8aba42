/*
 * Robolectric tests drive the recharge screen against the test backend. They open it with a
 * sign-up's extras, read plan rows out of its list views, and tap a row's details and buy
 * controls. Tests that declare the PaidPaytm shadow get a gateway that approves any order carrying
 * a checksum. Without the shadow, a buy ends in a recorded failed transaction and the screen stays
 * open. Assertions read subscriptions and transactions from the backend's store, and the last
 * tests start SplashActivity to see where it sends a logged-in user according to their plan.
 */
package com.multi.dinesh.loadinggadidriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.multi.dinesh.loadinggadidriverapp.activities.GodownHomeActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.HomeActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.LoginActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.RechargeSignupActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.SplashActivity;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Map;

/** The recharge screen: plans, plan details, buying unpaid and paid, the paid plans, and Splash's subscription gate. */
public class PlansSubscriptionTest extends AppTestBase
{
    /** The recharge screen as a sign-up (or a login) opens it, once its plans have arrived. */
    private RechargeSignupActivity recharge(String userType, String contact)
    {
        // The contact passed here must be the one the user registered with, because the
        // transactions and subscription lookups in these tests match on it.
        Intent i = new Intent(app, RechargeSignupActivity.class).putExtra("UserType", userType).putExtra("drivername", "Ravi")
                .putExtra("driver_contact", contact).putExtra("driver_email", "ravi@example.com");
        return start(RechargeSignupActivity.class, i);
    }

    /**
     * Returns the child view at a position, which counts from the first drawn row. Waiting for
     * more children than the position means position 0 needs at least one row on screen.
     */
    private static View row(RechargeSignupActivity r, int listId, int position) throws Exception
    {
        ListView list = (ListView) r.findViewById(listId);
        waitUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** The transactions the backend recorded for the contact. */
    private ArrayList<Map<String, Object>> transactions(String contact)
    {
        ArrayList<Map<String, Object>> out = new ArrayList<>();
        // A copy is iterated, so a transaction the store gains during the loop does not disturb
        // it.
        for (Map<String, Object> t : new ArrayList<>(backend.store.transactions)) {
            // The known contact is the receiver of equals, so a transaction with no contact_number
            // is skipped rather than throwing.
            if (contact.equals(t.get("contact_number"))) out.add(t);
        }
        return out;
    }

    /** The gateway answering paid, for the tests that buy a plan: TXN_SUCCESS for an order that carries a checksum. */
    @Implements(PaytmPGService.class)
    public static class PaidPaytm
    {
        /**
         * Set by initialize and read by startPaymentTransaction, so the screen must call
         * initialize first or the order is still null.
         */
        private PaytmOrder order;

        @Implementation
        protected void initialize(PaytmOrder inOrder)
        {
            order = inOrder;
        }

        @Implementation
        protected void startPaymentTransaction(Context inContext, PaytmPaymentTransactionCallback callback)
        {
            Map<String, String> o = order.getRequestParamMap();
            // An order counts as paid only when CHECKSUMHASH is present and non-empty; a missing
            // or empty hash gives TXN_FAILURE with RESPCODE 227 and the decline message.
            boolean paid = o.get("CHECKSUMHASH") != null && !o.get("CHECKSUMHASH").isEmpty();
            Bundle response = new Bundle();
            response.putString("ORDERID", o.get("ORDER_ID"));
            // The transaction id is the order id with a PAID prefix, so ORDER_ID 123 yields TXNID
            // PAID123.
            response.putString("TXNID", "PAID" + o.get("ORDER_ID"));
            response.putString("TXNAMOUNT", o.get("TXN_AMOUNT"));
            response.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
            response.putString("RESPCODE", paid ? "01" : "227");
            response.putString("RESPMSG", paid ? "Txn Success" : "Your payment has been declined by your bank.");
            // The answer is delivered inside this call, so the screen's callback runs before
            // startPaymentTransaction returns.
            callback.onTransactionResponse(response);
        }
    }

    /** Buys the first plan (the test declares PaidPaytm) and returns the screen that opens. */
    private Intent buyPaid(RechargeSignupActivity r) throws Exception
    {
        // With PaidPaytm in effect, tapping buy on the first plan leads the screen to start its
        // next activity, which nextStarted hands back.
        row(r, R.id.planLV, 0).findViewById(R.id.btn_buy).performClick();
        return nextStarted();
    }

    @Test
    public void signedUpUserSeesPlansOpensDetailsAndAnUnpaidBuyFails() throws Exception
    {
        // The user is only registered, with no session, and starts with subscription 0.
        Map<String, Object> user = registered("driver", "4000000001", "secret1");
        RechargeSignupActivity r = recharge("driver", "4000000001");
        View plan = row(r, R.id.planLV, 0);
        // The store seeds three plans, and Monthly is the first.
        assertEquals(3, ((ListView) r.findViewById(R.id.planLV)).getAdapter().getCount());
        assertEquals("Monthly", text(plan, R.id.titleTV));

        // The details dialog shows the plan's description, and its confirm button closes it.
        plan.findViewById(R.id.viewDetailLL).performClick();
        Dialog d = dialog();
        assertTrue(ownedBy(d, r) && d.isShowing());
        assertEquals("All loads and leads for 30 days", text(d.getWindow().getDecorView(), R.id.msgTV));
        d.findViewById(R.id.confirm).performClick();
        assertFalse(d.isShowing());

        // No payment shadow is declared in this test, so the buy takes the failure path.
        plan.findViewById(R.id.btn_buy).performClick();
        // The outcome arrives after the tap rather than during it, so the test waits for the store
        // to record it.
        waitUntil(() -> !transactions("4000000001").isEmpty());
        assertEquals(app.getString(R.string.recharge_payment_failed), toast());
        assertEquals("failed", transactions("4000000001").get(0).get("payment_status"));
        // Settling first gives any delayed navigation time to happen, so finding no started
        // activity afterwards means something.
        settle(300);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(r.isFinishing());
        assertEquals("0", backend.store.subscription(user));
    }

    @Test
    @Config(shadows = PaidPaytm.class)
    public void paidBuyWithoutSessionOpensLoginAndTheNextLoginGoesHome() throws Exception
    {
        Map<String, Object> user = registered("driver", "4000000002", "secret1");
        // This user has no session, so a paid buy leads to the login screen; the subscription
        // becomes 1 and the transaction is recorded as success.
        Intent next = buyPaid(recharge("driver", "4000000002"));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", backend.store.subscription(user));
        assertEquals("success", transactions("4000000002").get(0).get("payment_status"));

        // The login screen is started with the intent the recharge screen produced.
        LoginActivity login = start(LoginActivity.class, next);
        type(login, R.id.mobile_no, "4000000002");
        type(login, R.id.password, "secret1");
        click(login.getWindow().getDecorView(), R.id.login_btn);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    @Config(shadows = PaidPaytm.class)
    public void paidBuyWithSessionOpensHomeAndSplashNoLongerStopsAtRecharge() throws Exception
    {
        // The session holds user type 4 for the godown role, so a paid buy goes straight to the
        // godown home.
        loggedIn("godown", "4000000003", 4);
        Intent next = buyPaid(recharge("godown", "4000000003"));
        assertEquals(GodownHomeActivity.class.getName(), next.getComponent().getClassName());

        // Once the plan is paid, Splash routes to the godown home instead of stopping at recharge.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(GodownHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashSendsDriverWhosePlanRanOutToRechargeWhichListsThatPlan() throws Exception
    {
        Map<String, Object> user = loggedIn("driver", "4000000004", 1);
        // The user subscribes to seeded plan 2, which is Yearly, and the subscription's date is
        // set far enough back that its 365 days have run out.
        backend.store.subscribe(user, backend.store.seed("plans", "en").get(2)).put("date", "2020-01-01");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // follow picks up the recharge screen that Splash started.
        RechargeSignupActivity r = follow(RechargeSignupActivity.class);
        View paid = row(r, R.id.historyLV, 0);
        // The history list holds only the expired plan, with its title, validity and amount.
        assertEquals(1, ((ListView) r.findViewById(R.id.historyLV)).getAdapter().getCount());
        assertEquals("Yearly", text(paid, R.id.titleTV));
        assertEquals("365 Days", text(paid, R.id.tv_Validity));
        assertEquals("2499", text(paid, R.id.tv_amount));
    }

    @Test
    public void splashSendsLoggedInUnpaidUserToRechargeWithTheirRole() throws Exception
    {
        // A driverjob session with type 2 and no plan.
        loggedIn("driverjob", "4000000005", 2);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(RechargeSignupActivity.class.getName(), next.getComponent().getClassName());
        // Splash passes the session's role on as the UserType extra.
        assertEquals("driverjob", next.getStringExtra("UserType"));
    }
}
