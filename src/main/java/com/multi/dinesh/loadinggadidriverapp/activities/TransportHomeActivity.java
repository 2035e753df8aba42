/*
 * Shows a transporter's profile, lets the user edit it and sends the changes to the server, along
 * with a change-password dialog, a profile picture flow and logout. onCreate sets the stored
 * language, binds views and listeners in initIU, then requests the states and the saved profile.
 * The profile response fills the text fields and the working-city state: mSelectedIDs,
 * mTransportSelectedCitiesList and citiesTV. The add-city and remove-city handlers then keep these
 * three in step until updateProfile validates the form and posts it as multipart parts. Picked or
 * captured images go through CropActivity in a chain of startActivityForResult request codes, and
 * the cropped profile picture's path waits in profilePath until the next update.
 */
package com.multi.dinesh.loadinggadidriverapp.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.model.FacilityTypeBean;
import com.multi.dinesh.loadinggadidriverapp.model.GetCityModel;
import com.multi.dinesh.loadinggadidriverapp.model.StateModel;
import com.multi.dinesh.loadinggadidriverapp.model.TransportNewProfileModel;
import com.multi.dinesh.loadinggadidriverapp.model.VhicleTypeBean;
import com.multi.dinesh.loadinggadidriverapp.rest.AppConfig;
import com.multi.dinesh.loadinggadidriverapp.utils.AppUtils;
import com.multi.dinesh.loadinggadidriverapp.utils.BitmapUtils;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;
import com.multi.dinesh.loadinggadidriverapp.utils.MySession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields here hold the view references and the selection state that click listeners and Retrofit
 * callbacks read and write. Retrofit's enqueue delivers its callbacks on the Android main thread,
 * so those callbacks and the listeners never run at the same time.
 */
public class TransportHomeActivity extends AppCompatActivity {


    /**
     * Delay in milliseconds between checks for the cached city list, passed to postDelayed and
     * Timer.schedule.
     */
    private static final int SPLASH_TIME = 5000;
    /**
     * Created in onCreate before initIU, because initIU may post timeCounter on it at once.
     */
    private Handler handler;
    /**
     * Polls DataManager until the city model arrives, reposting itself after SPLASH_TIME while it
     * is still null.
     */
    private Runnable timeCounter;
    private Timer timer;
    private TimerTask tt;
    /**
     * Facility ids, index for index with mFacilitiesTypeList, so a spinner position maps to an id.
     * It stays null until getFacilities gets a status of "200".
     */
    ArrayList<String> facilityIDs;
    private TextView mobileTV;
    private ImageView profileIV;
    private EditText ownerName, firmName, delivery_addressET;
    private EditText emailET, landlineNOET, rateSqrRT, headOfficeET, addressET;
    private Spinner facilityTypeSpn, transport_citiesSpn, transport_stateSpn;
    private TextView citiesTV;
    /**
     * Static, so the values outlive a single activity instance. profilePath is reset in onCreate,
     * while the other paths keep the last cropped document images.
     */
    private static String profilePath, aadharPath, DLlicencePath, drivinglicencePath, vehicleRegPath, vehiclePicPath, ownerAadharParh;
    private EditText loading_addressET;
    /**
     * Request codes come in sets of three per image kind: 2x for the gallery, 1x for the camera
     * and 3x for the crop step, with the same last digit. For example, a PROFILE_GAL (20) result
     * opens CropActivity with PROFILE_CROP (30).
     */
    public static final int PROFILE_GAL = 20;
    public static final int PROFILE_CAM = 10;
    public static final int AADHAR_GAL = 21;
    public static final int AADHAR_CAM = 11;
    public static final int DRIVING_LICENCE_GAL = 22;
    public static final int DRIVING_LICENCE_CAM = 12;
    public static final int VEHICLE_REG_GAL = 23;
    public static final int VEHICLE_REG_CAM = 13;
    public static final int VEHICLE_GAL = 24;
    public static final int VEHICLE_CAM = 14;
    public static final int OWNER_AADHAR_GAL = 25;
    public static final int OWNER_AADHAR_CAM = 15;

    /**
     * Crop request codes. Their results carry the cropped file path under the "CroppedImage"
     * extra.
     */
    public static final int AADHAR_CROP = 31;
    public static final int PROFILE_CROP = 30;
    public static final int OWNER_AADHAR_CROP = 35;
    public static final int DRIVING_LICENCE_CROP = 32;
    public static final int VEHICLE_REG_CROP = 33;
    public static final int VEHICLE_CROP = 34;


    /**
     * Facility id chosen in facilityTypeSpn. getFacilities uses it to restore the spinner position
     * once the list loads.
     */
    private String myFacility;
    /**
     * Local city id picked from transport_local_cityACT or loaded from the profile. The empty
     * string means none, and updateProfile refuses to send in that case.
     */
    private String locaCityId = "";
    /**
     * Target file that the camera app writes into when capturecamera passes it as EXTRA_OUTPUT.
     * The PROFILE_CAM result reads its path from here.
     */
    public File photoFile;
    /**
     * A fixed name, so each capture overwrites the photo from the one before.
     */
    public String photoFileName = "photo.jpg";


    private AutoCompleteTextView localStateACT;
    private AutoCompleteTextView transport_citiesACT, transport_local_cityACT,headOfficeCityACT;

    private ArrayList<String> mTransportTypeList = new ArrayList<>();
    // this array for facilities

    ArrayList<String> mFacilitiesTypeList = new ArrayList<>();
    /**
     * Selected working-city ids as one string with every id followed by ", ", for example "4, 9,
     * ". It is sent to the server exactly as built.
     */
    private String mSelectedIDs = "";
    /**
     * Head office city id. It stays null until the profile loads or the user picks a city from
     * headOfficeCityACT.
     */
    private String HeadOfficeCityID;
    // Array for cities
    private ArrayList<String> mTransportCitiesList = new ArrayList<>();
    /**
     * Names and ids for the local city list filled by getcitiesLocal. Before the city model
     * arrives, the names list also backs the empty placeholder cityAdapter.
     */
    private ArrayList<String> mTransportCitiesListLocal = new ArrayList<>();
    /**
     * City ids for the state chosen in transport_stateSpn, index for index with
     * mTransportCitiesList.
     */
    private ArrayList<String> mTransportCitiesID = new ArrayList<>();
    private ArrayList<String> mTransportCitiesIDLocal = new ArrayList<>();
    /**
     * Names of the working cities in selection order. The remove handler relies on this order to
     * drop the last one.
     */
    private ArrayList<String> mTransportSelectedCitiesList = new ArrayList<>();

    /**
     * A Spinner calls onItemSelected for position 0 when it receives a new adapter. While this
     * flag is true, that call only clears the flag and adds no city.
     */
    private boolean isFirstCity=true;
    TransportNewProfileModel profileDetailBean;
    EditText et_gstnumber;
    private String otp="0";

    /**
     * State ids, index for index with mStatesList, used to turn a state spinner position into the
     * id sent to getcities.
     */
    ArrayList<String> statesIDs;
    /**
     * One adapter shared by the head office, local city and working city autocomplete fields, so
     * all three suggest the same cities.
     */
    ArrayAdapter<String> cityAdapter;

