/*
 * Runs the driver's home screen: a map with the driver's own marker, trip offers that arrive as
 * local broadcasts, and an accepted trip that the driver moves forward through numeric status
 * codes by server calls. Two panels hold trips. userReqRL shows the active trip and userReqRLNew a
 * queued one, and the static fields myStatus, requestId and requestIdNew track their state across
 * callbacks. onCreate builds the location client and the map and wires the views. onResume reloads
 * the profile, restores trips from the server and registers the broadcast receiver, which onPause
 * unregisters. Location fixes move the marker and are posted to the server through updateLoation1.
 */
package com.multi.dinesh.loadinggadidriverapp.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.GpsStatus;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.gmaputils.GPSTracker;
import com.multi.dinesh.loadinggadidriverapp.gmaputils.RouteDataParser;
import com.multi.dinesh.loadinggadidriverapp.listeners.RequestNotifyListener;
import com.multi.dinesh.loadinggadidriverapp.model.AcceptRequestBean;
import com.multi.dinesh.loadinggadidriverapp.model.ProfileDetailBean;
import com.multi.dinesh.loadinggadidriverapp.model.RequestOnResumeModel;
import com.multi.dinesh.loadinggadidriverapp.rest.AppConfig;
import com.multi.dinesh.loadinggadidriverapp.service.MyFirebaseMessagingService;
import com.multi.dinesh.loadinggadidriverapp.utils.AppConstants;
import com.multi.dinesh.loadinggadidriverapp.utils.AppUtils;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.LocaleHelper;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;
import com.multi.dinesh.loadinggadidriverapp.utils.MySession;
import com.multi.dinesh.loadinggadidriverapp.utils.NotificationUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own fused-location listener, map-ready callback and API-client callback.
 * getMapAsync, GoogleApiClient.Builder and requestLocationUpdates each receive this activity as
 * the target.
 */
