/*
 * Subclasses call super.onCreate, which applies the saved language, inflates activity_base and
 * wires the drawer entries before they add views of their own. Each drawer entry closes the drawer
 * before it starts its screen. The two network actions here, logout and the bid post, follow one
 * pattern: check connectivity, show the DataManager progress message, enqueue a Retrofit call
 * carrying the session's auth token, and hide the progress in both callbacks before reading the
 * JSON reply. The plain alert and analytics helpers are for subclasses to call.
 */
package com.multi.dinesh.loadinggadidriverapp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.gmaputils.GPSTracker;
import com.multi.dinesh.loadinggadidriverapp.rest.AppConfig;
import com.multi.dinesh.loadinggadidriverapp.utils.AppConstants;
import com.multi.dinesh.loadinggadidriverapp.utils.AppUtils;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MySession;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shell of the driver's screens: a side menu (profile, trip history, owner details, logout) and
 * the contentFrame a subclass inflates its layout into. It also holds the trip panels, the offer
 * dialog and the OTP flag that HomeActivity works with, and the "enter bid price" dialog.
 */
public class BaseActivity extends AppCompatActivity {

    /** The active-trip panel and the queued-request panel; the subclass finds them. */
    View userReqRL, userReqRLNew;
    /** Set once the customer's OTP for the active trip is verified. */
    boolean isVerifyOTP;
    /** The single offer dialog. */
    Dialog dialogSts;

