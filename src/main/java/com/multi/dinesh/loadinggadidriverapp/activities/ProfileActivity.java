/*
 * Shows and edits a driver's profile. On creation it applies the stored language, loads the
 * profile from the server and fills the form, then fetches the vehicle-type list and selects the
 * profile's type in the spinner. Each of six document images can come from the gallery or the
 * camera; both routes pass through CropActivity, and the cropped file's path is kept in a static
 * field and previewed. The update button validates the form, copies the fields into string members
 * through getData, and sends them with any picked images as one multipart request. Request codes
 * tie each image to its three steps: gallery 2x, camera 1x and crop 3x.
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
import android.view.WindowManager;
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
import com.multi.dinesh.loadinggadidriverapp.model.ProfileDetailBean;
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
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class ProfileActivity extends AppCompatActivity {
    /**
     * Counts calls to the vehicle-type spinner's selection listener. The listener ignores the
     * first call, so vehicleType takes the spinner's position only from the second call on, and
     * the value set by getVehicleType stays until then.
     */
    int check = 0;
    /**
     * Request codes follow one pattern per document: camera codes run 10 to 15, gallery codes 20
     * to 25 and crop codes 30 to 35, and the last digit names the document (0 profile, 1 aadhar, 2
     * driving licence, 3 vehicle registration, 4 vehicle, 5 owner aadhar). onActivityResult
     * switches on these values, so a new document needs three fresh codes that clash neither with
     * these nor with 1, 2 and 10002.
     */
    public static final int PROFILE_GAL = 20;
    public static final int PROFILE_CAM = 10;
    public static final int PROFILE_CROP = 30;
    public static final int AADHAR_GAL = 21;
    public static final int AADHAR_CAM = 11;
    public static final int AADHAR_CROP = 31;
    public static final int DRIVING_LICENCE_GAL = 22;
    public static final int DRIVING_LICENCE_CAM = 12;
    public static final int DRIVING_LICENCE_CROP = 32;

    public static final int VEHICLE_REG_GAL = 23;
    public static final int VEHICLE_REG_CAM = 13;
    public static final int VEHICLE_REG_CROP = 33;
    public static final int VEHICLE_GAL = 24;
    public static final int VEHICLE_CAM = 14;
    public static final int VEHICLE_CROP = 34;
    public static final int OWNER_AADHAR_GAL = 25;
    public static final int OWNER_AADHAR_CAM = 15;
    public static final int OWNER_AADHAR_CROP = 35;

    private ImageView profileIV, aadharIV, licenceIV,VehicleIV,ownerAadharIV;
    private EditText user_nameET, licence_noET, aadhar_noET, vehicle_noET,
            working_areaET, working_time_startET, working_time_endET, loading_capacityET, owner_nameET, owner_mobile_noET, owner_aadhar_noET,emailET;
    private TextView contactET;
    private EditText vehicle_owner_name, vehicle_owner_number,alt_contact_noET;
    /**
     * getData fills these strings from the form just before updateProfile builds its parts.
     * vehicleType starts as "" and the update button rejects an empty value, so an update can go
     * out only after getVehicleType or a spinner pick has set it.
     */
    private String user_name, contact, licence_no, aadhar_no, vehicle_no,
            working_area, working_time_start, working_time_end, loading_capacity, alt_contact_no,
            owner_name, owner_mobile_no, owner_aadhar_no,vehicleType="",loadingCapUnitType, wheelType="", coverType="",email;
    /**
     * Set by the success reply in getProfileData and read by setData, getVehicleType and the image
     * viewers; it stays null if the load fails, and every reader then throws inside its own try or
     * catch.
     */
    private ProfileDetailBean profileDetailBean;
    /**
     * These paths are static; onCreate clears them when the screen is opened anew, so only a
     * recreated instance keeps the images picked before. A null path means the document image is
     * not uploaded, and the viewer falls back to the server copy.
     */
    private static String profilePath;
    private static String aadharPath;
    /**
     * Set only by the result for code 10002, unlike drivinglicencePath, which the
     * DRIVING_LICENCE_CROP case sets and the update sends as vehicle_license_image.
     */
    private static String DLlicencePath;
    private static String drivinglicencePath;
    private static String vehicleRegPath;
    private static String vehiclePicPath;
    private static String ownerAadharParh;

    private ImageView vehiclePicIV;
    private ImageView registrationIV;
    private ImageView cam_vehicle1_pic;
    private ImageView gal_vehicle1_pic;

    ArrayList<String> mVehicleTypeList;
    ArrayList<String> mwheelTypeList ;
    ArrayList<String> mcoverTypeList ;
    ArrayList<String> mloading_unit_typeList;

    Spinner coverTypeSpn,loading_unit_type;

    Spinner vehicleTypeSpn;
    /**
     * Ids in the same order as the names in mVehicleTypeList; both are filled in one loop in
     * getVehicleType. A spinner position is used directly as an index into this list, so the two
     * lists must stay in step.
     */
    ArrayList<String> vehicleIds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh start, so paths left in the static fields by an earlier
        // visit are dropped. On recreation the paths are kept and photoFile is restored, so a
        // camera result that reaches the new instance can still find the photo.
        if (savedInstanceState == null) {
            profilePath = aadharPath = DLlicencePath = drivinglicencePath = vehicleRegPath = vehiclePicPath = ownerAadharParh = null;
        } else if (savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        MyApplication.getInstance().trackScreenView();
        // The stored language is applied to the base context's resources before setContentView, so
        // the inflated layout and every later getString use that locale. Locale.setDefault also
        // changes the default for the whole process.
        String language = DataManager.getInstance().getLanguage();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_profile);
        // The header's exit view only finishes the screen; edits that were not sent with the
        // update button are dropped.
        RelativeLayout exit = (RelativeLayout) findViewById(R.id.exit_btn);
        TextView title = (TextView) findViewById(R.id.titletext);
        title.setText(R.string.profile);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initUI();

        // The profile loads asynchronously. The click handlers below read profileDetailBean, which
        // stays null until that call succeeds, so a tap before then throws inside the handler's
        // try and is only logged.
        getProfileData(MySession.getInstance(getApplicationContext()).getKeyTokenAuth());

        profileIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A locally cropped image takes priority over the server copy, and the server name
                // is used only when it is non-null and non-empty. openImage treats an empty url as
                // the cue to load the local path instead.
                try {
                    if (profilePath != null) {
                        openImage("", profilePath);
                    } else {
                        if (profileDetailBean.getResult().get(0).getDriverProfileImage() != null && !profileDetailBean.getResult().get(0).getDriverProfileImage().equalsIgnoreCase("")) {

                            openImage(profileDetailBean.getResult().get(0).getDriverProfileImage(), null);
                        }
                    }
                } catch (Exception ex) {
                    Log.e("error", ex.toString());
                }
            }
        });

        // Same order as the profile photo: the newly cropped aadhar image first, otherwise the
        // server file when its name is not empty.
        aadharIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (aadharPath != null) {
                        openImage("", aadharPath);
                    } else {
                        if (profileDetailBean.getResult().get(0).getDriverAdharImage() != null && !profileDetailBean.getResult().get(0).getDriverAdharImage().equalsIgnoreCase("")) {
                            // With a non-empty url, openImage never reads its second argument, so
                            // passing "" here or null above makes no difference.
                            openImage(profileDetailBean.getResult().get(0).getDriverAdharImage(), "");

                        }
                    }
                } catch (Exception ex) {
                    Log.e("error", ex.toString());
                }
            }
        });

        licenceIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (drivinglicencePath != null) {
                        openImage("", drivinglicencePath);
                    } else {
                        if (profileDetailBean.getResult().get(0).getVehicleLicenseImage() != null && !profileDetailBean.getResult().get(0).getVehicleLicenseImage().equalsIgnoreCase("")) {
                            openImage(profileDetailBean.getResult().get(0).getVehicleLicenseImage(), "");
                        }
                    }

                } catch (Exception ex) {
                    Log.e("error", ex.toString());
                }
            }
        });
        // The registration image follows the same rule: a local crop in vehicleRegPath wins,
        // otherwise the non-empty server name is shown.
        registrationIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (vehicleRegPath != null) {
                        openImage("", vehicleRegPath);
                    } else {
                        if (profileDetailBean.getResult().get(0).getVehicleRegistrationImage() != null && !profileDetailBean.getResult().get(0).getVehicleRegistrationImage().equalsIgnoreCase("")) {
                            openImage(profileDetailBean.getResult().get(0).getVehicleRegistrationImage(), "");
                        }
                    }
                } catch (Exception ex) {
                    Log.e("error", ex.toString());
                }


            }
        });
        vehicleTypeSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The first callback after the adapter is set passes without touching vehicleType,
                // which getVehicleType has already set from the profile. Example: the first call
                // makes check 1 and changes nothing; a user pick then makes it 2, and vehicleType
                // becomes vehicleIds.get(i) for the picked position.
                check++;
                if (check > 1) {
                    vehicleType=vehicleIds.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        ownerAadharIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ownerAadharParh != null) {
                        openImage("", ownerAadharParh);
                    } else {
                        if (profileDetailBean.getResult().get(0).getOwnerAdharImage() != null && !profileDetailBean.getResult().get(0).getOwnerAdharImage().equalsIgnoreCase("")) {
                            openImage(profileDetailBean.getResult().get(0).getOwnerAdharImage(), "");
                        }
                    }
                } catch (Exception ex) {
                    Log.e("error", ex.toString());
                }
            }
        });

        VehicleIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (vehiclePicPath != null) {
                        openImage("", vehiclePicPath);
                    } else {
                        if (profileDetailBean.getResult().get(0).getVehicleImage() != null) {
                            openImage(profileDetailBean.getResult().get(0).getVehicleImage(), "");
                        }
                    }
                } catch (Exception ex) {
                    Log.e("error", ex.toString());
                }
            }
        });


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this instance; its result reads photoFile in the next one.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    /**
     * Binds the views kept as fields and wires every button. It must run after setContentView and
     * before the listeners in onCreate, which use the fields it sets. The type lists are created
     * here empty and are filled later by getVehicleType.
     */
    private void initUI() {
        profileIV = (ImageView) findViewById(R.id.profileIV);
        aadharIV = (ImageView) findViewById(R.id.aadharIV);
        licenceIV = (ImageView) findViewById(R.id.licenceIV);
        registrationIV = (ImageView) findViewById(R.id.registrationIV);
        vehiclePicIV = (ImageView) findViewById(R.id.vehiclePicIV);
        ownerAadharIV = (ImageView) findViewById(R.id.ownerAadharIV);
        VehicleIV = (ImageView) findViewById(R.id.VehicleIV);

        user_nameET = (EditText) findViewById(R.id.user_name);
        contactET = (TextView) findViewById(R.id.contact);
        alt_contact_noET = (EditText) findViewById(R.id.alt_contact_no);
        emailET = (EditText) findViewById(R.id.emailET);
        licence_noET = (EditText) findViewById(R.id.licence_no);
        aadhar_noET = (EditText) findViewById(R.id.aadhar_no);
        vehicle_noET = (EditText) findViewById(R.id.vehicle_no);
        working_areaET = (EditText) findViewById(R.id.working_area);
        working_time_startET = (EditText) findViewById(R.id.working_time_start);
        working_time_endET = (EditText) findViewById(R.id.working_time_end);
        loading_capacityET = (EditText) findViewById(R.id.loading_capacity);

        owner_nameET = (EditText) findViewById(R.id.owner_name);
        owner_mobile_noET = (EditText) findViewById(R.id.owner_mobile_no);
        owner_aadhar_noET = (EditText) findViewById(R.id.owner_aadhar_no);
        vehicle_owner_name = (EditText) findViewById(R.id.vehicle_owner_name);
        vehicle_owner_number = (EditText) findViewById(R.id.vehicle_owner_number);
        vehicleTypeSpn = (Spinner) findViewById(R.id.vehicle_type);

        mVehicleTypeList=new ArrayList<>();
        mwheelTypeList=new ArrayList<>();
        mcoverTypeList=new ArrayList<>();

        // The update button only validates; updateProfile reads the fields again through getData,
        // so nothing is sent if any check below fails.
        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, with one toast each;
                // updateProfile runs only when all pass. Example: an owner number of "98765"
                // passes the empty check but fails the length check, since its length 5 is not 10.
                // The alternate contact, email, aadhar and working-time fields are not checked.
                if (user_nameET.getText().toString().trim().equals("")) {
                    Toast.makeText(ProfileActivity.this, ProfileActivity.this.getResources().getString(R.string.error_name), Toast.LENGTH_LONG).show();
                } else if (licence_noET.getText().toString().trim().equals("")) {
                    Toast.makeText(ProfileActivity.this, ProfileActivity.this.getResources().getString(R.string.error_license_valid), Toast.LENGTH_LONG).show();
                }  else if (vehicle_noET.getText().toString().trim().equals("")) {
                    Toast.makeText(ProfileActivity.this, ProfileActivity.this.getResources().getString(R.string.error_vechile_number_valid), Toast.LENGTH_LONG).show();
                } else if (!AppUtils.isAlphaNumeric(vehicle_noET.getText().toString())) {
                    Toast.makeText(ProfileActivity.this, ProfileActivity.this.getResources().getString(R.string.error_vechile_number_validt), Toast.LENGTH_SHORT).show();
                }   else if (vehicleType.equals("")){
                    Toast.makeText(ProfileActivity.this, ProfileActivity.this.getResources().getString(R.string.error_vechile_type_valid), Toast.LENGTH_LONG).show();
                }
                else if (vehicle_owner_name.getText().toString().trim().equals("")) {
                    Toast.makeText(ProfileActivity.this, ProfileActivity.this.getResources().getString(R.string.error_owner_name_valid), Toast.LENGTH_LONG).show();
                } else if (vehicle_owner_number.getText().toString().trim().equals("")) {
                    Toast.makeText(ProfileActivity.this, ProfileActivity.this.getResources().getString(R.string.error_owner_number_valid), Toast.LENGTH_LONG).show();
                } else if (vehicle_owner_number.getText().toString().trim().length() != 10) {
                    Toast.makeText(ProfileActivity.this, "Please enter 10 digit vehicle owner number", Toast.LENGTH_LONG).show();
                } else {
                    updateProfile();
                }
            }
        });


        // Builds a new dialog on each tap. The server call starts only when the old password is
        // non-empty, the new one is non-empty and the confirm field matches it exactly; the dialog
        // closes as soon as the call is queued, before the reply comes back.
        findViewById(R.id.btn_change_pw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(ProfileActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                View alertLayout = inflater.inflate(R.layout.change_password_dailog, null);
                alert.setView(alertLayout);
                final EditText oldPassword = (EditText) alertLayout.findViewById(R.id.old_password);
                final EditText password = (EditText) alertLayout.findViewById(R.id.password);
                final EditText confirm_pass = (EditText) alertLayout.findViewById(R.id.confirm_password);
                Button submit = (Button) alertLayout.findViewById(R.id.btn_submit);
                Button cancel = (Button) alertLayout.findViewById(R.id.btn_no);
                // The dialog is created before the listeners are attached because both buttons
                // close it through this reference.
                final AlertDialog alertDialog = alert.create();
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // matches("") is true only for an empty string, so a password made of
                        // spaces counts as entered.
                        if (oldPassword.getText().toString().matches("")) {
                            oldPassword.requestFocus();
                            Toast.makeText(ProfileActivity.this, R.string.enter_pass, Toast.LENGTH_LONG).show();
                        } else if (password.getText().toString().matches("")) {
                            password.requestFocus();
                            Toast.makeText(ProfileActivity.this, R.string.enter_pass_new, Toast.LENGTH_LONG).show();
                        }
                        else if (!password.getText().toString().equals(confirm_pass.getText().toString())) {
                            confirm_pass.requestFocus();
                            Toast.makeText(ProfileActivity.this, R.string.enter_pass_equal, Toast.LENGTH_LONG).show();
                        }
                        else {
                            change_password(oldPassword.getText().toString(),password.getText().toString());
                            alertDialog.cancel();
                        }
                    }
                });

                alertDialog.show();
            }

        });

        findViewById(R.id.gal_profile_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each gallery button opens a chooser over the shared image store. Its request
                // code decides which document the result, and later its crop, belongs to.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, ProfileActivity.this.getResources().getString(R.string.text_Select_File)), PROFILE_GAL);
            }
        });

        findViewById(R.id.cam_profile_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each camera button passes its own code to capturecamera, which makes the camera
                // write into photoFile; the matching result case reads that file, not the returned
                // intent.
                capturecamera(PROFILE_CAM);

            }
        });

        findViewById(R.id.gal_aadhar_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, ProfileActivity.this.getResources().getString(R.string.text_Select_File)), AADHAR_GAL);
            }
        });

        findViewById(R.id.cam_aadhar_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturecamera(AADHAR_CAM);

            }
        });

        findViewById(R.id.gal_licence_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, ProfileActivity.this.getResources().getString(R.string.text_Select_File)), DRIVING_LICENCE_GAL);
            }
        });
        findViewById(R.id.cam_licence_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturecamera(DRIVING_LICENCE_CAM);

            }
        });

        findViewById(R.id.gal_vehicle_reg_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, ProfileActivity.this.getResources().getString(R.string.text_Select_File)), VEHICLE_REG_GAL);
            }
        });
        findViewById(R.id.cam_vehicle_reg_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturecamera(VEHICLE_REG_CAM);

            }
        });

        findViewById(R.id.gal_vehicle1_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, ProfileActivity.this.getResources().getString(R.string.text_Select_File)), VEHICLE_GAL);
            }
        });
        findViewById(R.id.cam_vehicle1_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturecamera(VEHICLE_CAM);

            }
        });
        findViewById(R.id.gallery_owner_aadhar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, ProfileActivity.this.getResources().getString(R.string.text_Select_File)), OWNER_AADHAR_GAL);
            }
        });
        findViewById(R.id.camera_owner_aadhar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturecamera(OWNER_AADHAR_CAM);

            }
        });
    }

    /**
     * Fetches the profile, reading the token from the session again for the call. On status "200"
     * it parses the body into profileDetailBean, queues getVehicleType and then fills the form;
     * any other status only shows a toast.
     */
    private void getProfileData(String token) {
        if (!AppUtils.isConnected(ProfileActivity.this)) {
            AppUtils.showToast(ProfileActivity.this, getResources().getString(R.string.check_internet));
        } else {
            DataManager.getInstance().showProgressMessage(ProfileActivity.this);
            Call createInterface = AppConfig.getLoadInterfaceNew().profiledata(MySession.getInstance(getApplicationContext()).getKeyTokenAuth());
            createInterface.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {

                            // The progress is hidden before the body is read, so it goes away even
                            // when reading or parsing throws below.
                            DataManager.getInstance().hideProgressMessage();
                            // string() reads the whole body and closes it, so the body can be read
                            // only once.
                            String jsonResponse = response.body().string();
                            Log.e("Response Login", jsonResponse);
                            JSONObject jsonObject = new JSONObject(jsonResponse);

                            // getString turns a number into its text, so "200" matches whether the
                            // JSON holds the number 200 or the string "200".
                            if (jsonObject.getString("status").equals("200")) {
                                Gson gson = new Gson();
                                profileDetailBean = gson.fromJson(jsonResponse,
                                        ProfileDetailBean.class);

                                // getVehicleType is only queued here. Its reply reads
                                // profileDetailBean, which the line above has already set, so the
                                // vehicle type can be selected even though setData runs first.
                                getVehicleType();
                                setData(profileDetailBean);
                            } else {
                                // Every status other than "200" is reported as not authorized,
                                // whatever its cause.
                                Toast.makeText(ProfileActivity.this, "You are not authorized", Toast.LENGTH_SHORT).show();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        DataManager.getInstance().hideProgressMessage();
                        Toast.makeText(ProfileActivity.this, "server problem", Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only hides the progress, with no message, and leaves the
                    // form empty.
                    DataManager.getInstance().hideProgressMessage();
                }
            });
        }
    }

    /**
     * Every field reads result index 0. An empty result list throws here. A null field leaves its
     * box empty.
     */
    private void setData(ProfileDetailBean profileDetailBean) {
        // Each view is looked up again by id. These locals shadow the fields of the same name, and
        // both refer to the same views once initUI has run.
        EditText user_nameET = (EditText) findViewById(R.id.user_name);
        user_nameET.setText(Objects.toString(profileDetailBean.getResult().get(0).getDriverName(), ""));

        TextView contactET = (TextView) findViewById(R.id.contact);
        contactET.setText(Objects.toString(profileDetailBean.getResult().get(0).getDriverContact(), ""));

        EditText alt_contact_noET = (EditText) findViewById(R.id.alt_contact_no);
        alt_contact_noET.setText(Objects.toString(profileDetailBean.getResult().get(0).getAltContact(), ""));

        EditText emailET = (EditText) findViewById(R.id.emailET);
        emailET.setText(Objects.toString(profileDetailBean.getResult().get(0).getDriverEmail(), ""));

        EditText licence_noET = (EditText) findViewById(R.id.licence_no);
        licence_noET.setText(Objects.toString(profileDetailBean.getResult().get(0).getLicenseNumber(), ""));

        EditText aadhar_noET = (EditText) findViewById(R.id.aadhar_no);
        aadhar_noET.setText(Objects.toString(profileDetailBean.getResult().get(0).getDriverAadharNo(), ""));

        EditText vehicle_noET = (EditText) findViewById(R.id.vehicle_no);
        vehicle_noET.setText(Objects.toString(profileDetailBean.getResult().get(0).getVehicleNo(), ""));


        EditText working_areaET = (EditText) findViewById(R.id.working_area);
        working_areaET.setText(Objects.toString(profileDetailBean.getResult().get(0).getWorkingArea(), ""));

        EditText working_time_startET = (EditText) findViewById(R.id.working_time_start);
        working_time_startET.setText(Objects.toString(profileDetailBean.getResult().get(0).getWorkingTimeStart(), ""));

        EditText working_time_endET = (EditText) findViewById(R.id.working_time_end);
        working_time_endET.setText(Objects.toString(profileDetailBean.getResult().get(0).getWorkingTimeEnd(), ""));

        EditText loading_capacityET = (EditText) findViewById(R.id.loading_capacity);
        loading_capacityET.setText(Objects.toString(profileDetailBean.getResult().get(0).getVehicleCapacity(), ""));
        EditText vehicle_owner_name = (EditText) findViewById(R.id.vehicle_owner_name);
        vehicle_owner_name.setText(Objects.toString(profileDetailBean.getResult().get(0).getOwnerName(), ""));

        EditText vehicle_owner_number = (EditText) findViewById(R.id.vehicle_owner_number);
        vehicle_owner_number.setText(Objects.toString(profileDetailBean.getResult().get(0).getOwnerContact(), ""));
        EditText owner_aadhar_noET = (EditText) findViewById(R.id.owner_aadhar_no);
        owner_aadhar_noET.setText(Objects.toString(profileDetailBean.getResult().get(0).getAadharNo(), ""));

        ImageView profileIV = (ImageView) findViewById(R.id.profileIV);

        // An image loads only when its server name is longer than 3 characters; shorter names
        // leave the layout's default image. The URL is the host plus "assets/images/" plus the
        // name, the same form openImage uses. Glide does not start once the activity is finishing,
        // because this reply can arrive after the user has left.
        if (profileDetailBean.getResult().get(0).getDriverProfileImage() != null && profileDetailBean.getResult().get(0).getDriverProfileImage().length()>3 ) {

            if (!this.isFinishing()) {
                // The profile photo binds Glide to the application context and adds a circle crop,
                // while the document images below bind to this activity.
                Glide.with(getApplicationContext())
                        .load(AppConfig.getHost() + "assets/images/"+profileDetailBean.getResult().get(0).getDriverProfileImage())
                        .apply(RequestOptions.circleCropTransform())
                        .into(profileIV);
            }
        }
        if (profileDetailBean.getResult().get(0).getDriverAdharImage() != null && profileDetailBean.getResult().get(0).getDriverAdharImage().length()>3) {
            if (!this.isFinishing()) {
                Glide.with(this).load(AppConfig.getHost() + "assets/images/"+profileDetailBean.getResult().get(0).getDriverAdharImage()).into(aadharIV);
            }
        }
        if (profileDetailBean.getResult().get(0).getVehicleLicenseImage() != null&& profileDetailBean.getResult().get(0).getVehicleLicenseImage().length()>3) {
            if (!this.isFinishing()) {
                Glide.with(this).load(AppConfig.getHost() + "assets/images/"+profileDetailBean.getResult().get(0).getVehicleLicenseImage()).into(licenceIV);
            }
        }
        if (profileDetailBean.getResult().get(0).getVehicleRegistrationImage() != null&& profileDetailBean.getResult().get(0).getVehicleRegistrationImage().length()>3) {
            if (!this.isFinishing()) {
                Glide.with(this).load(AppConfig.getHost() + "assets/images/"+profileDetailBean.getResult().get(0).getVehicleRegistrationImage()).into(registrationIV);
            }
        }
        if (profileDetailBean.getResult().get(0).getVehicleImage() != null&& profileDetailBean.getResult().get(0).getVehicleImage().length()>3) {
            if (!this.isFinishing()) {
                Glide.with(this).load(AppConfig.getHost() + "assets/images/"+profileDetailBean.getResult().get(0).getVehicleImage()).into(VehicleIV);
            }
        }
        if (profileDetailBean.getResult().get(0).getOwnerAdharImage() != null&& profileDetailBean.getResult().get(0).getOwnerAdharImage().length()>3) {
            if (!this.isFinishing()) {
                Glide.with(this).load(AppConfig.getHost() + "assets/images/"+profileDetailBean.getResult().get(0).getOwnerAdharImage()).into(ownerAadharIV);
            }
        }

    }

    /**
     * Copies each form field into the string members right before updateProfile builds its parts,
     * so the request carries what is on screen when the button is tapped. contactET is a TextView
     * filled only by setData.
     */
    private void getData() {
        user_name = user_nameET.getText().toString();
        contact = contactET.getText().toString();
        alt_contact_no = alt_contact_noET.getText().toString();
        email = emailET.getText().toString();
        licence_no = licence_noET.getText().toString();
        aadhar_no = aadhar_noET.getText().toString();
        vehicle_no = vehicle_noET.getText().toString();
        working_area = working_areaET.getText().toString();
        working_time_start = working_time_startET.getText().toString();
        working_time_end = working_time_endET.getText().toString();
        loading_capacity = loading_capacityET.getText().toString();
        owner_name = vehicle_owner_name.getText().toString();
        owner_mobile_no = vehicle_owner_number.getText().toString();
        owner_aadhar_no = owner_aadhar_noET.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the earlier path and preview stay as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 1 resolves the picked URI to a file path through getPath and sends it to
                // CropActivity under 10002; the cursor read before that only feeds a log line.
                case 1:
                    Uri selectedImageUri = data.getData();
                    getPath(selectedImageUri);
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    cursor.close();
                    Log.e("PATH From Gallery", "" + picturePath);
                    Log.e("PATH Get Gallery", "" + getPath(selectedImageUri));
                    Intent galleryCropIntent = new Intent(this, CropActivity.class);
                    galleryCropIntent.putExtra("ImagePath", getPath(selectedImageUri));
                    galleryCropIntent.putExtra("number", "2");
                    startActivityForResult(galleryCropIntent, 10002);
                    break;
                case 2:
                    // Code 2 takes the bitmap the camera returns in the "data" extra, writes it
                    // through saveToInternalStorage into the app's private directory and crops
                    // that copy.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    String cameraImagePath = saveToInternalStorage(photo);
                    Log.e("PATH Camera", "" + cameraImagePath);
                    Intent cameraCropIntent = new Intent(this, CropActivity.class);
                    cameraCropIntent.putExtra("ImagePath", cameraImagePath);
                    cameraCropIntent.putExtra("number", "2");
                    startActivityForResult(cameraCropIntent, 10002);
                    break;
                // The crop result for 10002 is stored in DLlicencePath only.
                case 10002:
                    Bundle b = data.getExtras();
                    String imagePath = b.getString("CroppedImage");
                    DLlicencePath = data.getExtras().getString("CroppedImage");
                    try {

                        decodeFile(DLlicencePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Gallery results are first copied into the cache by onSelectFromGalleryResult,
                // which returns "" on failure. That path goes to CropActivity with the extra
                // "number" set to "2", and the crop comes back under the matching 3x code. Only
                // the profile and registration cases catch exceptions here.
                case PROFILE_GAL:
                    try {
                        String selectedImagePath = onSelectFromGalleryResult(data);
                        Intent intent = new Intent(this, CropActivity.class);
                        intent.putExtra("ImagePath", selectedImagePath);
                        intent.putExtra("number", "2");
                        startActivityForResult(intent, PROFILE_CROP);
                    } catch (Exception ex) {
                        Toast.makeText(this, "Please Select Image Again", Toast.LENGTH_LONG).show();
                    }
                    break;
                case AADHAR_GAL:
                    String selectedImagePath = onSelectFromGalleryResult(data);
                    Intent intent2 = new Intent(this, CropActivity.class);
                    intent2.putExtra("ImagePath", selectedImagePath);
                    intent2.putExtra("number", "2");

                    startActivityForResult(intent2, AADHAR_CROP);
                    break;

                case DRIVING_LICENCE_GAL:
                    String selectedImagePath1 = onSelectFromGalleryResult(data);
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra("ImagePath", selectedImagePath1);
                    intent.putExtra("number", "2");
                    startActivityForResult(intent, DRIVING_LICENCE_CROP);
                    break;

                case VEHICLE_REG_GAL:
                    try {
                        String selectedImagePath11 = onSelectFromGalleryResult(data);
                        Intent intent11 = new Intent(this, CropActivity.class);
                        intent11.putExtra("ImagePath", selectedImagePath11);
                        intent11.putExtra("number", "2");
                        startActivityForResult(intent11, VEHICLE_REG_CROP);
                    } catch (Exception ex) {
                        Toast.makeText(this, "Please Select Image Again", Toast.LENGTH_LONG).show();
                    }
                    break;

                case VEHICLE_GAL:
                    String selectedImagePath22 = onSelectFromGalleryResult(data);
                    Intent intent22 = new Intent(this, CropActivity.class);
                    intent22.putExtra("ImagePath", selectedImagePath22);
                    intent22.putExtra("number", "2");
                    startActivityForResult(intent22, VEHICLE_CROP);
                    break;

                case OWNER_AADHAR_GAL:
                    String selectedImagePath33 = onSelectFromGalleryResult(data);
                    Intent intent33 = new Intent(this, CropActivity.class);
                    intent33.putExtra("ImagePath", selectedImagePath33);
                    intent33.putExtra("number", "2");
                    startActivityForResult(intent33, OWNER_AADHAR_CROP);
                    break;
                // Crop results carry the new file path in the "CroppedImage" extra. Storing it in
                // the static field is what puts the image into the next update and into the
                // viewer. The profile preview is drawn twice: first from the bitmap directly, then
                // replaced by Glide with a circle crop.
                case PROFILE_CROP:
                    Bundle b10 = data.getExtras();
                    String imagePath10 = b10.getString("CroppedImage");
                    profilePath = data.getExtras().getString("CroppedImage");

                    Bitmap scaleBitmap = BitmapUtils.loadBitmapFromFile(profilePath);
                    profileIV.setImageBitmap(scaleBitmap);


                    if (!ProfileActivity.this.isFinishing()) {
                        Glide.with(ProfileActivity.this)
                                .load(scaleBitmap)
                                .apply(RequestOptions.circleCropTransform())
                                .into(profileIV);
                    }
                    try {

                        // decodeFile returns nothing and changes no field or file, so the path
                        // stored above is uploaded exactly as cropped.
                        decodeFile(imagePath10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case AADHAR_CROP:
                    Bundle b20 = data.getExtras();
                    String imagePath20 = b20.getString("CroppedImage");
                    aadharPath = data.getExtras().getString("CroppedImage");
                    Bitmap scaleBitmapa = BitmapUtils.loadBitmapFromFile(aadharPath);
                    // setImage loads the file by path through Glide, so the view shows the cropped
                    // file itself.
                    setImage(aadharPath, aadharIV);
                    try {
                        decodeFile(imagePath20);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case DRIVING_LICENCE_CROP:
                    Bundle b30 = data.getExtras();
                    String imagePath30 = b30.getString("CroppedImage");
                    drivinglicencePath = data.getExtras().getString("CroppedImage");
                    // The licence preview is made visible before it is filled; the bitmap set
                    // directly is then replaced by the Glide load from the same path.
                    licenceIV.setVisibility(View.VISIBLE);
                    Bitmap scaleBitma = BitmapUtils.loadBitmapFromFile(drivinglicencePath);
                    licenceIV.setImageBitmap(scaleBitma);
                    setImage(drivinglicencePath, licenceIV);
                    try {
                        decodeFile(imagePath30);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case VEHICLE_REG_CROP:
                    Bundle b31 = data.getExtras();
                    String imagePath31 = b31.getString("CroppedImage");
                    vehicleRegPath = data.getExtras().getString("CroppedImage");
                    Bitmap scaleBitmapvv = BitmapUtils.loadBitmapFromFile(vehicleRegPath);
                    setImage(vehicleRegPath, registrationIV);
                    try {
                        decodeFile(imagePath31);
                    } catch (Exception e) {
                        // This is the only crop case that tells the user when decoding fails; the
                        // others only print the trace.
                        Toast.makeText(this, "Please Select Image Again", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    break;

                case VEHICLE_CROP:
                    Bundle b32 = data.getExtras();
                    String imagePath32 = b32.getString("CroppedImage");
                    vehiclePicPath = data.getExtras().getString("CroppedImage");
                    Bitmap scaledBitmapv = BitmapUtils.loadBitmapFromFile(vehiclePicPath);
                    VehicleIV.setImageBitmap(scaledBitmapv);
                    setImage(vehiclePicPath, VehicleIV);
                    try {
                        decodeFile(imagePath32);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case OWNER_AADHAR_CROP:
                    Bundle b33 = data.getExtras();
                    String imagePath33 = b33.getString("CroppedImage");
                    ownerAadharParh = data.getExtras().getString("CroppedImage");

                    Bitmap scaleBitmap23 = BitmapUtils.loadBitmapFromFile(ownerAadharParh);
                    ownerAadharIV.setImageBitmap(scaleBitmap23);
                    setImage(ownerAadharParh, ownerAadharIV);
                    try {
                        decodeFile(imagePath33);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Camera results use photoFile, which capturecamera sets before the camera starts
                // and onCreate restores after recreation. Its path goes to the same crop step as a
                // gallery pick, so both sources end in the same crop code.
                case VEHICLE_CAM:
                    String photoPath = photoFile.getPath();
                    Intent intent34 = new Intent(this, CropActivity.class);
                    intent34.putExtra("ImagePath", photoPath);
                    intent34.putExtra("number", "2");
                    startActivityForResult(intent34, VEHICLE_CROP);
                    break;
                case VEHICLE_REG_CAM:
                    try {
                        String photoPath11 = photoFile.getPath();
                        Intent intent11 = new Intent(this, CropActivity.class);
                        intent11.putExtra("ImagePath", photoPath11);
                        intent11.putExtra("number", "2");
                        startActivityForResult(intent11, VEHICLE_REG_CROP);
                    } catch (Exception ex) {
                        Log.e("error", ex.toString());
                    }
                    break;

                case DRIVING_LICENCE_CAM:
                    String photoPath1 = photoFile.getPath();
                    Intent intent1 = new Intent(this, CropActivity.class);
                    intent1.putExtra("ImagePath", photoPath1);
                    intent1.putExtra("number", "2");
                    startActivityForResult(intent1, DRIVING_LICENCE_CROP);
                    break;
                case AADHAR_CAM:
                    String photoPath2 = photoFile.getPath();
                    Intent intent3 = new Intent(this, CropActivity.class);
                    intent3.putExtra("ImagePath", photoPath2);
                    intent3.putExtra("number", "2");
                    startActivityForResult(intent3, AADHAR_CROP);
                    break;

                case PROFILE_CAM:
                    try {
                        String photoPath3 = photoFile.getPath();
                        Intent intent4 = new Intent(this, CropActivity.class);
                        intent4.putExtra("ImagePath", photoPath3);
                        intent4.putExtra("number", "2");
                        startActivityForResult(intent4, PROFILE_CROP);
                    } catch (Exception ex) {
                        Toast.makeText(this, "Please Click Image Again", Toast.LENGTH_LONG).show();
                    }
                    break;
                case OWNER_AADHAR_CAM:
                    String photoPath28 = photoFile.getPath();
                    Intent intent28 = new Intent(this, CropActivity.class);
                    intent28.putExtra("ImagePath", photoPath28);
                    intent28.putExtra("number", "2");
                    startActivityForResult(intent28, OWNER_AADHAR_CROP);
                    break;
            }
        }
    }

    /**
     * Resolves a content URI to a file path in two queries. The first row's first column is cut
     * down to an image id, and that id is looked up in the external image table for its DATA
     * column. Returns null when the id matches no row.
     */
    public String getPath(Uri selectedImage) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = this.getContentResolver().query(selectedImage, null, null, null, null);
        cursor.moveToFirst();
        String wholeID = cursor.getString(0);
        // Keeps the text after the last colon; with no colon, lastIndexOf returns -1 and the whole
        // value is kept. Example: a value ending in "image:42" gives the id "42".
        wholeID = wholeID.substring(wholeID.lastIndexOf(":") + 1);
        cursor.close();
        cursor = this.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + " = ? ",
                new String[] { wholeID }, null);
        String path = null;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.getString(columnIndex);
        }
        cursor.close();
        return path;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to one fixed file in a private app directory, so
     * each call replaces the image before it. The absolute path is returned even when the write
     * failed.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // path to /data/data/yourapp/app_data/imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // Create imageDir
        File mypath = new File(directory, "profile.JPEG");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to
            // the OutputStream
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
     * Decodes the image with a power-of-two sample size until both sides are below 1024 px.
     */
    public void decodeFile(String filePath) {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);
        int width = o.outWidth;
        int height = o.outHeight;
        final int REQUIRED_SIZE = 1024;
        int scale = 1;
        // Example: a 3000x2000 image halves to 1500x1000 at scale 2, then to 750x500 at scale 4,
        // and stops since both sides are now below 1024; a side of exactly 1024 still halves. If
        // the bounds cannot be read, outWidth and outHeight are -1 and the loop does not run.
        while (width >= REQUIRED_SIZE || height >= REQUIRED_SIZE) {
            width /= 2;
            height /= 2;
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        Bitmap scaledBitmap = BitmapFactory.decodeFile(filePath, o2);
    }

    /**
     * Sends the old and new passwords with the session token. Status "200" shows one string
     * resource and any other status shows another; a non-2xx reply or a network failure shows a
     * fixed message.
     */
    private void change_password(String oldP, String newP) {
        if (!AppUtils.isConnected(ProfileActivity.this)) {
            AppUtils.showToast(ProfileActivity.this, getResources().getString(R.string.check_internet));
        } else {
            DataManager.getInstance().showProgressMessage(ProfileActivity.this);
            Call createInterface = AppConfig.getLoadInterfaceNew().change_password(MySession.getInstance(getApplicationContext()).getKeyTokenAuth(),oldP,newP);
            createInterface.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {

                            DataManager.getInstance().hideProgressMessage();
                            String jsonResponse = response.body().string();
                            Log.e("Response Login", jsonResponse);
                            JSONObject jsonObject = new JSONObject(jsonResponse);
                            if (jsonObject.getString("status").equals("200")) {
                                Toast.makeText(ProfileActivity.this,ProfileActivity.this.getResources().getString(R.string.error_mobile_password_change), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ProfileActivity.this,ProfileActivity.this.getResources().getString(R.string.error_forgot_password_sent), Toast.LENGTH_SHORT).show();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        DataManager.getInstance().hideProgressMessage();
                        Toast.makeText(ProfileActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    DataManager.getInstance().hideProgressMessage();
                    Toast.makeText(ProfileActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Builds the update request as text parts in the order the driverupdate call expects, with
     * empty strings for values this screen does not edit, plus one file part per document image.
     * The argument position decides the field, so adding or removing a part means changing the
     * call's declaration in step.
     */
    private void updateProfile() {
        if (!AppUtils.isConnected(ProfileActivity.this)) {
            AppUtils.showToast(ProfileActivity.this, getResources().getString(R.string.check_internet));
        } else {
            getData();
            DataManager.getInstance().showProgressMessage(ProfileActivity.this);
            // Name and contact are turned into parts before the call; the rest are built inline,
            // in argument order.
            RequestBody driver_name = createPartFromString(user_name);
            RequestBody driver_contact = createPartFromString(contact);
            RequestBody email1 = createPartFromString("");
            MultipartBody.Part driverLicence = null;
            if (DLlicencePath != null) {
                File file1 = new File(DLlicencePath);
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file1);
                driverLicence = MultipartBody.Part.createFormData("vehicle_license_image", file1.getName(), requestFile);
            }

            // An image that was not picked this time gives a null file part through
            // createFilePartFromFile, so only newly cropped images carry a file. The owner mobile
            // number fills two positions in a row.
            Call createInterface = AppConfig.getLoadInterfaceNew().driverupdate(MySession.getInstance(getApplicationContext()).getKeyTokenAuth(),
                    driver_name,
                    driver_contact,
                    createPartFromString(alt_contact_no),
                    createPartFromString(email),
                    createPartFromString(licence_no),
                    createPartFromString(aadhar_no),
                    createPartFromString(""),
                    createPartFromString(vehicleType),
                    createPartFromString(""),
                    createPartFromString(""),
                    createPartFromString(vehicle_no),
                    createPartFromString(""),
                    createPartFromString(""),
                    createPartFromString(working_time_start),
                    createPartFromString(working_time_end),
                    createPartFromString(working_area),
                    createPartFromString(loading_capacity),
                    createPartFromString(""),
                    createPartFromString(""),
                    createPartFromString(owner_name),
                    createPartFromString(owner_aadhar_no),
                    createPartFromString(owner_mobile_no),
                    createPartFromString(owner_mobile_no),
                    email1,
                    createFilePartFromFile("driver_profile_image", profilePath),
                    createFilePartFromFile("vehicle_license_image", drivinglicencePath),
                    createFilePartFromFile("driver_adhar_image", aadharPath),
                    createFilePartFromFile("vehicle_registration_image", vehicleRegPath),
                    createFilePartFromFile("vehicle_image", vehiclePicPath),
                    createFilePartFromFile("owner_adhar_image", ownerAadharParh)

            );
            createInterface.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    // Progress is hidden first, for every reply. Only status "200" shows the
                    // server's message; other statuses inside a successful reply show nothing.
                    DataManager.getInstance().hideProgressMessage();
                    if (response.isSuccessful()) {
                        try {

                            String jsonResponse = response.body().string();
                            Log.e("Response Login", jsonResponse);
                            JSONObject jsonObject = new JSONObject(jsonResponse);
                            if (jsonObject.getString("status").equals("200")) {
                                Toast.makeText(ProfileActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                            if (jsonObject.getString("status").equals("2")) {
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(ProfileActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    DataManager.getInstance().hideProgressMessage();
                    Toast.makeText(ProfileActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Returns null for null input; otherwise the text becomes a body with the form media type. The
     * strings from getData are never null, since toString on the field text never returns null.
     */
    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        if (descriptionString == null) {
            return null;
        }
        return RequestBody.create(
                MultipartBody.FORM, descriptionString);
    }

    /**
     * Returns null when no path is set, which is how an image that was not picked is left out.
     * Otherwise the file goes under partId, using the file's own name as the part's file name.
     */
    @NonNull
    private MultipartBody.Part createFilePartFromFile(String partId, String filePath) {
        if (filePath != null) {
            File file = new File(filePath);
            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            file);
            return MultipartBody.Part.createFormData(partId, file.getName(), requestFile);
        }
        return null;
    }

    /**
     * Takes the MIME type from the content resolver for the path parsed as a URI, and the bytes
     * from the file at that same path.
     */
    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, String fileUri) {
        Uri file = Uri.parse(fileUri);
        File file1 = new File(fileUri);

        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse(getContentResolver().getType(file)),
                        file1
                );

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file1.getName(), requestFile);
    }
    /**
     * Spinner adapter over a list of strings. Besides setting the row text, getView records the
     * shown item into wheelType, coverType or loadingCapUnitType when which is 1, 2 or 3; with
     * which 0, as getVehicleType uses it, it only sets the text. getItem and getItemId return
     * fixed values, so the spinner's position, not its item, carries the choice.
     */
    private class VehicleTypeAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<String> mselectTypeList;
        private VhicleTypeBean vhicleTypeBean;
        private LayoutInflater inflter;
        private int which;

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
            return mselectTypeList.size();
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The view argument is not reused, so each call inflates a new row.
            View v = inflter.inflate(R.layout.loc_spn_lay, null);
            TextView name = (TextView) v.findViewById(R.id.pname);

            if (mselectTypeList != null) {
                if (which == 1){
                    wheelType=mwheelTypeList.get(position);
                }else if (which==2){
                    coverType=mcoverTypeList.get(position);
                } else if (which==3){
                    loadingCapUnitType = mloading_unit_typeList.get(position);
                }

                name.setText(mselectTypeList.get(position)+"");

            }


            return v;
        }
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
    }
    /**
     * Loads the vehicle types. On status "200" it fills mVehicleTypeList and vehicleIds in step,
     * sets the adapter and selects the profile's type; status "500" shows the server message. Any
     * other outcome, including a network failure, stays silent.
     */
    public void getVehicleType() {
        if (!AppUtils.isConnected(ProfileActivity.this)) {
            AppUtils.showToast(ProfileActivity.this, getResources().getString(R.string.check_internet));
        } else {
            try {

                // The list is requested in the language stored in DataManager, the same language
                // applied to the screen in onCreate.
                Call createInterface = AppConfig.getLoadInterfaceNew().getVehicleType(DataManager.getInstance().getLanguage());
                createInterface.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                String jsonResponse = response.body().string();
                                Log.e("Responsetype", jsonResponse);
                                JSONObject jsonObject = new JSONObject(jsonResponse);
                                Log.d("vehicellist6665", jsonResponse);
                                if (jsonObject.getString("status").equals("200")) {
                                    // vehicleIds is recreated for each successful reply, while
                                    // mVehicleTypeList is created only in initUI.
                                    vehicleIds = new ArrayList<>();
                                    VhicleTypeBean vhicleTypeBean = new Gson().fromJson(jsonResponse,
                                            VhicleTypeBean.class);
                                    for (int i = 0; i < vhicleTypeBean.getResult().size(); i++) {
                                        mVehicleTypeList.add(vhicleTypeBean.getResult().get(i).getVType());
                                        vehicleIds.add(vhicleTypeBean.getResult().get(i).getId());
                                    }

                                    ProfileActivity.VehicleTypeAdapter m_select_vehicle = new ProfileActivity.VehicleTypeAdapter(ProfileActivity.this, mVehicleTypeList, 0);
                                    vehicleTypeSpn.setAdapter(m_select_vehicle);
                                    // The profile stores a type id, and indexOf finds its position
                                    // in vehicleIds. Example: ids ["3","5","7"] with profile type
                                    // "5" give index 1, so vehicleType becomes "5" and the spinner
                                    // shows the second name. An id missing from the list gives -1,
                                    // and get(-1) throws; the catch below logs it, and vehicleType
                                    // and the selection stay unchanged.
                                    String vtType=profileDetailBean.getResult().get(0).getVehicleType();
                                    vehicleType=vehicleIds.get(vehicleIds.indexOf(vtType));
                                    vehicleTypeSpn.setSelection(vehicleIds.indexOf(profileDetailBean.getResult().get(0).getVehicleType()));
                                }
                                if (jsonObject.getString("status").equals("500")) {
                                    Toast.makeText(ProfileActivity.this, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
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
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
        }
    }
    /**
     * Shows a full-width dialog with a zoomable PhotoView. An empty url means localPath is loaded;
     * any other url is appended to the host's images folder. url must not be null, since equals is
     * called on it.
     */
    public void openImage(String url, String localPath) {

        // The custom dialog theme with no title; back or a touch outside closes it, as does the
        // cross.
        final Dialog dialog = new Dialog(ProfileActivity.this, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_custom_layout);
        // The dialog width is set to the display width in pixels, and its height fills the window.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
        PhotoView imageView = (PhotoView) dialog.findViewById(R.id.imageView);
        ImageView cross = (ImageView) dialog.findViewById(R.id.iv_cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (url.equals("")) {
            if (!ProfileActivity.this.isFinishing()) {
                Glide.with(ProfileActivity.this).load(localPath).into(imageView);
            }
        } else {
            if (!ProfileActivity.this.isFinishing()) {
                Glide.with(ProfileActivity.this).load(AppConfig.getHost() + "assets/images/" + url).into(imageView);
            }
        }

        dialog.show();
    }

    /**
     * Turns a gallery result into a file in the app's cache. It reads the DATA column for the
     * picked URI, or uses the URI's own path when the query gives no cursor, decodes a downsampled
     * bitmap and writes it as PNG. Returns "" when the bitmap cannot be decoded or any step
     * throws.
     */
    private String onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        String FilePath = "";

        try {
            String ImageUrl = "";
            Uri selectedImage = data.getData();
            String[] filePath = { MediaStore.Images.Media.DATA };
            Cursor c = getContentResolver().query(selectedImage, filePath,
                    null, null, null);

            // A null cursor means the resolver could not query the URI, so its path is used as a
            // file path instead.
            if (c != null) {
                try {
                    int columnIndex = c.getColumnIndexOrThrow(filePath[0]);
                    c.moveToFirst();
                    ImageUrl = c.getString(columnIndex);
                } finally {
                    c.close();
                }
            } else {
                ImageUrl = data.getData().getPath();
            }
            BitmapFactory.Options options_size = new BitmapFactory.Options();
            options_size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(ImageUrl, options_size);
            int scale = 1;
            // Doubles scale while both halved sides stay at or above 800. Example: for 4000x3000
            // the first test gives 2000 and 1500, so scale becomes 2; the next gives 1000 and 750,
            // and 750 stops it. The bitmap then decodes at about 2000x1500.
            while (options_size.outWidth / scale / 2 >= 800
                    && options_size.outHeight / scale / 2 >= 800)
                scale *= 2;
            options_size.inSampleSize = scale;
            options_size.inJustDecodeBounds = false;

            bm = BitmapFactory.decodeFile(ImageUrl, options_size);
            if (bm != null) {
                // Gallery picks are written to the app's private cache, not shared storage.
                File storageDir = getCacheDir();
                String path = storageDir.getAbsolutePath()+  "/MygalleryProfile";

                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The crop screen has read the previous copy already, so each gallery pick
                // overwrites it and no earlier pick stays behind.
                File file = new File(dir, "Image.png");
                try {
                    file.createNewFile();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 0 is ignored and the file keeps
                    // every decoded pixel.
                    bm.compress(Bitmap.CompressFormat.PNG, 0, bytes);
                    byte[] bitmapdata = bytes.toByteArray();

                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(bitmapdata);
                    fos.flush();
                    fos.close();

                    // FilePath is set only after the file is fully written, so a write failure
                    // returns "".
                    FilePath = file.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Please Select Image Again", Toast.LENGTH_LONG)
                    .show();
        }
        return FilePath;
    }

    /**
     * Points the camera at one fixed file, shared through a FileProvider URI so the camera app can
     * write it, and starts the camera with the caller's request code. Each capture reuses
     * photoFileName, so the file is overwritten each time. Any failure, such as no app able to
     * handle the intent, ends in a toast.
     */
    public void capturecamera(int requestCode) {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoFile = getPhotoFileUri(photoFileName);
            Uri uri = FileProvider.getUriForFile(ProfileActivity.this, "com.multi.dinesh.loadinggadidriverapp.provider", photoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(cameraIntent, requestCode);
        } catch
                (Exception anfe) {
            String errorMessage = "This device doesn't support the crop action!";
            Toast toast = Toast.makeText(ProfileActivity.this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Set by capturecamera before the camera starts and read by the camera result cases;
     * onSaveInstanceState and onCreate carry its path across recreation.
     */
    public File photoFile;
    public String photoFileName = "photo.jpg";

    /**
     * The folder sits in the app's own external pictures directory. A failed mkdirs is only
     * logged, and the returned path may then point into a folder that does not exist.
     */
    public File getPhotoFileUri(String fileName) {
        // Get safe storage directory for photos
        File mediaStorageDir = new File(
                getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ToolTribe");
// Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d("ToolTribe", "failed to create directory");
        }
// Return the file target for the photo based on filename
        return new File(mediaStorageDir.getPath() + File.separator + fileName);
    }

    /**
     * Glide loads the path into the view; the request is bound to this activity, so it stops when
     * the activity is destroyed.
     */
    public    void setImage(String path, ImageView targetView) {
        Glide.with(ProfileActivity.this).load(path).into(targetView);
    }
}
