/*
 * Shows the splash screen, applies the saved language, fetches the city, driver-type, vehicle-type
 * and facility lists into DataManager in the background, and asks the server for the current app
 * version and subscription status. When the server's driver version equals the installed one,
 * callStart checks seven runtime permissions, requesting them if any is missing, and schedules a
 * one-shot TimerTask after SPLASH_TIME that routes the user by login state, subscription status
 * and user type code. A version mismatch shows an update dialog that cannot be cancelled and leads
 * to the Play Store. userType is filled before the version request because it is sent with it, and
 * that request's response writes subscription_status before the timer task reads it.
 */
package com.multi.dinesh.loadinggadidriverapp.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.gson.Gson;
import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.model.DriverTypeBean;
import com.multi.dinesh.loadinggadidriverapp.model.FacilityTypeBean;
import com.multi.dinesh.loadinggadidriverapp.model.GetCityModel;
import com.multi.dinesh.loadinggadidriverapp.model.VhicleTypeBean;
import com.multi.dinesh.loadinggadidriverapp.rest.AppConfig;
import com.multi.dinesh.loadinggadidriverapp.utils.AppConstants;
import com.multi.dinesh.loadinggadidriverapp.utils.AppUtils;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.LocaleHelper;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;
import com.multi.dinesh.loadinggadidriverapp.utils.MyLanguageSession;
import com.multi.dinesh.loadinggadidriverapp.utils.MySession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields below are written by network callbacks and dialog handlers and read later by the timer
 * task, so they carry state between asynchronous steps.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds between scheduling the navigation task and its run; 3000 ms is three
     * seconds.
     */
    private static final int SPLASH_TIME = 3000;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; a result with any
     * other code leaves the timer unscheduled.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;
    /**
     * Created only in callStart; onRequestPermissionsResult schedules on it, so it relies on
     * callStart having run first, and onDestroy cancels it when non-null.
     */
    private Timer timer;
    /**
     * A TimerTask can be scheduled only once, so each callStart builds a fresh task together with
     * a fresh Timer.
     */
    private TimerTask tt;

    /**
     * The seven entries are checked one by one at indexes 0 to 6 in callStart, so adding or
     * removing one means changing that check as well.
     */
    String[] mPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET,
            android.Manifest.permission.ACCESS_NETWORK_STATE};
    MySession mySession;
    /**
     * Role string sent with the app version request; it stays empty for logged-out users and is
     * otherwise mapped from the session code: 1 driver, 2 driverjob, 3 transport, 4 godown,
     * anything else driver.
     */
    String userType = "";
    /**
     * Null until GetAppVersion gets a status 200 body; the timer task reads it for logged-in
     * users, which works because callStart is called only after this field is assigned.
     */
    String subscription_status;
    MyLanguageSession sessionManager;

    /**
     * The language dialog, kept so the button handlers can check whether it is still showing
     * before dismissing it.
     */
    AlertDialog dialog;
    /**
     * Language labels from R.array.language; selectedItem starts at the first label and follows
     * each single-choice click.
     */
    String[] array;
    String selectedItem;

    private String language = "";

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language session is read before setContentView so that the layout is inflated with
        // the stored locale.
        sessionManager = new MyLanguageSession(this);
        sessionManager.setLangRecreate(sessionManager.getLanguage());
        MyApplication.getInstance().trackScreenView();
        // DataManager's language has to be set before the list requests below, because
        // getVehicleType, getDriverType and getFacilities send it as their language argument.
        DataManager.getInstance().setLanguage(sessionManager.getLanguage());

        // Makes the stored language the default locale and pushes it into the base context's
        // resource configuration, so strings loaded after this point use it.
        String language = sessionManager.getLanguage();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_splash);


        mySession = new MySession(this);

        // Offline, the four list fetches are skipped and only a toast is shown; navigation never
        // waits on any of these fetches.
        if (!AppUtils.isConnected(this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));

        } else {
            // The four requests run in parallel through Retrofit enqueue, and each stores its
            // parsed model in DataManager only when the body's status is "200".
            GetCityClass();
            getDriverType();
            getVehicleType();
            getFacilities();

        }


        if (mySession.IsLoggedIn()) {

            // The same code-to-role mapping as in callStart; it must run before GetAppVersion
            // because userType goes out with that request, e.g. code 3 sends "transport".
            switch (mySession.getUserType()) {
                case 1: {
                    userType = "driver";
                    break;
                }
                case 2: {
                    userType = "driverjob";
                    break;
                }
                case 3: {
                    userType = "transport";
                    break;
                }
                case 4: {
                    userType = "godown";
                    break;
                }
                default: {
                    userType = "driver";
                    break;
                }
            }

            // Logged-in users send their stored token; logged-out users send an empty token along
            // with an empty userType.
            GetAppVersion(mySession.getKeyTokenAuth());
        } else {
            GetAppVersion("");

        }
    }


    /**
     * Reached from the GetAppVersion callback only when the installed version matches the server's
     * Driverversion.
     */
    public void callStart() {
        timer = new Timer();

        // A logged-in user with subscription_status "0" goes to the recharge screen with its role;
        // other logged-in users go to the home screen for their role, with unknown roles going to
        // LoignSignUpActivity; logged-out users get the language picker.
        tt = new TimerTask() {
            @Override
            public void run() {

                // This run method executes on the Timer's background thread; the logged-out branch
                // switches to the UI thread because it builds and shows a dialog.
                if (mySession.IsLoggedIn()) {
                    // Compared case-insensitively; any value other than "0", such as "1", counts
                    // as subscribed and goes to the role's home screen.
                    if (subscription_status.equalsIgnoreCase("0")) {
                        switch (mySession.getUserType()) {
                            case 1: {
                                userType = "driver";
                                break;
                            }
                            case 2: {
                                userType = "driverjob";
                                break;
                            }
                            case 3: {
                                userType = "transport";
                                break;
                            }
                            case 4: {
                                userType = "godown";
                                break;
                            }
                            default: {
                                userType = "driver";
                                break;
                            }
                        }
                        // The recharge screen receives the role string, with driver name, contact
                        // and email all passed as empty strings.
                        Intent i = new Intent(SplashActivity.this, RechargeSignupActivity.class);
                        i.putExtra("UserType", userType);
                        i.putExtra("drivername","");
                        i.putExtra("driver_contact","");
                        i.putExtra("driver_email","");
                        startActivity(i);
                        finish();
                    } else {


                        switch (mySession.getUserType()) {
                            case 1: {
                                // Each target calls finish so that pressing back from the home
                                // screen does not return to the splash.
                                Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                                startActivity(i);
                                finish();
                                break;
                            }
                            case 2: {
                                Intent i = new Intent(SplashActivity.this, DriverJobHomeActivity.class);
                                startActivity(i);
                                finish();
                                break;
                            }
                            case 3: {
                                Intent i = new Intent(SplashActivity.this, TransportHomeActivity.class);
                                startActivity(i);
                                finish();
                                break;
                            }
                            case 4: {
                                Intent i = new Intent(SplashActivity.this, GodownHomeActivity.class);
                                startActivity(i);
                                finish();
                                break;
                            }
                            default: {
                                Intent i = new Intent(SplashActivity.this, LoignSignUpActivity.class);
                                startActivity(i);
                                finish();

                                break;
                            }
                        }
                    }


                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The task may fire after the user has left, so the dialog is only
                            // built while the activity is not finishing.
                            if (!SplashActivity.this.isFinishing()) {
                                languageSet();

                            }
                        }
                    });


                }


            }
        };

        // Only when all seven permissions are already granted does the task start here; otherwise
        // the system prompt appears and onRequestPermissionsResult does the scheduling.
        try {
            if (ActivityCompat.checkSelfPermission(SplashActivity.this, mPermission[0]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(SplashActivity.this, mPermission[1]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(SplashActivity.this, mPermission[2]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(SplashActivity.this, mPermission[3]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(SplashActivity.this, mPermission[4]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(SplashActivity.this, mPermission[5]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(SplashActivity.this, mPermission[6]) == PackageManager.PERMISSION_GRANTED) {

                // A single delayed schedule: the task runs once, 3000 ms from now, on the timer's
                // thread.
                timer.schedule(tt, SPLASH_TIME);
            } else {
                ActivityCompat.requestPermissions(SplashActivity.this, mPermission, REQUEST_CODE_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending navigation must not start a screen for an activity that is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("Req Code", "" + requestCode);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // Both outcomes of this check schedule the same task, so navigation goes ahead after
            // the prompt whatever the user answers.
            if (grantResults.length == 14 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED
                    && grantResults[4] == PackageManager.PERMISSION_GRANTED
                    && grantResults[5] == PackageManager.PERMISSION_GRANTED
                    && grantResults[6] == PackageManager.PERMISSION_GRANTED) {
                timer.schedule(tt, SPLASH_TIME);
            } else {
                timer.schedule(tt, SPLASH_TIME);

            }
        }


    }

    public void GetCityClass() {
        // The city request takes no language argument, unlike the other three list requests.
        retrofit2.Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().getCity();
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {


                if (response.isSuccessful()) {

                    try {
                        // The body can be read only once, so it is kept as a string and parsed
                        // twice: by JSONObject for the status field, then by Gson into the model.
                        String resource = response.body().string();

                        Log.e("Response vehicel type", resource);
                        JSONObject jsonObject = new JSONObject(resource);
                        Log.d("vehicellist6665", resource);

                        // Status is a string field inside the JSON body, separate from the HTTP
                        // code; only "200" stores data, and any other value leaves DataManager as
                        // it was.
                        if (jsonObject.getString("status").equals("200")) {
                            GetCityModel getCityModel = new Gson().fromJson(resource, GetCityModel.class);

                            DataManager.getInstance().setGetCityModel(getCityModel);
                            // The raw cast expects getResult to return an ArrayList at runtime,
                            // which is what Gson builds by default for List fields; the list is
                            // also published through this static field.
                            AppConstants.citymodellist = (ArrayList) getCityModel.getResult();

                        } else if (jsonObject.getString("status").equals("500")) {

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The progress message is hidden whatever the parse result, including after a
                    // caught IOException or JSONException.
                    DataManager.getInstance().hideProgressMessage();

                } else {
                    DataManager.getInstance().hideProgressMessage();

                }


            }

            // Network failures are dropped silently; the city model simply stays unset.
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    /**
     * Shown only to logged-out users, from the timer task on the UI thread.
     */
    private void languageSet() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle(R.string.lang);
        array = getResources().getStringArray(R.array.language);
        final List<String> langList = Arrays.asList(array);

        // Matches index 0 preselected in setSingleChoiceItems, so pressing Done without touching
        // the list picks the first label.
        selectedItem = langList.get(0);
        builder
                .setSingleChoiceItems(array, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int choice) {
                        selectedItem = langList.get(choice);
                    }
                });
        builder
                .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (SplashActivity.this.dialog != null && SplashActivity.this.dialog.isShowing()) {
                            SplashActivity.this.dialog.dismiss();
                        }
                        // Each language matches either of two label forms, so the check works with
                        // either localized array; a label matching neither branch saves nothing
                        // and starts no screen.
                        if (selectedItem.equals("English") || selectedItem.equals("\u0905\u0902\u0917\u094d\u0930\u0947\u091c\u093c\u0940")) {
                            // Saved to the language session so that onCreate applies it on the
                            // next launch.
                            sessionManager.insertLanguage("en");
                            LocaleHelper.setLocale(SplashActivity.this, "en");
                            // recreate is requested, but finish right after it ends this activity,
                            // so the user lands on LoignSignUpActivity with the new locale saved.
                            recreate();

                            Intent i = new Intent(SplashActivity.this, LoignSignUpActivity.class);
                            startActivity(i);
                            finish();

                        } else if (selectedItem.equals("Hindi") || selectedItem.equals("\u0939\u093f\u0902\u0926\u0940")) {

                            // Same steps as the English branch, with the "hi" code.
                            sessionManager.insertLanguage("hi");
                            LocaleHelper.setLocale(SplashActivity.this, "hi");
                            recreate();

                            Intent i = new Intent(SplashActivity.this, LoignSignUpActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                });
        builder
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Navigation happens only when the dialog is still showing, so the Cancel
                        // path depends on the dialog field set below.
                        if (SplashActivity.this.dialog != null && SplashActivity.this.dialog.isShowing()) {
                            SplashActivity.this.dialog.dismiss();
                            Intent i = new Intent(SplashActivity.this, LoignSignUpActivity.class);
                            startActivity(i);
                            finish();
                        }

                    }
                });

        // Assigned before show so that both button handlers find a non-null, showing dialog.
        dialog = builder.create();
        // Back presses and outside taps cannot dismiss it, so only Done or Cancel lead on.
        dialog.setCancelable(false);

        dialog.show();
    }

    public void getVehicleType() {
        // Vehicle types are requested in the language set on DataManager in onCreate.
        retrofit2.Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().getVehicleType(DataManager.getInstance().getLanguage());
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {


                if (response.isSuccessful()) {

                    try {
                        String resource = response.body().string();

                        Log.e("Responsetype", resource);
                        JSONObject jsonObject = new JSONObject(resource);
                        Log.d("vehicellist6665", resource);

                        // Only a "200" status stores the bean; "500" and any other value are
                        // ignored.
                        if (jsonObject.getString("status").equals("200")) {
                            VhicleTypeBean vhicleTypeBean = new Gson().fromJson(resource, VhicleTypeBean.class);

                            DataManager.getInstance().setVhicleTypeBean(vhicleTypeBean);

                        } else if (jsonObject.getString("status").equals("500")) {

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }


            }

            // Transport failures are ignored, leaving the vehicle type bean unset.
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    public void getDriverType() {
        // Same parse-and-store steps as getVehicleType, with the driverjob_type endpoint and a
        // DriverTypeBean result.
        retrofit2.Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().driverjob_type(DataManager.getInstance().getLanguage());
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {


                if (response.isSuccessful()) {

                    try {
                        String resource = response.body().string();

                        Log.e("Responsetype", resource);
                        JSONObject jsonObject = new JSONObject(resource);
                        Log.d("vehicellist", resource);

                        if (jsonObject.getString("status").equals("200")) {
                            DriverTypeBean driverTypeBean = new Gson().fromJson(resource, DriverTypeBean.class);

                            DataManager.getInstance().setDriverTypeBean(driverTypeBean);

                        } else if (jsonObject.getString("status").equals("500")) {

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }


            }

            // Failures leave the driver type bean unset with no message.
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public void getFacilities() {
        // Checks connectivity again on its own before requesting facilities in the DataManager
        // language.
        if (!AppUtils.isConnected(this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));

        } else {


            retrofit2.Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().facility(DataManager.getInstance().getLanguage());
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {


                    if (response.isSuccessful()) {

                        try {
                            String resource = response.body().string();

                            Log.e("Responsetype", resource);
                            JSONObject jsonObject = new JSONObject(resource);
                            Log.d("vehicellist6665", resource);

                            if (jsonObject.getString("status").equals("200")) {
                                FacilityTypeBean facilityTypeBean = new Gson().fromJson(resource, FacilityTypeBean.class);

                                DataManager.getInstance().setFacilityTypeBean(facilityTypeBean);

                            } else if (jsonObject.getString("status").equals("500")) {

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }


                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Sends the token and current userType; on a "200" status it stores subscription_status and
     * chooses between starting navigation and asking for an update.
     */
    public void GetAppVersion(String key_token) {
        // Offline, only a toast appears and callStart is never reached, so no navigation is
        // scheduled from this path.
        if (!AppUtils.isConnected(this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));

        } else {

            retrofit2.Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().getAppVersion(key_token, userType);
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {


                    if (response.isSuccessful()) {

                        try {
                            String resource = response.body().string();

                            Log.e("Response vehicel type", resource);
                            JSONObject jsonObject = new JSONObject(resource);
                            Log.d("vehicellist6665", resource);

                            if (jsonObject.getString("status").equals("200")) {

                                // result has to be a JSON object; if it is absent, getJSONObject
                                // throws JSONException and neither callStart nor the update dialog
                                // runs.
                                JSONObject jsonresObjset = jsonObject.getJSONObject("result");

                                // Read from the top level of the body, not from result, and
                                // assigned before callStart so the timer task sees it.
                                subscription_status = jsonObject.getString("subscription_status");

                                String appversion = AppConstants.getAppVersion(SplashActivity.this);
                                // Exact string equality with the installed version from
                                // AppConstants; any difference, however small, shows the update
                                // dialog instead of starting navigation.
                                if (jsonresObjset.optString("Driverversion").equals(appversion)) {
                                    callStart();
                                } else {
                                    // The response may arrive after the activity has begun
                                    // finishing, and showing a dialog then is skipped.
                                    if (!isFinishing()) {
                                        showAppversionDialog();
                                    }
                                }




                            } else if (jsonObject.getString("status").equals("500")) {

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Hidden after both successful and failed parsing, just as in
                        // GetCityClass.
                        DataManager.getInstance().hideProgressMessage();

                    } else {
                        DataManager.getInstance().hideProgressMessage();

                    }


                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    // On transport failure only a toast is shown, with no retry and no navigation.
                    AppUtils.showToast(SplashActivity.this, getResources().getString(R.string.check_internet));
                }
            });
        }
    }

    /**
     * The prompt cannot be cancelled and has only a positive button, so its single action leads to
     * the store.
     */
    public void showAppversionDialog() {
        AlertDialog.Builder builder;
        // Both SDK branches build the same support-library builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new android.support.v7.app.AlertDialog.Builder(SplashActivity.this);
        } else {
            builder = new android.support.v7.app.AlertDialog.Builder(SplashActivity.this);
        }
        builder.setMessage("Please visit the App store and update LoadingGadi Driver to the latest version. Significant enhancements are included making the app faster and easier to use.")
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openplaystore();
                    }
                })

                .show();
    }

    /**
     * Tries the store app's market URI first and falls back to the web page when no activity can
     * handle it, reported as ActivityNotFoundException.
     */
    public void openplaystore() {
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


}