public class HomeActivity extends BaseActivity implements LocationListener, GpsStatus.Listener, OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Compared with the push extra status_from to recognise that the user cancelled. The value is
     * public, so other classes can use the same code.
     */
    public static final String CANCEL_USER = "41";
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * These string codes are exchanged with the server. A trip moves 21 → 22 → 23 → 24 → 25 in
     * updateStatus, and after 24 the local state returns to ONLINE.
     */
    private static final String ONLINE = "10";//driver is free
    private static final String OFFLINE = "11";
    private static final String DRIVER_ON_THE_WAY = "21";
    private static final String ARRIVED_AND_WAITING = "22";
    /**
     * Sent as the status argument of cancel_request when the driver cancels.
     */
    private static final String CANCEL_DRIVER = "31";
    private static final String START_RIDE = "23";
    private static final String ABOUT_TO_COMPLETE = "24";
    private static final String COMPLETE = "25";
    private static final String SEARCH_LOCATION = "Address Location";
    private static final String CURRENTLOCATION = "Current Location";
    /**
     * Both values are milliseconds for createLocationRequest: 1000 × 10 = 10000 ms as the desired
     * interval and 1000 × 30 = 30000 ms as the fastest interval.
     */
    private static final long INTERVAL = 1000L * 10;
    private static final long FASTEST_INTERVAL = 1000L * 30;
    /**
     * Being static, the value is shared by every instance of this activity in the process and
     * survives recreation of the activity. It starts as ONLINE and is changed by accept,
     * status-update, cancel and resume handling.
     */
    private static String myStatus = ONLINE;
    //Defining Variables
    AcceptRequestBean acceptRequestBean;
    String selectedAddr;
    ProfileDetailBean profileDetailBean;
    String message_offer;
    private TextView tv_distance;
    private TextView tv_distancenew;
    TextView tv_enterbidprice;
    TextView tv_payment_mode;
    TextView tv_paymentmode_new;
    Location mCurrentLocation;
    private String id;
    private TextView currentLocationTV;
    private AutoCompleteTextView to_et;
    private TextView ratingTV, bid_price;
    private TextView userNameTV, userNameTVNew;
    private TextView user_mobileTV, user_mobileTVNew, contact_person_mobileTV, contact_person_mobileTV_new;
    /**
     * Rating of the queued trip. It is set by acceptReq or fixed by the resume case 4, and copied
     * into ratingTV when the queued trip is promoted.
     */
    private static int ratingNew;
    private Button updateStatusBtn;
    private Button cancelBtn;
    /**
     * Id of the trip in the active panel. updateStatus, verifyReq and cancelReq all act on it.
     */
    private static String requestId = "";
    /**
     * Id of the trip in the queued panel. It is set to "-1" when that trip is cancelled by its
     * user, and copied into requestId on promotion.
     */
    private static String requestIdNew = "";
    private Button callBtn;
    private ImageView userIV, userIVNew;
    private double srclat, srclon;
    private double destlat, destlon;
    private TextView txtMessage, txtRegId;
    private FrameLayout contentFrameLayout;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private RelativeLayout location_rl;
    private GoogleMap gMap;
    GPSTracker gpsTracker;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    RequestNotifyListener requestNotifyListener;
    /**
     * Marker options keyed by title, so adding a second marker with the same title replaces the
     * stored entry. removeMarker redraws the map from this map's values.
     */
    private final Map<String, MarkerOptions> mMarkers = new ConcurrentHashMap<String, MarkerOptions>();
    /**
     * Each run reads the current fix from gpsTracker and posts it with updateDriverLocation. When
     * gpsTracker returns no location, nothing is posted.
     */
    TimerTask timerTask2 = new TimerTask() {
        @Override
        public void run() {
            Log.e("time_service", "time : lat:-->>" + String.valueOf(gpsTracker.getLatitude()) + ", lon:-->> " + String.valueOf(gpsTracker.getLongitude()));
            Location location = gpsTracker.getLocation();
            if (location != null) {
                updateDriverLocation(location.getLatitude(), location.getLongitude());
            }
            System.gc();
        }
    };
    ImageView user_img;
    String reason = "";
    /**
     * Created in onMapReady. It stays null until the map is ready, which is why every setPosition
     * on it is guarded.
     */
    Marker driver_mark;
    private Integer THRESHOLD = 2;
    /**
     * Id of the customer on the current trip. It is filled from the update_status result and from
     * the resume response, and sent with the rating in completeRideDialog.
     */
    private String userId = "-1";
    double rate = 0.0d;

    /**
     * mLocationRequest must exist before startLocationUpdates passes it to the fused API. onCreate
     * calls this before the client is built, so it is in place when onConnected fires.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }



    /**
     * Sends the coordinates to update_location_driver as strings made by concatenation. For
     * example, 12.9716 becomes "12.9716". Without a connection only a toast is shown. The response
     * status is parsed but only reaches the log, and network failures are ignored.
     */
    private void updateDriverLocation(double lat, double lon) {
        if (!AppUtils.isConnected(HomeActivity.this)) {
            AppUtils.showToast(HomeActivity.this, getResources().getString(R.string.check_internet));
        } else {
            AppConfig.getLoadInterface().update_location_driver(MySession.getInstance(getApplicationContext()).getKeyTokenAuth(),
                    "" + lat, "" + lon).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // string() consumes the response body, so the body can be read only
                            // once.
                            String resp = response.body().string();
                            Log.e("Response ", resp);
                            JSONObject jsonObject = new JSONObject(resp);
                            if (jsonObject.getString("status").equals("200")) {
                            } else {
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Wraps the base context through LocaleHelper, so resources resolve in the chosen language
     * from the first moment the activity exists.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().trackScreenView();
        // The stored language is applied again to the base resources. Strings loaded later by
        // getResources come from that locale.
        String lang = DataManager.getInstance().getLanguage();
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // activity_home is inflated into the contentFrame container. Every findViewById in initUI
        // and initilizeMap depends on this inflation having already happened.
        contentFrameLayout = findViewById(R.id.contentFrame);
        getLayoutInflater().inflate(R.layout.activity_home, contentFrameLayout);
        gpsTracker = new GPSTracker(getApplicationContext());
        // finish() only schedules the activity to close. The setup below still runs in this call
        // even when Play Services are unavailable.
        if (isGooglePlayServicesAvailable() == false) {
            finish();
        }
        createLocationRequest();
        // The client is only built here. onStart connects it, and onConnected then starts location
        // updates.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // The map arrives later, in onMapReady. Until then gMap is null, which onResume checks
        // before recentering.
        initilizeMap();
        //Initializing
        initUI();
        //Performing Actions
        update_driver_regis();
        tv_enterbidprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingRequestdialog("");
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. The
     * number is passed as the scheme-specific part of a tel: Uri.
     */
    private void dialContactPhone(final String phoneNumber) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)));
    }

    /**
     * Binds the views, hides both trip panels and leaves both action buttons unclickable until a
     * trip is accepted or restored. It also creates the listener and the broadcast receiver that
     * onResume registers.
     */
    private void initUI() {
        //setting View
        updateStatusBtn = findViewById(R.id.updateStatusBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        callBtn = findViewById(R.id.callBtn);
        user_mobileTV = findViewById(R.id.user_mobileTV);
        contact_person_mobileTV = findViewById(R.id.contact_person_mobileTV);
        contact_person_mobileTV_new = findViewById(R.id.contact_person_mobileTV_new);
        user_mobileTVNew = findViewById(R.id.user_mobileTVnew);
        ratingTV = findViewById(R.id.ratingTV);
        userNameTV = findViewById(R.id.userNameTV);
        userNameTVNew = findViewById(R.id.userNameTVnew);
        tv_distance = findViewById(R.id.tv_distance);
        tv_distancenew = findViewById(R.id.tv_distancenew);
        bid_price = findViewById(R.id.bid_price);
        userIVNew = findViewById(R.id.userIVnew);
        userIV = findViewById(R.id.userIV);
        userReqRL = findViewById(R.id.userReqRL);
        userReqRLNew = findViewById(R.id.userReqRLNew);
        // INVISIBLE keeps the panel's space while GONE removes it. Code elsewhere compares only
        // with VISIBLE, so both states mean no active trip.
        userReqRL.setVisibility(View.INVISIBLE);
        userReqRLNew.setVisibility(View.GONE);
        user_img = findViewById(R.id.user_img);
        tv_enterbidprice = findViewById(R.id.tv_enterbidprice);
        tv_payment_mode = findViewById(R.id.tv_payment_mode);
        tv_paymentmode_new = findViewById(R.id.tv_paymentmode_new);
        //Adding Listeners
        updateStatusBtn.setClickable(false);
        cancelBtn.setClickable(false);
        updateStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateStatus(requestId);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the ride has started (23, 24 or 25) cancelling is refused with a toast.
                // Earlier states open the reason dialog.
                if (myStatus.equalsIgnoreCase(START_RIDE) || myStatus.equalsIgnoreCase(ABOUT_TO_COMPLETE) || myStatus.equalsIgnoreCase(COMPLETE)) {
                    Toast.makeText(HomeActivity.this, getResources().getString(R.string.err_cancle), Toast.LENGTH_LONG).show();
                } else {
                    reasonDialog();
                }
            }
        });
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If no accept has succeeded yet, acceptRequestBean is null and the resulting
                    // exception falls into the catch below.
                    if (acceptRequestBean.getResult().getContact() != null) {
                        dialContactPhone(acceptRequestBean.getResult().getContact());
                    }
                } catch (Exception e) {
                    Toast.makeText(HomeActivity.this, getResources().getString(R.string.error_contact), Toast.LENGTH_LONG).show();
                }
            }
        });
        location_rl = findViewById(R.id.location_rl);
        // Tapping the location row recenters the map on the last fused fix and posts it to the
        // server.
        location_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLoation1();
            }
        });

        //Creating a listener
        requestNotifyListener = new RequestNotifyListener() {
            @Override
            public void onNotifyRequest(String statusReq, int nComing) {
            }
        };
        //Registering listener
        MyFirebaseMessagingService.requestNotifyListener = requestNotifyListener;
        // One receiver handles both actions. onResume registers it with a filter for each action,
        // and onPause unregisters it.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When registration is complete, the device subscribes to the "global" messaging
                // topic.
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                } else if (intent.getAction().equals("pushNotification")) {
                    // These extras come from the pushNotification broadcast. status_from selects a
                    // new offer ("1") or a user cancellation (CANCEL_USER).
                    String message = intent.getStringExtra("message");
                    String requestIdTemp = intent.getStringExtra("request_id");
                    String statusFrom = intent.getStringExtra("status_from");
                    // A status_from of "1" is a new offer. If the active panel is already showing,
                    // the offer's id goes into the queued slot, so the current trip's id is kept;
                    // a queued trip keeps its id until an offer is accepted (acceptReq).
                    if (statusFrom.equalsIgnoreCase("1")) {
                        // The offer id goes into the queued slot only while that slot is free. For
                        // example, with the active panel showing trip 7 and no queued panel, an
                        // offer for trip 9 sets requestIdNew to 9.
                        if (userReqRL.getVisibility() == View.VISIBLE) {
                            if (userReqRLNew.getVisibility() != View.VISIBLE) requestIdNew = requestIdTemp;
                        } else {
                            requestId = requestIdTemp;
                        }
                        //Extracting Variables
                        String src = intent.getStringExtra("src_address");
                        String dest = intent.getStringExtra("des_address");
                        String distance = intent.getStringExtra("distance");
                        String loading_type = intent.getStringExtra("loadingtype");
                        String types_of_goods = intent.getStringExtra("typesofgood");
                        String weight = intent.getStringExtra("weight");
                        String biddingprice = intent.getStringExtra("biddingprice");
                        String via = intent.getStringExtra("via");
                        //Making Dialog
                        requestDialog(src, dest, requestIdTemp, distance, via, loading_type, types_of_goods, weight, biddingprice);
                    } else if (statusFrom.equalsIgnoreCase(CANCEL_USER)) {
                        // Reset so the next trip must pass OTP verification again before
                        // START_RIDE can be sent.
                        isVerifyOTP = false;
                        if (userReqRLNew.getVisibility() == View.VISIBLE) {
                            //A second request is queued: drop it if it is the cancelled one, otherwise promote it
                            if (requestIdTemp.equalsIgnoreCase(requestIdNew)) {
                                // "-1" marks the queued slot as empty. The bid entry becomes
                                // visible again because the driver now has room for an offer.
                                userReqRLNew.setVisibility(View.GONE);
                                tv_enterbidprice.setVisibility(View.VISIBLE);
                                requestIdNew = "-1";
                            } else {
                                // The cancelled trip was the active one, so the queued trip is
                                // promoted. Its panel's texts, rating and image are copied into
                                // the active panel and the state restarts at DRIVER_ON_THE_WAY.
                                userReqRLNew.setVisibility(View.GONE);
                                userReqRL.setVisibility(View.VISIBLE);
                                tv_enterbidprice.setVisibility(View.GONE);
                                myStatus = DRIVER_ON_THE_WAY;
                                requestId = requestIdNew;
                                updateStatusBtn.setText(R.string.arrived_and_waiting);
                                ratingTV.setText("" + ratingNew);
                                userNameTV.setText(getResources().getString(R.string.request_name) + userNameTVNew.getText().toString());
                                tv_payment_mode.setText(tv_paymentmode_new.getText().toString());
                                tv_distance.setText(tv_distancenew.getText().toString());
                                user_mobileTV.setText(getResources().getString(R.string.msg_Mob) + user_mobileTVNew.getText().toString());
                                contact_person_mobileTV.setText(contact_person_mobileTV_new.getText().toString());
                                userIV.setImageDrawable(userIVNew.getDrawable());
                            }
                        } else {
                            // With no queued trip, the cancellation empties the screen and the bid
                            // entry returns.
                            userReqRLNew.setVisibility(View.GONE);
                            userReqRL.setVisibility(View.GONE);
                            tv_enterbidprice.setVisibility(View.VISIBLE);
                        }
                        //Tell the driver that the request was cancelled
                        alertDialog(HomeActivity.this, getResources().getString(R.string.msg_Request_Cancelled), getResources().getString(R.string.msg_Requestl_Cancelled));
                    }
                }
            }
        };
    }

    //Get My Firebase device
    private void displayFirebaseRegId() {
        // Returns nothing. It only logs the stored registration id, which is null when none has
        // been saved under "regId".
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        Log.e(TAG, "Firebase reg id: " + regId);
    }

    /**
     * Runs on each return to the screen in this order: profile, trip restore, receiver
     * registration, clearing the notification tray, restarting location updates and recentering.
     * Everything sits in one try, so an exception logs and skips the remaining steps.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            //function to get profile details driver name and photo
            getProfileData(MySession.getInstance(this).getKeyTokenAuth());
            //Get info current request
            callOnResumeInfo();
            // register FCM registration complete receiver
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
            // register new push message receiver: by doing this, the activity will be notified each time a new message arrives
            // by broadcast receiver it will show the message in popup
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
            // clearing the notification tray
            NotificationUtils.clearNotifications(getApplicationContext());
            // Only restarts updates when the client is already connected. Otherwise onConnected
            // starts them once the connection from onStart completes.
            if (mGoogleApiClient.isConnected()) {
                startLocationUpdates();
                Log.d(TAG, "Location update resumed .....................");
            }
            if (gMap != null) {
                updateLoation();
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    @Override
    protected void onPause() {
        // Broadcasts sent while paused do not reach this activity. On the next resume,
        // callOnResumeInfo rebuilds the trip state from the server instead.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stores the fix for updateLoation1 and moves the marker immediately, before the reverse
        // geocoding below.
        mCurrentLocation = location;
        LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
        if (driver_mark != null) {
            driver_mark.setPosition(loc);
        }
        String lat = String.valueOf(mCurrentLocation.getLatitude());
        String lng = String.valueOf(mCurrentLocation.getLongitude());
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Reverse geocoding runs on the calling thread and asks for at most one address. An
            // empty list makes get(0) throw, and the catch then logs it, so nothing is posted for
            // that fix.
            List<Address> addresses = geocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1); // 1 represents max location result to returned, by documents it recommended 1 to 5
            if (addresses.get(0).getFeatureName() != null) {
                String featureAddr = addresses.get(0).getFeatureName() + ",";
                // Only a fix with a feature name reaches updateLoation1, which animates the camera
                // and posts the location to the server.
                updateLoation1();
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    private void initilizeMap() {
        // R.id.map is the map fragment inside activity_home. getMapAsync delivers the map to
        // onMapReady on the main thread.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // gMap is set first, so that later calls to updateLoation, addMarker and drawRoute have a
        // map.
        gMap = googleMap;
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

        }
        double currentLatitude = gpsTracker.getLatitude();
        double currentLongitude = gpsTracker.getLongitude();
        Log.e("LocationGPS", "Lat" + currentLatitude + ",lon" + currentLongitude);
        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
        // The marker is flat and anchored at its centre (0.5, 0.5), so the dot sits exactly on the
        // coordinate and lies on the map surface.
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.oval)).flat(true).anchor(0.5f, 0.5f);
        driver_mark = gMap.addMarker(markerOptions);
        if (driver_mark != null) {
            driver_mark.setPosition(latLng);
        }
        // Zoom level 14 is used for the first view. updateLoation1 uses 16 for a closer view.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14);
        gMap.animateCamera(cameraUpdate);
    }

    private void addMarker(final String title, final LatLng latLng) {
        // Stores the options by title before posting the add, so a later removeMarker redraw
        // includes this marker. Adding the same title twice keeps only the second entry, but both
        // stay drawn until a redraw.
        final MarkerOptions marker = new MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.location2));
        mMarkers.put(title, marker);
        runOnUiThread(new Runnable() {
            public void run() {
                gMap.addMarker(marker);
            }
        });
    }

    private void removeMarker(final String address) {
        // gMap.clear() removes every marker and polyline on the map, including the driver marker
        // and any route. Only the entries left in mMarkers are drawn again.
        mMarkers.remove(address);
        runOnUiThread(new Runnable() {
            public void run() {
                gMap.clear();
                for (MarkerOptions marker : mMarkers.values()) {
                    gMap.addMarker(marker);
                }
            }
        });
    }

    private void drawRoute(LatLng source, LatLng destination) {
        // The first camera steps centre on the source at zoom 17. The bounds animation at the end
        // then replaces that view with one framing both points.
        CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(source.latitude, source.longitude));
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(17);
        gMap.animateCamera(zoom);
        gMap.moveCamera(center);
        Log.e("draw_route", "called");
        // The directions download runs asynchronously through FetchUrl and then ParserTask, so the
        // polyline appears after this method has returned.
        String url = getUrl(source, destination);
        FetchUrl FetchUrl = new FetchUrl();
        FetchUrl.execute(url);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(source.latitude, source.longitude));
        builder.include(new LatLng(destination.latitude, destination.longitude));
        LatLngBounds bounds = builder.build();
        int width = getResources().getDisplayMetrics().widthPixels;
        // Padding is 20% of the screen width. For example, a 1080 px wide screen gives (int) 216.0
        // = 216 px around the two points.
        int padding = (int) (width * 0.2);
        if (bounds != null) {
            gMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        }
    }

    private String getUrl(LatLng origin, LatLng dest) {
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        String sensor = "sensor=false";
        String parameters = str_origin + "&" + str_dest + "&" + sensor;
        String output = "json";
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;
        return url;
    }

    private String downloadUrl(String strUrl) throws IOException {
        // An empty string is returned when the request or the read throws, because the catch only
        // logs it.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            // Lines are joined without their line breaks. That leaves JSON text intact for the
            // parser.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            Log.d("downloadUrl", data.toString());
            br.close();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Shows a single offer with its addresses, distance, route, load details and the user's price.
     * Accepting sends that price as the bid.
     */
    private void requestDialog(final String saddress, String daddress, final String reqId, String distance, String vial,
                               String loading_type, String types_of_goods, String weight, String userprice) {
        try {
            // dialogSts is shared, so a newer offer closes any offer dialog still open and only
            // one is ever on screen.
            if (dialogSts != null) {
                dialogSts.cancel();
                dialogSts.dismiss();
                dialogSts = null;
            }
            dialogSts = new Dialog(this);
            dialogSts.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the back key cannot close it. Only the cancel or accept button
            // dismisses it.
            dialogSts.setCancelable(false);
            dialogSts.setContentView(R.layout.request_layout);
            dialogSts.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView srcTV = (TextView) dialogSts.findViewById(R.id.source_locTV);
            TextView destTV = (TextView) dialogSts.findViewById(R.id.dest_locTV);
            TextView distanceTV = (TextView) dialogSts.findViewById(R.id.tv_distance);
            TextView tvvialTV = (TextView) dialogSts.findViewById(R.id.tv_via);
            TextView tvLoadingType = (TextView) dialogSts.findViewById(R.id.tv_loading_type);
            TextView tvTypes = (TextView) dialogSts.findViewById(R.id.tv_goods_type);
            TextView tvWeight = (TextView) dialogSts.findViewById(R.id.tv_weight);
            TextView tvbidingPrice = (TextView) dialogSts.findViewById(R.id.tv_user_bid_price);
            final EditText et_contact_person_number = (EditText) dialogSts.findViewById(R.id.et_contact_person_number);
            srcTV.setText(saddress);
            destTV.setText(daddress);
            tvvialTV.setText(vial);
            tvLoadingType.setText(loading_type);
            tvTypes.setText(types_of_goods);
            tvWeight.setText(weight);
            tvbidingPrice.setText(userprice);
            distanceTV.setText(distance);
            Button cancelBtn = (Button) dialogSts.findViewById(R.id.cancelBtn);
            Button acceptBtn = (Button) dialogSts.findViewById(R.id.acceptBtn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining only closes the dialog. The server is not told.
                    dialogSts.dismiss();
                }
            });
            acceptBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String contact_person_number = et_contact_person_number.getText().toString();
                    // The user's price is parsed as a double and sent back in string form. For
                    // example, "500" becomes 500.0 and is sent as "500.0".
                    Double getVal = Double.valueOf(userprice);
                    if (!AppUtils.isConnected(HomeActivity.this)) {
                        AppUtils.showToast(HomeActivity.this, getResources().getString(R.string.check_internet));
                    } else {
                        // The dialog closes only when a connection exists. Otherwise it stays open
                        // after the toast so the driver can retry.
                        acceptReq(reqId, distance, "" + getVal);
                        dialogSts.dismiss();
                    }
                }
            });
            dialogSts.show();
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Works out the next status code, temp, to send for the request idreq. myStatus itself only
     * advances in the response handler, and only on status "200", so a failed call leaves the
     * local state unchanged. The button stays unclickable until the call answers or fails, or the
     * OTP dialog or verifyReq re-enables it.
     */
    private void updateStatus(String idreq) {
        if (!AppUtils.isConnected(HomeActivity.this)) {
            AppUtils.showToast(HomeActivity.this, getResources().getString(R.string.check_internet));
        } else {
            // Disabled at once so repeated taps cannot send the same transition twice while the
            // call is pending.
            updateStatusBtn.setClickable(false);
            // temp is the code to send next. For example, with myStatus "21" it becomes "22", and
            // with "24" it becomes "25".
            String temp = myStatus;
            if (myStatus.equalsIgnoreCase(DRIVER_ON_THE_WAY)) {
                temp = ARRIVED_AND_WAITING;
            } else if (myStatus.equalsIgnoreCase(ARRIVED_AND_WAITING)) {
                temp = START_RIDE;
                // Before START_RIDE can be sent, the OTP dialog must run and verifyReq must
                // succeed. Returning here sends nothing, and the button stays disabled until a
                // dialog button or verifyReq re-enables it.
                if (!isVerifyOTP) {
                    CustomDialogClass cdc = new CustomDialogClass(HomeActivity.this);
                    cdc.setCancelable(false);
                    cdc.show();
                    return;
                }
            } else if (myStatus.equalsIgnoreCase(START_RIDE)) {
                temp = ABOUT_TO_COMPLETE;
            } else if (myStatus.equalsIgnoreCase(ABOUT_TO_COMPLETE)) {
                temp = COMPLETE;
            } else if (myStatus.equalsIgnoreCase(COMPLETE)) {
                // In COMPLETE, myStatus is reset at once and temp keeps "25", so "25" is still
                // sent while the local state is already ONLINE.
                myStatus = ONLINE;
            }
            DataManager.getInstance().showProgressMessage(HomeActivity.this);
            AppConfig.getLoadInterfaceNew().update_status(MySession.getInstance(getApplicationContext()).getKeyTokenAuth(), idreq, temp).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    DataManager.getInstance().hideProgressMessage();
                    updateStatusBtn.setClickable(true);
                    Log.e("Response_update", String.valueOf(response.body()));
                    if (response.isSuccessful()) {
                        try {
                            DataManager.getInstance().hideProgressMessage();
                            String resp = response.body().string();
                            Log.e("Response req", resp);
                            JSONObject jsonObject = new JSONObject(resp);
                            // The last entry's user_id wins. A missing or non-array result throws,
                            // and the catch then skips the status handling, so myStatus does not
                            // advance.
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                userId = object.optString("user_id");
                            }
                            if (jsonObject.getString("status").equals("200")) {
                                // Each 200 advances myStatus one step and relabels the button for
                                // the next step: 21→22 (verify OTP), 22→23 (about to complete),
                                // 23→24 (completed).
                                if (myStatus.equalsIgnoreCase(DRIVER_ON_THE_WAY)) {
                                    myStatus = ARRIVED_AND_WAITING;
                                    updateStatusBtn.setText(R.string.verify_otp);
                                    updateStatusBtn.setClickable(true);
                                } else if (myStatus.equalsIgnoreCase(ARRIVED_AND_WAITING)) {
                                    myStatus = START_RIDE;
                                    updateStatusBtn.setText(R.string.about_to_complete);
                                    updateStatusBtn.setClickable(true);
                                } else if (myStatus.equalsIgnoreCase(START_RIDE)) {
                                    myStatus = ABOUT_TO_COMPLETE;
                                    updateStatusBtn.setText(R.string.completed);
                                    updateStatusBtn.setClickable(true);
                                } else if (myStatus.equalsIgnoreCase(ABOUT_TO_COMPLETE)) {
                                    // Finishing the trip returns the driver to ONLINE. It hides
                                    // the active panel, refetches trip state, opens the rating
                                    // dialog and re-shows the bid entry.
                                    myStatus = ONLINE;
                                    updateStatusBtn.setClickable(false);
                                    cancelBtn.setClickable(false);
                                    updateStatusBtn.setText(R.string.available);
                                    userReqRL.setVisibility(View.INVISIBLE);
                                    isVerifyOTP = false;
                                    callOnResumeInfo();
                                    completeRideDialog("");
                                    tv_enterbidprice.setVisibility(View.VISIBLE);
                                    // A queued trip is promoted into the active panel and starts
                                    // at DRIVER_ON_THE_WAY. The queued panel is then hidden.
                                    if (userReqRLNew.getVisibility() == View.VISIBLE) {
                                        updateStatusBtn.setClickable(true);
                                        cancelBtn.setClickable(true);
                                        myStatus = DRIVER_ON_THE_WAY;
                                        updateStatusBtn.setText(R.string.arrived_and_waiting);
                                        requestId = requestIdNew;
                                        tv_payment_mode.setText(tv_paymentmode_new.getText().toString());
                                        ratingTV.setText(getResources().getString(R.string.rating) + "" + ratingNew);
                                        userNameTV.setText(getResources().getString(R.string.request_name) + "" + userNameTVNew.getText().toString());
                                        tv_distance.setText(tv_distancenew.getText().toString());
                                        user_mobileTV.setText(getResources().getString(R.string.mobile_no) + "" + user_mobileTVNew.getText().toString());
                                        contact_person_mobileTV.setText(contact_person_mobileTV_new.getText().toString());
                                        // Glide redraws the queued panel's current drawable into
                                        // the active image with a circular crop.
                                        Glide.with(getApplicationContext())
                                                .load(userIVNew.getDrawable())
                                                .apply(RequestOptions.circleCropTransform())
                                                .into(userIV);
                                        userReqRLNew.setVisibility(View.GONE);
                                    }
                                } else if (myStatus.equalsIgnoreCase(COMPLETE)) {
                                    userReqRL.setVisibility(View.INVISIBLE);
                                    tv_enterbidprice.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Any non-200 status leaves myStatus unchanged, so the same step
                                // can be retried.
                                Toast.makeText(HomeActivity.this, "Update status failed", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    DataManager.getInstance().hideProgressMessage();
                    updateStatusBtn.setClickable(true);
                }
            });
        }
    }

    /**
     * Sends CANCEL_DRIVER together with the chosen reason for the given trip. On status 200 a
     * queued trip takes the active panel's place; otherwise the panels empty.
     */
    private void cancelReq(String idreq, final String reason) {
        if (!AppUtils.isConnected(HomeActivity.this)) {
            AppUtils.showToast(HomeActivity.this, getResources().getString(R.string.check_internet));
        } else {
            DataManager.getInstance().showProgressMessage(HomeActivity.this);
            AppConfig.getLoadInterfaceNew().cancel_request(MySession.getInstance(getApplicationContext()).getKeyTokenAuth(),
                    idreq, CANCEL_DRIVER, reason).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    DataManager.getInstance().hideProgressMessage();
                    if (response.isSuccessful()) {
                        try {
                            // The parameter shadows the field, hence the qualified name. Clearing
                            // the field makes the next reason dialog require a fresh selection.
                            HomeActivity.this.reason = "";
                            String resp = response.body().string();
                            Log.e("Response req", resp);
                            JSONObject jsonObject = new JSONObject(resp);
                            if (jsonObject.getString("status").equals("200")) {
                                isVerifyOTP = false;
                                // The active trip was cancelled, so a queued trip, if present, is
                                // copied into the active panel and restarts at DRIVER_ON_THE_WAY.
                                if (userReqRLNew.getVisibility() == View.VISIBLE) {
                                    userReqRLNew.setVisibility(View.GONE);
                                    userReqRL.setVisibility(View.VISIBLE);
                                    tv_enterbidprice.setVisibility(View.GONE);
                                    myStatus = DRIVER_ON_THE_WAY;
                                    requestId = requestIdNew;
                                    updateStatusBtn.setText(R.string.arrived_and_waiting);
                                    ratingTV.setText("" + ratingNew);
                                    userNameTV.setText(getResources().getString(R.string.request_name) + userNameTVNew.getText().toString());
                                    tv_distance.setText(tv_distancenew.getText().toString());
                                    user_mobileTV.setText(getResources().getString(R.string.msg_Mob) + "" + user_mobileTVNew.getText());
                                    contact_person_mobileTV.setText(contact_person_mobileTV_new.getText().toString());
                                    userIV.setImageDrawable(userIVNew.getDrawable());
                                    tv_payment_mode.setText(tv_paymentmode_new.getText().toString());
                                } else {
                                    // With nothing queued, the active panel is removed and the bid
                                    // entry returns.
                                    userReqRL.setVisibility(View.GONE);
                                    tv_enterbidprice.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(HomeActivity.this, "Success", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(HomeActivity.this, "not cancle request", Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    DataManager.getInstance().hideProgressMessage();
                }
            });
        }
    }

    /**
     * Checks the OTP for a trip. On status 200 it sets isVerifyOTP and relabels the button to
     * start ride, so the next updateStatus sends START_RIDE. myStatus stays ARRIVED_AND_WAITING
     * until then.
     */
    private void verifyReq(String idreq, final String otp) {
        if (!AppUtils.isConnected(HomeActivity.this)) {
            AppUtils.showToast(HomeActivity.this, getResources().getString(R.string.check_internet));
        } else {
            DataManager.getInstance().showProgressMessage(HomeActivity.this);
            AppConfig.getLoadInterfaceNew().verify_request(MySession.getInstance(getApplicationContext()).getKeyTokenAuth(),
                    idreq, otp).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    DataManager.getInstance().hideProgressMessage();
                    // The button is re-enabled on every answer, including a wrong OTP, so the
                    // driver can open the OTP dialog again.
                    updateStatusBtn.setClickable(true);
                    if (response.isSuccessful()) {
                        try {
                            String resp = response.body().string();
                            Log.e("Response req", resp);
                            JSONObject jsonObject = new JSONObject(resp);
                            if (jsonObject.getString("status").equals("200")) {
                                isVerifyOTP = true;
                                updateStatusBtn.setText(R.string.start_ride);
                                updateStatusBtn.setClickable(true);
                            } else {
                                updateStatusBtn.setClickable(true);
                                Toast.makeText(HomeActivity.this, "Wrong request otp", Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    DataManager.getInstance().hideProgressMessage();
                    updateStatusBtn.setClickable(true);
                }
            });
        }
    }

    /**
     * Asks the server to assign the trip with DRIVER_ON_THE_WAY and the bid. Unlike the other
     * calls, it does not check connectivity itself; requestDialog does that before calling.
     */
    private void acceptReq(final String idreq, final String distance, final String bidprice) {
        DataManager.getInstance().showProgressMessage(HomeActivity.this);
        AppConfig.getLoadInterfaceNew().accept_request(MySession.getInstance(getApplicationContext()).getKeyTokenAuth(),
                idreq, DRIVER_ON_THE_WAY, bidprice).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                DataManager.getInstance().hideProgressMessage();
                if (response.isSuccessful()) {
                    try {
                        // Both buttons are enabled on any successful HTTP response, before the
                        // status field is read.
                        updateStatusBtn.setClickable(true);
                        cancelBtn.setClickable(true);
                        String resp = response.body().string();
                        Log.e("Response req", resp);
                        JSONObject jsonObject = new JSONObject(resp);
                        if (jsonObject.getString("status").equals("200")) {
                            acceptRequestBean = new Gson().fromJson(resp, AcceptRequestBean.class);
                            // If a trip is already active, the accepted one fills the queued panel
                            // and myStatus is left as it is. Otherwise it becomes the active trip
                            // at DRIVER_ON_THE_WAY.
                            if (userReqRL.getVisibility() == View.VISIBLE) {
                                userReqRLNew.setVisibility(View.VISIBLE);
                                tv_enterbidprice.setVisibility(View.GONE);
                                requestIdNew = idreq;
                                tv_paymentmode_new.setText(getResources().getString(R.string.msg_payment_mode) + acceptRequestBean.getResult().getPayment_method());
                                userNameTVNew.setText(acceptRequestBean.getResult().getName() + "");
                                tv_distancenew.setText(getResources().getString(R.string.msg_Distance) + distance);
                                user_mobileTVNew.setText(acceptRequestBean.getResult().getContact() + "");
                                contact_person_mobileTV_new.setText(getResources().getString(R.string.msg_Contact_Person_No) + acceptRequestBean.getResult().getContact_person());
                                ratingNew = acceptRequestBean.getResult().getRating();
                                // Names of three characters or fewer are skipped. For example,
                                // "a.png" (5 characters) loads. A null image name throws, and the
                                // final catch takes it.
                                if (acceptRequestBean.getResult().getUserImage().length() > 3) {
                                    Glide.with(getApplicationContext())
                                            .load(AppConfig.getHost() + "assets/images/" + acceptRequestBean.getResult().getUserImage())
                                            .apply(RequestOptions.circleCropTransform())
                                            .into(userIVNew);
                                }
                            } else {
                                userReqRL.setVisibility(View.VISIBLE);
                                tv_enterbidprice.setVisibility(View.GONE);
                                requestId = idreq;
                                myStatus = DRIVER_ON_THE_WAY;
                                updateStatusBtn.setText(R.string.arrived_and_waiting);
                                tv_payment_mode.setText(getResources().getString(R.string.msg_payment_mode) + acceptRequestBean.getResult().getPayment_method());
                                ratingTV.setText(acceptRequestBean.getResult().getRating() + "");
                                userNameTV.setText(getResources().getString(R.string.request_name) + acceptRequestBean.getResult().getName());
                                tv_distance.setText(getResources().getString(R.string.msg_Distance) + distance);
                                user_mobileTV.setText(getResources().getString(R.string.msg_Mob) + acceptRequestBean.getResult().getContact());
                                contact_person_mobileTV.setText(getResources().getString(R.string.msg_Contact_Person_No) + acceptRequestBean.getResult().getContact_person());
                                bid_price.setText(getResources().getString(R.string.msg_bid_price) + bidprice);
                                if (acceptRequestBean.getResult().getUserImage().length() > 3) {
                                    Glide.with(getApplicationContext())
                                            .load(AppConfig.getHost() + "assets/images/" + acceptRequestBean.getResult().getUserImage())
                                            .apply(RequestOptions.circleCropTransform())
                                            .into(userIV);
                                }
                            }
                        } else {
                            // A 408 status means the offer timed out. Any other non-200 status is
                            // reported as taken by another driver.
                            if (jsonObject.getString("status").equals("408")) {
                                Toast.makeText(HomeActivity.this, getResources().getString(R.string.request_timeout), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(HomeActivity.this, "Request accepted by someone", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                DataManager.getInstance().hideProgressMessage();
            }
        });
    }

    private String getFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        // Returns null when no id has been stored. update_driver_regis passes that value on as it
        // is.
        String regId = pref.getString("regId", null);
        Log.e("Firebase", "Firebase reg id: " + regId);
        return regId;
    }

    private void callOnResumeInfo() {
        // Rebuilds the active and queued trips from requestOnResume_driver. It runs on every
        // resume and after a trip completes.
        if (!AppUtils.isConnected(HomeActivity.this)) {
            AppUtils.showToast(HomeActivity.this, getResources().getString(R.string.check_internet));
        } else {
            try {
                DataManager.getInstance().showProgressMessage(HomeActivity.this);
                AppConfig.getLoadInterfaceNew().requestOnResume_driver(MySession.getInstance(this)
                        .getKeyTokenAuth()).enqueue(new Callback<ResponseBody>() {
                    /**
                     * Restores the state of the current and the queued request from the server.
                     */
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        DataManager.getInstance().hideProgressMessage();
                        if (response.isSuccessful()) {
                            try {
                                String resp = response.body().string();
                                Log.e("Response Resume", resp);
                                RequestOnResumeModel requestOnResumeModel = new Gson().fromJson(resp, RequestOnResumeModel.class);
                                if (requestOnResumeModel != null) {
                                    // A null or "0" status means no trip, and the panels are
                                    // hidden. Status "1" is an accepted trip (case 2) and "2" a
                                    // pending offer (case 1). A new request upgrades these to case
                                    // 4 and case 3.
                                    if (requestOnResumeModel.getCurrentRequest().getStatus() != null
                                            && !requestOnResumeModel.getCurrentRequest().getStatus().equalsIgnoreCase("0")) {
                                        int dialog_case = 0;
                                        String src = "", dest = "";
                                        // These locals default to the current field values, so any
                                        // case that does not overwrite them keeps what the screen
                                        // already had.
                                        String currentReqId = requestId, requestIDNew = requestIdNew;
                                        String saveMyStatus = myStatus;
                                        userId = requestOnResumeModel.getCurrentRequest().getRequest().getUserId();
                                        if (requestOnResumeModel.getCurrentRequest().getUser().getProfileImage() != null && requestOnResumeModel.getCurrentRequest().getUser().getProfileImage().length() > 3) {
                                            Glide.with(getApplicationContext())
                                                    .load(AppConfig.getHost() + "assets/images/" + requestOnResumeModel.getCurrentRequest().getUser().getProfileImage())
                                                    .apply(RequestOptions.circleCropTransform())
                                                    .into(userIV);
                                        }
                                        if (requestOnResumeModel.getCurrentRequest().getStatus().equalsIgnoreCase("1")) {
                                            dialog_case = 2;
                                            currentReqId = requestOnResumeModel.getCurrentRequest().getRequest().getId();
                                            requestId = currentReqId;
                                            // The server's request status code becomes the local
                                            // state in cases 2 and 4. For example, "22" restores
                                            // ARRIVED_AND_WAITING with the verify-OTP label.
                                            saveMyStatus = requestOnResumeModel.getCurrentRequest().getRequest().getStatus();
                                        } else if (requestOnResumeModel.getCurrentRequest().getStatus().equalsIgnoreCase("2")) {
                                            dialog_case = 1;
                                            src = requestOnResumeModel.getCurrentRequest().getRequest().getSrcAddress();
                                            dest = requestOnResumeModel.getCurrentRequest().getRequest().getDesAddress();
                                            currentReqId = requestOnResumeModel.getCurrentRequest().getRequest().getId();
                                        }
                                        if (requestOnResumeModel.getNewRequest() != null) {
                                            // Current "1" with a new request gives case 4, which
                                            // shows both panels. Current "2" with a new request
                                            // gives case 3, which re-offers the current request.
                                            if (requestOnResumeModel.getCurrentRequest().getStatus().equalsIgnoreCase("1")) {
                                                requestIDNew = requestOnResumeModel.getNewRequest().getRequest().getId();
                                                requestIdNew = requestIDNew;
                                                dialog_case = 4;
                                            } else if (requestOnResumeModel.getCurrentRequest().getStatus().equalsIgnoreCase("2")) {
                                                dialog_case = 3;
                                                src = requestOnResumeModel.getCurrentRequest().getRequest().getSrcAddress();
                                                dest = requestOnResumeModel.getCurrentRequest().getRequest().getDesAddress();
                                                requestIDNew = requestOnResumeModel.getCurrentRequest().getRequest().getId();
                                            }
                                        }

                                        switch (dialog_case) {
                                            case 1:
                                                // Case 1 re-opens the offer dialog for a pending
                                                // request the driver has not yet answered.
                                                requestId = currentReqId;
                                                callAnalytics("Getting Request ");
                                                requestDialog(src, dest, currentReqId, requestOnResumeModel.getCurrentRequest().getRequest().getDistance(), requestOnResumeModel.getCurrentRequest().getRequest().getVia(), requestOnResumeModel.getCurrentRequest().getRequest().getLoadingtype(),
                                                        requestOnResumeModel.getCurrentRequest().getRequest().getTypesofgoods(), requestOnResumeModel.getCurrentRequest().getRequest().getWeight(), requestOnResumeModel.getCurrentRequest().getRequest().getBiddingprice());
                                                break;
                                            case 2:
                                                // Case 2 restores an accepted trip. The status is
                                                // applied first, then the button label is chosen
                                                // from it. ONLINE leaves the button untouched.
                                                myStatus = saveMyStatus;
                                                // The rating is shown as the bare value here, while
                                                // case 4 prefixes the rating label.
                                                ratingTV.setText(requestOnResumeModel.getCurrentRequest().getUser().getRating());
                                                userNameTV.setText(getResources().getString(R.string.request_name) + requestOnResumeModel.getCurrentRequest().getUser().getName().toString());
                                                tv_distance.setText(getResources().getString(R.string.msg_Distance) + requestOnResumeModel.getCurrentRequest().getRequest().getDistance().toString());
                                                user_mobileTV.setText(getResources().getString(R.string.mobile_no) + requestOnResumeModel.getCurrentRequest().getUser().getContact().toString());
                                                contact_person_mobileTV.setText(getResources().getString(R.string.msg_Contact_Person_No) + requestOnResumeModel.getCurrentRequest().getRequest().getContact_person());
                                                tv_payment_mode.setText(getResources().getString(R.string.msg_payment_mode) + requestOnResumeModel.getCurrentRequest().getRequest().getPayment_method());
                                                bid_price.setText(getResources().getString(R.string.msg_bid_price) + requestOnResumeModel.getCurrentRequest().getRequest().getBiddingprice());
                                                Glide.with(getApplicationContext())
                                                        .load(AppConfig.getHost() + "assets/images/" + requestOnResumeModel.getCurrentRequest().getUser().getProfileImage())
                                                        .apply(RequestOptions.circleCropTransform())
                                                        .into(userIV);
                                                userReqRLNew.setVisibility(View.GONE);
                                                userReqRL.setVisibility(View.VISIBLE);
                                                tv_enterbidprice.setVisibility(View.GONE);
                                                if (myStatus.equalsIgnoreCase(DRIVER_ON_THE_WAY)) {
                                                    updateStatusBtn.setText(R.string.arrived_and_waiting);
                                                    updateStatusBtn.setClickable(true);
                                                    // A restored trip at DRIVER_ON_THE_WAY asks for the
                                                    // OTP again, because isVerifyOTP starts over as
                                                    // false.
                                                    isVerifyOTP = false;
                                                    callAnalytics("Request Accepted");
                                                } else if (myStatus.equalsIgnoreCase(ARRIVED_AND_WAITING)) {
                                                    myStatus = ARRIVED_AND_WAITING;
                                                    updateStatusBtn.setText(R.string.verify_otp);
                                                    updateStatusBtn.setClickable(true);
                                                } else if (myStatus.equalsIgnoreCase(START_RIDE)) {
                                                    myStatus = START_RIDE;
                                                    updateStatusBtn.setText(R.string.about_to_complete);
                                                    updateStatusBtn.setClickable(true);
                                                } else if (myStatus.equalsIgnoreCase(ABOUT_TO_COMPLETE)) {
                                                    myStatus = ABOUT_TO_COMPLETE;
                                                    updateStatusBtn.setText(R.string.completed);
                                                    updateStatusBtn.setClickable(true);
                                                    callAnalytics("Loading Completed");
                                                } else if (myStatus.equalsIgnoreCase(ONLINE)) {
                                                }
                                                break;
                                            case 3:
                                                // Case 3 stores the current request's id in the
                                                // queued slot and re-offers that request through the
                                                // dialog.
                                                requestIdNew = requestIDNew;
                                                callAnalytics("Gettingi Request");
                                                requestDialog(src, dest, requestIDNew, requestOnResumeModel.getCurrentRequest().getRequest().getDistance(), requestOnResumeModel.getCurrentRequest().getRequest().getVia(), requestOnResumeModel.getCurrentRequest().getRequest().getLoadingtype(), requestOnResumeModel.getCurrentRequest().getRequest().getTypesofgoods(), requestOnResumeModel.getCurrentRequest().getRequest().getWeight(), requestOnResumeModel.getCurrentRequest().getRequest().getBiddingprice());
                                                break;
                                            case 4:
                                                // Case 4 restores the active trip as in case 2 and
                                                // then fills the queued panel from getNewRequest.
                                                myStatus = saveMyStatus;
                                                ratingTV.setText(getResources().getString(R.string.rating) + requestOnResumeModel.getCurrentRequest().getUser().getRating());
                                                userNameTV.setText(getResources().getString(R.string.request_name) + requestOnResumeModel.getCurrentRequest().getUser().getName().toString());
                                                tv_distance.setText(getResources().getString(R.string.msg_Distance) + requestOnResumeModel.getCurrentRequest().getRequest().getDistance().toString());
                                                user_mobileTV.setText(getResources().getString(R.string.mobile_no) + requestOnResumeModel.getCurrentRequest().getUser().getContact().toString());
                                                contact_person_mobileTV.setText(getResources().getString(R.string.msg_Contact_Person_No) + requestOnResumeModel.getCurrentRequest().getRequest().getContact_person().toString());
                                                tv_payment_mode.setText(getResources().getString(R.string.msg_payment_mode) + requestOnResumeModel.getCurrentRequest().getRequest().getPayment_method());
                                                bid_price.setText(getResources().getString(R.string.msg_bid_price) + requestOnResumeModel.getCurrentRequest().getRequest().getBiddingprice());
                                                // A null image is skipped, as in the check at the top.
                                                if (requestOnResumeModel.getCurrentRequest().getUser().getProfileImage() != null && requestOnResumeModel.getCurrentRequest().getUser().getProfileImage().length() > 3) {
                                                    Glide.with(getApplicationContext())
                                                            .load(AppConfig.getHost() + "assets/images/" + requestOnResumeModel.getCurrentRequest().getUser().getProfileImage())
                                                            .apply(RequestOptions.circleCropTransform())
                                                            .into(userIV);
                                                }
                                                userReqRLNew.setVisibility(View.GONE);
                                                userReqRL.setVisibility(View.VISIBLE);
                                                tv_enterbidprice.setVisibility(View.GONE);
                                                if (myStatus.equalsIgnoreCase(DRIVER_ON_THE_WAY)) {
                                                    updateStatusBtn.setText(R.string.arrived_and_waiting);
                                                    updateStatusBtn.setClickable(true);
                                                    callAnalytics("Request Accepted");
                                                } else if (myStatus.equalsIgnoreCase(ARRIVED_AND_WAITING)) {
                                                    myStatus = ARRIVED_AND_WAITING;
                                                    updateStatusBtn.setText(R.string.verify_otp);
                                                    updateStatusBtn.setClickable(true);
                                                } else if (myStatus.equalsIgnoreCase(START_RIDE)) {
                                                    myStatus = START_RIDE;
                                                    updateStatusBtn.setText(R.string.about_to_complete);
                                                    updateStatusBtn.setClickable(true);
                                                } else if (myStatus.equalsIgnoreCase(ABOUT_TO_COMPLETE)) {
                                                    myStatus = ABOUT_TO_COMPLETE;
                                                    updateStatusBtn.setText(R.string.completed);
                                                    updateStatusBtn.setClickable(true);
                                                } else if (myStatus.equalsIgnoreCase(ONLINE)) {
                                                }

                                                // The queued panel is filled only if the active
                                                // panel is visible, as case 4 has just made it.
                                                if (userReqRL.getVisibility() == View.VISIBLE) {
                                                    userReqRLNew.setVisibility(View.VISIBLE);
                                                    requestIdNew = requestIDNew;
                                                    userNameTVNew.setText(requestOnResumeModel.getNewRequest().getUser().getName() + "");
                                                    tv_distancenew.setText(getResources().getString(R.string.msg_Distance) + requestOnResumeModel.getNewRequest().getRequest().getDistance().toString());
                                                    user_mobileTVNew.setText(requestOnResumeModel.getNewRequest().getUser().getContact() + "");
                                                    contact_person_mobileTV_new.setText(getResources().getString(R.string.msg_Contact_Person_No) + requestOnResumeModel.getNewRequest().getRequest().getContact_person());
                                                    tv_paymentmode_new.setText(getResources().getString(R.string.msg_payment_mode) + requestOnResumeModel.getNewRequest().getRequest().getPayment_method());
                                                    // The bid price shown is the current request's
                                                    // price, written again after the same value set
                                                    // above.
                                                    bid_price.setText(getResources().getString(R.string.msg_bid_price) + requestOnResumeModel.getCurrentRequest().getRequest().getBiddingprice());
                                                    // The queued trip's rating is fixed at 4 here rather
                                                    // than read from the response. A later promotion
                                                    // will show 4.
                                                    ratingNew = 4;
                                                    if (requestOnResumeModel.getNewRequest().getUser().getProfileImage() != null && requestOnResumeModel.getNewRequest().getUser().getProfileImage().length() > 3) {
                                                        Glide.with(getApplicationContext())
                                                                .load(AppConfig.getHost() + "assets/images/" + requestOnResumeModel.getNewRequest().getUser().getProfileImage())
                                                                .apply(RequestOptions.circleCropTransform())
                                                                .into(userIVNew);
                                                    }
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    } else {
                                        // No trip on the server, so both panels are hidden and the
                                        // home-screen visit is reported.
                                        userReqRLNew.setVisibility(View.GONE);
                                        userReqRL.setVisibility(View.GONE);
                                        callAnalytics("HomeScreen");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        DataManager.getInstance().hideProgressMessage();
                    }
                });
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
        }
    }

    private void update_driver_regis() {
        if (!AppUtils.isConnected(HomeActivity.this)) {
            AppUtils.showToast(HomeActivity.this, getResources().getString(R.string.check_internet));
        } else {
            // Sends the stored messaging registration id with the session token, so the server can
            // address pushes to this device. The outcome is only parsed, never acted on.
            AppConfig.getLoadInterfaceNew().update_driver_regis(getFirebaseRegId(), MySession.getInstance(this).getKeyTokenAuth()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            String resp = response.body().string();
                            Log.e("Response Login", resp);
                            JSONObject jsonObject = new JSONObject(resp);
                            if (jsonObject.getString("status").equals("200")) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    private void getProfileData(String token) {
        if (!AppUtils.isConnected(HomeActivity.this)) {
            AppUtils.showToast(HomeActivity.this, getResources().getString(R.string.check_internet));
        } else {
            // Fetches the driver's name and photo for the header. The request sends the session
            // token.
            AppConfig.getLoadInterfaceNew().profiledata(MySession.getInstance(this).getKeyTokenAuth()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            String resp = response.body().string();
                            Log.e("Response Login", resp);
                            JSONObject jsonObject = new JSONObject(resp);
                            if (jsonObject.getString("status").equals("200")) {
                                profileDetailBean = new Gson().fromJson(resp, ProfileDetailBean.class);
                                // The first entry of result is taken as the driver's profile; an empty
                                // result or a null image throws, and the last catch below takes it.
                                String name = profileDetailBean.getResult().get(0).getDriverName();
                                ((TextView) findViewById(R.id.user_name)).setText("" + profileDetailBean.getResult().get(0).getDriverName());
                                if (profileDetailBean.getResult().get(0).getDriverProfileImage().length() > 3) {
                                    Glide.with(getApplicationContext())
                                            .load(AppConfig.getHost() + "assets/images/" + profileDetailBean.getResult().get(0).getDriverProfileImage())
                                            .apply(RequestOptions.circleCropTransform())
                                            .into(user_img);
                                }
                                // Tapping the header photo opens it full screen through openImage,
                                // which builds the same image URL.
                                user_img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (profileDetailBean.getResult().get(0).getDriverProfileImage() != null)
                                            openImage(profileDetailBean.getResult().get(0).getDriverProfileImage());
                                    }
                                });
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Sends the driver's rating of the customer. On status 200, ridecount values 1, 2 and 3 each
     * open a different offer message, and any other count shows nothing more.
     */
    private void rating(String userId, String rate, String comment) {
        DataManager.getInstance().showProgressMessage(HomeActivity.this);
        AppConfig.getLoadInterfaceNew().rating(MySession.getInstance(this).getKeyTokenAuth(), userId, rate, comment)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        DataManager.getInstance().hideProgressMessage();
                        if (response.isSuccessful()) {
                            try {
                                String resp = response.body().string();
                                Log.e("Rating_request", resp);
                                JSONObject jsonObject = new JSONObject(resp);
                                if (jsonObject.getString("status").equals("200")) {
                                    Toast.makeText(HomeActivity.this, "successful rated", Toast.LENGTH_SHORT).show();
                                    int ridecount = jsonObject.optInt("ridecount");
                                    Log.e("Rating_request", ridecount + "");
                                    if (ridecount == 1) {
                                        message_offer = getResources().getString(R.string.offer_msg1);
                                        displayOfferDialog(message_offer);
                                    } else if (ridecount == 2) {
                                        message_offer = getResources().getString(R.string.offer_msg2);
                                        displayOfferDialog(message_offer);
                                    } else if (ridecount == 3) {
                                        message_offer = getResources().getString(R.string.offer_msg3);
                                        displayOfferDialog(message_offer);
                                    }
                                } else {
                                    Toast.makeText(HomeActivity.this, "Rating", Toast.LENGTH_SHORT).show();
                                }


                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        DataManager.getInstance().hideProgressMessage();
                    }
                });
    }

    /**
     * Opened when a trip reaches ONLINE after ABOUT_TO_COMPLETE. It cannot be dismissed except by
     * confirming, which rates the customer in userId.
     */
    private void completeRideDialog(String war_msg) {
        Log.e("War Msg in dialog", war_msg);
        final Dialog dialogSts = new Dialog(this);
        dialogSts.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSts.setCancelable(false);
        dialogSts.setContentView(R.layout.complete_layout);
        dialogSts.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final RatingBar ratingBar = (RatingBar) dialogSts.findViewById(R.id.ratingBar);
        Button confirm = (Button) dialogSts.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isConnected(HomeActivity.this)) {
                    AppUtils.showToast(HomeActivity.this, getResources().getString(R.string.check_internet));
                } else {
                    // getRating returns a float, so the rate is sent as text such as "3.5". The
                    // dialog stays open when there is no connection.
                    rating(userId, ratingBar.getRating() + "", "");
                    dialogSts.dismiss();
                }
            }
        });
        dialogSts.show();
    }

    @Override
    public void onGpsStatusChanged(int event) {

    }


    public void updateLoation() {
        // Replaces gpsTracker with a new instance and reads its coordinates, unlike
        // updateLoation1, which uses the last fused fix. gMap must be non-null; onResume checks
        // this before calling.
        gpsTracker = new GPSTracker(getApplicationContext());
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        }
        if (gpsTracker != null) {
            double currentLatitude = gpsTracker.getLatitude();
            double currentLongitude = gpsTracker.getLongitude();
            Log.e("LocationGPS", "Lat" + currentLatitude + ",lon" + currentLongitude);
            LatLng latLng = new LatLng(currentLatitude, currentLongitude);
            if (driver_mark != null) {
                driver_mark.setPosition(latLng);
            }
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14);
            gMap.animateCamera(cameraUpdate);
        }
    }

    public void updateLoation1() {
        gpsTracker = new GPSTracker(getApplicationContext());
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        }
        // Before the first fused fix arrives, only the GPS toast is shown. Afterwards the camera
        // zooms to 16 and the fix is posted with updateDriverLocation.
        if (mCurrentLocation != null) {
            double currentLatitude = mCurrentLocation.getLatitude();
            double currentLongitude = mCurrentLocation.getLongitude();
            LatLng latLng = new LatLng(currentLatitude, currentLongitude);
            if (driver_mark != null) {
                driver_mark.setPosition(latLng);
            }
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);
            gMap.animateCamera(cameraUpdate);
            updateDriverLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        } else {
            Toast.makeText(this, "It seems your gps is not enable please enable gps from setting ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect and disconnect are paired with the visible lifetime. onConnected then requests
        // location updates for as long as the client stays connected.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    private boolean isGooglePlayServicesAvailable() {
        // On failure the Play Services error dialog is shown with request code 0, and false lets
        // onCreate finish the activity.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (ConnectionResult.SUCCESS == status) {
            return true;
        } else {
            GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
            return false;
        }
    }

    protected void stopLocationUpdates() {
        Log.d(TAG, "Location update stopped .......................");
    }

    protected void startLocationUpdates() {
        // Returns without requesting updates when neither the fine nor the coarse permission is
        // granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (mGoogleApiClient != null) {
            // Updates are delivered to onLocationChanged with the intervals set in
            // createLocationRequest.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
        Log.d(TAG, "Location update started ..............: ");
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d(TAG, "onConnected - isConnected ...............: " + mGoogleApiClient.isConnected());
        // Starts updates as soon as the connection begun in onStart succeeds, which covers the
        // first launch before onResume can.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "Connection failed: " + connectionResult.toString());
    }

    /**
     * OTP entry dialog for the active trip. Verify sends the typed code with requestId to
     * verifyReq. Cancel closes the dialog and re-enables the status button that updateStatus
     * disabled.
     */
    private class CustomDialogClass extends Dialog implements View.OnClickListener {

        public Activity c;
        public Dialog d;
        public Button yes, no;
        EditText otpET;

        public CustomDialogClass(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.custom_dialog);
            yes = (Button) findViewById(R.id.btn_verify);
            otpET = (EditText) findViewById(R.id.otpET);
            no = (Button) findViewById(R.id.btn_no);
            yes.setOnClickListener(this);
            no.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_verify:
                    // The dialog closes right away. verifyReq re-enables the status button when
                    // the server answers or the call fails.
                    verifyReq(requestId, otpET.getText().toString());
                    dismiss();
                    break;
                case R.id.btn_no:
                    dismiss();
                    updateStatusBtn.setClickable(true);
                    cancel();
                    break;
                default:
                    break;
            }
        }
    }

    public void reasonDialog() {
        // Collects a cancel reason into the reason field. The cancel button submits it, while the
        // send button only closes the dialog.
        final Dialog dialog = new Dialog(this, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_cancle_reason);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // The window spans the full display width and the parent's height.
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.reasongroup);
        final EditText editText = (EditText) dialog.findViewById(R.id.editcomment);
        Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
        Button bt_send = (Button) dialog.findViewById(R.id.bt_send);
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                final RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
                // A cleared group reports -1, so both checks make sure a real button was selected.
                if (radioButton != null && i > -1) {
                    if (radioButton.getId() == R.id.expected_shorter) {
                        editText.setVisibility(View.GONE);
                        reason = getResources().getString(R.string.personal_car_related);
                    } else if (radioButton.getId() == R.id.unable_contact) {
                        reason = getResources().getString(R.string.coustomer_related);
                        editText.setVisibility(View.GONE);
                    } else if (radioButton.getId() == R.id.not_listed) {
                        reason = getResources().getString(R.string.not_listed);
                        // Only "not listed" shows the comment box. It must then be non-empty
                        // before cancelReq is sent with the stored reason label.
                        editText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason means no option has been chosen since the last successful cancel
                // reset it.
                if (reason.equalsIgnoreCase("")) {
                    Toast.makeText(HomeActivity.this, "Please select reason", Toast.LENGTH_LONG).show();
                } else if (reason.equalsIgnoreCase(getResources().getString(R.string.not_listed))) {
                    if (editText.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(HomeActivity.this, "Please enter your reason of cancel", Toast.LENGTH_LONG).show();
                    } else {
                        cancelReq(requestId, reason);
                        dialog.dismiss();
                    }
                } else {
                    cancelReq(requestId, reason);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    public void openImage(String image) {
        // Shows the image full screen in a PhotoView. It closes through the cross icon, back or a
        // touch outside.
        final Dialog dialog = new Dialog(this, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_custom_layout);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        PhotoView imageView = (PhotoView) dialog.findViewById(R.id.imageView);
        ImageView iv_cross = (ImageView) dialog.findViewById(R.id.iv_cross);
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Glide.with(getApplicationContext())
                .load(AppConfig.getHost() + "assets/images/" + image)
                .into(imageView);
        dialog.show();
    }

    public void callAnalytics(final String source) {
        try {
            // Reports the screen event with the session token, the source label, the device's
            // unique id and the role "Driver". Any exception is only logged, so callers continue.
            CustomAnalytics(HomeActivity.this, MySession.getInstance(HomeActivity.this).getKeyTokenAuth(), source, AppConstants.getUniqueId(HomeActivity.this), "Driver");
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    private class FetchUrl extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {
            // For storing data from web service
            String data = "";
            // Runs downloadUrl off the main thread. Any failure leaves an empty string for the
            // parser.
            try {
                // Fetching the data from web service
                data = downloadUrl(url[0]);
                Log.d("Background Task data", data.toString());
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread and starts ParserTask, so parsing also happens
            // in the background.
            super.onPostExecute(result);
            // Starting Parsing the JSON object
            ParserTask parserTask = new ParserTask();
            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);
        }
    }

    /**
     * Parses the directions JSON into lists of route points
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            JSONObject jObject;
            // routes stays null if the JSON cannot be parsed or RouteDataParser throws.
            List<List<HashMap<String, String>>> routes = null;
            try {
                jObject = new JSONObject(jsonData[0]);
                Log.d("ParserTask", jsonData[0].toString());
                RouteDataParser parser = new RouteDataParser();
                Log.d("ParserTask", parser.toString());
                // Starting Parsing the JSON object
                routes = parser.parse(jObject);
                Log.d("ParserTask", "Executing routes");
                Log.d("ParserTask", routes.toString());
            } catch (Exception e) {
                Log.d("ParserTask", e.toString());
                e.printStackTrace();
            }
            return routes;
        }

        // Executed after the complete execution of doInBackground() method
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // Builds one PolylineOptions per route from its points.
            ArrayList<LatLng> points;
            PolylineOptions lineOptions = null;

            // Traversing through all the routes
            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList<>();
                lineOptions = new PolylineOptions();

                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);

                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);

                    // Each point is a map with "lat" and "lng" strings, which are parsed into
                    // doubles for a LatLng.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }

                // Adding all the points in the route to LineOptions
                lineOptions.addAll(points);
                // Every route is drawn 10 pixels wide in green.
                lineOptions.width(10);
                lineOptions.color(Color.GREEN);

                Log.d("onPostExecute", "onPostExecute lineoptions decoded");

            }

            // Drawing the last decoded route on the map
            if (lineOptions != null) {
                // Nothing is drawn when the result held no routes.
                gMap.addPolyline(lineOptions);
            } else {
                Log.d("onPostExecute", "without Polylines drawn");
            }
        }
    }

    private void displayOfferDialog(String war_msg) {
        Log.e("War Msg in dialog", war_msg);
        // Shows the offer message chosen by rating for the ride count. Only its confirm button
        // closes it.
        final Dialog dialogSts = new Dialog(this);
        dialogSts.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSts.setCancelable(false);
        dialogSts.setContentView(R.layout.dialog_offer);
        dialogSts.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = (TextView) dialogSts.findViewById(R.id.welcomeTV);
        textView.setText(war_msg);
        Button confirm = (Button) dialogSts.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSts.dismiss();
            }
        });
        dialogSts.show();
    }

}
