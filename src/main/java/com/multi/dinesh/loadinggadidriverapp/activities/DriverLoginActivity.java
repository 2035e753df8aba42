/*
 * Signs a driver in with mobile number and password, and offers a dialog that asks the server to
 * send a forgotten password. Both flows check connectivity, show DataManager's progress message,
 * enqueue a Retrofit call and hide that message on every callback path before acting on the JSON
 * reply. validateData copies the trimmed inputs into the mob and pass fields, which the login
 * button passes to driver_job_login together with the device id and the stored Firebase
 * registration id. On status "1" the auth token is saved in MySession, and subscription_status
 * decides between the recharge screen and the job home screen.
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
import android.view.View.OnClickListener;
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

/**
 * Login screen for job drivers using mobile number and password.
 */
public class DriverLoginActivity extends AppCompatActivity{

    private EditText mobET;
    /**
     * Filled by validateData with trimmed text and read by the login click handler right after it,
     * so these hold current input only after a validation call.
     */
    String mob;
    String pass;
    private EditText passET;
    /**
     * Created in onCreate; a successful login writes the auth token through it.
     */
    private MySession mySession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the language from DataManager to the base context's resources before
        // setContentView, so strings resolved while the layout is inflated come from that
        // language; moving this below inflation would leave the first layout in the old locale.
        String languageToLoad = DataManager.getInstance().getLanguage();
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        MyApplication.getInstance().trackScreenView();
        // Set up the login form.
        setContentView(R.layout.activity_driver_login);

