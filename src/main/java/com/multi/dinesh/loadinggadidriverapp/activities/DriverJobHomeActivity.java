/*
 * Runs the driver-job profile screen: it loads the signed-in driver's profile from the server,
 * shows it in fields and image slots, and sends edits back as a multipart update. onCreate applies
 * the stored language, builds the views in initUI (which also starts the driver-type request) and
 * then requests the profile. Only a profile load with status "200" sets profileDetailBean and
 * starts the vehicle-type request, whose spinner preselection reads that bean. Each image slot
 * goes camera or gallery, then CropActivity, and the cropped path lands in a static field that
 * both the image tap and updateProfile read.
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
import com.multi.dinesh.loadinggadidriverapp.model.DriverJobProfileModel;
import com.multi.dinesh.loadinggadidriverapp.model.DriverTypeBean;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity state is split: views and spinner selections live on the instance, while picked image
 * paths are static. Network callbacks update the views directly, so they assume the activity is
 * still showing when a response arrives.
 */
public class DriverJobHomeActivity extends AppCompatActivity {

    /**
     * Preview slots for the six pickable images. In setData, only profileIV, aadharIV and
     * licenceIV also get server copies; the other three show something only after a local crop.
     */
    private ImageView profileIV;
    private ImageView ownerAadharIV;
    private ImageView aadharIV;
    private ImageView licenceIV;
    private ImageView registrationIV;
    private ImageView vehiclePicIV;
    /**
     * Fixed file name for camera captures. Every capture in every slot writes to this same file,
     * so a new capture replaces the previous one before it is cropped.
     */
    public String photoFileName = "photo.jpg";

    /**
     * File the camera app is asked to write into. capturecamera sets it, and the camera branches
     * of onActivityResult read its path, so it must survive recreation; onSaveInstanceState stores
     * it and onCreate restores it.
     */
    public File photoFile;
    /**
     * The image paths are static, so they outlive this activity instance; onCreate clears them when
     * the screen starts afresh (not when it is recreated). A null path means no new image was
     * picked for that slot since then. A non-null path is shown in preference to the server copy
     * and is sent on update.
     */
    private static String profilePath;
    private static String ownerAadharParh;
    private static String aadharPath;
    private static String drivinglicencePath;
    private static String DLlicencePath;
    private static String vehicleRegPath;
    private static String vehiclePicPath;

    // Request codes for the image pickers
    public static final int OWNER_AADHAR_GAL = 25;
    public static final int OWNER_AADHAR_CAM = 15;
    public static final int OWNER_AADHAR_CROP = 35;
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

    /**
     * Crop request codes are the camera codes plus 20, and gallery codes are the camera codes plus
     * 10. For example, the profile slot uses camera 10, gallery 20 and crop 30. All the codes
     * differ, so one switch in onActivityResult can tell every slot and stage apart.
     */
    public static final int PROFILE_CROP = 30;
    public static final int AADHAR_CROP = 31;
    public static final int DRIVING_LICENCE_CROP = 32;
    public static final int VEHICLE_REG_CROP = 33;
    public static final int VEHICLE_CROP = 34;
    /**
     * Parsed server profile, null until getProfileData receives status "200". The image taps and
     * the vehicle-type preselection read it, so both depend on that request having succeeded.
     */
    private DriverJobProfileModel profileDetailBean;


    /**
     * Input fields bound once in initUI. getData reads all of them; setData fills only some of
     * them.
     */
    private EditText user_nameET;
    private TextView contactET;
    private EditText alt_contact_noET;
    private EditText emailET;
    private EditText licence_noET;
    private EditText aadhar_noET;
    private EditText addressET;
    private EditText vehicle_noET;
    private EditText working_areaET;
    private EditText working_time_startET;
    private EditText working_time_endET;
    private EditText loading_capacityET;
    private EditText owner_nameET;
    private EditText owner_mobile_noET;
    private EditText owner_aadhar_noET;
    private EditText et_workexperience;

    /**
     * Plain-text snapshot of the fields, refreshed by getData right before an update. Each value
     * is whatever the field held at that moment, including an empty string.
     */
    private String user_name;
    private String contact;
    private String alt_contact_no;
    private String email;
    private String licence_no;
    private String aadhar_no;
    private String address;
    private String vehicle_no;
    private String working_area;
    private String working_time_start;
    private String working_time_end;
    private String loading_capacity;
    private String owner_name;
    private String owner_mobile_no;
    private String owner_aadhar_no;