    /**
     * Found in initMenu and used by the menu button to open the drawer and by each entry to close
     * it.
     */
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored language becomes the default locale, and the base context's resources are
        // updated to it. This has to happen before setContentView so that the strings in the
        // inflated layout come out in that language.
        String language = DataManager.getInstance().getLanguage();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_base);

        // It runs after setContentView, because every findViewById in initMenu needs the inflated
        // activity_base layout.
        initMenu();
    }

    private void initMenu() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        findViewById(R.id.menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.menu_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is closed first so it is already shut when the user comes back from
                // the started screen.
                drawerLayout.closeDrawers();
                startActivity(new Intent(BaseActivity.this, ProfileActivity.class));
            }
        });
        findViewById(R.id.menu_trip_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                startActivity(new Intent(BaseActivity.this, RequestHistoryActivity.class));
            }
        });
        findViewById(R.id.menu_owner_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                startActivity(new Intent(BaseActivity.this, OwnerDetail.class));
            }
        });
        findViewById(R.id.menu_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                logOut();
            }
        });
    }

    /**
     * Tells the server, then clears the session and opens the login/sign-up chooser. The session is
     * cleared on any reply and on a network failure; offline nothing happens but the toast.
     */
    private void logOut() {
        // Offline, the session is kept and the user stays logged in.
        if (!AppUtils.isConnected(this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
            return;
        }
        // Both callbacks hide this progress message before doing anything else, so it never stays
        // on screen.
        DataManager.getInstance().showProgressMessage(this);
        AppConfig.getLoadInterfaceNew().getLogout(MySession.getInstance(getApplicationContext()).getKeyTokenAuth(), "")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        DataManager.getInstance().hideProgressMessage();
                        // On a reply that is not successful, Retrofit's body() is null. The read
                        // then throws, the catch swallows the exception, and the code still
                        // reaches openWelcome.
                        try {
                            String resp = response.body().string();
                            Log.e("Response logout", resp);
                            JSONObject jsonObject = new JSONObject(resp);
                            Toast.makeText(BaseActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This sits outside the try, so the user is logged out locally whatever
                        // the reply says.
                        openWelcome();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        DataManager.getInstance().hideProgressMessage();
                        openWelcome();
                    }
                });
    }

    private void openWelcome() {
        // The local session is cleared before navigating, so the login chooser starts without a
        // stored token.
        MySession.getInstance(getApplicationContext()).logoutUser();
        Intent intent = new Intent(BaseActivity.this, LoignSignUpActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back cannot
        // return to a logged-in screen; finish() closes this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * A plain message dialog with one OK button.
     */
    public void alertDialog(Context context, String title, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_layout);
        // A transparent window background lets the alert_layout's own shape show, with no default
        // dialog frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView titleTV = (TextView) dialog.findViewById(R.id.titleTV);
        // Joining with "" turns the argument into a String, so a null title or message shows as
        // the word null.
        titleTV.setText("" + title);
        TextView msgTV = (TextView) dialog.findViewById(R.id.msgTV);
        msgTV.setText("" + msg);
        Button confirm = (Button) dialog.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends an analytics event: the token, the screen or event name, the device id and the app
     * type.
     */
    public void CustomAnalytics(Activity activity, String authToken, String source, String uniqueId, String userType) {
        // Delegates to AppConstants so that subclasses can send analytics without importing it.
        AppConstants.CustomAnalytics(activity, authToken, source, uniqueId, userType);
    }

    /**
     * The idle driver's "enter bid price" dialog: source, destination, weight and price, posted
     * with the current GPS position as the source position. msg is not shown; HomeActivity passes
     * "".
     */
    public void loadingRequestdialog(String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike alertDialog, this one can be dismissed with Back or by touching outside it.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_loading_request);
        final EditText sourceET = (EditText) dialog.findViewById(R.id.et_source);
        final EditText destinationET = (EditText) dialog.findViewById(R.id.et_destination);
        final EditText weightET = (EditText) dialog.findViewById(R.id.et_weight);
        final EditText priceET = (EditText) dialog.findViewById(R.id.et_price);
        Button submit = (Button) dialog.findViewById(R.id.btn_submit);
        Button close = (Button) dialog.findViewById(R.id.btn_no);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields are trimmed, so input made only of spaces counts as empty.
                String source = sourceET.getText().toString().trim();
                String destination = destinationET.getText().toString().trim();
                String weight = weightET.getText().toString().trim();
                String price = priceET.getText().toString().trim();
                // Empty fields are checked before connectivity, so a half-filled form gets the
                // fill-all-fields toast even when offline.
                if (source.equals("") || destination.equals("") || weight.equals("") || price.equals("")) {
                    Toast.makeText(BaseActivity.this, getResources().getString(R.string.bid_fill_all_fields), Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isConnected(BaseActivity.this)) {
                    AppUtils.showToast(BaseActivity.this, getResources().getString(R.string.check_internet));
                } else {
                    sendAvailability(dialog, source, destination, weight, price);
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts driveravaliblity. The destination's position comes from the geocoder, empty when it
     * finds none. The reply's message is shown; the dialog closes on "200".
     */
    private void sendAvailability(final Dialog dialog, String source, String destination, String weight, String price) {
        // The GPS position is read only when the request is built, so it is the driver's position
        // at the moment Submit is pressed.
        GPSTracker gpsTracker = new GPSTracker(getApplicationContext());
        // If the geocoder throws or finds no match, these stay "", and the request is still sent
        // with empty destination coordinates.
        String desLat = "", desLon = "";
        try {
            // Only the first, best match is asked for and used.
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocationName(destination, 1);
            if (addresses != null && !addresses.isEmpty()) {
                desLat = "" + addresses.get(0).getLatitude();
                desLon = "" + addresses.get(0).getLongitude();
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        // The dialog stays open while the request runs, and the progress message is drawn over it.
        DataManager.getInstance().showProgressMessage(this);
        AppConfig.getLoadInterfaceNew().driveravaliblity(MySession.getInstance(getApplicationContext()).getKeyTokenAuth(),
                "" + gpsTracker.getLatitude(), "" + gpsTracker.getLongitude(), source, destination, desLat, desLon, weight, price)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        DataManager.getInstance().hideProgressMessage();
                        // A non-2xx HTTP reply gets only the generic toast, and the dialog stays
                        // open.
                        if (response.isSuccessful()) {
                            try {
                                String resp = response.body().string();
                                Log.e("Response bid", resp);
                                JSONObject jsonObject = new JSONObject(resp);
                                Toast.makeText(BaseActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                // Any other status keeps the dialog open with the entered values,
                                // so the driver can change them and submit again. A reply without
                                // "status" throws JSONException after the message toast, and the
                                // dialog stays open.
                                if (jsonObject.getString("status").equals("200")) {
                                    dialog.dismiss();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(BaseActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure also leaves the dialog open, so the same bid can be
                        // sent again.
                        DataManager.getInstance().hideProgressMessage();
                        Toast.makeText(BaseActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
