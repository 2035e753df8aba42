/*
 * Shows and edits the signed-in user's profile (owner name, mobile, landline, email, area and rate
 * per square foot, address, facility type and picture), which is loaded from and saved to the
 * server under the session token. onCreate applies the stored language, wires the views in initIU
 * and calls getProfileData. That call's successful reply fills the fields, sets myFacility and
 * only then calls getFacilities, so the spinner can select the stored id. A new picture moves
 * through onActivityResult in stages: the camera writes into photoFile or the gallery returns a
 * Uri, the image becomes a file path that is handed to CropActivity, and the cropped path comes
 * back into aadharPath. updateProfile sends the field texts, myFacility and the file at aadharPath
 * as one multipart request, and change_password sends the passwords entered in a dialog. The
 * cropped paths are static and photoFile is put into the saved state, so both outlive a recreated
 * activity while another screen is on top.
 */
package com.multi.dinesh.loadinggadidriverapp.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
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
import com.multi.dinesh.loadinggadidriverapp.model.FacilityTypeBean;
import com.multi.dinesh.loadinggadidriverapp.model.GodownProfileBean;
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Every server call here checks connectivity first and returns with a toast when offline. Calls
 * that show the shared progress dialog hide it again in each callback branch. Replies are read as
 * JSON whose "status" string decides the outcome, where "200" means success.
 */
public class GodownHomeActivity extends AppCompatActivity {

    /**
     * Null until the profile call returns status 200. The picture tap listener checks it before
     * reading the server image name.
     */
    GodownProfileBean profileDetailBean;
    /**
     * Spinner labels, stored at the same index as their ids in facilityIDs. getFacilities appends
     * to this list but creates facilityIDs afresh.
     */
    ArrayList<String> mFacilitiesTypeList = new ArrayList<>();
    /**
     * Null until the first successful facility reply. The spinner listener and the adapter both
     * index into it by row position, so they depend on the adapter being set only after this list
     * is filled.
     */
    ArrayList<String> facilityIDs;

