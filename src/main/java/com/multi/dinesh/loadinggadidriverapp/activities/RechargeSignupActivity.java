/*
 * Runs one purchase as a chain of asynchronous calls, where each step starts only from the
 * previous step's callback. A buy click stores the plan id and price in packageId and amount.
 * getChecksum adds a new order id and customer id. startPayment hands all of these to the gateway.
 * sendTransctionDetail reports the outcome, and only a paid outcome goes on to subscribePackage
 * and then openNext. The shared fields are read again by each later step, so they must hold the
 * clicked plan until the chain ends. The plan list and the history list load independently of each
 * other when the screen opens.
 */
package com.multi.dinesh.loadinggadidriverapp.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.multi.dinesh.loadinggadidriverapp.Paytm.Api;
import com.multi.dinesh.loadinggadidriverapp.Paytm.Checksum;
import com.multi.dinesh.loadinggadidriverapp.Paytm.Constants;
import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.adapter.RechargeHistoryAdapter;
import com.multi.dinesh.loadinggadidriverapp.adapter.RechargeOfferAdapter;
import com.multi.dinesh.loadinggadidriverapp.listeners.ClickInterface;
import com.multi.dinesh.loadinggadidriverapp.model.GetCoupenBean;
import com.multi.dinesh.loadinggadidriverapp.model.PackageHistory;
import com.multi.dinesh.loadinggadidriverapp.rest.AppConfig;
import com.multi.dinesh.loadinggadidriverapp.utils.AppConstants;
import com.multi.dinesh.loadinggadidriverapp.utils.AppUtils;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;
import com.multi.dinesh.loadinggadidriverapp.utils.MySession;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Plan purchase for every role (extra "UserType": driver, driverjob, transport or godown). It
 * lists the plans and, with a session, the user's past plans. Buying gets a Paytm checksum, pays
 * through the Paytm gateway and, when paid, records the transaction and subscribes the plan; then
 * the role's home screen opens with a session, else the role's login screen. An unpaid order is
 * recorded as failed and the user stays on the plans. The callers' extra "drivername" is not needed.
 */
public class RechargeSignupActivity extends AppCompatActivity {

    /**
     * Copied from the launching intent in onCreate, and any of them is null when its extra is
     * absent. All three are sent with the transaction and subscribe calls, and userType also picks
     * the next screen in openNext.
     */
    String userType, driver_contact, driver_email;
    /**
     * IsLoggedIn decides three things: whether the history loads, which token subscribePackage
     * sends, and whether openNext goes to a home screen or a login screen.
     */
    private MySession mySession;
    private ListView planLV, historyLV;
    /**
     * Made visible together with historyLV, and only when the history reply holds at least one
     * entry.
     */
    private TextView historyTV;
    /**
     * The same plan reply parsed into objects for the adapter. Its rows share positions with
     * planArray, so one click position indexes both.
     */
    private GetCoupenBean getCoupenBean;
    // The plans as received: the plan id is read from here, as GetCoupenBean has no id.
    private JSONArray planArray;
    /**
     * Set by the buy click and read by every later purchase step. amount is the plan's price
     * string, sent unchanged as the order amount.
     */
    private String packageId, amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().trackScreenView();