    // this array for states
    ArrayList<String> mStatesList = new ArrayList<>();
    private String mobile, ownerNameTxt, firmNameTxt, landlineNO, email, facilityType, stateID, address;
    private GetCityModel mGetCityModel;
    /**
     * Raw result list of the city model, used by the remove handler to find ids again by city
     * name.
     */
    private ArrayList<GetCityModel.Result> citylist;
    private String rateSqr, areaInSqr;

    /**
     * Sets the language first so the layout inflates with the chosen locale's strings, then wires
     * the views and starts the two network loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().trackScreenView();
        // updateConfiguration runs before setContentView, so text from resources in the inflated
        // layout already uses this locale.
        String localLeng = DataManager.getInstance().getLanguage();
        Locale locale = new Locale(localLeng);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_transport_home);
        handler = new Handler();
        // A picture cropped on an earlier opening of this screen (maybe by another user) is not sent again.
        profilePath = null;

        // Until the model is present it only reschedules itself. After that it builds an adapter
        // over the model's results and attaches it to all three city fields.
        timeCounter = new Runnable() {

            @Override
            public void run() {

                mGetCityModel = DataManager.getInstance().getGetCityModel();
                if (mGetCityModel == null) {

                    handler.postDelayed(timeCounter, SPLASH_TIME);

                } else {

                    // ArrayAdapter shows each item through toString(), so the raw cast lets
                    // GetCityModel.Result objects appear as suggestions. The item listeners then
                    // cast them back to Result.
                    cityAdapter = new ArrayAdapter<>(TransportHomeActivity.this, android.R.layout.simple_list_item_1, (ArrayList) mGetCityModel.getResult());
                    headOfficeCityACT.setAdapter(cityAdapter);
                    transport_local_cityACT.setAdapter(cityAdapter);
                    transport_citiesACT.setAdapter(cityAdapter);
                    // citylist must be set here as well, because the remove handler returns early
                    // while it is null.
                    citylist = (ArrayList) mGetCityModel.getResult();
                }
            }
        };

        timer = new Timer();
        tt = new TimerTask() {
            @Override
            public void run() {
                if (mGetCityModel == null) {
                    timer.schedule(tt, SPLASH_TIME);
                } else {

                    cityAdapter = new ArrayAdapter<>(TransportHomeActivity.this, android.R.layout.simple_list_item_1, (ArrayList) mGetCityModel.getResult());
                    headOfficeCityACT.setAdapter(cityAdapter);
                    transport_local_cityACT.setAdapter(cityAdapter);
                    transport_citiesACT.setAdapter(cityAdapter);
                    citylist = (ArrayList) mGetCityModel.getResult();
                }
            }
        };
        // initIU must run first, because the state and profile callbacks write into the views it
        // binds.
        initIU();
        getStates();
        getProfileData();
    }


    /**
     * Binds every view, attaches the adapters and installs all listeners. City suggestions come
     * from the cached model, or from a placeholder adapter plus polling when the model is not
     * there yet.
     */
    private void initIU() {

        // Read once here; if it is null, timeCounter keeps reading it again until it is present.
        mGetCityModel = DataManager.getInstance().getGetCityModel();
        RelativeLayout r1 = (RelativeLayout) findViewById(R.id.exit_btn);
        TextView tv = (TextView) findViewById(R.id.titletext);
        et_gstnumber = (EditText) findViewById(R.id.et_gstnumber);

        tv.setText(R.string.transport_home);

        r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RelativeLayout r2 = (RelativeLayout) findViewById(R.id.logoutRL);
        r2.setVisibility(View.VISIBLE);
        // Logout clears the stored session and opens the login screen. finish() removes this
        // screen so that Back does not return to it.
        r2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySession.getInstance(TransportHomeActivity.this).logoutUser();

                Intent i = new Intent(TransportHomeActivity.this,
                        LoignSignUpActivity.class);
                startActivity(i);
                finish();
            }
        });

        mobileTV = (TextView) findViewById(R.id.mobileTV);
        firmName = (EditText) findViewById(R.id.firm_name);
        ownerName = (EditText) findViewById(R.id.owner_name);
        landlineNOET = (EditText) findViewById(R.id.landlineNOET);
        emailET = (EditText) findViewById(R.id.emailET);
        headOfficeET = (EditText) findViewById(R.id.headOfficeET);
        rateSqrRT = (EditText) findViewById(R.id.rateSqrRT);
        addressET = (EditText) findViewById(R.id.addressET);
        delivery_addressET = (EditText) findViewById(R.id.delivery_addressET);
        loading_addressET = (EditText) findViewById(R.id.loading_addressET);
        profileIV = (ImageView) findViewById(R.id.profileIV);

        facilityTypeSpn = (Spinner) findViewById(R.id.facility_typeSpn);
        citiesTV = (TextView) findViewById(R.id.citiesTV);
        transport_citiesSpn = (Spinner) findViewById(R.id.transport_citiesSpn);
        transport_stateSpn = (Spinner) findViewById(R.id.transport_stateSpn);
        localStateACT = (AutoCompleteTextView) findViewById(R.id.localStateACT);
        transport_local_cityACT = (AutoCompleteTextView) findViewById(R.id.transport_local_cityACT);
        transport_citiesACT = (AutoCompleteTextView) findViewById(R.id.transport_citiesACT);
        headOfficeCityACT=findViewById(R.id.source_location);

        // A starting adapter over the shared mStatesList. getStates later replaces it with a new
        // adapter over the same filled list.
        final ArrayAdapter<String> localStateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mStatesList);
        localStateACT.setAdapter(localStateAdapter);
        localStateACT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        ArrayAdapter<String> localCityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mTransportCitiesListLocal);


        // With no city model yet, polling starts and the fields get an adapter over an empty local
        // name list, so they offer nothing until timeCounter swaps in the real one.
        if (mGetCityModel == null) {
            handler.postDelayed(timeCounter, SPLASH_TIME);
            cityAdapter = new ArrayAdapter<>(TransportHomeActivity.this, android.R.layout.simple_list_item_1, mTransportCitiesListLocal);
        } else {

            cityAdapter = new ArrayAdapter<>(TransportHomeActivity.this, android.R.layout.simple_list_item_1, (ArrayList) mGetCityModel.getResult());
            citylist = (ArrayList) mGetCityModel.getResult();
        }
        headOfficeCityACT.setAdapter(cityAdapter);

        // The clicked item is cast to GetCityModel.Result and its id is kept. Text typed without
        // picking a suggestion leaves HeadOfficeCityID as it was.
        headOfficeCityACT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetCityModel.Result result = (GetCityModel.Result) parent.getAdapter().getItem(position);
                HeadOfficeCityID=result.getId();
            }
        });


        transport_local_cityACT.setAdapter(cityAdapter);
        // Stores the picked local city's id. Like the head office field, only a click on a
        // suggestion changes the id.
        transport_local_cityACT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetCityModel.Result result = (GetCityModel.Result) parent.getAdapter().getItem(position);
                locaCityId =result.getId();
            }
        });



        // Drops the last selected working city. For example, with the selection [A, B, C],
        // keptCities copies it, size becomes 2, and the loop rebuilds the text "A, B, " and the
        // ids of A and B.
        findViewById(R.id.removeCityIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The ids and the shown text are wiped first and then rebuilt together, so
                    // they always hold the same cities in the same order. The ids are looked up
                    // in citylist, so nothing is wiped before it is loaded.
                    if (citylist == null) return;
                    mSelectedIDs="";
                    citiesTV.setText("");
                    int sizeOFList=mTransportSelectedCitiesList.size();
                    // A copy, so the city spinner's list stays in step with mTransportCitiesID.
                    ArrayList<String> keptCities = new ArrayList<>(mTransportSelectedCitiesList);
                    int size = keptCities.size();
                    // rebuild the selection without the last city
                    size=size-1;
                    mTransportSelectedCitiesList.clear();
                    // The kept selection is rebuilt from the old list minus its last entry. With
                    // an empty selection, size becomes -1 and the loop does nothing, so the ids
                    // and the text both stay cleared. Ids are recovered by matching names
                    // case-insensitively against citylist, so two cities with the same name both
                    // add their ids.
                    for(int g=0;g<size;g++)
                    {
                        // Every citylist entry whose name matches adds its id, so a name with no
                        // match adds its text but no id.
                        for(int f=0;f<citylist.size();f++)
                        {
                            if (citylist.get(f).getName().equalsIgnoreCase(keptCities.get(g)))
                            {
                                mSelectedIDs=mSelectedIDs+citylist.get(f).getId()+", ";
                            }
                        }
                        // The text is appended one name at a time so that it matches the order of
                        // the rebuilt list.
                        String t=citiesTV.getText().toString();
                        String s=keptCities.get(g);
                        t=t+s+", ";
                        citiesTV.setText(""+t);
                        mTransportSelectedCitiesList.add(s);
                    }
                }catch (Exception e)
                {Log.e("error",e.toString());}
            }
        });
        transport_citiesACT.setAdapter(cityAdapter);
        // Adds a city picked from the suggestions to the selection. The name and id are appended
        // in the same step so that the list, the text and the id string stay aligned.
        transport_citiesACT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetCityModel.Result result = (GetCityModel.Result) parent.getAdapter().getItem(position);

                // mSelectedIDs is one string of ids, each followed by ", ", so the id is looked
                // for between separators and not as a part of a longer id.
                if(!(", " + mSelectedIDs).contains(", " + result.getId() + ", "))
                {
                // Example of the check above: with mSelectedIDs "12, 3, ", picking id 2 looks for
                // ", 2, " in ", 12, 3, ", finds nothing and appends, giving "12, 3, 2, ".
                mSelectedIDs=mSelectedIDs+result.getId()+", ";
                String k=citiesTV.getText().toString();
                String l=result.getName();
                k=k+l+", ";
                citiesTV.setText(""+k);
                mTransportSelectedCitiesList.add(l);
                // Clearing the field lets the next city be searched from an empty box, whether the
                // pick was added or refused.
                transport_citiesACT.setText("");
                }else
                {
                    transport_citiesACT.setText("");
                    Toast.makeText(TransportHomeActivity.this,"This City already selected",Toast.LENGTH_SHORT).show();
                }
            }

        });

        // Maps the spinner position to an id through facilityIDs. This spinner only gets an
        // adapter in getFacilities, after facilityIDs is filled.
        facilityTypeSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                myFacility = facilityIDs.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Adds the city at the chosen position from the current state's lists. The name and id
        // lists share indexes because getcities fills them together.
        transport_citiesSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(isFirstCity)
                {}
                else {
                    String citiesTVtxt = citiesTV.getText().toString();
                    String citiesTxet = citiesTVtxt + mTransportCitiesList.get(position) + ", ";
                    mSelectedIDs = mSelectedIDs + mTransportCitiesID.get(position) + ", ";
                    citiesTV.setText("" + citiesTxet);
                    mTransportSelectedCitiesList.add(mTransportCitiesList.get(position));
                }
                // After the first call, every later selection adds a city.
                isFirstCity=false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Opens the profile picture full screen. A local crop is shown if there is one, otherwise
        // the server file, and nothing opens when neither exists.
        profileIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // profilePath holds the image last cropped on this screen. It wins over the
                // server image until it is replaced.
                if (profilePath != null) {
                    openImage("", profilePath);
                } else {
                    // The profile must be loaded, and its image name must be non-null and
                    // non-empty, before the server picture is opened.
                    if (profileDetailBean != null && profileDetailBean.getResult().get(0).getProfileImage() != null &&
                            !profileDetailBean.getResult().get(0).getProfileImage().equalsIgnoreCase(""))
                        openImage(profileDetailBean.getResult().get(0).getProfileImage(), "");
                }
            }
        });

        // The city list is cleared and the spinner is shown empty at once, then getcities fills
        // the same list for the chosen state's id from statesIDs.
        transport_stateSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getcities appends to this list, so without the clear the cities of several
                // states would pile up, and positions would no longer match mTransportCitiesID,
                // which getcities creates anew.
                mTransportCitiesList.clear();
                VehicleTypeAdapter adapter = new VehicleTypeAdapter(TransportHomeActivity.this, mTransportCitiesList, 1);
                transport_citiesSpn.setAdapter(adapter);
                getcities(statesIDs.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProfile();

            }
        });

        // Builds the change-password dialog. The checks run in order: old password given, new
        // password given, new password equal to its confirmation. Only when all three pass is the
        // request sent and the dialog closed.
        findViewById(R.id.btn_change_pw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TransportHomeActivity.this);

                LayoutInflater inflater = TransportHomeActivity.this.getLayoutInflater();

                final View dialogView = inflater.inflate(R.layout.change_password_dailog, null);
                builder.setView(dialogView);

                final EditText number = (EditText) dialogView.findViewById(R.id.old_password);
                final EditText password = (EditText) dialogView.findViewById(R.id.password);
                final EditText confirm_pass = (EditText) dialogView.findViewById(R.id.confirm_password);
                final Button btn_submit = (Button) dialogView.findViewById(R.id.btn_submit);
                final Button btn_no = (Button) dialogView.findViewById(R.id.btn_no);
                final AlertDialog ad = builder.create();
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.cancel();
                    }
                });

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // matches("") is true only for an empty string, so whitespace counts as
                        // input here.
                        if (number.getText().toString().matches("")) {
                            number.requestFocus();
                            Toast toast = Toast.makeText(TransportHomeActivity.this, R.string.enter_pass, Toast.LENGTH_LONG);
                            toast.show();
                        } else if (password.getText().toString().matches("")) {
                            password.requestFocus();
                            Toast toast = Toast.makeText(TransportHomeActivity.this, R.string.enter_pass_new, Toast.LENGTH_LONG);
                            toast.show();
                        } else if (!password.getText().toString().equals(confirm_pass.getText().toString())) {
                            confirm_pass.requestFocus();
                            Toast toast = Toast.makeText(TransportHomeActivity.this, R.string.enter_pass_equal, Toast.LENGTH_LONG);
                            toast.show();
                        } else {
                            // The old password goes in the first argument and the new one in the
                            // second.
                            change_password(number.getText().toString(), password.getText().toString());
                            ad.cancel();
                        }


                    }
                });

                ad.show();


            }
        });


        // Opens a gallery picker through a chooser. Its result comes back as PROFILE_GAL and
        // continues to the crop step.
        findViewById(R.id.gal_profile_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(photoPickerIntent, getResources().getString(R.string.text_Select_File)), PROFILE_GAL);
            }
        });
        // Camera capture into photoFile. The result comes back as PROFILE_CAM.
        findViewById(R.id.cam_profile_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturecamera(PROFILE_CAM);
            }
        });
    }

    /**
     * Posts the old and new passwords with the session token. Success is judged by the JSON
     * "status" field being "200", not only by the HTTP code.
     */
    private void change_password(String password, String confrim_pass) {
        if (!AppUtils.isConnected(TransportHomeActivity.this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
        } else {
            DataManager.getInstance().showProgressMessage(this);
            AppConfig.getLoadInterfaceNew().change_passwordTrs(MySession.getInstance(getApplicationContext()).getKeyTokenAuth(), password, confrim_pass).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            DataManager.getInstance().hideProgressMessage();
                            // The body can be read only once, so the string is kept and reused for
                            // parsing.
                            String stringResponse = response.body().string();
                            Log.e("Response Login", stringResponse);

                            JSONObject obj = new JSONObject(stringResponse);
                            String status = obj.getString("status");
                            if (status.equals("200")) {
                                Toast.makeText(TransportHomeActivity.this, getResources().getString(R.string.error_mobile_password_change), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(TransportHomeActivity.this, "password Change failed!", Toast.LENGTH_SHORT).show();

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(TransportHomeActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    DataManager.getInstance().hideProgressMessage();
                    Toast.makeText(TransportHomeActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Reads and trims the form, stops at the first missing required value with a toast (firm name,
     * head office city, head office address, local city, working cities, GST number), and
     * otherwise posts the profile as multipart parts.
     */
    private void updateProfile() {
        if (!AppUtils.isConnected(TransportHomeActivity.this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
        } else {
            String f_fname = ownerName.getText().toString().trim();
            String f_note = firmName.getText().toString().trim();
            String f_mobile = mobileTV.getText().toString().trim();
            String f_landline = landlineNOET.getText().toString().trim();
            String f_email = emailET.getText().toString().trim();
            String f_headOffice = rateSqrRT.getText().toString().trim();
            String address_headOffice = addressET.getText().toString().trim();
            String f_loadingadress= loading_addressET.getText().toString().trim();
            String f_deliveryadress= delivery_addressET.getText().toString().trim();
            String gst =et_gstnumber.getText().toString().trim();


            if (f_note.equals("")) {
                Toast.makeText(this, getResources().getString(R.string.error_firm_name), Toast.LENGTH_SHORT).show();
            }
            else if (HeadOfficeCityID == null || HeadOfficeCityID.equals("")) {
                Toast.makeText(this, getResources().getString(R.string.error_headoffice), Toast.LENGTH_SHORT).show();
            }

            else if (address_headOffice.equals("")) {
                Toast.makeText(this, getResources().getString(R.string.error_headoffice_address), Toast.LENGTH_SHORT).show();
            }
            else if (locaCityId.equals("")) {
                Toast.makeText(this, getResources().getString(R.string.error_local_city), Toast.LENGTH_SHORT).show();
            }
            else if (mSelectedIDs.equals("")) {
                Toast.makeText(this, getResources().getString(R.string.error_working_city), Toast.LENGTH_SHORT).show();
            }else if (gst.equalsIgnoreCase("")) {
                Toast.makeText(this, getResources().getString(R.string.error_gst), Toast.LENGTH_SHORT).show();
            }
            else {
                DataManager.getInstance().showProgressMessage(this);
                // Text values become form parts through createPartFromString; the ids come from
                // the selection fields, not from the text shown. profilePath is null unless a crop
                // has finished on this screen since onCreate.
                AppConfig.getLoadInterfaceNew().update_transport(MySession.getInstance(TransportHomeActivity.this).getKeyTokenAuth(),
                        createPartFromString(f_note), null,
                        createPartFromString(f_landline),
                        createPartFromString(HeadOfficeCityID),
                        createPartFromString(""),
                        createPartFromString(mSelectedIDs),
                        createPartFromString(address_headOffice),
                        createPartFromString(locaCityId),
                        null, null,
                        createPartFromString(et_gstnumber.getText().toString()),
                        AppUtils.createFilePartFromFile("profile_image",profilePath)).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                DataManager.getInstance().hideProgressMessage();

                                String stringResponse = response.body().string();
                                Log.e("Response Login", stringResponse);

                                JSONObject obj = new JSONObject(stringResponse);
                                String status = obj.getString("status");
                                // The JSON "status" decides the message. The "401" branch and the
                                // other branch show the same text.
                                if (status.equals("200")) {
                                    Toast.makeText(TransportHomeActivity.this, "Profile updated successfully", Toast.LENGTH_SHORT).show();

                                } else if (obj.getString("status").equals("401")) {
                                    Toast.makeText(TransportHomeActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(TransportHomeActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        } else {
                            // Progress is hidden here as well, because the try block above runs
                            // only for successful HTTP responses.
                            DataManager.getInstance().hideProgressMessage();
                            Toast.makeText(TransportHomeActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        DataManager.getInstance().hideProgressMessage();
                    }
                });
            }

        }
    }

    /**
     * Loads the saved profile and copies it into the form. It also seeds the selection state that
     * the add and remove handlers build on.
     */
    private void getProfileData() {
        if (!AppUtils.isConnected(TransportHomeActivity.this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
        } else {
            DataManager.getInstance().showProgressMessage(this);
            AppConfig.getLoadInterfaceNew().transport_profile(MySession.getInstance(TransportHomeActivity.this).getKeyTokenAuth())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                try {
                                    DataManager.getInstance().hideProgressMessage();
                                    String stringResponse = response.body().string();
                                    Log.e("Response godown", stringResponse);
                                    JSONObject obj = new JSONObject(stringResponse);
                                    String status = obj.getString("status");
                                    if (status.equals("200")) {
                                        Gson gson = new Gson();
                                        // Gson maps the whole response. Every later read takes the
                                        // first element of result.
                                        profileDetailBean = gson.fromJson(stringResponse, TransportNewProfileModel.class);

                                        mobileTV.setText(profileDetailBean.getResult().get(0).getMobileNo());
                                        ownerName.setText(profileDetailBean.getResult().get(0).getOwnerName());
                                        firmName.setText(profileDetailBean.getResult().get(0).getFirmName());
                                        landlineNOET.setText(profileDetailBean.getResult().get(0).getLandlineNo());
                                        et_gstnumber.setText(profileDetailBean.getResult().get(0).getGst_no());
                                        addressET.setText(profileDetailBean.getResult().get(0).getAddress());
                                        loading_addressET.setText(profileDetailBean.getResult().get(0).getLoading_address());
                                        delivery_addressET.setText(profileDetailBean.getResult().get(0).getDelivery_address());
                                        // Only the first local city is used, and only when the
                                        // list is non-empty; otherwise locaCityId keeps its
                                        // current value.
                                        if(profileDetailBean.getResult().get(0).gettransport_local_city().size()>0)
                                        {
                                            transport_local_cityACT.setText(profileDetailBean.getResult().get(0).gettransport_local_city().get(0).getName());
                                            locaCityId=profileDetailBean.getResult().get(0).gettransport_local_city().get(0).getId();
                                        }
                                        headOfficeCityACT.setText(""+profileDetailBean.getResult().get(0).getHead_office_city());
                                        // The head office id comes from getHeadOffice while the
                                        // shown name comes from getHead_office_city, so the text
                                        // and the id are set independently.
                                        HeadOfficeCityID=profileDetailBean.getResult().get(0).getHeadOffice();
                                        int cityListSize = profileDetailBean.getResult().get(0).getCities().size();
                                        String name="";
                                        // Appends to the existing selection. For example, cities
                                        // {4, X} and {9, Y} on an empty start give mSelectedIDs
                                        // "4, 9, " and citiesTV "X, Y, ".
                                        for (int i=0;i<cityListSize;i++)
                                        {
                                            mSelectedIDs=mSelectedIDs+ profileDetailBean.getResult().get(0).getCities().get(i).getId()+", ";
                                            name=name+profileDetailBean.getResult().get(0).getCities().get(i).getName()+", ";
                                            mTransportSelectedCitiesList.add(profileDetailBean.getResult().get(0).getCities().get(i).getName());
                                        }
                                        citiesTV.setText(""+name);

                                        // Names of three characters or fewer are not loaded. The
                                        // picture is fetched from the host's assets/images/ folder
                                        // and cropped to a circle.
                                        if (profileDetailBean.getResult().get(0).getProfileImage() != null
                                                && profileDetailBean.getResult().get(0).getProfileImage().length() > 3) {
                                            Glide.with(TransportHomeActivity.this)
                                                    .load(AppConfig.getHost() + "assets/images/" + profileDetailBean.getResult().get(0).getProfileImage())
                                                    .apply(RequestOptions.circleCropTransform())
                                                    .into(profileIV);
                                        }


                                    } else {
                                        Toast.makeText(TransportHomeActivity.this, "you are not authorized", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                DataManager.getInstance().hideProgressMessage();
                                Toast.makeText(TransportHomeActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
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
     * Wraps a string as a plain form part with the multipart/form-data media type. A null string
     * gives a null part.
     */
    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        if (descriptionString == null)
            return null;
        else return RequestBody.create(MultipartBody.FORM, descriptionString);
    }

    /**
     * Loads facility names and ids in the stored language. Each name and id is added at the same
     * index, then the spinner is built and the saved facility reselected.
     */
    public void getFacilities() {
        AppConfig.getLoadInterfaceNew().facility(DataManager.getInstance().getLanguage()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String stringResponse = response.body().string();
                        Log.e("Responsetype", stringResponse);
                        JSONObject jsonObject = new JSONObject(stringResponse);
                        Log.d("vehicellist6665", stringResponse);
                        if (jsonObject.getString("status").equals("200")) {
                            facilityIDs = new ArrayList<>();
                            Gson gson = new Gson();
                            FacilityTypeBean facilityTypeBean = gson.fromJson(stringResponse, FacilityTypeBean.class);
                            for (int i = 0; i < facilityTypeBean.getResult().size(); i++) {
                                mFacilitiesTypeList.add(facilityTypeBean.getResult().get(i).getName());
                                facilityIDs.add(facilityTypeBean.getResult().get(i).getId());
                            }
                            VehicleTypeAdapter adapter = new VehicleTypeAdapter(TransportHomeActivity.this, mFacilitiesTypeList, 0);
                            facilityTypeSpn.setAdapter(adapter);
                            // indexOf gives the position of myFacility in the new id list, or -1
                            // when it is not in the list.
                            facilityTypeSpn.setSelection(facilityIDs.indexOf(myFacility));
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
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Results other than RESULT_OK are dropped. The first stage turns a picker or camera result
     * into a file path and starts CropActivity; the crop stage stores the returned path in the
     * field for that image kind.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The gallery image is first copied as a scaled PNG by onSelectFromGalleryResult,
                // and that copy's path goes to the crop screen.
                case PROFILE_GAL:
                    String picturePath = onSelectFromGalleryResult(data);
                    Intent i = new Intent(TransportHomeActivity.this, CropActivity.class);
                    i.putExtra("ImagePath", picturePath);
                    i.putExtra("number", "2");
                    startActivityForResult(i, PROFILE_CROP);

                    break;

                // Code 2 reads the small bitmap the camera returns in the "data" extra, saves it,
                // and crops it under code 10002.
                case 2:
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    String picturePath1 = saveToInternalStorage(photo);

                    Log.e("PATH Camera", "" + picturePath1);
                    Intent intent1 = new Intent(TransportHomeActivity.this, CropActivity.class);
                    intent1.putExtra("ImagePath", picturePath1);
                    intent1.putExtra("number", "2");
                    startActivityForResult(intent1, 10002);

                    break;

                // The camera was given EXTRA_OUTPUT, so the full picture is already in photoFile
                // and no extra is read.
                case PROFILE_CAM:

                    String path = photoFile.getPath();
                    Intent intent = new Intent(TransportHomeActivity.this, CropActivity.class);
                    intent.putExtra("ImagePath", path);
                    intent.putExtra("number", "2");
                    startActivityForResult(intent, PROFILE_CROP);


                    break;

                // Code 1 resolves the gallery image through getPath and crops it under code 10002.
                // The path read by the cursor below is only logged.
                case 1:

                    Uri selectedImage = data.getData();
                    String wholeID = getPath(selectedImage); // Get Real URL


                    String[] column = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage,
                            column, null, null, null);
                    cursor.moveToFirst();
                    // Get column index
                    int columnIndex = cursor.getColumnIndex(column[0]);
                    String picturePath12 = cursor.getString(columnIndex);
                    // Close Cursor
                    cursor.close();
                    Log.e("PATH From Gallery", "" + picturePath12);
                    Log.e("PATH Get Gallery", "" + wholeID);


                    Intent i2 = new Intent(TransportHomeActivity.this, CropActivity.class);
                    i2.putExtra("ImagePath", wholeID);
                    i2.putExtra("number", "2");
                    startActivityForResult(i2, 10002);
                    break;

                // Stores the crop from codes 1 and 2 in DLlicencePath.
                case 10002:
                    DLlicencePath = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(DLlicencePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                // Each camera case from here on saves the "data" thumbnail with
                // saveToInternalStorage, which writes the same file every time, and then crops it
                // under the matching crop code.
                case AADHAR_CAM:

                    Bitmap aadharPhoto = (Bitmap) data.getExtras().get("data");
                    String aadharPhotoPath = saveToInternalStorage(aadharPhoto);

                    Log.e("PATH Camera", "" + aadharPhotoPath);
                    Intent intentAadhar = new Intent(TransportHomeActivity.this, CropActivity.class);
                    intentAadhar.putExtra("ImagePath", aadharPhotoPath);
                    intentAadhar.putExtra("number", "2");
                    startActivityForResult(intentAadhar, AADHAR_CROP);

                    break;

                case DRIVING_LICENCE_CAM:

                    Bitmap photo1 = (Bitmap) data.getExtras().get("data");
                    String picturePath11 = saveToInternalStorage(photo1);

                    Log.e("PATH Camera", "" + picturePath11);
                    Intent intent11 = new Intent(TransportHomeActivity.this, CropActivity.class);
                    intent11.putExtra("ImagePath", picturePath11);
                    intent11.putExtra("number", "2");
                    startActivityForResult(intent11, DRIVING_LICENCE_CROP);

                    break;

                case VEHICLE_REG_CAM:

                    Bitmap vehicleRegPhoto = (Bitmap) data.getExtras().get("data");
                    String vehicleRegPhotoPath = saveToInternalStorage(vehicleRegPhoto);

                    Log.e("PATH Camera", "" + vehicleRegPhotoPath);
                    Intent intentVR = new Intent(TransportHomeActivity.this, CropActivity.class);
                    intentVR.putExtra("ImagePath", vehicleRegPhotoPath);
                    intentVR.putExtra("number", "2");
                    startActivityForResult(intentVR, VEHICLE_REG_CROP);

                    break;

                case VEHICLE_CAM:

                    Bitmap vehiclePhoto = (Bitmap) data.getExtras().get("data");
                    String vehiclePhotoPath = saveToInternalStorage(vehiclePhoto);

                    Log.e("PATH Camera", "" + vehiclePhotoPath);
                    Intent intentV = new Intent(getApplicationContext(), CropActivity.class);
                    intentV.putExtra("ImagePath", vehiclePhotoPath);
                    intentV.putExtra("number", "2");
                    startActivityForResult(intentV, VEHICLE_CROP);

                    break;

                case OWNER_AADHAR_CAM:

                    Bitmap ownerPhoto = (Bitmap) data.getExtras().get("data");
                    String ownerPhotoPath = saveToInternalStorage(ownerPhoto);

                    Log.e("PATH Camera", "" + ownerPhotoPath);
                    Intent intentO = new Intent(TransportHomeActivity.this, CropActivity.class);
                    intentO.putExtra("ImagePath", ownerPhotoPath);
                    intentO.putExtra("number", "2");
                    startActivityForResult(intentO, OWNER_AADHAR_CROP);

                    break;

                // Each gallery case from here on uses the getPath result for the crop. The extra
                // cursor query only supplies a path for the log.
                case AADHAR_GAL:

                    Uri aadharImage = data.getData();
                    String aadharID = getPath(aadharImage); // Get Real URL

                    String[] columnAdhar = {MediaStore.Images.Media.DATA};
                    Cursor cursorAdhar = getContentResolver().query(aadharImage,
                            columnAdhar, null, null, null);
                    cursorAdhar.moveToFirst();
                    // Get column index
                    int columnIndexAdhar = cursorAdhar.getColumnIndex(columnAdhar[0]);
                    String picturePathAdhar = cursorAdhar.getString(columnIndexAdhar);
                    // Close Cursor
                    cursorAdhar.close();
                    Log.e("PATH From Gallery", "" + picturePathAdhar);
                    Log.e("PATH Get Gallery", "" + aadharID);

                    Intent i3 = new Intent(TransportHomeActivity.this, CropActivity.class);
                    i3.putExtra("ImagePath", aadharID);
                    i3.putExtra("number", "2");
                    startActivityForResult(i3, AADHAR_CROP);
                    break;

                case DRIVING_LICENCE_GAL:

                    Uri selectedImageDL = data.getData();
                    String wholeIDDL = getPath(selectedImageDL); // Get Real URL

                    String[] columnDL = {MediaStore.Images.Media.DATA};
                    Cursor cursorDL = getContentResolver().query(selectedImageDL,
                            columnDL, null, null, null);
                    cursorDL.moveToFirst();
                    // Get column index
                    int columnIndexDL = cursorDL.getColumnIndex(columnDL[0]);
                    String picturePathDL = cursorDL.getString(columnIndexDL);
                    // Close Cursor
                    cursorDL.close();
                    Log.e("PATH From Gallery", "" + picturePathDL);
                    Log.e("PATH Get Gallery", "" + wholeIDDL);

                    Intent intentDL = new Intent(TransportHomeActivity.this, CropActivity.class);
                    intentDL.putExtra("ImagePath", wholeIDDL);
                    intentDL.putExtra("number", "2");
                    startActivityForResult(intentDL, DRIVING_LICENCE_CROP);
                    break;

                case VEHICLE_REG_GAL:

                    Uri selectedImageVR = data.getData();
                    String wholeIDVR = getPath(selectedImageVR); // Get Real URL

                    String[] columnVR = {MediaStore.Images.Media.DATA};
                    Cursor cursorVR = getContentResolver().query(selectedImageVR,
                            columnVR, null, null, null);
                    cursorVR.moveToFirst();
                    // Get column index
                    int columnIndexVR = cursorVR.getColumnIndex(columnVR[0]);
                    String picturePathVR = cursorVR.getString(columnIndexVR);
                    // Close Cursor
                    cursorVR.close();
                    Log.e("PATH From Gallery", "" + picturePathVR);
                    Log.e("PATH Get Gallery", "" + wholeIDVR);

                    Intent i5 = new Intent(TransportHomeActivity.this, CropActivity.class);
                    i5.putExtra("ImagePath", wholeIDVR);
                    i5.putExtra("number", "2");
                    startActivityForResult(i5, VEHICLE_REG_CROP);
                    break;

                case VEHICLE_GAL:

                    Uri selectedImageV = data.getData();
                    String wholeIDV = getPath(selectedImageV); // Get Real URL

                    String[] columnVE = {MediaStore.Images.Media.DATA};
                    Cursor cursorVE = getContentResolver().query(selectedImageV,
                            columnVE, null, null, null);
                    cursorVE.moveToFirst();
                    // Get column index
                    int columnIndexV = cursorVE.getColumnIndex(columnVE[0]);
                    String picturePathV = cursorVE.getString(columnIndexV);
                    // Close Cursor
                    cursorVE.close();
                    Log.e("PATH From Gallery", "" + picturePathV);
                    Log.e("PATH Get Gallery", "" + wholeIDV);

                    Intent i7 = new Intent(TransportHomeActivity.this, CropActivity.class);
                    i7.putExtra("ImagePath", wholeIDV);
                    i7.putExtra("number", "2");
                    startActivityForResult(i7, VEHICLE_CROP);
                    break;

                case OWNER_AADHAR_GAL:

                    Uri selectedImageO = data.getData();
                    String wholeIDO = getPath(selectedImageO); // Get Real URL

                    String[] columnO = {MediaStore.Images.Media.DATA};
                    Cursor cursorO = getContentResolver().query(selectedImageO,
                            columnO, null, null, null);
                    cursorO.moveToFirst();
                    // Get column index
                    int columnIndexO = cursorO.getColumnIndex(columnO[0]);
                    String picturePathO = cursorO.getString(columnIndexO);
                    // Close Cursor
                    cursorO.close();
                    Log.e("PATH From Gallery", "" + picturePathO);
                    Log.e("PATH Get Gallery", "" + wholeIDO);

                    Intent i9 = new Intent(TransportHomeActivity.this, CropActivity.class);
                    i9.putExtra("ImagePath", wholeIDO);
                    i9.putExtra("number", "2");
                    startActivityForResult(i9, OWNER_AADHAR_CROP);
                    break;

                // Keeps the cropped path for updateProfile and profileIV, then shows the picture
                // as a circle.
                case PROFILE_CROP:
                    profilePath = data.getExtras().getString("CroppedImage");
                    Bitmap bitmapProfile = BitmapUtils.loadBitmapFromFile(profilePath);
                    profileIV.setVisibility(View.VISIBLE);
                    Glide.with(this).load(bitmapProfile).apply(RequestOptions.circleCropTransform()).into(profileIV);
                    try {
                        decodeFile(profilePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // The document crops only store their path and decode the file once; updateProfile
                // sends none of them.
                case AADHAR_CROP:
                    aadharPath = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(aadharPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case DRIVING_LICENCE_CROP:
                    drivinglicencePath = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(drivinglicencePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case VEHICLE_REG_CROP:
                    vehicleRegPath = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(vehicleRegPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case VEHICLE_CROP:
                    vehiclePicPath = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(vehiclePicPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case OWNER_AADHAR_CROP:
                    ownerAadharParh = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(ownerAadharParh);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Resolves a picker Uri to a file path in two queries. The first reads column 0 of the picked
     * row and keeps the text after the last ':' (for example "image:57" gives "57"). The second
     * looks up that _ID in external images and returns its DATA column, or null when no row
     * matches.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String imgId = cursor.getString(0);
        // Keep only the image id after the last ':'
        imgId = imgId.substring(imgId.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Images.Media._ID + " = ? ",
                new String[]{imgId},
                null);

        String path = null;
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }

        cursor.close();
        return path;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to imageDir/profile.JPEG in app-private storage.
     * The fixed name means each call overwrites the last file, and the path is returned even if
     * the write threw.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // app-private directory named imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "profile.JPEG");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mypath.getAbsolutePath();

    }

    /**
     * Measures the image without loading its pixels, then doubles the sample size until both sides
     * fall below 1024. For example, 3000x2000 gives scale 2 (1500x1000, still too wide) and then 4
     * (750x500), so the image decodes at a quarter of its size.
     */
    public void decodeFile(String filePath) {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile only fills outWidth and outHeight. If the file can't
        // be read they are -1 and the loop leaves scale at 1.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);

        // The new size we want to scale to
        final int REQUIRED_SIZE = 1024;

        // Find the correct scale value. It should be the power of 2.
        int scale = 1;
        while (o.outWidth / scale >= REQUIRED_SIZE
                || o.outHeight / scale >= REQUIRED_SIZE) {
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, o2);
    }


    /**
     * Loads one state's cities into the local city lists and puts a plain String adapter on
     * transport_local_cityACT, replacing the shared cityAdapter there.
     */
    public void getcitiesLocal(String StateID) {
        AppConfig.getLoadInterfaceNew().getCities(StateID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        String stringResponse = response.body().string();
                        Log.e("Responsetype", stringResponse);
                        JSONObject jsonObject = new JSONObject(stringResponse);
                        Log.d("vehicellist6665", stringResponse);
                        if (jsonObject.getString("status").equals("200")) {
                            mTransportCitiesListLocal = new ArrayList<>();
                            Gson gson = new Gson();
                            FacilityTypeBean FacilityTypeBean = gson.fromJson(stringResponse, FacilityTypeBean.class);
                            for (int i = 0; i < FacilityTypeBean.getResult().size(); i++) {
                                mTransportCitiesListLocal.add(FacilityTypeBean.getResult().get(i).getName());
                                mTransportCitiesIDLocal.add(FacilityTypeBean.getResult().get(i).getId());
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(TransportHomeActivity.this,
                                    android.R.layout.simple_list_item_1, mTransportCitiesListLocal);
                            transport_local_cityACT.setAdapter(adapter);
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
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }


    /**
     * Fills mTransportCitiesList and a new mTransportCitiesID for one state, then resets
     * isFirstCity before setting the adapter so that the spinner's automatic first selection adds
     * nothing.
     */
    public void getcities(String StateID) {
        if (!AppUtils.isConnected(TransportHomeActivity.this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
        } else {
            AppConfig.getLoadInterfaceNew().getCities(StateID).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        try {
                            String stringResponse = response.body().string();
                            Log.e("Responsetype", stringResponse);
                            JSONObject jsonObject = new JSONObject(stringResponse);
                            Log.d("vehicellist6665", stringResponse);
                            if (jsonObject.getString("status").equals("200")) {
                                mTransportCitiesID = new ArrayList<>();
                                Gson gson = new Gson();
                                FacilityTypeBean FacilityTypeBean = gson.fromJson(stringResponse, FacilityTypeBean.class);
                                for (int i = 0; i < FacilityTypeBean.getResult().size(); i++) {
                                    mTransportCitiesList.add(FacilityTypeBean.getResult().get(i).getName());
                                    mTransportCitiesID.add(FacilityTypeBean.getResult().get(i).getId());
                                }
                                isFirstCity=true;
                                VehicleTypeAdapter adapter = new VehicleTypeAdapter(TransportHomeActivity.this, mTransportCitiesList, 1);
                                transport_citiesSpn.setAdapter(adapter);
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
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Loads the states into mStatesList and statesIDs at matching indexes and attaches them to
     * both the local state field and the state spinner.
     */
    public void getStates() {
        if (!AppUtils.isConnected(TransportHomeActivity.this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
        } else {
            AppConfig.getLoadInterfaceNew().getStates().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        try {
                            String stringResponse = response.body().string();
                            Log.e("Responsetype", stringResponse);
                            JSONObject jsonObject = new JSONObject(stringResponse);
                            Log.d("vehicellist6665", stringResponse);
                            if (jsonObject.getString("status").equals("200")) {
                                statesIDs = new ArrayList<>();
                                Gson gson = new Gson();
                                StateModel StateModel = gson.fromJson(stringResponse, StateModel.class);
                                for (int i = 0; i < StateModel.getResult().size(); i++) {
                                    mStatesList.add(StateModel.getResult().get(i).getName());
                                    statesIDs.add(StateModel.getResult().get(i).getId());
                                }

                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(TransportHomeActivity.this,
                                        android.R.layout.simple_list_item_1, mStatesList);
                                localStateACT.setAdapter(adapter);



                                // Setting this adapter makes the spinner select position 0, which
                                // runs the state listener and loads the first state's cities.
                                VehicleTypeAdapter transportAdapter = new VehicleTypeAdapter(TransportHomeActivity.this, mStatesList, 2);
                                transport_stateSpn.setAdapter(transportAdapter);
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
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Shows a picture full screen in a zoomable view. An empty first argument means the local path
     * is loaded; otherwise the first argument is a server file name under assets/images/.
     */
    public void openImage(String images1, String exisitingPath) {

        final Dialog settingsDialog = new Dialog(this, R.style.DialogCustomTheme);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setCancelable(true);
        settingsDialog.setCanceledOnTouchOutside(true);
        settingsDialog.setContentView(R.layout.dialog_custom_layout);

        // The dialog is stretched to the display width and to full height so the picture uses the
        // whole screen.
        int width = getWindowManager().getDefaultDisplay().getWidth();

        settingsDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        PhotoView photoView = (PhotoView) settingsDialog.findViewById(R.id.imageView);
        ImageView iv_cross = (ImageView) settingsDialog.findViewById(R.id.iv_cross);
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsDialog.dismiss();
            }
        });

        if (images1.equals("")) {
            Glide.with(this).load(exisitingPath).into(photoView);
        } else {

            Glide.with(this).load(AppConfig.getHost() + "assets/images/" + images1).into(photoView);
        }

        settingsDialog.show();
    }

    /**
     * Turns a gallery result into a local PNG copy and returns its path, or "" when the image
     * can't be decoded or written.
     */
    private String onSelectFromGalleryResult(Intent data) {
        String selectedImagePath = "";

        //Uri to get Image actual url
        Uri selectedImageUri = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        // The DATA column gives the file path. Without a cursor, the Uri's own path is used
        // instead.
        Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            selectedImagePath = cursor.getString(columnIndex);
            cursor.close();
        } else {
            selectedImagePath = data.getData().getPath();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeFile(selectedImagePath, options);
        final int REQUIRED_SIZE = 800;
        int scale = 1;
        // Doubles the sample size while both halved sides stay at 800 or more. For example,
        // 4000x3000 gives scale 2, since at 2 the halves would be 1000x750 and 750 is under 800,
        // so the copy is 2000x1500.
        while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                && options.outHeight / scale / 2 >= REQUIRED_SIZE)
            scale *= 2;
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(selectedImagePath, options);


        if (bm != null) {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            File myDir = new File(root + "/MygalleryProfile");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            // The time in the name makes each copy a new file, unlike the fixed name in
            // saveToInternalStorage.
            String fname = "Image" + System.currentTimeMillis() + ".png";
            File file = new File(myDir, fname);


            try {
                file.createNewFile();
                //write the bytes in file
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bs);
                byte[] bitmapData = bs.toByteArray();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(bitmapData);
                fos.flush();
                fos.close();

                return file.getPath();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return "";
    }

    /**
     * Points the camera at photoFile through a FileProvider content Uri so that the camera app may
     * write to it. The caller's request code comes back in onActivityResult, and any failure ends
     * in a toast.
     */
    public void capturecamera(int requestCode) {
        try {
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            photoFile = getPhotoFileUri(photoFileName);
            // wrap File object into a content provider
            Uri fileProvider = FileProvider.getUriForFile(this, "com.multi.dinesh.loadinggadidriverapp.provider", photoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);
            startActivityForResult(cameraIntent, requestCode);
        } catch (Exception anfe) {
            //display an error message
            String errorMessage = "This device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    // Returns the File for a photo stored on disk given the fileName
    public File getPhotoFileUri(String fileName) {
        // Use `getExternalFilesDir` on Context to access package-specific directories.
        File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ToolTribe");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            // A failure is only logged; the returned File still points inside the directory that
            // could not be made.
            Log.d("ToolTribe", "failed to create directory");
        }

        // Return the file target for the photo based on filename
        return new File(mediaStorageDir.getPath() + File.separator + fileName);
    }

    /**
     * Spinner adapter whose which value picks the source shown: 0 for facilities, 1 for cities, 2
     * for states. Each call in this class passes the same list object that the branch reads.
     */
    private class VehicleTypeAdapter extends BaseAdapter {
        private Context context;
        private VhicleTypeBean vhicleTypeBean;
        private ArrayList<String> mselectTypeList;
        private int which;
        private LayoutInflater inflter;

        public VehicleTypeAdapter(Context context,ArrayList<String> mselectTypeList, int i) {
            this.context = context;
            this.mselectTypeList = mselectTypeList;
            this.which = i;
            inflter = (LayoutInflater.from(context));
        }

        public VehicleTypeAdapter(Context context) {
            this.context = context;
            inflter = (LayoutInflater.from(context));
        }

        @Override
        public int getCount() {
            // The count comes from the passed list, while the cities and states branches read the
            // activity's fields. Both are the same objects in every call here.
            return mselectTypeList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns no item, so the spinner listeners work from the position alone.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and the recycled view passed in is not reused.
            view = inflter.inflate(R.layout.loc_spn_lay, null);
            TextView name = (TextView) view.findViewById(R.id.pname);
            if (mselectTypeList != null) {
                if (which == 0) {
                    // Rendering a facility row also stores its id in facilityType as a side
                    // effect, so the value is the last row drawn, not the one selected.
                    facilityType = facilityIDs.get(position);
                    name.setText("" + mselectTypeList.get(position));
                } else if (which == 1) {
                    name.setText("" + mTransportCitiesList.get(position));
                } else if (which == 2) {
                    name.setText("" + mStatesList.get(position));
                }
            }
            return view;
        }
    }

    /**
     * Logs out on the server first and clears the local session and opens the login screen only
     * when the status is "200". Otherwise the server's message is shown and the user stays signed
     * in.
     */
    private void logOut() {
        if (!AppUtils.isConnected(this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
        } else {

            AppConfig.getLoadInterfaceNew().getLogout(MySession.getInstance(getApplicationContext()).getKeyTokenAuth(), "")
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                String stringResponse = response.body().string();
                                Log.e("Response vehicel type", stringResponse);
                                JSONObject obj = new JSONObject(stringResponse);
                                // optString returns "" for a missing key, so a body without
                                // "status" falls through to the else branch instead of throwing.
                                String status = obj.optString("status");
                                if (status.equals("200")) {
                                    Toast.makeText(TransportHomeActivity.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
                                    MySession.getInstance(TransportHomeActivity.this).logoutUser();


                                    Intent i = new Intent(TransportHomeActivity.this,
                                            LoignSignUpActivity.class);
                                    startActivity(i);
                                    finish();
                                }else {
                                    Toast.makeText(TransportHomeActivity.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            DataManager.getInstance().hideProgressMessage();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            DataManager.getInstance().hideProgressMessage();
                        }
                    });
        }


    }

}
