/*
 * Runs the owner-details step of driver signup and sends the final signup request. Driver and
 * vehicle details arrive as fragment arguments and are copied into fields in onCreate. The screen
 * collects the owner's name, Aadhar and contact numbers, validates them, and requests an OTP. When
 * the server accepts that request, a non-cancelable dialog asks for the code, and its verify
 * button calls doSignup. doSignup posts every text field plus image files whose paths it reads
 * from static fields on SignUpActivity, then opens LoginActivity on success. The Aadhar image
 * pickers are launched from the host activity, so their results reach that activity and never this
 * fragment.
 */
package com.multi.dinesh.loadinggadidriverapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.activities.LoginActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.SignUpActivity;
import com.multi.dinesh.loadinggadidriverapp.rest.AppConfig;
import com.multi.dinesh.loadinggadidriverapp.utils.AppConstants;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;

import java.io.File;
import java.io.IOException;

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
 * Holds both the values passed in from earlier signup steps and the owner values typed here,
 * because doSignup sends all of them in one request.
 */
public class OwnerDetailFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Used only by the two-string factory and read back in onCreate.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Bundle keys for the long factory. Each key must match between newInstance, which writes it,
     * and fetchData, which reads it, or the field silently comes back null.
     */
    public static final String NAME = "name";
    public static final String EMAIL = "email";
    public static final String LICENCE_NO = "licenceNO";
    public static final String AADHAR_NO = "aadharNo";
    public static final String MOBILE_NO ="mobileNo";
    public static final String PASSWORD = "password";
    public static final String REFERENCE_ID = "referenceId";
    public static final String VEHICLE_NO = "vehicleNo";
    public static final String VEHICLE_MODEL_NO = "vehicleModelNo";
    public static final String ALT_NO ="alt_no";
    public static final String ADDRESS = "address";
    public static final String VEHICLE_TYPE = "vehicleType";
    public static final String WHEEL_TYPE = "wheelType";
    public static final String COVER_TYPE = "coverType";
    public static final String WORKING_AREA = "workingArea";
    public static final String WORKING_TIME_START = "workingTimeStart";
    public static final String WORKING_TIME_END = "workingTimeEnd";
    public static final String LOADING_CAP = "loadingCap";
    public static final String LOADING_CAP_UNIT = "loadingCapUnit";

    /**
     * Starts as "0" and is replaced by the trimmed dialog input each time doSignup runs.
     */
    String otp="0";

    /**
     * Filled only when the two-string factory was used. Nothing else in this class reads these
     * values.
     */
    private String mParam1;
    private String mParam2;

    private String name;
    private String email;
    private String licenceNo;
    private String aadharNo;
    private String mobileNo;
    private String password;
    private String referenceId;
    private String altNo;
    private String vehicleNo;
    private String vehicle_model_no;
    private String address;
    private String vehicleType;
    private String wheelType;
    private String coverType;
    private String workingArea;
    private String workingTimeStart;
    private String workingTimeEnd;
    private String loadingCap;
    private String loadingCapUnitType;

    /**
     * The owner fields are written by validateData and read by doSignup. The verify path always
     * runs validateData first, because the OTP dialog only appears after the btn_next handler
     * validates.
     */
    private String cnf_password;
    private String ownerMobileNo;
    private String owner_atl_contact_no;
    private String ownerAadharNo;
    private String ownerName = "";
    /**
     * Null until an OTP request returns status "1". A new dialog is built on each such response,
     * and doSignup reads its otpET field and dismisses it.
     */
    private CustomDialogClass customDialogClass;

    private EditText ownerNameET;
    private EditText ownerMobileNoET;
    private EditText ownerAadharNoET;
    private EditText owner_atl_contact_noET;

    /**
     * Keeps the inflated root so it stays reachable outside onCreateView.
     */
    View view;

    /**
     * With this factory, onCreate still calls fetchData. Bundle.getString returns null for absent
     * keys, so every driver field stays null.
     */
    public static OwnerDetailFragment newInstance(String param1, String param2) {
        OwnerDetailFragment fragment = new OwnerDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Packs all the driver and vehicle values from earlier steps into the arguments Bundle, so
     * they survive fragment re-creation, and fetchData restores them.
     */
    public static OwnerDetailFragment newInstance( String name, String email, String licence, String aadhar_no, String mobile_no,
                                                   String alt_no, String password, String vehicle_no,String vehicle_model_no, String address,
                                                   String vehicle_type, String wheel_type, String cover_type, String workingTimeStart,
                                                   String workingTimeEnd, String workingArea, String loadingCap,
                                                   String loadingCapUnitType, String referenceId) {
        OwnerDetailFragment fragment = new OwnerDetailFragment();
        Bundle args = new Bundle();
        args.putString(NAME, name);
        args.putString(EMAIL, email);
        args.putString(LICENCE_NO, licence);
        args.putString(AADHAR_NO, aadhar_no);
        args.putString(MOBILE_NO, mobile_no);
        args.putString(ALT_NO, alt_no);
         args.putString(PASSWORD, password);
        args.putString(VEHICLE_NO, vehicle_no);
        args.putString(VEHICLE_MODEL_NO, vehicle_model_no);
        args.putString(ADDRESS, address);
        args.putString(VEHICLE_TYPE, vehicle_type);
        args.putString(WHEEL_TYPE, wheel_type);
        args.putString(COVER_TYPE, cover_type);
        args.putString(WORKING_TIME_START, workingTimeStart);
        args.putString(WORKING_TIME_END, workingTimeEnd);
        args.putString(WORKING_AREA, workingArea);
        args.putString(LOADING_CAP, loadingCap);
        args.putString(LOADING_CAP_UNIT, loadingCap);
        args.putString(LOADING_CAP_UNIT, loadingCapUnitType);
        args.putString(REFERENCE_ID, referenceId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies each argument back into its field by key. It is called only from onCreate after the
     * arguments were checked for null, so the fields are set before any click handler can read
     * them.
     */
    private void fetchData() {
        name = getArguments().getString(NAME);
        email= getArguments().getString(EMAIL);
        licenceNo= getArguments().getString(LICENCE_NO);
        aadharNo= getArguments().getString(AADHAR_NO);
        mobileNo= getArguments().getString(MOBILE_NO);
        altNo= getArguments().getString(ALT_NO);
        password= getArguments().getString(PASSWORD);
        vehicleNo= getArguments().getString(VEHICLE_NO);
        vehicle_model_no= getArguments().getString(VEHICLE_MODEL_NO);
        address= getArguments().getString(ADDRESS);
        vehicleType= getArguments().getString(VEHICLE_TYPE);
        wheelType= getArguments().getString(WHEEL_TYPE);
        coverType= getArguments().getString(COVER_TYPE);
        workingArea= getArguments().getString(WORKING_AREA);
        workingTimeStart= getArguments().getString(WORKING_TIME_START);
        workingTimeEnd= getArguments().getString(WORKING_TIME_END);
        loadingCap= getArguments().getString(LOADING_CAP);
        loadingCapUnitType= getArguments().getString(LOADING_CAP_UNIT);
        referenceId= getArguments().getString(REFERENCE_ID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments skips fetchData, and every driver field stays null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            fetchData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Records a screen view each time the view is built, including after returning from the
        // back stack.
        MyApplication.getInstance().trackScreenView();
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fragment_owner_detail, container, false);
        // The click handlers are wired against this freshly inflated view, so they are rebound
        // every time the view is recreated.
        initUI(view);
        return view;
    }


    /**
     * Binds the four owner inputs and attaches the next, gallery and camera handlers.
     */
    private void initUI(View view) {
        ownerNameET = view.findViewById(R.id.owner_name);
        ownerAadharNoET = view.findViewById(R.id.owner_aadhar_no);
        ownerMobileNoET = view.findViewById(R.id.owner_contact_no);
        owner_atl_contact_noET = view.findViewById(R.id.owner_atl_contact_no);

        // The OTP request is sent only after validation passes. It goes to mobileNo, the driver
        // number passed in through the arguments, not to the owner number typed on this screen.
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateData())
                    generateOTP(mobileNo);

            }
        });

        view.findViewById(R.id.gallery_owner_aadhar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Started through the activity rather than the fragment, so the result is
                // delivered to the activity's onActivityResult under the OWNER_AADHAR_GAL request
                // code.
                getActivity().startActivityForResult(pickPhoto, SignUpActivity.OWNER_AADHAR_GAL);
            }
        });

        view.findViewById(R.id.camera_owner_aadhar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Like the gallery pick, the camera result goes to the activity under
                // OWNER_AADHAR_CAM. No output file is passed with the intent.
                getActivity().startActivityForResult(takePictureIntent, SignUpActivity.OWNER_AADHAR_CAM);
            }
        });




    }



    /**
     * Sends the number asynchronously, and the callback runs later on the main thread. A body with
     * status "1" opens the OTP dialog. Any other status shows the already-registered message. Read
     * or parse failures show a generic error.
     */
    private void generateOTP(String no) {
        final Call<ResponseBody> call = AppConfig.getLoadInterface().generateotp(no);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    try {
                        // string() reads the whole body once, so later code works from
                        // loginResponseString.
                        String loginResponseString = response.body().string();
                        JSONObject loginObject = new JSONObject(loginResponseString);
                        if (loginObject.getString("status").equals("1")) {
                            customDialogClass = new CustomDialogClass(getActivity());
                            // Back and outside taps cannot close the dialog. Only its no button,
                            // or a successful signup, dismisses it.
                            customDialogClass. setCancelable(false);
                            customDialogClass.show();
                        }else{
                            Toast.makeText(getActivity(), "You have already registered please login", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Trims all four inputs into fields and then checks name, Aadhar and mobile in that order. The
     * first empty one gets focus and a toast, and the method returns false. The alternate contact
     * may stay empty. For example, a name of "   " trims to "" and fails at the first check, even
     * if the other fields are filled.
     */
    private boolean validateData() {
        ownerMobileNo = ownerMobileNoET.getText().toString().trim();
        owner_atl_contact_no = owner_atl_contact_noET.getText().toString().trim();
        ownerName = ownerNameET.getText().toString().trim();
        ownerAadharNo = ownerAadharNoET.getText().toString().trim();

        if (ownerName.equals("")) {
            ownerNameET.requestFocus();
            Toast.makeText(getContext(), "Please enter owner name.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (ownerAadharNo.equals("")) {
            ownerAadharNoET.requestFocus();
            Toast.makeText(getContext(), "Please enter aadhar no", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (ownerMobileNo.equals("")) {
            ownerMobileNoET.requestFocus();
            Toast.makeText(getContext(), "Please enter mobile no", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    private void doSignup() {
        // Takes the code from the dialog's otpET, which exists because the dialog has been shown
        // before its verify button can fire.
        otp = (customDialogClass.otpET.getText().toString()).trim();

        RequestBody namePart = createPartFromString(name);
        RequestBody mobNoPart = createPartFromString(mobileNo);
        RequestBody otpPart = createPartFromString(otp);

        if (SignUpActivity.DLlicencePath!= null) {
            File file = new File(SignUpActivity.DLlicencePath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part.createFormData("vehicle_license_image", file.getName(), requestFile);
        }



        // The arguments are positional, so their order must match the parameter order of
        // signupdriver. The text fields come first, then the owner fields, OTP and device id, then
        // the six image parts. Any value that is null becomes a null part.
        final Call<ResponseBody> call = AppConfig.getLoadInterface().signupdriver(
                namePart,
                mobNoPart,
                createPartFromString(altNo),
                createPartFromString(email),
                createPartFromString(licenceNo),
                createPartFromString(aadharNo),
                createPartFromString(password),
                createPartFromString(vehicleType),
                createPartFromString(wheelType),
                createPartFromString(coverType),
                createPartFromString(vehicleNo),
                createPartFromString(vehicle_model_no),
                createPartFromString(address),
                createPartFromString(workingTimeStart),
                createPartFromString(workingTimeEnd),
                createPartFromString(workingArea),
                createPartFromString(loadingCap),
                createPartFromString(loadingCapUnitType),
                createPartFromString(referenceId),

                createPartFromString(ownerName),
                createPartFromString(ownerAadharNo),
                createPartFromString(ownerMobileNo),
                createPartFromString(owner_atl_contact_no),
                otpPart,
                createPartFromString(AppConstants.getUniqueId(getActivity())),

                createFilePartFromFile("driver_profile_image", null),
                createFilePartFromFile("vehicle_license_image", SignUpActivity.drivinglicencePath),
                createFilePartFromFile("driver_adhar_image", SignUpActivity.aadharPath),
                createFilePartFromFile("vehicle_registration_image", SignUpActivity.vehicleRegPath),
                createFilePartFromFile("vehicle_image",SignUpActivity.vehiclePicPath),
                createFilePartFromFile("owner_adhar_image",SignUpActivity.ownerAadharParh));
        // Runs asynchronously, so the dialog stays on screen until the response arrives.
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse( Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    try {
                        String loginResponseString = response.body().string();
                        Log.e("Response Login", loginResponseString);
                        JSONObject loginObject = new JSONObject(loginResponseString);
                        // The status codes decide the outcome. "1" means registered, "2" means a
                        // wrong code, and any other value means the user already exists.
                        if (loginObject.getString("status").equals("1")) {
                            customDialogClass.dismiss();
                            // Finishing the activity after starting LoginActivity removes the
                            // signup screens, so back does not return to them.
                            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                            Toast.makeText(getContext(), "Register Successful please login!", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }else  if (loginObject.getString("status").equals("2")) {
                            // The dialog stays open with red text, so the user can correct the
                            // code and press verify again.
                            customDialogClass.otpET.setTextColor(Color.RED);
                            Toast.makeText(getContext(), "you have entered Wrong OTP", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getContext(), "user already exist please login!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Covers responses outside the HTTP success range. Parse failures in the
                    // branch above only print a stack trace.
                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Wraps a string as a form body with MultipartBody.FORM as its media type. A null string
     * returns null instead of a body.
     */
    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        if (descriptionString != null) {
            return RequestBody.create(
                    MultipartBody.FORM, descriptionString);
        }else {
            return null;
        }
    }


    /**
     * Builds a file part under key, using the last path segment as the file name. For example,
     * "/storage/pics/a.jpg" becomes filename "a.jpg". A null path returns null, and the path is
     * not checked for existence here.
     */
    @NonNull
    private MultipartBody.Part createFilePartFromFile(String key, String filePath) {
        if (filePath != null) {
            File file = new File(filePath);

            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"), file);


            return MultipartBody.Part.createFormData(key, file.getName(), requestFile);
        }else {
            return null;
        }
    }


    /**
     * Unlike createFilePartFromFile, this takes the media type from the ContentResolver lookup of
     * a Uri parsed from path, instead of a fixed form-data type.
     */
    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, String path) {
        Uri fileUri = Uri.parse(path);
        File file = new File(path);


        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse(getActivity().getContentResolver().getType(fileUri)),
                        file
                );

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }


    /**
     * A non-static inner class, so its verify button can call the enclosing fragment's doSignup
     * directly.
     */
    private class CustomDialogClass extends Dialog implements  View.OnClickListener {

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
            // Must come before setContentView, because Android rejects window feature requests
            // after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog);

            yes = (Button) findViewById(R.id.btn_verify);
            // Assigned only when the dialog is first created, which happens on show. doSignup
            // relies on show having run first.
            otpET = findViewById(R.id.otpET);
            no = (Button) findViewById(R.id.btn_no);
            yes.setOnClickListener(this);
            no.setOnClickListener(this);

        }

        /**
         * Each verify press sends a complete new signup request with the current code.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_verify:
                   doSignup();
                    break;
                case R.id.btn_no:
                    dismiss();
                    // Cancel follows dismiss on the same dialog, which ends the OTP step without
                    // signing up.
                    cancel();
                    break;
                default:
                    break;
            }
        }

    }
}