    /**
     * The ids sent on update come from the vehicleType, wheelType and coverType fields.
     * VehicleTypeAdapter, as each spinner's selection listener, writes them.
     */
    Spinner vehicleTypeSpn, wheelTypeSpn, coverTypeSpn, loading_unit_type;
    /**
     * Labels shown in the spinners. Each label list is appended in the same loop as its id list,
     * so position i in mVehicleTypeList matches position i in vehicleIds, and the same holds for
     * mDriverTypeList and driverIds.
     */
    ArrayList<String> mVehicleTypeList;
    ArrayList<String> mDriverTypeList;
    ArrayList<String> mcoverTypeList;
    ArrayList<String> mloading_unit_typeList;
    private String vehicleType;
    private String wheelType;
    private String coverType;
    private String loadingCapUnitType;
    /**
     * Server ids parallel to the spinner labels, created when the matching list response arrives.
     * VehicleTypeAdapter indexes these with the selected row, so they must be filled before the
     * matching spinner gets its adapter.
     */
    ArrayList<String> driverIds;
    ArrayList<String> vehicleIds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            profilePath = ownerAadharParh = aadharPath = drivinglicencePath = DLlicencePath = vehicleRegPath = vehiclePicPath = null;
        } else if (savedInstanceState.getString("photoFile") != null) {
            // On recreation the captured file is found again here, so a camera result that arrives
            // after the activity was rebuilt can still read photoFile.getPath().
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }

        MyApplication.getInstance().trackScreenView();
        // The language code kept by DataManager becomes the default Locale and the base resources'
        // configuration. This has to happen before setContentView so that the inflated layout and
        // getString calls resolve in that language.
        String lang = DataManager.getInstance().getLanguage();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // The layout must be set before any findViewById below; every lookup would otherwise
        // return null.
        setContentView(R.layout.activity_driver_job_home);


        RelativeLayout exit_btn = (RelativeLayout) findViewById(R.id.exit_btn);
        TextView titleText = (TextView) findViewById(R.id.titletext);

        // initUI runs afterwards and sets this title view again, so the driver_job_home string is
        // what ends up showing. The exit listener is likewise set again there with the same
        // effect.
        titleText.setText(R.string.profile);
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // initUI must run first, because the profile callback fills views and spinners that initUI
        // binds.
        initUI();
        getProfileData(MySession.getInstance(getApplicationContext()).getKeyTokenAuth());


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the capture file is saved. The static image paths need no saving because they
        // survive recreation while the process lives, and the text fields rely on the framework's
        // own view state.
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    /**
     * Binds every view, wires the tap, picker, update and password handlers, fills the cover-type
     * spinner locally and starts the driver-type request. It does not load any profile values;
     * setData does that later.
     */
    private void initUI() {


        RelativeLayout exit_btn = (RelativeLayout) findViewById(R.id.exit_btn);
        TextView titleText = (TextView) findViewById(R.id.titletext);

        titleText.setText(R.string.driver_job_home);
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The logout row is hidden by default in the layout and shown only on this screen. A tap
        // clears the local session through MySession and opens the login screen without any server
        // call.
        RelativeLayout logoutRL = (RelativeLayout) findViewById(R.id.logoutRL);
        logoutRL.setVisibility(View.VISIBLE);
        logoutRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySession.getInstance(DriverJobHomeActivity.this).logoutUser();
                startActivity(new Intent(DriverJobHomeActivity.this, LoignSignUpActivity.class));
                // finish removes this screen so that Back from the login screen does not return to
                // a signed-out profile.
                finish();
            }
        });

        profileIV = (ImageView) findViewById(R.id.profileIV);
        aadharIV = (ImageView) findViewById(R.id.aadharIV);
        licenceIV = (ImageView) findViewById(R.id.licenceIV);
        registrationIV = (ImageView) findViewById(R.id.registrationIV);
        vehiclePicIV = (ImageView) findViewById(R.id.vehiclePicIV);
        ownerAadharIV = (ImageView) findViewById(R.id.ownerAadharIV);

        user_nameET = (EditText) findViewById(R.id.user_name);
        contactET = (TextView) findViewById(R.id.contact);
        et_workexperience = (EditText) findViewById(R.id.et_workexperience);
        alt_contact_noET = (EditText) findViewById(R.id.alt_contact_no);
        emailET = (EditText) findViewById(R.id.emailET);
        licence_noET = (EditText) findViewById(R.id.licence_no);
        aadhar_noET = (EditText) findViewById(R.id.aadhar_no);
        addressET = (EditText) findViewById(R.id.addressET);
        vehicle_noET = (EditText) findViewById(R.id.vehicle_no);
        working_areaET = (EditText) findViewById(R.id.working_area);
        working_time_startET = (EditText) findViewById(R.id.working_time_start);
        working_time_endET = (EditText) findViewById(R.id.working_time_end);
        loading_capacityET = (EditText) findViewById(R.id.loading_capacity);
        owner_nameET = (EditText) findViewById(R.id.owner_name);
        owner_mobile_noET = (EditText) findViewById(R.id.owner_mobile_no);
        owner_aadhar_noET = (EditText) findViewById(R.id.owner_aadhar_no);

        // Spinner names and layout ids differ: the driver_type view is bound to wheelTypeSpn and
        // the driver_job_type view to coverTypeSpn. The adapter mode, not the field name, decides
        // which activity field a selection fills.
        vehicleTypeSpn = findViewById(R.id.vehicle_type);
        wheelTypeSpn = findViewById(R.id.driver_type);
        coverTypeSpn = findViewById(R.id.driver_job_type);


        mVehicleTypeList = new ArrayList<>();
        mDriverTypeList = new ArrayList<>();
        mcoverTypeList = new ArrayList<>();
        mcoverTypeList.add("Part time");
        mcoverTypeList.add("Full time");

        // Cover types are fixed locally. Adapter mode 2 copies the selected row's text itself into
        // coverType rather than an id.
        VehicleTypeAdapter adapter1 = new VehicleTypeAdapter(DriverJobHomeActivity.this, mcoverTypeList, 2);
        coverTypeSpn.setAdapter(adapter1);
        coverTypeSpn.setOnItemSelectedListener(adapter1);

        // The driver-type list does not depend on the profile, so it is requested here alongside
        // the profile request rather than after it.
        getDriverType();


        profileIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A freshly cropped local image wins over the server copy. The fallback reads
                // profileDetailBean, which is set only after the profile request returned status
                // 200; until then nothing opens.
                if (profilePath != null) {
                    openImage("", profilePath);
                }else {
                    if (profileDetailBean != null && profileDetailBean.getResult().getDriverProfileImage() != null && !profileDetailBean.getResult().getDriverProfileImage().equals("")) {
                        openImage(profileDetailBean.getResult().getDriverProfileImage(), "");
                    }
                }
            }
        });

        aadharIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the profile tap: a locally cropped aadhar image is shown if one
                // exists, otherwise the server image named in the profile, otherwise nothing
                // happens.
                if (aadharPath != null) {
                    openImage("", aadharPath);
                }else {
                    if (profileDetailBean != null && profileDetailBean.getResult().getAadharImg() != null && !profileDetailBean.getResult().getAadharImg().equals("")) {
                        openImage(profileDetailBean.getResult().getAadharImg(), "");
                    }
                }
            }
        });

        licenceIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same local-first rule for the licence slot. The three other image views have no
                // tap handler here.
                if (drivinglicencePath != null) {
                    openImage("", drivinglicencePath);
                }else {
                    if (profileDetailBean != null && profileDetailBean.getResult().getLicenseImg() != null && !profileDetailBean.getResult().getLicenseImg().equals("")) {
                        openImage(profileDetailBean.getResult().getLicenseImg(), "");
                    }
                }
            }
        });

        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in this order and stop at the first failure, so only one toast shows
                // per tap. wheelType is filled only once the driver-type spinner has selected a row,
                // so it stays null until the driver-type list has loaded.
                if (user_nameET.getText().toString().trim().equalsIgnoreCase("")) {
                    // Blank means empty after trimming, so a name of only spaces counts as
                    // missing. The message comes from the error_name resource.
                    Toast.makeText(DriverJobHomeActivity.this, getResources().getString(R.string.error_name), Toast.LENGTH_SHORT).show();
                } else if (et_workexperience.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(DriverJobHomeActivity.this, getResources().getString(R.string.text_work_experience), Toast.LENGTH_SHORT).show();
                }  else if (licence_noET.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(DriverJobHomeActivity.this, getResources().getString(R.string.error_license_valid), Toast.LENGTH_LONG).show();
                } else if (addressET.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(DriverJobHomeActivity.this, getResources().getString(R.string.error_address), Toast.LENGTH_LONG).show();
                } else if (wheelType == null || wheelType.equalsIgnoreCase("")) {
                    Toast.makeText(DriverJobHomeActivity.this, getResources().getString(R.string.error_driver_type), Toast.LENGTH_LONG).show();
                } else {
                    // Only reached when all five checks pass. Email, aadhar number and the other
                    // fields may still be empty and are sent as they are.
                    updateProfile();
                }

            }
        });

        findViewById(R.id.btn_change_pw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DriverJobHomeActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                // Built fresh on each tap, so old entries from a previous dialog never carry over.
                View dialogView = inflater.inflate(R.layout.change_password_dailog, null);
                dialogBuilder.setView(dialogView);


                final EditText old_password = (EditText) dialogView.findViewById(R.id.old_password);
                final EditText password = (EditText) dialogView.findViewById(R.id.password);
                final EditText confirm_password = (EditText) dialogView.findViewById(R.id.confirm_password);
                Button btn_submit = (Button) dialogView.findViewById(R.id.btn_submit);
                Button btn_no = (Button) dialogView.findViewById(R.id.btn_no);


                final AlertDialog alertDialog = dialogBuilder.create();

                btn_no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // cancel closes the dialog and sends nothing.
                        alertDialog.cancel();

                    }
                });

                btn_submit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // matches("") is true only for an exactly empty string, so a password of
                        // spaces passes this check. The checks stop at the first failure and move
                        // focus to the field at fault.
                        if (old_password.getText().toString().matches("")) {
                            old_password.requestFocus();
                            Toast.makeText(DriverJobHomeActivity.this, R.string.enter_pass, Toast.LENGTH_LONG).show();
                        } else if (password.getText().toString().matches("")) {
                            password.requestFocus();
                            Toast.makeText(DriverJobHomeActivity.this, R.string.enter_pass_new, Toast.LENGTH_LONG).show();
                        } else if (!password.getText().toString().equals(confirm_password.getText().toString())) {
                            confirm_password.requestFocus();
                            Toast.makeText(DriverJobHomeActivity.this, R.string.enter_pass_equal, Toast.LENGTH_LONG).show();
                        } else {
                            // The request is queued first and the dialog closed at once. The
                            // outcome only shows later as a toast from change_password, so the
                            // dialog never waits for the server.
                            change_password(old_password.getText().toString(), password.getText().toString());
                            alertDialog.cancel();
                        }

                    }
                });
                alertDialog.show();
            }
        });


        // onClick listener

        findViewById(R.id.gal_profile_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_PICK on the external images collection, wrapped in a chooser. The request
                // code tells onActivityResult which slot's crop step to start next.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.text_Select_File)), PROFILE_GAL);
            }
        });

        findViewById(R.id.cam_profile_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each camera button passes its slot's camera code; capturecamera uses it as the
                // request code, and onActivityResult turns it into the matching crop code.
                capturecamera(PROFILE_CAM);
            }
        });

        findViewById(R.id.gal_aadhar_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.text_Select_File)), AADHAR_GAL);
            }
        });

        findViewById(R.id.cam_aadhar_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                capturecamera(AADHAR_CAM);
            }
        });

        findViewById(R.id.gal_licence_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // Same flow for the licence slot; its result becomes a DRIVING_LICENCE_CROP
                // request.
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.text_Select_File)), DRIVING_LICENCE_GAL);
            }
        });

        findViewById(R.id.cam_licence_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                capturecamera(DRIVING_LICENCE_CAM);
            }
        });

        findViewById(R.id.gal_vehicle_reg_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // Registration photos go gallery, crop, then vehicleRegPath and registrationIV.
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.text_Select_File)), VEHICLE_REG_GAL);
            }
        });

        findViewById(R.id.cam_vehicle_reg_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                capturecamera(VEHICLE_REG_CAM);
            }
        });

        findViewById(R.id.gal_vehicle_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // This chooser title is a fixed English literal, unlike the resource string the
                // other gallery pickers use.
                startActivityForResult(Intent.createChooser(intent, "Select File"), VEHICLE_GAL);
            }
        });

        findViewById(R.id.cam_vehicle_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                capturecamera(VEHICLE_CAM);
            }
        });

        findViewById(R.id.gallery_owner_aadhar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // Owner aadhar picks follow the same chain and end in ownerAadharParh.
                startActivityForResult(Intent.createChooser(intent, "Select File"), OWNER_AADHAR_GAL);
            }
        });

        findViewById(R.id.camera_owner_aadhar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                capturecamera(OWNER_AADHAR_CAM);
            }
        });


    }

    /**
     * Loads the profile, keeps it in profileDetailBean and then triggers the vehicle-type list and
     * the field fill. When offline it only shows a toast and leaves the screen empty. The progress
     * indicator is shown before the call and hidden on every completion path.
     */
    private void getProfileData(String token) {
        if (!AppUtils.isConnected(DriverJobHomeActivity.this)) {
            AppUtils.showToast(DriverJobHomeActivity.this, getResources().getString(R.string.check_internet));
        } else {
            DataManager.getInstance().showProgressMessage(DriverJobHomeActivity.this);
            // The session token is read again here, so the token argument does not affect the
            // request.
            AppConfig.getLoadInterfaceNew().driverjob_profile(MySession.getInstance(getApplicationContext()).getKeyTokenAuth()).enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            DataManager.getInstance().hideProgressMessage();
                            // string() reads the whole body; it can be read only once, so the same
                            // text is logged and then parsed twice, once as JSONObject and once by
                            // Gson.
                            String jsonData = response.body().string();
                            Log.e("Response Login", jsonData);
                            JSONObject responseObject = new JSONObject(jsonData);

                            // status is compared as a string, so a numeric 200 in the JSON also
                            // matches, because getString converts numbers to text. A missing
                            // status key throws JSONException, which is only logged.
                            if (responseObject.getString("status").equals("200")) {
                                profileDetailBean = new Gson().fromJson(jsonData, DriverJobProfileModel.class);
                                // getVehicleType's callback reads profileDetailBean for the
                                // preselection, so the bean has to be assigned before this call.
                                getVehicleType();
                                setData(profileDetailBean);
                            } else {

                                // Any status other than "200" is treated as unauthorized; the
                                // screen stays empty.
                                Toast.makeText(DriverJobHomeActivity.this, "You are not authorized", Toast.LENGTH_SHORT).show();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        DataManager.getInstance().hideProgressMessage();
                        Toast.makeText(DriverJobHomeActivity.this, "server problem", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure hides the progress indicator but shows no message, so the
                    // screen just stays unfilled.
                    DataManager.getInstance().hideProgressMessage();
                }
            });
        }
    }

    /**
     * Fills the text fields and server images from a loaded profile. A null text value shows as an
     * empty field.
     */
    private void setData(DriverJobProfileModel driverJobProfileModel) {

        // These locals look up the same ids that initUI already bound, so they point at the same
        // views as the fields.
        EditText user_nameET = (EditText) findViewById(R.id.user_name);
        TextView contactET = (TextView) findViewById(R.id.contact);
        EditText emailET = (EditText) findViewById(R.id.emailET);
        EditText licence_noET = (EditText) findViewById(R.id.licence_no);
        EditText aadhar_noET = (EditText) findViewById(R.id.aadhar_no);
        EditText addressET = (EditText) findViewById(R.id.addressET);


        // Only these six text fields are filled; the vehicle, working-time, owner and experience
        // fields keep their current text.
        user_nameET.setText(driverJobProfileModel.getResult().getDriverName());
        contactET.setText(driverJobProfileModel.getResult().getContact());
        emailET.setText(driverJobProfileModel.getResult().getEmail());
        licence_noET.setText(driverJobProfileModel.getResult().getLicenseNumber());
        aadhar_noET.setText(driverJobProfileModel.getResult().getAadharNumber());
        addressET.setText(driverJobProfileModel.getResult().getAddress());

        ImageView profile_pic = (ImageView) findViewById(R.id.profileIV);
        // A name of three characters or fewer counts as no image. Longer names are loaded from the
        // host plus "assets/images/", for example host + "assets/images/abcd.jpg" for "abcd.jpg".
        // The profile image alone is cropped to a circle.
        if (driverJobProfileModel.getResult().getDriverProfileImage() != null && driverJobProfileModel.getResult().getDriverProfileImage().length() > 3){
            Glide.with(DriverJobHomeActivity.this)
                    .load(AppConfig.getHost() + "assets/images/"+driverJobProfileModel.getResult().getDriverProfileImage())
                    .apply(RequestOptions.circleCropTransform())
                    .into(profile_pic);
        }


        // Aadhar and licence images follow the same length rule but are shown uncropped.
        if (driverJobProfileModel.getResult().getAadharImg() != null && driverJobProfileModel.getResult().getAadharImg().length() > 3)
            Glide.with(DriverJobHomeActivity.this)
                    .load(AppConfig.getHost() + "assets/images/"+driverJobProfileModel.getResult().getAadharImg())
                    .into(aadharIV);


        if (driverJobProfileModel.getResult().getLicenseImg() != null && driverJobProfileModel.getResult().getLicenseImg().length() > 3)
            Glide.with(DriverJobHomeActivity.this)
                    .load(AppConfig.getHost() + "assets/images/"+driverJobProfileModel.getResult().getLicenseImg())
                    .into(licenceIV);


    }

    private void getData() {
        // Copies every field's text into the String fields. updateProfile calls it right before
        // building the request, so the request reflects the screen at that moment.
        user_name = user_nameET.getText().toString();
        contact = contactET.getText().toString();
        alt_contact_no = alt_contact_noET.getText().toString();
        email = emailET.getText().toString();
        licence_no = licence_noET.getText().toString();
        aadhar_no = aadhar_noET.getText().toString();
        address = addressET.getText().toString();
        vehicle_no = vehicle_noET.getText().toString();
        working_area = working_areaET.getText().toString();
        working_time_start = working_time_startET.getText().toString();
        working_time_end = working_time_endET.getText().toString();
        loading_capacity = loading_capacityET.getText().toString();
        owner_name = owner_nameET.getText().toString();
        owner_mobile_no = owner_mobile_noET.getText().toString();
        owner_aadhar_no = owner_aadhar_noET.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        // Every result is ignored unless RESULT_OK, so a cancelled pick, capture or crop leaves
        // that slot's path and preview unchanged. Each slot moves through up to two requests:
        // camera or gallery, then crop.
        super.onActivityResult(requestCode, resultCode, dataIntent);


        if (resultCode == RESULT_OK) {
            String croppedImage;
// for crop gallery image
            switch (requestCode) {
                case 10002:
                    croppedImage = dataIntent.getExtras().getString("CroppedImage");
                    DLlicencePath = dataIntent.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(DLlicencePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 1:
                    Uri selectedImageUri = dataIntent.getData();
                    String capturedImageFilePath = getPath(selectedImageUri);
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    Log.e("PATH From Gallery", "" + picturePath);
                    Log.e("PATH Get Gallery", "" + getPath(selectedImageUri));

                    Intent i = new Intent(this, CropActivity.class);
                    i.putExtra("ImagePath", getPath(selectedImageUri));
                    i.putExtra("number", "2");
                    startActivityForResult(i, 10002);

                    break;
                case 2:

                    Bitmap bitmap = (Bitmap) dataIntent.getExtras().get("data");
                    String uri = saveToInternalStorage(bitmap);

                    Log.e("PATH Camera", "" + uri);

                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra("ImagePath", uri);
                    intent.putExtra("number", "2");
                    startActivityForResult(intent, 10002);
                    break;

// for camera capture

                case PROFILE_CAM:
                    // The camera app wrote into photoFile through the URI given in capturecamera,
                    // so its path is used instead of anything in the result intent. This relies on
                    // photoFile still being set, which the restore in onCreate covers after
                    // recreation.
                    String profileCamPath = photoFile.getPath();
                    Intent c1 = new Intent(this, CropActivity.class);
                    c1.putExtra("ImagePath", profileCamPath);
                    c1.putExtra("number", "2");
                    // The result of this crop arrives as PROFILE_CROP. The same number is used by
                    // the gallery branch, so both sources end in one crop handler.
                    startActivityForResult(c1, PROFILE_CROP);
                    break;

                case AADHAR_CAM:
                    String aadharCamPath = photoFile.getPath();
                    Intent c2 = new Intent(this, CropActivity.class);
                    c2.putExtra("ImagePath", aadharCamPath);
                    c2.putExtra("number", "2");
                    startActivityForResult(c2, AADHAR_CROP);
                    break;

                case DRIVING_LICENCE_CAM:
                    String licenceCamPath = photoFile.getPath();
                    Intent c3 = new Intent(this, CropActivity.class);
                    c3.putExtra("ImagePath", licenceCamPath);
                    c3.putExtra("number", "2");
                    startActivityForResult(c3, DRIVING_LICENCE_CROP);
                    break;

                case VEHICLE_REG_CAM:
                    String regCamPath = photoFile.getPath();
                    Intent c4 = new Intent(this, CropActivity.class);
                    c4.putExtra("ImagePath", regCamPath);
                    c4.putExtra("number", "2");
                    startActivityForResult(c4, VEHICLE_REG_CROP);
                    break;

                case VEHICLE_CAM:
                    String vehicleCamPath = photoFile.getPath();
                    Intent c5 = new Intent(this, CropActivity.class);
                    c5.putExtra("ImagePath", vehicleCamPath);
                    c5.putExtra("number", "2");
                    startActivityForResult(c5, VEHICLE_CROP);
                    break;

                case OWNER_AADHAR_CAM:
                    String ownerCamPath = photoFile.getPath();
                    Intent c6 = new Intent(this, CropActivity.class);
                    c6.putExtra("ImagePath", ownerCamPath);
                    c6.putExtra("number", "2");
                    startActivityForResult(c6, OWNER_AADHAR_CROP);
                    break;

// for crop captured image

                case PROFILE_CROP:
                    // CropActivity returns the cropped file's path in the CroppedImage extra.
                    // Keeping it in profilePath makes the tap handler show it and updateProfile
                    // upload it.
                    croppedImage = dataIntent.getExtras().getString("CroppedImage");
                    profilePath = dataIntent.getExtras().getString("CroppedImage");
                    Bitmap bitmap1 = BitmapUtils.loadBitmapFromFile(profilePath);

                    // Glide loads the bitmap read from the cropped file and crops it to a circle,
                    // matching how setData shows the server copy.
                    Glide.with(DriverJobHomeActivity.this)
                            .load(bitmap1)
                            .apply(RequestOptions.circleCropTransform())
                            .into(profileIV);
                    try {
                        // decodeFile only reads the file again; any exception from it is caught
                        // and logged, so the preview above has already been set either way.
                        decodeFile(profilePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case AADHAR_CROP:
                    croppedImage = dataIntent.getExtras().getString("CroppedImage");
                    aadharPath = dataIntent.getExtras().getString("CroppedImage");
                    Bitmap bitmap2 = BitmapUtils.loadBitmapFromFile(aadharPath);
                    // The other slots show the cropped bitmap uncropped and directly on their
                    // view.
                    aadharIV.setImageBitmap(bitmap2);
                    try {
                        decodeFile(aadharPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case DRIVING_LICENCE_CROP:
                    croppedImage = dataIntent.getExtras().getString("CroppedImage");
                    drivinglicencePath = dataIntent.getExtras().getString("CroppedImage");
                    Bitmap bitmap3 = BitmapUtils.loadBitmapFromFile(drivinglicencePath);
                    licenceIV.setImageBitmap(bitmap3);
                    try {
                        decodeFile(drivinglicencePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case VEHICLE_REG_CROP:
                    croppedImage = dataIntent.getExtras().getString("CroppedImage");
                    vehicleRegPath = dataIntent.getExtras().getString("CroppedImage");
                    Bitmap bitmap4 = BitmapUtils.loadBitmapFromFile(vehicleRegPath);
                    registrationIV.setImageBitmap(bitmap4);
                    try {
                        decodeFile(vehicleRegPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case VEHICLE_CROP:
                    croppedImage = dataIntent.getExtras().getString("CroppedImage");
                    vehiclePicPath = dataIntent.getExtras().getString("CroppedImage");
                    Bitmap bitmap5 = BitmapUtils.loadBitmapFromFile(vehiclePicPath);
                    vehiclePicIV.setImageBitmap(bitmap5);
                    try {
                        decodeFile(vehiclePicPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case OWNER_AADHAR_CROP:
                    croppedImage = dataIntent.getExtras().getString("CroppedImage");
                    ownerAadharParh = dataIntent.getExtras().getString("CroppedImage");
                    Bitmap bitmap6 = BitmapUtils.loadBitmapFromFile(ownerAadharParh);
                    ownerAadharIV.setImageBitmap(bitmap6);
                    try {
                        decodeFile(ownerAadharParh);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


// for getting gallery

                case PROFILE_GAL:
                    // The gallery pick is first copied to a private cache file, and that copy, not
                    // the original, is what CropActivity receives.
                    String filePath = onSelectFromGalleryResult(dataIntent);
                    Intent i1 = new Intent(this, CropActivity.class);
                    i1.putExtra("ImagePath", filePath);
                    i1.putExtra("number", "2");
                    startActivityForResult(i1, PROFILE_CROP);

                    break;

                case AADHAR_GAL:
                    String aadharfilePath = onSelectFromGalleryResult(dataIntent);
                    Intent i2 = new Intent(this, CropActivity.class);
                    i2.putExtra("ImagePath", aadharfilePath);
                    i2.putExtra("number", "2");
                    startActivityForResult(i2, AADHAR_CROP);
                    break;

                case DRIVING_LICENCE_GAL:
                    String licencefilePath = onSelectFromGalleryResult(dataIntent);
                    Intent i3 = new Intent(this, CropActivity.class);
                    i3.putExtra("ImagePath", licencefilePath);
                    i3.putExtra("number", "2");
                    startActivityForResult(i3, DRIVING_LICENCE_CROP);

                    break;

                case VEHICLE_REG_GAL:
                    String reg_filePath = onSelectFromGalleryResult(dataIntent);
                    Intent i4 = new Intent(this, CropActivity.class);
                    i4.putExtra("ImagePath", reg_filePath);
                    i4.putExtra("number", "2");
                    startActivityForResult(i4, VEHICLE_REG_CROP);

                    break;

                case VEHICLE_GAL:
                    String vehicle_filePath = onSelectFromGalleryResult(dataIntent);
                    Intent i5 = new Intent(this, CropActivity.class);
                    i5.putExtra("ImagePath", vehicle_filePath);
                    i5.putExtra("number", "2");
                    startActivityForResult(i5, VEHICLE_CROP);

                    break;

                case OWNER_AADHAR_GAL:
                    String owner_filePath = onSelectFromGalleryResult(dataIntent);
                    Intent i6 = new Intent(this, CropActivity.class);
                    i6.putExtra("ImagePath", owner_filePath);
                    i6.putExtra("number", "2");
                    startActivityForResult(i6, OWNER_AADHAR_CROP);

                    break;

            }


        }


    }

    /**
     * Looks up the image's file path in two steps. The first query reads column 0 of the given URI
     * and keeps the text after the last colon as an id; the second looks that id up in the
     * external images table and returns its DATA column, or null when no row matches.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        // With no colon present, lastIndexOf gives -1, so substring(0) keeps the whole value.
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        String path = null;
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
        cursor.close();

        return path;
    }

    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // path to /data/data/yourapp/app_data/imageDir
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
     * Finds a power-of-two sample size that brings both sides under 1024 and decodes the file with
     * it. The first decode only reads the bounds.
     */
    public void decodeFile(String filePath) {
// Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);

// The new size we want to scale to
        final int REQUIRED_SIZE = 1024;

// Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;

        // The loop halves until both sides are below 1024. For 3000x2000: 1500x1000 still has
        // 1500, so it halves again to 750x500 and scale ends at 4. If the bounds could not be
        // read, both sizes are -1 and scale stays 1.
        while (!(width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE)) {
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }


// Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        BitmapFactory.decodeFile(filePath, o2);
    }


    /**
     * Sends the old and new password with the session token. Status "200" shows one message and
     * any other status another; an HTTP error or a network failure shows "Something went wrong".
     */
    private void change_password(String old_password, String new_password) {

        if (!AppUtils.isConnected(DriverJobHomeActivity.this)) {
            AppUtils.showToast(DriverJobHomeActivity.this, getResources().getString(R.string.check_internet));
        } else {
            DataManager.getInstance().showProgressMessage(DriverJobHomeActivity.this);
            AppConfig.getLoadInterfaceNew().change_passwordDJ(MySession.getInstance(getApplicationContext()).getKeyTokenAuth(), old_password, new_password).enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            DataManager.getInstance().hideProgressMessage();
                            String jsonData = response.body().string();
                            Log.e("Response Login", jsonData);
                            JSONObject responseObject = new JSONObject(jsonData);


                            // The toast strings come from resources named
                            // error_mobile_password_change and error_forgot_password_sent; their
                            // text is defined outside this class.
                            if (responseObject.getString("status").equals("200")) {

                                Toast.makeText(DriverJobHomeActivity.this, getResources().getString(R.string.error_mobile_password_change), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(DriverJobHomeActivity.this, getResources().getString(R.string.error_forgot_password_sent), Toast.LENGTH_SHORT).show();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        DataManager.getInstance().hideProgressMessage();
                        Toast.makeText(DriverJobHomeActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    DataManager.getInstance().hideProgressMessage();
                    Toast.makeText(DriverJobHomeActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Sends the edited profile as a multipart request. Validation has already run in the update
     * button handler; this method only checks connectivity, takes the field snapshot and queues
     * the call.
     */
    private void updateProfile() {

        if (!AppUtils.isConnected(DriverJobHomeActivity.this)) {
            AppUtils.showToast(DriverJobHomeActivity.this, getResources().getString(R.string.check_internet));
        } else {
            // getData must run before the parts are built, because user_name, contact, email and
            // the others are read from the snapshot fields.
            getData();

            DataManager.getInstance().showProgressMessage(DriverJobHomeActivity.this);
            RequestBody user_name1 = createPartFromString(user_name);
            RequestBody contact1 = createPartFromString(contact);
            RequestBody alt_contact_no1 = createPartFromString("");

            File file5;

            MultipartBody.Part body5 = null;
            if (DLlicencePath != null) {
                file5 = new File(DLlicencePath);
                RequestBody requestFile5 = RequestBody.create(MediaType.parse("multipart/form-data"), file5);
                body5 = MultipartBody.Part.createFormData("vehicle_license_image", file5.getName(), requestFile5);
            }

            // Images whose path is still null produce a null part, because createFilePartFromFile
            // returns null for them. vehicleType, coverType and wheelType hold the rows the
            // spinners have selected.
            AppConfig.getLoadInterfaceNew().driver_job_update(MySession.getInstance(getApplicationContext()).getKeyTokenAuth(),
                    user_name1,
                    contact1,
                    createPartFromString(email),
                    createPartFromString(licence_no),
                    createPartFromString(aadhar_no),
                    createPartFromString(address),
                    createPartFromString(vehicleType),
                    createPartFromString(coverType),
                    createPartFromString(wheelType),
                    createPartFromString(et_workexperience.getText().toString().trim()),
                    createFilePartFromFile("driver_profile_image", profilePath),
                    createFilePartFromFile("license_img", drivinglicencePath),
                    createFilePartFromFile("aadhar_img", aadharPath)

            ).enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The progress indicator is hidden before the body is checked, so it closes on
                    // success, on error statuses and on parse failures alike.
                    DataManager.getInstance().hideProgressMessage();
                    if (response.isSuccessful()) {
                        try {
                            String jsonData = response.body().string();
                            Log.e("Response Login", jsonData);
                            JSONObject responseObject = new JSONObject(jsonData);

                            // Three outcomes: "200" shows Success, "2" shows nothing, and every
                            // other status shows the generic error. A body that is not valid JSON
                            // is only logged.
                            if (responseObject.getString("status").equals("200")) {
                                Toast.makeText(DriverJobHomeActivity.this, "Success", Toast.LENGTH_SHORT).show();
                            } else if (!responseObject.getString("status").equals("2")) {

                                Toast.makeText(DriverJobHomeActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(DriverJobHomeActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    DataManager.getInstance().hideProgressMessage();
                    Toast.makeText(DriverJobHomeActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Wraps a value as a form-data text part. A null value gives a null part, which happens for
     * example for vehicleType before the vehicle-type list has loaded.
     */
    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        if (descriptionString == null) {
            return null;
        }
        return
                RequestBody.create(
                        MultipartBody.FORM, descriptionString);
    }

    /**
     * Builds a file part named partName, using the file's own name as the file name. It returns
     * null when no local image was picked for that slot.
     */
    @NonNull
    private MultipartBody.Part createFilePartFromFile(String partName, String pathName) {

        if (pathName != null) {
            File file5 = new File(pathName);
            RequestBody requestFile5 = RequestBody.create(MediaType.parse("multipart/form-data"), file5);
            return MultipartBody.Part.createFormData(partName, file5.getName(), requestFile5);
        }

        return null;
    }

    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, String fileUri) {
        Uri file = Uri.parse(fileUri);

        File file2 = new File(fileUri);

        RequestBody requestFile5 =
                RequestBody.create(
                        MediaType.parse(getContentResolver().getType(file)),
                        file2
                );

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file2.getName(), requestFile5);
    }


    /**
     * Loads the vehicle types in the current language and fills the vehicle spinner. It is called
     * from the profile callback, because the preselection below reads profileDetailBean; errors
     * and non-"200" statuses leave the spinner empty.
     */
    public void getVehicleType() {

        if (!AppUtils.isConnected(DriverJobHomeActivity.this)) {
            AppUtils.showToast(DriverJobHomeActivity.this, getResources().getString(R.string.check_internet));
        } else {
            AppConfig.getLoadInterfaceNew().getVehicleType(DataManager.getInstance().getLanguage()).enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            String jsonData = response.body().string();
                            Log.e("Responsetype", jsonData);
                            JSONObject responseObject = new JSONObject(jsonData);
                            Log.d("vehicellist6665", jsonData);
                            if (responseObject.getString("status").equals("200")) {

                                // A new id list is made on each call, while mVehicleTypeList is
                                // appended to, so labels and ids line up only when this runs once
                                // per screen.
                                vehicleIds = new ArrayList<String>();
                                VhicleTypeBean vhicleTypeBean = new Gson().fromJson(jsonData, VhicleTypeBean.class);
                                for (int i = 0; i < vhicleTypeBean.getResult().size(); i++) {
                                    mVehicleTypeList.add(vhicleTypeBean.getResult().get(i).getVType());
                                    vehicleIds.add(vhicleTypeBean.getResult().get(i).getId());
                                }

                                VehicleTypeAdapter adapter = new VehicleTypeAdapter(DriverJobHomeActivity.this, mVehicleTypeList, 0);

                                vehicleTypeSpn.setAdapter(adapter);
                                // Preselects the row whose id equals the profile's vehicle type.
                                // indexOf gives -1 when that id is not in the list.
                                vehicleTypeSpn.setSelection(vehicleIds.indexOf(profileDetailBean.getResult().getVehicleType()));
                                // The listener is attached after the adapter and selection are
                                // set, and from then on it writes the selected row's id into
                                // vehicleType.
                                vehicleTypeSpn.setOnItemSelectedListener(adapter);
                            } else if (responseObject.getString("status").equals("500")) {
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
     * Fills the driver-type spinner. There is no preselection, so the first row decides wheelType
     * until another row is selected.
     */
    public void getDriverType() {

        if (!AppUtils.isConnected(DriverJobHomeActivity.this)) {
            AppUtils.showToast(DriverJobHomeActivity.this, getResources().getString(R.string.check_internet));
        } else {
            AppConfig.getLoadInterfaceNew().driverjob_type(DataManager.getInstance().getLanguage()).enqueue(new Callback<ResponseBody>() {


                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {

                            String jsonData = response.body().string();
                            Log.e("Responsetype", jsonData);
                            JSONObject responseObject = new JSONObject(jsonData);
                            Log.d("vehicellist", jsonData);
                            if (responseObject.getString("status").equals("200")) {

                                // As with vehicle types, ids and labels are added in one loop so
                                // each row's position matches its id.
                                driverIds = new ArrayList<String>();
                                DriverTypeBean driverTypeBean = new Gson().fromJson(jsonData, DriverTypeBean.class);
                                for (int i = 0; i < driverTypeBean.getResult().size(); i++) {
                                    mDriverTypeList.add(driverTypeBean.getResult().get(i).getType());
                                    driverIds.add(driverTypeBean.getResult().get(i).getId());
                                }

                                // Mode 1 makes the adapter write driverIds[i] into wheelType,
                                // which the update button checks and updateProfile sends.
                                VehicleTypeAdapter adapter1 = new VehicleTypeAdapter(DriverJobHomeActivity.this, mDriverTypeList, 1);

                                wheelTypeSpn.setAdapter(adapter1);
                                wheelTypeSpn.setOnItemSelectedListener(adapter1);

                            } else if (responseObject.getString("status").equals("500")) {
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
     * Spinner adapter over a list of labels. As the spinner's selection listener, when row i is
     * selected it stores that row's id or value into the activity field picked by which: 0 gives
     * vehicleType from vehicleIds, 1 gives wheelType from driverIds, 2 gives coverType from the
     * cover labels, 3 gives loadingCapUnitType.
     */
    private class VehicleTypeAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener {


        /**
         * Context is used only for the inflater. The list is shared with the activity, not copied,
         * so later changes to it show after notifyDataSetChanged.
         */
        private Context context;
        private LayoutInflater inflter;
        private ArrayList<String> mselectTypeList;
        /**
         * Selects which activity field onItemSelected writes, as listed in the class comment.
         */
        private int which;
        /**
         * Vehicle Type
         */

        private VhicleTypeBean vhicleTypeBean;


        /**
         * The constructor every caller here uses. The list must be non-null, since getCount reads
         * its size.
         */
        public VehicleTypeAdapter(Context context, ArrayList<String> mselectTypeList, int which) {
            this.context = context;
            this.mselectTypeList = mselectTypeList;
            this.which = which;
            inflter = (LayoutInflater.from(context));
        }


        public VehicleTypeAdapter(Context context) {
            this.context = context;
            inflter = (LayoutInflater.from(context));
        }


        @Override
        public int getCount() {
            // Row count equals the label count; the spinner asks for views 0 to size-1.
            return mselectTypeList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each row is inflated anew, ignoring the recycled view, and shows the label text in
            // the pname view.
            view = inflter.inflate(R.layout.loc_spn_lay, null);


            TextView mname = (TextView) view.findViewById(R.id.pname);
            if (mselectTypeList != null) {
                mname.setText(mselectTypeList.get(i) + "");
            }
            return view;
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if (which == 0) {
                // Row i maps to vehicleIds[i] because both lists were filled together in
                // getVehicleType. The id list must exist before the spinner reports a selection.
                vehicleType = vehicleIds.get(i);
            } else if (which == 1) {
                wheelType = driverIds.get(i);
            } else if (which == 2) {
                coverType = mcoverTypeList.get(i);
            } else if (which == 3) {
                loadingCapUnitType = mloading_unit_typeList.get(i);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Shows one image full-screen in a zoomable dialog. Exactly one argument is meaningful: an
     * empty path means image is a local file path; otherwise path is a server file name and image
     * is ignored.
     */
    public void openImage(String path, final String image) {

        final Dialog dialog = new Dialog(DriverJobHomeActivity.this, R.style.DialogCustomTheme);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_custom_layout);
        // The dialog is stretched to the display width and full height, overriding the layout's
        // own size.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);

        PhotoView imageView = dialog.findViewById(R.id.imageView);

        ImageView cross = dialog.findViewById(R.id.iv_cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The local-or-server choice is made only by path being empty, so callers pass ""
        // explicitly for the side they do not use.
        if (path.equals("")) {
            Glide.with(DriverJobHomeActivity.this)
                    .load(image)
                    .into(imageView);
        } else {
            Glide.with(DriverJobHomeActivity.this)
                    .load(AppConfig.getHost() + "assets/images/" + path)
                    .into(imageView);
        }

        dialog.show();

    }

    /**
     * Copies a picked gallery image into a PNG in the app's private cache (one file, which the next
     * pick replaces), downsampled, and returns its path. It returns "" if decoding or writing fails. With no cursor, the URI's own
     * path is used as the file path.
     */
    private String onSelectFromGalleryResult(Intent data) {

        // MEDIA GALLERY
        Uri selectedImageUri = data.getData();
        // The MediaStore DATA column gives a file path for most gallery URIs.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
        String selectedImagePath = null;
        // A null cursor means the provider could not answer, so the URI's path is used instead,
        // which works for file URIs.
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            cursor.moveToFirst();
            selectedImagePath = cursor.getString(column_index);
            cursor.close();
        } else {
            selectedImagePath = data.getData().getPath();
        }

// Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        // The first decode reads only the dimensions; no pixels are loaded.
        BitmapFactory.decodeFile(selectedImagePath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

// Determine how much to scale down the image
        int scaleFactor = 1;
        // Doubles the scale while both halved sides would stay at least 800. For 4000x3000: at 1
        // the halves are 2000 and 1500, so it becomes 2; at 2 they are 1000 and 750, and 750 stops
        // it. The image decodes at 2000x1500.
        while (photoW / scaleFactor / 2 >= 800 && photoH / scaleFactor / 2 >= 800) {
            scaleFactor *= 2;
        }

// Decode the image file into a Bitmap sized to fill the view
        bmOptions.inSampleSize = scaleFactor;
        // inJustDecodeBounds must be reset, otherwise this second decode would also return no
        // bitmap.
        bmOptions.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(selectedImagePath, bmOptions);

        String strMyImagePath = "";
        // A null bitmap means the file could not be decoded, and the method falls through to
        // return "".
        if (bm != null) {
            // Gallery picks (documents among them) are copied to the app's private cache, not shared storage.
            File file = new File(getCacheDir(), "MygalleryProfile");
            if (!file.exists()) {
                file.mkdirs();
            }

            // The crop screen has read the previous copy already, so each pick overwrites it and
            // no earlier pick stays behind.
            File myDir = new File(file, "Image.png");
            try {

                // createNewFile does nothing if the file already exists; the stream below
                // truncates and rewrites it.
                myDir.createNewFile();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The bitmap is written as PNG through a byte buffer first, then written to the
                // file in one call.
                bm.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bytes);
                byte[] bitmapdata = bytes.toByteArray();
                // try-with-resources closes the stream even if the write throws, and that
                // exception is then caught below.
                try (FileOutputStream outStream1 = new FileOutputStream(myDir)) {
                    outStream1.write(bitmapdata);
                    outStream1.flush();
                }
                strMyImagePath = myDir.getPath();
                // Returns the copy's path only after a successful write; any failure falls to the
                // "" at the end.
                return strMyImagePath;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /*************************************/

    public void capturecamera(int from) {
        // Asks a camera app to write a full-size photo into photoFile and uses from as the request
        // code, so the result routes to the right slot's crop step. photoFile is set before the
        // intent starts, which onSaveInstanceState relies on.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Create a File reference to access to future access
            photoFile = getPhotoFileUri(photoFileName);

            // wrap File object into a content provider
            Uri fileProvider = FileProvider.getUriForFile(DriverJobHomeActivity.this, "com.multi.dinesh.loadinggadidriverapp.provider", photoFile);
            // FileProvider turns the file into a content URI the camera app can write to. The
            // authority must match a provider declared in the manifest, or getUriForFile throws.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);

            startActivityForResult(intent, from);
        } catch (Exception aNfe) {
            // Any exception, such as no camera app or a FileProvider mismatch, ends here and only
            // shows this toast; photoFile keeps the value just assigned.
            String errorMessage = "This device doesn't support the crop action!";
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }


    // Returns the file for a photo stored on disk given the fileName
    public File getPhotoFileUri(String fileName) {
        // Use `getExternalFilesDir` on Context to access package-specific directories.
        File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ToolTribe");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            // A failed mkdirs is only logged, and the returned file then points into a directory
            // that does not exist.
            Log.d("ToolTribe", "failed to create directory");
        }

        // Return the file target for the photo based on filename
        return new File(mediaStorageDir.getPath() + File.separator + fileName);
    }

    private void logOut() {
        if (!AppUtils.isConnected(DriverJobHomeActivity.this)) {
            AppUtils.showToast(DriverJobHomeActivity.this, getResources().getString(R.string.check_internet));
        } else {
            AppConfig.getLoadInterfaceNew().getLogout(MySession.getInstance(getApplicationContext()).getKeyTokenAuth(), "").enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String jsonData = response.body().string();
                        Log.e("Response vehicel type", jsonData);
                        JSONObject resopnceObject = new JSONObject(jsonData);

                        if (resopnceObject.optString("status").equals("200")) {
                            Toast.makeText(DriverJobHomeActivity.this, resopnceObject.optString("message"), Toast.LENGTH_SHORT).show();
                            MySession.getInstance(DriverJobHomeActivity.this).logoutUser();
                            startActivity(new Intent(DriverJobHomeActivity.this, LoignSignUpActivity.class));
                            finish();
                        } else {
                            Toast.makeText(DriverJobHomeActivity.this, resopnceObject.optString("message"), Toast.LENGTH_SHORT).show();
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