    private Spinner facilityTypeSpn;
    /**
     * myFacility is the facility id sent by updateProfile. The profile reply sets it first, and
     * every later spinner selection replaces it.
     */
    private String facilityType,myFacility;
    private ImageView profileIV;
    /**
     * Request codes come in three groups: 1x starts the camera, 2x starts the gallery and 3x
     * returns from the crop screen. Within a group the last digit stands for the same document, so
     * for example 11, 21 and 31 all lead to the aadhar crop.
     */
    public static final int AADHAR_CAM = 11;
    public static final int DRIVING_LICENCE_CAM = 12;
    public static final int VEHICLE_REG_CAM = 13;
    public static final int VEHICLE_CAM = 14, OWNER_AADHAR_CAM = 15;
    public static final int AADHAR_GAL = 21;
    public static final int DRIVING_LICENCE_GAL = 22;
    public static final int VEHICLE_REG_GAL = 23;
    public static final int VEHICLE_GAL = 24, OWNER_AADHAR_GAL = 25;
    public static final int AADHAR_CROP = 31;
    public static final int DRIVING_LICENCE_CROP = 32;
    public static final int VEHICLE_REG_CROP = 33;
    public static final int VEHICLE_CROP = 34, OWNER_AADHAR_CROP = 35;
    /**
     * Target file for the full-size camera photo. capturecamera sets it, onSaveInstanceState keeps
     * its path, and the AADHAR_CAM result reads it back.
     */
    public File photoFile;
    /**
     * updateProfile declares locals with these same names and sends those locals, so these fields
     * are not written by that method.
     */
    private String ownerNameTxt, mobile, landlineNO, email, areaInSqr, rateSqr, address;
    private EditText ownerName, landlineNOET, emailET, areaInSqrET, rateSqrRT, addressET;
    private TextView mobileTV;
    /**
     * A fixed name, so each new capture overwrites the previous photo file in the app's pictures
     * folder.
     */
    public String photoFileName = "photo.jpg";
    /**
     * These paths are static, so a cropped image path outlives a recreated activity; onCreate clears
     * them when the screen is opened anew. aadharPath holds the picked profile picture and takes
     * part in both the profile upload and the tap-to-preview.
     */
    private static String aadharPath, drivinglicencePath, vehicleRegPath, vehiclePicPath, DLlicencePath, ownerAadharParh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means the screen was opened anew rather than recreated. In that case the
        // static crop paths from an earlier visit are cleared, so an old picture is not uploaded
        // or previewed by mistake.
        if (savedInstanceState == null) {
            aadharPath = drivinglicencePath = vehicleRegPath = vehiclePicPath = DLlicencePath = ownerAadharParh = null;
        } else if (savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        MyApplication.getInstance().trackScreenView();
        //CHANGE THE language
        String language = DataManager.getInstance().getLanguage();
        // The locale is changed before setContentView so that the inflated layout and later
        // getString calls use the chosen language. Locale.setDefault also changes the default for
        // the whole process.
        Locale myLocale = new Locale(language);
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_godown_home);
        // initIU must run before getProfileData, because the profile callback writes into the
        // views that initIU looks up.
        initIU();
        getProfileData();
        // A freshly cropped local picture takes priority over the server one. The server image is
        // previewed only when the profile has loaded and the image name is neither null nor empty.
        profileIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aadharPath != null) {
                    openImage("", aadharPath);
                } else if (profileDetailBean != null && profileDetailBean.getResult().getGodownImage() != null && !profileDetailBean.getResult().getGodownImage().equalsIgnoreCase(""))
                    openImage(profileDetailBean.getResult().getGodownImage(), "");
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
     * Only looks up views and attaches listeners; it starts no network calls. The password dialog,
     * the facility spinner and the two picture buttons are all wired here.
     */
    private void initIU() {
        RelativeLayout backRL = (RelativeLayout) findViewById(R.id.exit_btn);
        TextView titletext = (TextView) findViewById(R.id.titletext);
        titletext.setText(R.string.godown_home);
        backRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Logging out ends the session locally through MySession and opens the login screen.
        // finish then removes this screen so that Back cannot return to it.
        RelativeLayout logoutRL = findViewById(R.id.logoutRL);
        logoutRL.setVisibility(View.VISIBLE);
        logoutRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySession.getInstance(GodownHomeActivity.this).logoutUser();
                startActivity(new Intent(GodownHomeActivity.this, LoignSignUpActivity.class));
                finish();
            }
        });

        mobileTV = (TextView) findViewById(R.id.mobileTV);
        ownerName = (EditText) findViewById(R.id.owner_name);
        landlineNOET = (EditText) findViewById(R.id.landlineNOET);
        emailET = (EditText) findViewById(R.id.emailET);
        areaInSqrET = (EditText) findViewById(R.id.areaInSqrET);
        rateSqrRT = (EditText) findViewById(R.id.rateSqrRT);
        addressET = (EditText) findViewById(R.id.addressET);
        profileIV = findViewById(R.id.profileIV);

        facilityTypeSpn = (Spinner) findViewById(R.id.facility_typeSpn);

        facilityTypeSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter builds rows in the same order as facilityIDs, so the row position
                // maps directly to the id. Example: ids ["3","5","7"] with position 2 gives "7".
                myFacility = facilityIDs.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile();

            }
        });
        findViewById(R.id.btn_change_pw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first one that fails, which focuses that
                // field and shows a toast. Example: old "a", new "b", confirm "c" passes the first
                // two checks and fails the third, so confirm is focused. matches("") is true only
                // for an empty string, so a field holding spaces passes. The dialog closes as soon
                // as the request is sent, before the server answers.
                AlertDialog.Builder alert = new AlertDialog.Builder(GodownHomeActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialog_layout = inflater.inflate(R.layout.change_password_dailog, null);
                alert.setView(dialog_layout);
                final EditText oldPasswordET = dialog_layout.findViewById(R.id.old_password);
                final EditText password = dialog_layout.findViewById(R.id.password);
                final EditText confirm_pass = dialog_layout.findViewById(R.id.confirm_password);
                Button btnSubmit = (Button) dialog_layout.findViewById(R.id.btn_submit);
                Button btnNo = dialog_layout.findViewById(R.id.btn_no);
                final AlertDialog alertDialog = alert.create();

                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                    }
                });
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (oldPasswordET.getText().toString().matches("")) {
                            oldPasswordET.requestFocus();
                            Toast.makeText(GodownHomeActivity.this, R.string.enter_pass, Toast.LENGTH_LONG).show();
                        } else if (password.getText().toString().matches("")) {
                            password.requestFocus();
                            Toast.makeText(GodownHomeActivity.this, R.string.enter_pass_new, Toast.LENGTH_LONG).show();
                        } else if (!password.getText().toString().equals(confirm_pass.getText().toString())) {
                            confirm_pass.requestFocus();
                            Toast.makeText(GodownHomeActivity.this, R.string.enter_pass_equal, Toast.LENGTH_LONG).show();
                        } else {
                            change_password(oldPasswordET.getText().toString(), password.getText().toString());
                            alertDialog.cancel();
                        }
                    }
                });
                alertDialog.show();
            }
        });
        // The gallery pick returns with AADHAR_GAL. onActivityResult then makes a scaled copy of
        // the image and sends it to the crop screen under AADHAR_CROP.
        findViewById(R.id.gal_aadhar_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open gallary
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.text_Select_File)), AADHAR_GAL);

            }
        });
        // The camera result returns with AADHAR_CAM, and the photo is then read from photoFile.
        findViewById(R.id.cam_aadhar_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open Camara
                capturecamera(AADHAR_CAM);
            }
        });

    }

    /**
     * Sends the token, old password and new password. A "200" status shows one string resource and
     * any other status shows a different one. An unsuccessful HTTP code or a network failure shows
     * a generic toast instead.
     */
    private void change_password(String oldpassword, String newPass) {
        if (!AppUtils.isConnected(this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
            return;
        } else {
            DataManager.getInstance().showProgressMessage(this);
            AppConfig.getLoadInterfaceNew().change_passwordGdn(MySession.getInstance(getApplicationContext()).getKeyTokenAuth(), oldpassword, newPass).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // The progress dialog is hidden before the body is read, so it is
                            // already gone if reading or parsing then fails.
                            DataManager.getInstance().hideProgressMessage();
                            String response_str = response.body().string();
                            Log.e("Response Login", response_str);
                            JSONObject jsonObject = new JSONObject(response_str);
                            String statusStr = jsonObject.getString("status");
                            if (statusStr.equals("200"))
                                Toast.makeText(GodownHomeActivity.this, getResources().getString(R.string.error_mobile_password_change), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(GodownHomeActivity.this, getResources().getString(R.string.error_forgot_password_sent), Toast.LENGTH_SHORT).show();

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } else {
                        DataManager.getInstance().hideProgressMessage();
                        Toast.makeText(GodownHomeActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    DataManager.getInstance().hideProgressMessage();
                    Toast.makeText(GodownHomeActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Every field is read from its view at the moment Update is pressed, so unsaved edits are
     * included. The picture part comes from aadharPath, which stays null unless a crop finished in
     * this session. The facility part is null when myFacility was never set, because
     * createPartFromString maps null to null.
     */
    private void updateProfile() {
        if (!AppUtils.isConnected(this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
            return;
        } else {
            // These locals hide the fields of the same name. Only the locals go into the request.
            String ownerNameTxt = ownerName.getText().toString().trim();
            String mobile = mobileTV.getText().toString().trim();
            String landlineNO = landlineNOET.getText().toString().trim();
            String email = emailET.getText().toString().trim();
            String areaInSqr = areaInSqrET.getText().toString().trim();
            String rateSqr = rateSqrRT.getText().toString().trim();
            String address = addressET.getText().toString().trim();


            DataManager.getInstance().showProgressMessage(this);
            AppConfig.getLoadInterfaceNew().update_godown(MySession.getInstance(this).getKeyTokenAuth(),
                    createPartFromString(ownerNameTxt),
                    createPartFromString(mobile),
                    createPartFromString(landlineNO),
                    createPartFromString(email),
                    createPartFromString(areaInSqr),
                    createPartFromString(rateSqr),
                    createPartFromString(address),
                    createPartFromString(myFacility),
                    AppUtils.createFilePartFromFile("profile_image", aadharPath)).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            DataManager.getInstance().hideProgressMessage();
                            String response_str = response.body().string();
                            Log.e("Response Login", response_str);
                            JSONObject jsonObject = new JSONObject(response_str);
                            String statusStr = jsonObject.getString("status");
                            // Any status other than "200", including "401", shows the same generic
                            // message.
                            if (statusStr.equals("200")) {
                                Toast.makeText(GodownHomeActivity.this, "Success", Toast.LENGTH_SHORT).show();
                            } else if (jsonObject.getString("status").equals("401")) {
                                Toast.makeText(GodownHomeActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(GodownHomeActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();


                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(GodownHomeActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        DataManager.getInstance().hideProgressMessage();
                        Toast.makeText(GodownHomeActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                // A network failure only hides the progress dialog, so the user sees no message.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    DataManager.getInstance().hideProgressMessage();
                }
            });
        }

    }

    /**
     * Runs once from onCreate. On a "200" reply it fills every field from the parsed result and
     * then chains getFacilities. The facility list is therefore loaded only after a successful
     * profile reply.
     */
    private void getProfileData() {
        if (!AppUtils.isConnected(this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
            return;
        } else {
            DataManager.getInstance().showProgressMessage(this);
            AppConfig.getLoadInterfaceNew().godown_profile(MySession.getInstance(this).getKeyTokenAuth()).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            DataManager.getInstance().hideProgressMessage();
                            String response_str = response.body().string();
                            Log.e("Response godown", response_str);
                            JSONObject jsonObject = new JSONObject(response_str);
                            String statusStr = jsonObject.getString("status");
                            if (statusStr.equals("200")) {
                                // Gson parses the whole reply into GodownProfileBean, which is
                                // kept so the picture tap listener can read the server image name
                                // later.
                                profileDetailBean = new Gson().fromJson(response_str, GodownProfileBean.class);
                                mobileTV.setText(profileDetailBean.getResult().getMobileNo());
                                ownerName.setText(profileDetailBean.getResult().getOwnerName());
                                landlineNOET.setText(profileDetailBean.getResult().getLandlineNo());
                                emailET.setText(profileDetailBean.getResult().getEmailAddress());
                                areaInSqrET.setText(profileDetailBean.getResult().getAreaSqFeet());
                                rateSqrRT.setText(profileDetailBean.getResult().getRateSqFeet());
                                addressET.setText(profileDetailBean.getResult().getAddress());
                                // myFacility must be set before getFacilities runs, because that
                                // callback selects the spinner row matching this id.
                                myFacility = profileDetailBean.getResult().getFacilityType();
                                getFacilities();
                                // A name of three characters or fewer is treated as no image.
                                // Otherwise the URL is the host, then "assets/images/", then the
                                // name, and the image is shown circle-cropped. Example: "ab.j" has
                                // length 4, so it is loaded.
                                if (profileDetailBean.getResult().getGodownImage() != null && profileDetailBean.getResult().getGodownImage().length() > 3) {
                                    Glide.with(GodownHomeActivity.this).load(AppConfig.getHost() + "assets/images/" + profileDetailBean.getResult().getGodownImage()).apply(RequestOptions.circleCropTransform()).into(profileIV);
                                }
                            } else {
                                Toast.makeText(GodownHomeActivity.this, "you are not authorized", Toast.LENGTH_SHORT).show();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        DataManager.getInstance().hideProgressMessage();
                        Toast.makeText(GodownHomeActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    DataManager.getInstance().hideProgressMessage();
                }
            });
        }

    } @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        // Null input returns null, so a value that was never set is passed on as null. Any other
        // string, including an empty one, becomes a text form-data part.
        if (descriptionString == null)
            return null;
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }
    /**
     * Spinner adapter that shows one text row per name. The spinner tracks the selection by
     * position, so getItem returning null and getItemId returning 0 do not affect which row is
     * selected.
     */
    private class VehicleTypeAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflter;
        private VhicleTypeBean vhicleTypeBean;
        private ArrayList<String> mselectTypeList;
        private int which;

        /**
         * which 0 is the mode used in this class; in that mode getView also reads facilityIDs at
         * the same position.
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
            // Throws if mselectTypeList was never set, so the spinner needs the three-argument
            // constructor.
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view passed in is not reused.
            view = inflter.inflate(R.layout.loc_spn_lay, null);
            TextView names = (TextView) view.findViewById(R.id.pname);
            if (mselectTypeList != null) {
                // facilityType ends up holding the id of whichever row was drawn last, which need
                // not be the selected row. The selection itself is tracked in myFacility.
                if (which == 0)
                    facilityType = facilityIDs.get(position);
                names.setText("" + mselectTypeList.get(position));
            }
            return view;
        }
    }
    /**
     * Asks for the facility list in the current app language. No progress dialog is shown. On
     * "200" the ids are rebuilt, the names are appended, and the adapter is set before the stored
     * id is selected.
     */
    public void getFacilities() {
        if (!AppUtils.isConnected(this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
            return;
        } else {
            AppConfig.getLoadInterfaceNew().facility(DataManager.getInstance().getLanguage()).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            String response_str = response.body().string();
                            Log.e("Responsetype", response_str);

                            JSONObject jsonObject = new JSONObject(response_str);
                            Log.d("vehicellist6665", response_str);
                            if (jsonObject.getString("status").equals("200")) {
                                facilityIDs = new ArrayList<>();
                                FacilityTypeBean mFacilityTypeBean = new Gson().fromJson(response_str, FacilityTypeBean.class);
                                // The names and the ids are added in the same loop, which keeps
                                // each name at the same index as its id.
                                for (int i = 0; i < mFacilityTypeBean.getResult().size(); i++) {
                                    mFacilitiesTypeList.add((mFacilityTypeBean.getResult().get(i).getName()));
                                    facilityIDs.add((mFacilityTypeBean.getResult().get(i).getId()));
                                }
                                VehicleTypeAdapter customAdapter = new VehicleTypeAdapter(GodownHomeActivity.this, mFacilitiesTypeList, 0);
                                facilityTypeSpn.setAdapter(customAdapter);
                                // indexOf gives the position of the stored id, or -1 when it is
                                // absent or myFacility is null. Example: ids ["3","5","7"] with
                                // myFacility "5" selects row 1.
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

                // On failure the spinner stays without an adapter, and myFacility keeps the value
                // from the profile.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick, shot or crop changes nothing. Each request
     * code is one stage: a gallery or camera code makes a file path and starts CropActivity with
     * the matching crop code. Each crop code stores the returned "CroppedImage" path in its static
     * field and shows the image in profileIV.
     */
    @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of the crop started by request codes 1 and 2. Its path goes into
                // DLlicencePath and into profileIV.
                case 10002:
                    String path = data.getExtras().getString("CroppedImage");
                    DLlicencePath = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(DLlicencePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case AADHAR_GAL:
                    // onSelectFromGalleryResult returns the path of a scaled PNG copy, or "" when
                    // decoding or writing failed. In the failure case CropActivity receives "".
                    String imgpath = onSelectFromGalleryResult(data);
                    Intent cropintent = new Intent(GodownHomeActivity.this, CropActivity.class);
                    cropintent.putExtra("ImagePath", imgpath);
                    cropintent.putExtra("number", "2");
                    startActivityForResult(cropintent, AADHAR_CROP);
                    break;
                case DRIVING_LICENCE_GAL:
                    // The DATA column is read from the picked Uri only for the log. The crop
                    // screen gets the path that getPath resolves, which may be null.
                    Uri uri = data.getData();
                    String realpath = getPath(uri);
                    String[] column = {MediaStore.Images.ImageColumns.DATA};
                    Cursor cursor = getContentResolver().query(uri, column, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(column[0]);
                    String imagePath = cursor.getString(columnIndex);
                    cursor.close();
                    Log.e("PATH From Gallery", "" + imagePath);
                    Log.e("PATH Get Gallery", "" + getPath(uri));
                    Intent i1 = new Intent(GodownHomeActivity.this, CropActivity.class);
                    i1.putExtra("ImagePath", getPath(uri));
                    i1.putExtra("number", "2");
                    startActivityForResult(i1, DRIVING_LICENCE_CROP);
                    break;
                // Same steps as DRIVING_LICENCE_GAL, except that the crop returns with
                // VEHICLE_REG_CROP.
                case VEHICLE_REG_GAL:
                    Uri uridd = data.getData();
                    String realpathd = getPath(uridd);
                    String[] columnd = {MediaStore.Images.ImageColumns.DATA};
                    Cursor cursord = getContentResolver().query(uridd, columnd, null, null, null);
                    cursord.moveToFirst();
                    int columnIndexd = cursord.getColumnIndex(columnd[0]);
                    String imagePathd = cursord.getString(columnIndexd);
                    cursord.close();
                    Log.e("PATH From Gallery", "" + imagePathd);
                    Log.e("PATH Get Gallery", "" + getPath(uridd));
                    Intent i2 = new Intent(GodownHomeActivity.this, CropActivity.class);
                    i2.putExtra("ImagePath", getPath(uridd));
                    i2.putExtra("number", "2");
                    startActivityForResult(i2, VEHICLE_REG_CROP);
                    break;
                // Same steps again, except that the crop returns with VEHICLE_CROP.
                case VEHICLE_GAL:
                    Uri uriV = data.getData();
                    String realpathV = getPath(uriV);
                    String[] columnV = {MediaStore.Images.ImageColumns.DATA};
                    Cursor cursorV = getContentResolver().query(uriV, columnV, null, null, null);
                    cursorV.moveToFirst();
                    int columnIndexV = cursorV.getColumnIndex(columnV[0]);
                    String imagePathV = cursorV.getString(columnIndexV);
                    cursorV.close();
                    Log.e("PATH From Gallery", "" + imagePathV);
                    Log.e("PATH Get Gallery", "" + getPath(uriV));
                    Intent i3 = new Intent(GodownHomeActivity.this, CropActivity.class);
                    i3.putExtra("ImagePath", getPath(uriV));
                    i3.putExtra("number", "2");
                    startActivityForResult(i3, VEHICLE_CROP);
                    break;
                // Same steps again, except that the crop returns with OWNER_AADHAR_CROP.
                case OWNER_AADHAR_GAL:
                    Uri uriOA = data.getData();
                    String realpathOA = getPath(uriOA);
                    String[] columnOA = {MediaStore.Images.ImageColumns.DATA};
                    Cursor cursorOA = getContentResolver().query(uriOA, columnOA, null, null, null);
                    cursorOA.moveToFirst();
                    int columnIndexOA = cursorOA.getColumnIndex(columnOA[0]);
                    String imagePathOA = cursorOA.getString(columnIndexOA);
                    cursorOA.close();
                    Log.e("PATH From Gallery", "" + imagePathOA);
                    Log.e("PATH Get Gallery", "" + getPath(uriOA));
                    Intent iOA = new Intent(GodownHomeActivity.this, CropActivity.class);
                    iOA.putExtra("ImagePath", getPath(uriOA));
                    iOA.putExtra("number", "2");
                    startActivityForResult(iOA, OWNER_AADHAR_CROP);
                    break;
                case AADHAR_CROP:
                    String filepath = data.getExtras().getString("CroppedImage");
                    // This path is what updateProfile uploads as "profile_image" and what the
                    // picture tap previews, until onCreate clears it on a fresh start.
                    aadharPath = data.getExtras().getString("CroppedImage");
                    // The image is loaded circle-cropped through Glide, and decodeFile also sets a
                    // scaled copy directly on the same view.
                    Bitmap bitmap = BitmapUtils.loadBitmapFromFile(aadharPath);
                    Glide.with(this).load(bitmap).apply(RequestOptions.circleCropTransform()).into(profileIV);
                    try {
                        decodeFile(aadharPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DRIVING_LICENCE_CROP:
                    // Each crop case below stores its path in a separate static field. All of them
                    // show the image in profileIV through decodeFile, and exceptions from that
                    // call are only logged.
                    String filenameL = data.getExtras().getString("CroppedImage");
                    drivinglicencePath = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(drivinglicencePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case VEHICLE_REG_CROP:
                    String filenamer = data.getExtras().getString("CroppedImage");
                    vehicleRegPath = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(vehicleRegPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case VEHICLE_CROP:
                    String filenamev = data.getExtras().getString("CroppedImage");
                    vehiclePicPath = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(vehiclePicPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case OWNER_AADHAR_CROP:
                    String filenameov = data.getExtras().getString("CroppedImage");
                    ownerAadharParh = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(ownerAadharParh);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // Resolves the picked Uri to a file path through getPath and crops it. The
                    // crop returns with 10002.
                    Uri uriG = data.getData();
                    String realpathG = getPath(uriG);
                    String[] columnG = {MediaStore.Images.ImageColumns.DATA};
                    Cursor cursorG = getContentResolver().query(uriG, columnG, null, null, null);
                    cursorG.moveToFirst();
                    int columnIndexG = cursorG.getColumnIndex(columnG[0]);
                    String imagePathG = cursorG.getString(columnIndexG);
                    cursorG.close();
                    Log.e("PATH From Gallery", "" + imagePathG);
                    Log.e("PATH Get Gallery", "" + getPath(uriG));
                    Intent iG = new Intent(GodownHomeActivity.this, CropActivity.class);
                    iG.putExtra("ImagePath", getPath(uriG));
                    iG.putExtra("number", "2");
                    startActivityForResult(iG, 10002);
                    break;
                case 2:
                    // The image is the Bitmap under the "data" extra. It is saved to the fixed
                    // private file from saveToInternalStorage and cropped, and the crop returns
                    // with 10002.
                    Bitmap btmp = (Bitmap) data.getExtras().get("data");
                    String filepathC = saveToInternalStorage(btmp);
                    Log.e("PATH Camera", "" + filepathC);
                    Intent i11 = new Intent(GodownHomeActivity.this, CropActivity.class);
                    i11.putExtra("ImagePath", filepathC);
                    i11.putExtra("number", "2");
                    startActivityForResult(i11, 10002);
                    break;
                case AADHAR_CAM:
                    // The camera was given photoFile as EXTRA_OUTPUT, so the intent's data is not
                    // read. photoFile is the file capturecamera set, kept across a recreation.
                    String filePath = photoFile.getPath();
                    Intent iCam = new Intent(GodownHomeActivity.this, CropActivity.class);
                    iCam.putExtra("ImagePath", filePath);
                    iCam.putExtra("number", "2");
                    startActivityForResult(iCam, AADHAR_CROP);
                    break;
                case DRIVING_LICENCE_CAM:
                    // The remaining camera codes read the "data" extra Bitmap the same way.
                    // Because saveToInternalStorage always writes to one fixed file, a second
                    // capture replaces the first before its crop finishes.
                    Bitmap dlbtmp = (Bitmap) data.getExtras().get("data");
                    String dlfilepathC = saveToInternalStorage(dlbtmp);
                    Log.e("PATH Camera", "" + dlfilepathC);
                    Intent dli = new Intent(GodownHomeActivity.this, CropActivity.class);
                    dli.putExtra("ImagePath", dlfilepathC);
                    dli.putExtra("number", "2");
                    startActivityForResult(dli, DRIVING_LICENCE_CROP);
                    break;

                case VEHICLE_REG_CAM:
                    Bitmap bapbtmp = (Bitmap) data.getExtras().get("data");
                    String rcfilepathC = saveToInternalStorage(bapbtmp);
                    Log.e("PATH Camera", "" + rcfilepathC);
                    Intent vrci = new Intent(GodownHomeActivity.this, CropActivity.class);
                    vrci.putExtra("ImagePath", rcfilepathC);
                    vrci.putExtra("number", "2");
                    startActivityForResult(vrci, VEHICLE_REG_CROP);
                    break;
                case VEHICLE_CAM:
                    Bitmap bapbtmPV = (Bitmap) data.getExtras().get("data");
                    String bapBapfilepathPV = saveToInternalStorage(bapbtmPV);
                    Log.e("PATH Camera", "" + bapBapfilepathPV);
                    Intent vehicleC = new Intent(getApplicationContext(), CropActivity.class);
                    vehicleC.putExtra("ImagePath", bapBapfilepathPV);
                    vehicleC.putExtra("number", "2");
                    startActivityForResult(vehicleC, VEHICLE_CROP);
                    break;
                case OWNER_AADHAR_CAM:
                    Bitmap OwnerAadharbtmp = (Bitmap) data.getExtras().get("data");
                    String OwnerAadharfilepathC = saveToInternalStorage(OwnerAadharbtmp);
                    Log.e("PATH Camera", "" + OwnerAadharfilepathC);
                    Intent OwnerAadhari = new Intent(GodownHomeActivity.this, CropActivity.class);
                    OwnerAadhari.putExtra("ImagePath", OwnerAadharfilepathC);
                    OwnerAadhari.putExtra("number", "2");
                    startActivityForResult(OwnerAadhari, OWNER_AADHAR_CROP);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Runs two queries. The first reads column 0 of the picked Uri's row and keeps the text after
     * the last ":". Example: "image:1234" gives "1234". The second looks that value up as _ID in
     * the external images table and returns its DATA path, or null if no row matches. It expects
     * the first query to return a row whose column 0 holds such an id.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Look up the document id, then resolve its file path in the media store
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String documentId = cursor.getString(0);
        documentId = documentId.substring(documentId.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{documentId}, null);
        String imgPath = null;
        if (cursor.moveToFirst())
            imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();
        return imgPath;
    }
    /**
     * Writes the bitmap as a JPEG at quality 100 into the app-private "imageDir" folder under one
     * fixed name, so every call overwrites the same file. The absolute path is returned even when
     * the write threw an exception.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // path to /data/data/yourapp/app_data/imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "profile" + ".JPEG");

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
     * Decodes in two passes. The first pass reads only the dimensions, then the scale doubles
     * until both halved sides are under 1024. Example: 3000x2000 becomes 1500x1000 at scale 2,
     * then 750x500 at scale 4, so the image is decoded at about 750x500. An unreadable file
     * reports a width of -1, so the loop stops at scale 1, decoding yields null and the view is
     * cleared.
     */
    public void decodeFile(String filePath) {
        Bitmap bitmap;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);
        final int REQUIRED_SIZE = 1024;
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        bitmap = BitmapFactory.decodeFile(filePath, o2);

        profileIV.setImageBitmap(bitmap);
    }
    /**
     * Shows the image full-width in a zoomable PhotoView dialog that closes on the cross, on Back
     * or on a touch outside. An empty imgurl selects the local file path; otherwise the image is
     * loaded from the host under "assets/images/".
     */
    public void openImage(String imgurl, String localPath) {
        final Dialog dialog = new Dialog(this, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_custom_layout);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        // Set custom dialog image
        PhotoView img = (PhotoView) dialog.findViewById(R.id.imageView);
        ImageView ivCross = (ImageView) dialog.findViewById(R.id.iv_cross);
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (imgurl.equals(""))
            Glide.with(this).load(localPath).into(img);
        else
            Glide.with(this).load(AppConfig.getHost() + "assets/images/" + imgurl).into(img);
        dialog.show();
    }

    /**
     * Finds a file path through the DATA column, or through the Uri path when the query returns no
     * cursor. It then decodes a reduced image, writes it as a PNG under external storage and
     * returns that path. It returns "" when decoding yields nothing or the write fails.
     */
    private String onSelectFromGalleryResult(Intent data) {
        Uri selectedImageUri = data.getData();
        String selectedImagePath = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            // The DATA value can be null for providers that expose no file. decodePicked then
            // reads the image through the Uri instead.
            selectedImagePath = cursor.getString(column_index);
            cursor.close();
        } else {
            selectedImagePath = data.getData().getPath();
        }

        Bitmap bm;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodePicked(selectedImagePath, selectedImageUri, options);
        final int REQUIRED_SIZE = 800;
        int scale = 1;
        // The scale doubles while both sides would still be at least 800 after one more halving.
        // Example: at 4000x3000, scale 1 gives 2000 and 1500, so the scale becomes 2; at scale 2,
        // 1000 and 750 fail because 750 is under 800, so the image is decoded at 2000x1500.
        while (options.outWidth / scale / 2 >= REQUIRED_SIZE && options.outHeight / scale / 2 >= REQUIRED_SIZE)
            scale *= 2;
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        bm = decodePicked(selectedImagePath, selectedImageUri, options);

        if (bm != null) {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            File myDir = new File(root + "/MygalleryProfile");
            if (!myDir.exists())
                myDir.mkdirs();

            // The file name includes the current time in milliseconds, so each pick gets a new
            // file and earlier copies stay on disk.
            File file = new File(myDir, "Image" + System.currentTimeMillis() + ".png");
            try {
                file.createNewFile();

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bytes);
                byte[] bitmapdata = bytes.toByteArray();

                FileOutputStream fos = new FileOutputStream(file);
                fos.write(bitmapdata);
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
     * Decodes the picked picture from its file, or through its Uri when the provider gives no file
     * path (as a cloud gallery does).
     */
    private Bitmap decodePicked(String path, Uri uri, BitmapFactory.Options options) {
        if (path != null)
            return BitmapFactory.decodeFile(path, options);
        // The same options object is used in both passes. With inJustDecodeBounds set, the decode
        // fills only outWidth and outHeight and returns null.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets photoFile before launching the camera, so the result handler and onSaveInstanceState
     * can find it. The camera receives a content Uri from FileProvider, whose authority must match
     * a provider declared for the app. Any exception shows a toast, for example when no app can
     * take the capture intent.
     */
    public void capturecamera(int requestcode) {
        try {
            Intent iCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoFile = getPhotoFileUri(photoFileName);
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths, and that case also ends in the catch.
            Uri fileProvider = FileProvider.getUriForFile(GodownHomeActivity.this, "com.multi.dinesh.loadinggadidriverapp.provider", photoFile);
            iCam.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);
            startActivityForResult(iCam, requestcode);
        } catch (Exception e) {
            Toast toast = Toast
                    .makeText(this, "This device doesn't support the crop action!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Returns a File, not a Uri, inside a subfolder of the app's external pictures directory. If
     * the folder cannot be created, the failure is only logged and the path is still returned.
     */
    public File getPhotoFileUri(String fileName) {
        File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ToolTribe");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d("ToolTribe", "failed to create directory");
        }

        // Return the file target for the photo based on filename
        return new File(mediaStorageDir.getPath() + File.separator + fileName);
    }

    private void logOut() {

        if (!AppUtils.isConnected(this)) {
            AppUtils.showToast(this, getResources().getString(R.string.check_internet));
            return;
        } else {
            // Sends the token with an empty second argument. The server's "message" is shown
            // whatever the status is, and optString yields "" when the key is missing. Any
            // exception while reading the reply is only logged, and the progress dialog is hidden
            // afterwards in both callbacks.
            AppConfig.getLoadInterfaceNew().getLogout(MySession.getInstance(getApplicationContext()).getKeyTokenAuth(), "").enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        String myResponse = response.body().string();
                        Log.e("Response vehicel type", myResponse);
                        JSONObject jsonObject = new JSONObject(myResponse);
                        if (jsonObject.optString("status").equals("200")) {
                            Toast.makeText(GodownHomeActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(GodownHomeActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DataManager.getInstance().hideProgressMessage();
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    DataManager.getInstance().hideProgressMessage();
                }
            });
        }
    }
}