        // Created before initUI so it already exists whenever a login reply reaches
        // createLoginSession.
        mySession = new MySession(DriverLoginActivity.this);
        initUI();
    }


    /**
     * Sends the entered number to forgot_passwordDJ and reports the outcome only with a toast. A
     * reply counts as success only when its status field is the string "200"; any other status
     * gives the error toast. When offline, no request is made and only the connectivity toast
     * appears.
     */
    private void forgot_password(String mob) {

        if (!AppUtils.isConnected(this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
        } else {

            DataManager.getInstance().showProgressMessage(DriverLoginActivity.this);

            Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().forgot_passwordDJ(mob);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {

                        try {
                            // Hidden before the body is read, so the progress message is gone even
                            // when reading or JSON parsing throws below.
                            DataManager.getInstance().hideProgressMessage();
                            String resp = response.body().string();

                            Log.e("Response Login", resp);

                            JSONObject jobj = new JSONObject(resp);

                            // getString throws JSONException when status is absent, which ends in
                            // the generic error toast rather than either of these messages.
                            if (jobj.getString("status").equals("200")) {

                                Toast.makeText(DriverLoginActivity.this, getResources().getString(R.string.success_forgot_password_sent), Toast.LENGTH_SHORT).show();

                            } else {

                                Toast.makeText(DriverLoginActivity.this, getResources().getString(R.string.error_forgot_password_sent), Toast.LENGTH_SHORT).show();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(DriverLoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(DriverLoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        // A non-2xx HTTP code also closes the progress message and shows the
                        // generic toast without reading the body.
                        DataManager.getInstance().hideProgressMessage();
                        Toast.makeText(DriverLoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network or conversion failures follow the same path as an HTTP error: close
                    // the progress message, then show the generic toast.
                    DataManager.getInstance().hideProgressMessage();
                    Toast.makeText(DriverLoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
            });

        }

    }




    /**
     * Wires the forgot-password link and the login button, then looks up the two input fields and
     * sends an analytics event. The field lookups come after the listeners are set; this works
     * because the listeners read mobET and passET only when clicked, by which time onCreate has
     * returned.
     */
    private void initUI() {

        TextView frgtpwtv = (TextView) findViewById(R.id.fotgotPwTV);
        frgtpwtv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DriverLoginActivity.this);

                LayoutInflater inflater = getLayoutInflater();
                // Inflated with no parent because the AlertDialog supplies its own container
                // through setView.
                View dialogView = inflater.inflate(R.layout.forgot_pass_dailog, null);
                dialogBuilder.setView(dialogView);

                final EditText number = (EditText) dialogView.findViewById(R.id.number);

                Button submit = (Button) dialogView.findViewById(R.id.btn_submit);
                Button close = (Button) dialogView.findViewById(R.id.btn_no);

                // The dialog is created before the button listeners so they can capture this final
                // reference and cancel it.
                final AlertDialog alertDialog = dialogBuilder.create();
                close.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        alertDialog.cancel();
                    }
                });
                submit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // matches("") is true only for empty text, so any non-empty input, even
                        // spaces, is sent untrimmed and closes the dialog; empty input keeps the
                        // dialog open for another try.
                        if (!number.getText().toString().matches("")) {
                            forgot_password(number.getText().toString());
                            alertDialog.cancel();
                        } else {

                            Toast.makeText(DriverLoginActivity.this, R.string.forgot_pass_validate_message, Toast.LENGTH_LONG).show();
                        }
                    }
                });

                alertDialog.show();
            }
        });

        Button login_btn = (Button)findViewById(R.id.login_btn);
        login_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // validateData both checks and stores mob and pass, so it has to run before
                // driver_job_login receives those fields.
                if(validateData()) {
                    driver_job_login(mob,pass);

                }
            }
        });

        mobET = (EditText)findViewById(R.id.mobile_no);
        passET =(EditText)findViewById(R.id.password);

        AppConstants.CustomAnalytics(DriverLoginActivity.this, "", "Driver Job Page", AppConstants.getUniqueId(DriverLoginActivity.this), "Driver");

    }

    /**
     * Reads the id kept under "regId" in the "ah_firebase" preferences, opened with mode 0
     * (private). It returns null when nothing was saved, and that null is passed to the login
     * request unchanged.
     */
    private String getFirebaseRegId(){

        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);

        Log.e("Firebase", "Firebase reg id: " + regId);

        return regId;
    }




    /**
     * Posts mobile, password, the device id from AppConstants and the Firebase registration id. A
     * reply with status "1" is parsed into LoginBean, and its auth token is saved with
     * createLoginSession(token, 2) before navigating; any other status shows the wrong-credentials
     * toast and stays on this screen.
     */
    private void driver_job_login(String mob, String pass) {

        if (!AppUtils.isConnected(this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
        } else {

            DataManager.getInstance().showProgressMessage(DriverLoginActivity.this);

            Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().driver_job_login(mob,pass, AppConstants.getUniqueId(DriverLoginActivity.this),getFirebaseRegId());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // Hidden first, so every outcome below, including thrown exceptions, leaves no
                    // progress message on screen.
                    DataManager.getInstance().hideProgressMessage();

                    if (response.isSuccessful()) {

                        try {

                            String resp = response.body().string();

                            JSONObject jobj = new JSONObject(resp);

                            if (jobj.getString("status").equals("1")) {
                                LoginBean loginBean = new Gson().fromJson(resp, LoginBean.class);

                                // Read before the session is saved, so a reply with status "1" but
                                // no subscription_status throws JSONException and no session is
                                // created.
                                String Subscription_statuss = jobj.getString("subscription_status");
                                mySession.createLoginSession(loginBean.getAuthtoken(),2);

                                // "0", compared case-insensitively, opens RechargeSignupActivity
                                // with user type "driverjob" and empty name, contact and email
                                // extras, leaving this screen on the back stack; any other value,
                                // such as "1", goes to the job home screen.
                                if (Subscription_statuss.equalsIgnoreCase("0")) {
                                    Intent i = new Intent(DriverLoginActivity.this,RechargeSignupActivity.class);
                                    i.putExtra("UserType", "driverjob");
                                    i.putExtra("drivername", "");
                                    i.putExtra("driver_contact", "");
                                    i.putExtra("driver_email", "");
                                    startActivity(i);
                                }
                                else {
                                    Intent i = new Intent(DriverLoginActivity.this, DriverJobHomeActivity.class);
                                    // NEW_TASK together with CLEAR_TASK starts home as the root of
                                    // a fresh task, so Back cannot return to login; finish also
                                    // ends this activity.
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(i);
                                    finish();
                                }
                            }
                            else {

                                // Reached for any status other than "1" in a 2xx reply, including
                                // server-side errors that still answer with a success code.
                                Toast.makeText(DriverLoginActivity.this, getResources().getString(R.string.error_mobile_password), Toast.LENGTH_SHORT).show();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(DriverLoginActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(DriverLoginActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // Non-2xx HTTP responses land here without reading the body; the progress
                        // message was already hidden above.
                        Toast.makeText(DriverLoginActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    DataManager.getInstance().hideProgressMessage();

                    Toast.makeText(DriverLoginActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();

                }
            });
        }


    }


    /**
     * Trims both inputs into the fields, then checks the mobile first: an empty mobile focuses
     * that field and shows its toast without checking the password. It returns true only when both
     * are non-empty; no format or length check is made, so a mobile of "abc" passes.
     */
    private boolean validateData() {

        // Store values at the time of the login attempt.

        mob = mobET.getText().toString().trim();
        pass = passET.getText().toString().trim();

        if(mob.equals("")){
            mobET.requestFocus();
            Toast.makeText(DriverLoginActivity.this,getResources().getString(R.string.error_mobile), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(pass.equals("")){

            passET.requestFocus();
            Toast.makeText(DriverLoginActivity.this,getResources().getString(R.string.error_blank_password_valid), Toast.LENGTH_SHORT).show();
            return false;

        } else {

            return true;
        }

    }
}
