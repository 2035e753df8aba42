/*
 * Signs a transport user in with a mobile number and password, and offers a dialog that asks the
 * server to send a password reset for a mobile number. onCreate applies the stored language before
 * inflating the layout, then initUI wires the forgot-password link and the login button. A login
 * tap runs validateData, which writes the trimmed fields into mob and pass, and only on success
 * calls transport_login with them. Both requests are enqueued through
 * AppConfig.getLoadInterfaceNew() and their raw bodies parsed as JSON. An accepted login stores
 * the auth token in MySession and then opens either the recharge signup screen or the transport
 * home screen.
 */
package com.multi.dinesh.loadinggadidriverapp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.model.LoginBean;
import com.multi.dinesh.loadinggadidriverapp.rest.AppConfig;
import com.multi.dinesh.loadinggadidriverapp.utils.AppConstants;
import com.multi.dinesh.loadinggadidriverapp.utils.AppUtils;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;
import com.multi.dinesh.loadinggadidriverapp.utils.MySession;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransportLoginActivity extends AppCompatActivity {
    /**
     * Looked up at the end of initUI, after the listeners are set. They are read only when the
     * login button is tapped, so they are assigned by then.
     */
    private EditText mobET, passET;
    /**
     * Written by validateData with trimmed text and read by the login handler right after. They
     * hold the last validated input, not the live field contents.
     */
    String mob, pass;
    /**
     * Created in onCreate before initUI, so it exists before any login callback can write the
     * session into it.
     */
    private MySession mySession;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().trackScreenView();

        // The locale is set before setContentView so that the inflated layout and later getString
        // calls use the stored language. Locale.setDefault also changes the JVM-wide default
        // locale.
        String language = DataManager.getInstance().getLanguage();
        Locale myLocale = new Locale(language);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_transport_login);
        mySession = new MySession(this);
        initUI();
    }

    /**
     * Success is judged by the "status" value inside the JSON body, not by the HTTP code: "200"
     * shows the success text, and any other value shows the error text. The progress dialog shown
     * before enqueueing is hidden on each of the three paths: HTTP error, parsed body and network
     * failure.
     */
    private void forgot_password(String mob) {
        // With no connection it returns before the progress dialog is shown, so there is nothing
        // to hide.
        if (!AppUtils.isConnected(this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
            return;
        }
        DataManager.getInstance().showProgressMessage(this);

        AppConfig.getLoadInterfaceNew().forgot_passwordTrs(mob)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (!response.isSuccessful()) {
                            DataManager.getInstance().hideProgressMessage();
                            Toast.makeText(TransportLoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                            return;
                        }
                        String responseData = null;
                        try {
                            // The dialog is hidden before the body is read, so an IOException or
                            // JSONException below, which is only printed, still leaves it closed
                            // with no toast.
                            DataManager.getInstance().hideProgressMessage();
                            responseData = response.body().string();

                            Log.e("Response Login", responseData);

                            JSONObject object = new JSONObject(responseData);
                            String status = object.getString("status");
                            if (status.equals("200")) {
                                Toast.makeText(TransportLoginActivity.this, getResources().getString(R.string.success_forgot_password_sent), Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(TransportLoginActivity.this, getResources().getString(R.string.error_forgot_password_sent), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        DataManager.getInstance().hideProgressMessage();
                        Toast.makeText(TransportLoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Builds a new forgot-password dialog on each tap of the link, wires the login button, looks
     * up the two input fields and logs a screen event tagged with the device unique id.
     */
    private void initUI() {
        TextView forgotpw_tv = findViewById(R.id.fotgotPwTV);
        forgotpw_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                        TransportLoginActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                // A null parent is passed because the dialog supplies its own container through
                // setView.
                View dialogView = inflater.inflate(R.layout.forgot_pass_dailog, null);
                dialogBuilder.setView(dialogView);

                final EditText number = (EditText) dialogView.findViewById(R.id.number);


                final Button submit = (Button) dialogView.findViewById(R.id.btn_submit);
                final Button cancel = (Button) dialogView.findViewById(R.id.btn_no);
                // The dialog is created before the button listeners so they can capture it as
                // final and close it.
                final AlertDialog alert = dialogBuilder.create();
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.cancel();
                    }
                });
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // matches("") is true only for the empty string, so whitespace-only input
                        // passes this check and is sent untrimmed.
                        if (!number.getText().toString().matches("")) {
                            // The dialog closes at once; the result arrives later as a toast from
                            // forgot_password.
                            forgot_password(number.getText().toString());
                            alert.cancel();

                        } else
                            Toast.makeText(TransportLoginActivity.this, R.string.forgot_pass_validate_message, Toast.LENGTH_LONG).show();
                    }
                });

                alert.show();
            }
        });
        Button btnLogin = (Button) findViewById(R.id.login_btn);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validateData fills mob and pass as a side effect, so it must run before
                // transport_login reads them.
                if (validateData()) {
                    transport_login(mob, pass);
                }
            }
        });
        mobET = (EditText) findViewById(R.id.mobile_no);
        passET = (EditText) findViewById(R.id.password);
        String id = AppConstants.getUniqueId(this);
        AppConstants.CustomAnalytics(TransportLoginActivity.this, "", "Transport Page", id, "Driver");
    }

    /**
     * Returns null when no "regId" was stored under the "ah_firebase" preferences.
     */
    private String getFirebaseRegId() {
        // Fetching the firebase id from SharedPref
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);
        Log.e("Firebase", "Firebase reg id: " + regId);
        return regId;
    }

    /**
     * Sends the mobile number, the device unique id and the password. Unlike forgot_password, this
     * shows no progress dialog; non-2xx responses and network failures are reported by toast.
     */
    private void transport_login(String mob, String pass) {
        if (!AppUtils.isConnected(this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
            return;
        }
        // The device unique id is sent as the second argument, between the mobile number and the
        // password.
        String id = AppConstants.getUniqueId(this);
        AppConfig.getLoadInterfaceNew().transport_login(mob, id, pass)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // Only a non-2xx HTTP status lands here; a 2xx reply whose status is not
                        // accepted is handled further down.
                        if (!response.isSuccessful()) {
                            Toast.makeText(TransportLoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String responseData = null;
                        try {
                            responseData = response.body().string();

                            JSONObject object = new JSONObject(responseData);
                            // The value "1" means the credentials were accepted.
                            String status = object.getString("status");
                            if (status.equals("1")) {
                                Gson gson = new Gson();
                                // The body is parsed twice: as a JSONObject for status and
                                // subscription_status, and by Gson into LoginBean for the auth
                                // token.
                                LoginBean loginBean = gson.fromJson(responseData, LoginBean.class);
                                // The session is saved before either navigation branch, so the
                                // next screen finds the token.
                                mySession.createLoginSession(loginBean.getAuthtoken(),3);
                                // Only subscription_status "0" (case-insensitive) goes to
                                // recharge; any other value goes home. If the key is missing,
                                // getString throws JSONException after the session is already
                                // saved, and the user stays on this screen.
                                if (object.getString("subscription_status").equalsIgnoreCase("0")) {
                                    // The recharge screen gets UserType "transport" and empty
                                    // driver name, contact and email extras. This activity is not
                                    // finished here, so back returns to login.
                                    Intent intent = new Intent(TransportLoginActivity.this, RechargeSignupActivity.class);
                                    intent.putExtra("UserType", "transport");
                                    intent.putExtra("drivername", "");
                                    intent.putExtra("driver_contact", "");
                                    intent.putExtra("driver_email", "");
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(TransportLoginActivity.this,
                                            TransportHomeActivity.class);
                                    // NEW_TASK together with CLEAR_TASK clears the whole task,
                                    // this screen included, so back from home cannot return to
                                    // login.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                Toast.makeText(TransportLoginActivity.this, getResources().getString(R.string.error_mobile_password), Toast.LENGTH_SHORT).show();

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(TransportLoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Checks the mobile number first: if it is empty after trimming, that field gets focus and
     * false is returned without checking the password. For example, input "  98 " is stored as
     * "98" and passes; input "   " becomes "" and fails.
     */
    private boolean validateData() {
        mob = mobET.getText().toString().trim();
        pass = passET.getText().toString().trim();

        if (mob.equals("")) {
            mobET.requestFocus();
            Toast.makeText(TransportLoginActivity.this, getResources().getString(R.string.error_mobile), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (pass.equals("")) {
            passET.requestFocus();
            Toast.makeText(TransportLoginActivity.this, getResources().getString(R.string.error_blank_password_valid), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