        // The saved language is applied before setContentView so that the layout's strings inflate
        // in that language. Locale.setDefault also changes the default locale for the whole
        // process.
        String language = DataManager.getInstance().getLanguage();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_recharge_signup);

        userType = getIntent().getStringExtra("UserType");
        driver_contact = getIntent().getStringExtra("driver_contact");
        driver_email = getIntent().getStringExtra("driver_email");

        mySession = new MySession(this);
        initUI();
        // The plans always load. The history needs the session token, so it is requested only with
        // a session.
        getPackage();
        if (mySession.IsLoggedIn()) {
            getPackageHistory();
        }
    }

    private void initUI() {
        RelativeLayout exitBtn = (RelativeLayout) findViewById(R.id.exit_btn);
        TextView titleText = (TextView) findViewById(R.id.titletext);
        titleText.setText(R.string.recharge_title);
        // Closing here leaves without buying and starts no request.
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        planLV = (ListView) findViewById(R.id.planLV);
        historyTV = (TextView) findViewById(R.id.historyTV);
        historyLV = (ListView) findViewById(R.id.historyLV);
    }

    /**
     * Given to each plan row's adapter. position is the row index into both planArray and
     * getCoupenBean's result list; for example, position 2 reads the third plan's id and price.
     * planName is only logged.
     */
    private final ClickInterface buyClick = new ClickInterface() {
        @Override
        public void onClick(int position, String planName) {
            try {
                // optString gives an empty string when the plan has no "id", and that empty id is
                // then carried through the purchase.
                packageId = planArray.getJSONObject(position).optString("id");
                amount = getCoupenBean.getResult().get(position).getPrice();
                Log.e("Buy plan", planName + " " + packageId + " " + amount);
                // getChecksum reads the amount field that was just set, not a parameter.
                getChecksum();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void getPackage() {
        // Without a connection only a message shows, and the plan list stays empty until the
        // screen is opened again.
        if (!AppUtils.isConnected(this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
            return;
        }
        DataManager.getInstance().showProgressMessage(this);
        AppConfig.getLoadInterfaceNew().getpackage().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The progress dialog is hidden first, so it closes on every outcome of a
                // completed call.
                DataManager.getInstance().hideProgressMessage();
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body().string();
                        Log.e("Response packages", resp);
                        JSONObject jsonObject = new JSONObject(resp);
                        // The status is compared as the text "200". Any other status shows the
                        // server's message and fills no list.
                        if (jsonObject.getString("status").equals("200")) {
                            // planArray is set before the adapter exists, so no buy click can
                            // arrive before the plan ids are available.
                            planArray = jsonObject.getJSONArray("result");
                            getCoupenBean = new Gson().fromJson(resp, GetCoupenBean.class);
                            planLV.setAdapter(new RechargeOfferAdapter(RechargeSignupActivity.this, getCoupenBean, buyClick));
                        } else {
                            Toast.makeText(RechargeSignupActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(RechargeSignupActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                DataManager.getInstance().hideProgressMessage();
                Toast.makeText(RechargeSignupActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The logged-in user's paid plans; the list shows only when there is one.
     */
    private void getPackageHistory() {
        // Unlike getPackage, this shows no message and no progress dialog, so without a connection
        // the history just stays hidden.
        if (!AppUtils.isConnected(this)) {
            return;
        }
        // The session token identifies the user, and userType limits the history to this role.
        AppConfig.getLoadInterfaceNew().getPackageHistory(mySession.getKeyTokenAuth(), userType).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body().string();
                        Log.e("Response history", resp);
                        JSONObject jsonObject = new JSONObject(resp);
                        if (jsonObject.getString("status").equals("200")) {
                            PackageHistory packageHistory = new Gson().fromJson(resp, PackageHistory.class);
                            // A null or empty result leaves both history views as they are.
                            if (packageHistory.getResult() != null && !packageHistory.getResult().isEmpty()) {
                                historyTV.setVisibility(View.VISIBLE);
                                historyLV.setVisibility(View.VISIBLE);
                                historyLV.setAdapter(new RechargeHistoryAdapter(RechargeSignupActivity.this, packageHistory));
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed call is ignored, and the history stays hidden.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Asks the server (Paytm.Api) for the checksum of a new order for the chosen plan.
     */
    private void getChecksum() {
        if (!AppUtils.isConnected(this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
            return;
        }
        // The order id is "ORDER" followed by the current time in milliseconds, so each click gets
        // a new id unless two clicks land in the same millisecond.
        final String orderId = "ORDER" + System.currentTimeMillis();
        // A null or empty contact falls back to AppConstants.getUniqueId, so a customer id is
        // always sent.
        final String custId = driver_contact == null || driver_contact.equals("") ? AppConstants.getUniqueId(this) : driver_contact;

        DataManager.getInstance().showProgressMessage(this);
        // A separate Retrofit instance is built on Api.BASE_URL for each checksum request,
        // independent of AppConfig's client.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // startPayment puts this same order id, customer id and amount, plus the same constants,
        // into the gateway map, so both calls describe one order.
        retrofit.create(Api.class).getChecksum(Constants.M_ID, orderId, custId, Constants.CHANNEL_ID, amount,
                Constants.WEBSITE, Constants.CALLBACK_URL, Constants.INDUSTRY_TYPE_ID).enqueue(new Callback<Checksum>() {
            @Override
            public void onResponse(Call<Checksum> call, Response<Checksum> response) {
                DataManager.getInstance().hideProgressMessage();
                // A successful reply with no body counts as a failure, and no payment starts.
                if (response.isSuccessful() && response.body() != null) {
                    startPayment(orderId, custId, response.body().getChecksumHash());
                } else {
                    Toast.makeText(RechargeSignupActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Checksum> call, Throwable t) {
                DataManager.getInstance().hideProgressMessage();
                Toast.makeText(RechargeSignupActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hands the order and its checksum to the Paytm gateway. TXN_SUCCESS counts as paid, any
     * other answer as unpaid.
     */
    private void startPayment(String orderId, String custId, String checksumHash) {
        // The map keys are the parameter names the gateway order expects; the checksum from
        // getChecksum goes in as CHECKSUMHASH.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("MID", Constants.M_ID);
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("CUST_ID", custId);
        paramMap.put("CHANNEL_ID", Constants.CHANNEL_ID);
        paramMap.put("TXN_AMOUNT", amount);
        paramMap.put("WEBSITE", Constants.WEBSITE);
        paramMap.put("CALLBACK_URL", Constants.CALLBACK_URL);
        paramMap.put("CHECKSUMHASH", checksumHash);
        paramMap.put("INDUSTRY_TYPE_ID", Constants.INDUSTRY_TYPE_ID);

        PaytmPGService service = PaytmPGService.getStagingService();
        // The service must be initialized with the order before startPaymentTransaction is called.
        service.initialize(new PaytmOrder(paramMap));
        service.startPaymentTransaction(this, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle inResponse) {
                Log.e("Paytm response", inResponse.toString());
                // txnId may be null when the gateway sends no TXNID; it is passed on as it is.
                String txnId = inResponse.getString("TXNID");
                // Calling equals on the constant makes a missing STATUS count as unpaid instead of
                // throwing.
                if ("TXN_SUCCESS".equals(inResponse.getString("STATUS"))) {
                    sendTransctionDetail(txnId, "success", true);
                } else {
                    // An unpaid order is still recorded, but paid is false, so no subscription
                    // follows.
                    sendTransctionDetail(txnId, "failed", false);
                    Toast.makeText(RechargeSignupActivity.this, getResources().getString(R.string.recharge_payment_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Records the transaction, paid or not. After a paid one the plan is subscribed, whatever the
     * recording answered.
     */
    private void sendTransctionDetail(String txnId, String paymentStatus, final boolean paid) {
        // The fixed pattern with Locale.ENGLISH keeps the timestamp's digits and format the same
        // whatever language onCreate applied.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        // The payment method is sent as the literal "Paytm". packageId and amount are the values
        // stored by the buy click.
        AppConfig.getLoadInterfaceNew().sendTransctionDetail(driver_email, txnId, amount, "Paytm", packageId, date,
                userType, paymentStatus, driver_contact).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any exception while logging the body, including a missing body, is caught here,
                // so the step below still runs.
                try {
                    Log.e("Response transaction", "" + response.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // paid is captured from the caller, so the subscription depends only on the
                // gateway's answer, not on this reply.
                if (paid) {
                    subscribePackage();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A recording failure also goes on to subscribe when the payment went through.
                if (paid) {
                    subscribePackage();
                }
            }
        });
    }

    /**
     * Subscribes the plan for the session's user, or without a session for the user with this
     * contact and type.
     */
    private void subscribePackage() {
        // Without a session an empty token is sent, and the email, contact and type identify the
        // user instead.
        String token = mySession.IsLoggedIn() ? mySession.getKeyTokenAuth() : "";
        DataManager.getInstance().showProgressMessage(this);
        // The status is always "success" here because this method is only reached after a paid
        // transaction.
        AppConfig.getLoadInterfaceNew().SubscribePackage(token, driver_email, packageId, userType, "success", driver_contact)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        DataManager.getInstance().hideProgressMessage();
                        if (response.isSuccessful()) {
                            try {
                                String resp = response.body().string();
                                Log.e("Response subscribe", resp);
                                JSONObject jsonObject = new JSONObject(resp);
                                // Only status "200" leaves the screen. Any other status shows the
                                // server's message and keeps the user on the plans.
                                if (jsonObject.getString("status").equals("200")) {
                                    Toast.makeText(RechargeSignupActivity.this, getResources().getString(R.string.recharge_payment_success), Toast.LENGTH_SHORT).show();
                                    openNext();
                                } else {
                                    Toast.makeText(RechargeSignupActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(RechargeSignupActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        DataManager.getInstance().hideProgressMessage();
                        Toast.makeText(RechargeSignupActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * With a session the role's home screen (a fresh task), else the role's login screen.
     */
    private void openNext() {
        Intent intent;
        if (mySession.IsLoggedIn()) {
            if ("driverjob".equals(userType)) {
                intent = new Intent(this, DriverJobHomeActivity.class);
            } else if ("transport".equals(userType)) {
                intent = new Intent(this, TransportHomeActivity.class);
            } else if ("godown".equals(userType)) {
                intent = new Intent(this, GodownHomeActivity.class);
            } else {
                // Any other userType, including "driver" or a missing extra, falls back to
                // HomeActivity.
                intent = new Intent(this, HomeActivity.class);
            }
            // Clearing the task removes this screen and everything below it, so Back cannot return
            // to the plans.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            if ("driverjob".equals(userType)) {
                intent = new Intent(this, DriverLoginActivity.class);
            } else if ("transport".equals(userType)) {
                intent = new Intent(this, TransportLoginActivity.class);
            } else if ("godown".equals(userType)) {
                intent = new Intent(this, GoDownLoginActivity.class);
            } else {
                // The login screen is started without clearing the task; finish below still
                // removes this screen.
                intent = new Intent(this, LoginActivity.class);
            }
        }
        startActivity(intent);
        finish();
    }
}
