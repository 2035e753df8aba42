/*
 * Runs a driver-job signup screen in three steps: checking the form, asking the server to send an
 * OTP to the entered mobile number, then posting a multipart signup that carries that OTP.
 * Pressing Next runs validateData, which copies every field into instance strings. It then calls
 * generateOTP, whose 200 reply creates and shows CustomDialogClass. The dialog's verify button
 * calls doSignup, which reads the OTP from that dialog and the image paths from static fields on
 * SignUpActivity. Document pictures are requested through the host activity with SignUpActivity
 * request codes. Static members (the image listener, the time TextViews, photoFile and
 * TimePickerFragment.time) carry state between this fragment, its nested classes and whatever
 * handles those results.
 */
package com.multi.dinesh.loadinggadidriverapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.activities.DriverTCActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.RechargeSignupActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.SignUpActivity;
import com.multi.dinesh.loadinggadidriverapp.listeners.DriversignupImageListner;
import com.multi.dinesh.loadinggadidriverapp.model.DriverTypeBean;
import com.multi.dinesh.loadinggadidriverapp.model.VhicleTypeBean;
import com.multi.dinesh.loadinggadidriverapp.rest.AppConfig;
import com.multi.dinesh.loadinggadidriverapp.utils.AppConstants;
import com.multi.dinesh.loadinggadidriverapp.utils.AppUtils;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverJobSignupFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Filled by validateData from the trimmed EditText contents each time Next is pressed, so
     * doSignup sends the form as it stood at the last validation, not as it is when the OTP is
     * verified.
     */
    private String name, email, licenceNo, aadharNo, mobileNo, altNo, vehicleNo, vehicle_model_no,
            address, workingArea, loadingCap, referenceId, password, cnf_password;
    /**
     * Static because the static TimePickerFragment writes the chosen times into them; onDestroy
     * clears them and initUI sets them again on the next view.
     */
    private static TextView workingTimeStartPickTV, workingTimeEndPickTV;
    /**
     * Replaced by the dialog's verify click and read again, trimmed, in doSignup just before the
     * request is built.
     */
    private String otp = "0";
    private EditText nameET, licenceNoET, aadharNoET, mobileNoET, emailET, altNoET, vehicleNoET,
            vehicle_model_noET, addressET, workingAreaET, passwordET, cnf_passwordET;
    private EditText workingTimeET, loadingCapET, referenceIdET;
    /**
     * Created only when the OTP request returns status 200; doSignup and its callback read otpET
     * from it, so they depend on generateOTP having succeeded first.
     */
    private CustomDialogClass customDialogClass;
    private View view;
    /**
     * Written by TimePickerFragment.onTimeSet as hour:minute:00 with unpadded numbers, for example
     * 9:5:00.
     */
    private static String workingTimeStart, workingTimeEnd;
    private String workExperience;
    private EditText et_work_experience;
    /**
     * Target of the last camera capture, set by capturecamera before the camera starts; public
     * static so code that receives the capture result can find the file.
     */
    public static File photoFile;
    /**
     * Public static hook through which a picked or captured image path, tagged with its type,
     * reaches this fragment's previews; created in onCreateView and cleared in onDestroy.
     */
    public static DriversignupImageListner driversignupImageListner = null;
    ImageView driver_license_iv, adhar_iv;
    /**
     * Paths last reported through the image listener; they start empty.
     */
    String licence_path = "", adhar_path = "";


    /**
     * Kept in step with the terms checkbox by both of its listeners; the Next button requests an
     * OTP only while it is true.
     */
    private boolean tcChecked = false;
    boolean isVisited = false;
    /**
     * Set by setUserVisibleHint; getVehicleType fills the vehicle spinner only while this is true.
     */
    boolean isVisible = false;
    Spinner vehicleTypeSpn, wheelTypeSpn, coverTypeSpn, loading_unit_type;
    /**
     * driverIds and vehicleIds run parallel to mDriverTypeList and mVehicleTypeList, so a spinner
     * position indexes both the shown name and its id.
     */
    ArrayList<String> mVehicleTypeList, mDriverTypeList, mcoverTypeList, mloading_unit_typeList, driverIds, vehicleIds;
    /**
     * vehicleType and wheelType hold server ids taken from the id lists, not the names shown in
     * the spinners.
     */
    private String vehicleType, wheelType;
    /**
     * jobType holds the shown cover-type string and loadingCapUnitType holds kg or ton.
     */
    private String jobType, loadingCapUnitType;

    /**
     * Puts both strings in an arguments Bundle, which the framework keeps when it recreates the
     * fragment, unlike constructor arguments.
     */
    public static DriverJobSignupFragment newInstance(String param1, String param2) {
        DriverJobSignupFragment fragment = new DriverJobSignupFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public DriverJobSignupFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static listener and time fields hold this fragment and its views; the next onCreateView sets them again.
        driversignupImageListner = null;
        workingTimeStartPickTV = workingTimeEndPickTV = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        /*********** Set Screen Name **************/
        MyApplication.getInstance().trackScreenView();
        /******** initialize the layout objects *********/
        view = inflater.inflate(R.layout.fragment_driver_job_signup, container, false);
        // initUI must run first: getDriverType appends to mDriverTypeList and sets wheelTypeSpn,
        // and both are created in initUI.
        initUI(view);
        getDriverType();
        // initFragment looks up the Next button through the view field assigned just above.
        initFragment();


        // Only the types driverlicence and adharfront are handled; any other type string is
        // ignored. The getActivity check skips Glide once the fragment has no host, because Glide
        // needs a live context.
        driversignupImageListner = new DriversignupImageListner() {
            @Override
            public void onGetImage(String path, String type) {
                if (type.equals("driverlicence")) {
                    licence_path = path;
                    if (getActivity() != null) {
                        Glide.with(getActivity()).load(path).into(driver_license_iv);
                    }

                } else if (type.equals("adharfront")) {
                    adhar_path = path;
                    if (getActivity() != null) {
                        Glide.with(getActivity()).load(path).into(adhar_iv);
                    }

                }

            }
        };

        // The zoom dialog opens only once SignUpActivity holds a licence path; the check uses that
        // static field, not licence_path.
        driver_license_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SignUpActivity.drivinglicencePath != null) {
                    openImage(driver_license_iv);
                }

            }
        });
        adhar_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SignUpActivity.aadharPath != null) {
                    openImage(adhar_iv);
                }
            }
        });

        /******* Custom Analytics *******/
        AppConstants.CustomAnalytics(getActivity(), "", "Driver Job Signup", AppConstants.getUniqueId(getActivity()), "Driver");

        return view;
    }

    /**
     * Binds every view, fills the two fixed spinners and attaches all click handlers; the
     * driver-type spinner is filled later by getDriverType.
     */
    private void initUI(View view) {
        nameET = view.findViewById(R.id.driver_name);
        emailET = view.findViewById(R.id.email);
        licenceNoET = view.findViewById(R.id.licence_no);
        aadharNoET = view.findViewById(R.id.aadhar_no);
        mobileNoET = view.findViewById(R.id.mobile_no);
        altNoET = view.findViewById(R.id.alt_no);
        passwordET = view.findViewById(R.id.password);
        cnf_passwordET = view.findViewById(R.id.cnf_password);
        vehicleNoET = view.findViewById(R.id.vehicle_no);
        vehicle_model_noET = view.findViewById(R.id.vehicle_model_no);
        addressET = view.findViewById(R.id.address);
        workingTimeET = view.findViewById(R.id.working_time);
        workingTimeStartPickTV = view.findViewById(R.id.working_time_pick);
        workingTimeEndPickTV = view.findViewById(R.id.working_time_pick_end);
        workingAreaET = view.findViewById(R.id.working_area);
        loadingCapET = view.findViewById(R.id.loading_capacity);
        referenceIdET = view.findViewById(R.id.refrence_id);
        et_work_experience=view.findViewById(R.id.et_work_experience);

        vehicleTypeSpn = view.findViewById(R.id.vehicle_type);
        wheelTypeSpn = view.findViewById(R.id.wheel_type);
        coverTypeSpn = view.findViewById(R.id.cover_type);
        loading_unit_type = view.findViewById(R.id.loading_unit_type);
        driver_license_iv = view.findViewById(R.id.driver_license_iv);
        adhar_iv = view.findViewById(R.id.adhar_iv);

        // The vehicle and driver name lists start empty and are filled by getVehicleType and
        // getDriverType; the cover list gets two localized strings here.
        mVehicleTypeList = new ArrayList<>();
        mDriverTypeList = new ArrayList<>();
        mcoverTypeList = new ArrayList<>();
        mcoverTypeList.add(getActivity().getResources().getString(R.string.text_pat_time));
        mcoverTypeList.add(getActivity().getResources().getString(R.string.text_full_time));
        // Mode 2 makes this adapter write the chosen cover string into jobType.
        DriverJobSignupFragment.VehicleTypeAdapter vehicleTypeAdapterga = new DriverJobSignupFragment.VehicleTypeAdapter(getActivity(),
                mcoverTypeList, 2);
        coverTypeSpn.setAdapter(vehicleTypeAdapterga);
        coverTypeSpn.setOnItemSelectedListener(vehicleTypeAdapterga);


        // Fixed units; mode 3 stores the chosen one in loadingCapUnitType.
        mloading_unit_typeList = new ArrayList<>();
        mloading_unit_typeList.add("kg");
        mloading_unit_typeList.add("ton");
        DriverJobSignupFragment.VehicleTypeAdapter loading_unit_typeAdapterga = new DriverJobSignupFragment.VehicleTypeAdapter(getActivity(),
                mloading_unit_typeList, 3);
        loading_unit_type.setAdapter(loading_unit_typeAdapterga);
        loading_unit_type.setOnItemSelectedListener(loading_unit_typeAdapterga);


        // Codes 11 and 12 tell the shared TimePickerFragment whether to fill the start or the end
        // time.
        workingTimeStartPickTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog(v, 11);
            }
        });

        workingTimeEndPickTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog(v, 12);
            }
        });

        // The static which value is set before startActivity, so it is in place when
        // DriverTCActivity starts.
        view.findViewById(R.id.tcTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DriverTCActivity.which = 1;
                getActivity().startActivity(new Intent(getActivity(), DriverTCActivity.class));
            }
        });
        // The click listener and the checked-change listener both write tcChecked; the
        // checked-change listener also covers state changes that do not come from a click.
        view.findViewById(R.id.checkbox_tc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    tcChecked = true;
                } else {
                    tcChecked = false;
                }
            }
        });

        ((CheckBox) view.findViewById(R.id.checkbox_tc)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    tcChecked = true;
                } else {
                    tcChecked = false;
                }
            }
        });

        // Marks the shared static signup type as driverjob before the picker starts. The result
        // goes to the host activity, because startActivityForResult is called on the activity and
        // not on the fragment.
        view.findViewById(R.id.gal_aadhar_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.signuptype = "driverjob";
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // createChooser wraps the pick intent, so the user picks the app from a titled
                // chooser.
                getActivity().startActivityForResult(Intent.createChooser(intent, getActivity().getResources().getString(R.string.text_Select_File)),
                        SignUpActivity.AADHAR_GAL);
            }
        });

        view.findViewById(R.id.cam_aadhar_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.signuptype = "driverjob";
                // capturecamera writes into photoFile, so the request code alone tells the handler
                // which document the image belongs to.
                capturecamera(SignUpActivity.AADHAR_CAM);
            }
        });
        view.findViewById(R.id.gal_licence_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.signuptype = "driverjob";

                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                getActivity().startActivityForResult(Intent.createChooser(intent, getActivity().getResources().getString(R.string.text_Select_File)),
                        SignUpActivity.DRIVING_LICENCE_GAL);
            }
        });
        view.findViewById(R.id.cam_licence_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.signuptype = "driverjob";
                capturecamera(SignUpActivity.DRIVING_LICENCE_CAM);
            }
        });
        view.findViewById(R.id.gal_vehicle_reg_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create intent to Open Image applications like Gallery, Google Photos
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Start the Intent
                getActivity().startActivityForResult(galleryIntent, SignUpActivity.VEHICLE_REG_GAL);
            }
        });

        // No EXTRA_OUTPUT is given here, so the camera app returns only a small bitmap in the
        // result extras instead of writing a file.
        view.findViewById(R.id.cam_vehicle_reg_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create intent to open the camera
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                getActivity().startActivityForResult(i, SignUpActivity.VEHICLE_REG_CAM);
            }
        });


        view.findViewById(R.id.gal_vehicle_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create intent to Open Image applications like Gallery, Google Photos
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Start the Intent
                getActivity().startActivityForResult(galleryIntent, SignUpActivity.VEHICLE_GAL);
            }
        });

        view.findViewById(R.id.cam_vehicle_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create intent to open the camera
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                getActivity().startActivityForResult(cameraIntent, SignUpActivity.VEHICLE_CAM);
            }
        });
    }


    /**
     * Shows the progress dialog before generateOTP, and every branch of generateOTP hides it
     * again.
     */
    private void initFragment() {
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateData()) {
                    if (tcChecked) {
                        DataManager.getInstance().showProgressMessage(getActivity());
                        // mobileNo was just refreshed by validateData, so the OTP goes to the
                        // number that passed the ten-character check.
                        generateOTP(mobileNo);
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_accept_TandC), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Reads every field first, then checks them in a fixed order and stops at the first failure
     * with a toast (and focus where set). Email is optional but must be valid if given. The mobile
     * number must be exactly ten characters, so "98765 4321" (ten characters with a space) passes
     * the length test while "987654321" fails. Work experience, licence number, licence image,
     * aadhar number, address, driver type, job type and password are all required.
     */
    private boolean validateData() {
        name = nameET.getText().toString().trim();
        email = emailET.getText().toString().trim();
        workExperience = et_work_experience.getText().toString().trim();
        licenceNo = licenceNoET.getText().toString().trim();
        aadharNo = aadharNoET.getText().toString().trim();
        mobileNo = mobileNoET.getText().toString().trim();
        altNo = altNoET.getText().toString().trim();
        password = passwordET.getText().toString().trim();
        cnf_password = cnf_passwordET.getText().toString().trim();
        vehicleNo = vehicleNoET.getText().toString().trim();
        vehicle_model_no = vehicle_model_noET.getText().toString().trim();
        address = addressET.getText().toString().trim();
        workingArea = workingAreaET.getText().toString().trim();
        loadingCap = loadingCapET.getText().toString().trim();
        referenceId = referenceIdET.getText().toString().trim();

        if (name.equals("")) {
            nameET.requestFocus();
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_name), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!email.equals("")) {
            if (!AppConstants.isEmailValid(email)) {
                emailET.requestFocus();
                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_email_valid), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (mobileNo.equals("")) {
            mobileNoET.requestFocus();
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_mobile), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mobileNo.length() != 10) {
            mobileNoET.requestFocus();
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_mobile_valid), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (workExperience.equalsIgnoreCase("")) {
            et_work_experience.requestFocus();
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.text_work_experience), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (licenceNo.equalsIgnoreCase("")) {
            licenceNoET.requestFocus();
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_license_valid), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The licence image is required through the static SignUpActivity path; no aadhar image
        // check is made here.
        if (SignUpActivity.drivinglicencePath == null) {
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_license_pic_valid), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (aadharNo.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_address_valid), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (address.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_address), Toast.LENGTH_SHORT).show();
            return false;
        }

        // wheelType stays null until the driver spinner reports a selection, and that spinner gets
        // no adapter when DataManager holds no driver types, so this check then always fails.
        if (wheelType == null || wheelType.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_driver_type), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (jobType == null || jobType.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_job_type), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (password.equals("")) {
            passwordET.requestFocus();
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_blank_password_valid), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The length and whitespace rules live in isValidPassword; the confirmation only has to
        // match exactly and case-sensitively.
        if (!isValidPassword(password)) {
            passwordET.requestFocus();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_password_valid), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (cnf_password.equalsIgnoreCase("")) {
            cnf_passwordET.requestFocus();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_confirm_password_blank_valid), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!cnf_password.equals(password)) {
            cnf_passwordET.requestFocus();
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_same_password_valid), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }



    /**
     * The lookahead rejects any whitespace anywhere in the string, and .{6,10} then demands six to
     * ten characters, so abc123 passes, abc 123 fails on the space, and abcdefghijk fails at
     * eleven characters. The pattern is recompiled on every call.
     */
    public boolean isValidPassword(String s) {
        Pattern PASSWORD_PATTERN = Pattern
                .compile("^(?=\\S+$)" + ".{6,10}$");
        return PASSWORD_PATTERN.matcher(s).matches();
    }

    /******** Class for custom dialog *********/
    private class CustomDialogClass extends Dialog implements View.OnClickListener {
        public Activity c;
        public Dialog d;
        public Button yes, no;
        EditText otpET;

        public CustomDialogClass(Activity a) {
            super(a);
            // Keeps the host activity passed in; the Dialog superclass also uses it as its
            // context.
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // requestWindowFeature must come before setContentView, otherwise the window features
            // are already fixed.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog);
            yes = findViewById(R.id.btn_verify);
            otpET = findViewById(R.id.otpET);
            no = findViewById(R.id.btn_no);
            yes.setOnClickListener(this);
            no.setOnClickListener(this);

        }

        /**
         * Verify accepts one to four characters: an empty entry and 12345 are both rejected with
         * different toasts, while 123 passes. With a connection it shows progress and calls
         * doSignup, which reads the OTP again from the same field.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_verify:
                    otp = otpET.getText().toString();
                    if (otp.length() == 0) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_otp_blank_valid), Toast.LENGTH_LONG).show();
                    } else if (otp.length() > 4) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_otp_valid), Toast.LENGTH_LONG).show();
                    } else {
                        if (!AppUtils.isConnected(getActivity())) {
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                        } else {
                            DataManager.getInstance().showProgressMessage(getActivity());
                            doSignup();
                        }
                    }

                    break;
                case R.id.btn_no:
                    // Dismisses and cancels the dialog; no signup request is made.
                    dismiss();
                    cancel();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Builds the driver-type choices from the bean cached in DataManager, with no network call.
     * Names and ids are appended in the same order, so position 2 in the spinner maps to
     * driverIds.get(2). If the bean is null the spinner gets no adapter.
     */
    public void getDriverType() {
        driverIds = new ArrayList<>();
        DriverTypeBean driverTypeBean = DataManager.getInstance().getDriverTypeBean();
        if (driverTypeBean != null) {
            for (int i = 0; i < driverTypeBean.getResult().size(); i++) {
                mDriverTypeList.add(driverTypeBean.getResult().get(i).getType());
                driverIds.add(driverTypeBean.getResult().get(i).getId());
            }
            DriverJobSignupFragment.VehicleTypeAdapter vehicleTypeAdapterga = new DriverJobSignupFragment.VehicleTypeAdapter(getActivity(),
                    mDriverTypeList, 1);
            wheelTypeSpn.setAdapter(vehicleTypeAdapterga);
            wheelTypeSpn.setOnItemSelectedListener(vehicleTypeAdapterga);
        }


    }

    /**
     * Fetches vehicle types in the current language and fills the vehicle spinner only when the
     * status is 200 and the fragment is visible. Other statuses, a failed HTTP code and network
     * failure all leave the spinner untouched.
     */
    public void getVehicleType() {
        if (!AppUtils.isConnected(getActivity())) {

            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));

        } else {

            Call<ResponseBody> req = AppConfig.getLoadInterfaceNew().getVehicleType(DataManager.getInstance().getLanguage());

            req.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // string() consumes the body, so it is read once here and the same
                            // text is reused for both JSONObject and Gson.
                            String responseLogin = response.body().string();
                            Log.e("Responsetype", responseLogin);

                            JSONObject responseObject = new JSONObject(responseLogin);
                            Log.d("vehicellist6665", responseLogin);


                            if (responseObject.getString("status").equals("200")) {
                                if (isVisible) {
                                    // vehicleIds is recreated before the loop so that its
                                    // positions line up with the names added in the same pass.
                                    vehicleIds = new ArrayList<>();
                                    Gson gson = new Gson();
                                    VhicleTypeBean vhicleTypeBean = gson.fromJson(responseLogin, VhicleTypeBean.class);
                                    for (int i = 0; i < vhicleTypeBean.getResult().size(); i++) {
                                        mVehicleTypeList.add(vhicleTypeBean.getResult().get(i).getVType());
                                        vehicleIds.add(vhicleTypeBean.getResult().get(i).getId());
                                    }
                                    DriverJobSignupFragment.VehicleTypeAdapter vehicleTypeAdapterga = new DriverJobSignupFragment.VehicleTypeAdapter(getActivity(),
                                            mVehicleTypeList, 0);
                                    vehicleTypeSpn.setAdapter(vehicleTypeAdapterga);
                                    vehicleTypeSpn.setOnItemSelectedListener(vehicleTypeAdapterga);

                                }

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
     * Serves both as a spinner adapter over a string list and as that spinner's selection
     * listener. The which mode picks the field written on selection: 0 vehicleType from
     * vehicleIds, 1 wheelType from driverIds, 2 jobType, 3 loadingCapUnitType.
     */
    private class VehicleTypeAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener {
        private Context context;
        private LayoutInflater inflter;
        private VhicleTypeBean vhicleTypeBean;
        private ArrayList<String> mselectTypeList;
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
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Inflates a fresh row on each call and ignores the recycled view passed in; the same
         * layout serves both the closed spinner and its dropdown.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = inflter.inflate(R.layout.loc_spn_lay, null);
            TextView locationnameTV = view.findViewById(R.id.pname);
            if (mselectTypeList != null) {
                locationnameTV.setText("" + mselectTypeList.get(i));
            }
            return view;
        }

        /**
         * Positions index the fragment's parallel lists, so in mode 1 choosing row 0 stores
         * driverIds.get(0), an id rather than the shown name.
         */
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if (which == 0) {
                vehicleType = vehicleIds.get(i);
            } else if (which == 1) {
                wheelType = driverIds.get(i);
            } else if (which == 2) {
                jobType = mcoverTypeList.get(i);
            } else if (which == 3) {
                loadingCapUnitType = mloading_unit_typeList.get(i);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * The mode travels through a static field, so it must be set before show; the last call wins
     * if two pickers are requested. The view argument is not used.
     */
    public void showTimePickerDialog(View v, int time) {
        DialogFragment newFragment = new TimePickerFragment();
        TimePickerFragment.time = time;
        newFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    /**
     * Must be a public static nested class so the framework can recreate it. Because it is static,
     * it reaches the parent's time fields only through their static declarations.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        static int time = 11;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            // The picker opens two hours ahead of now, wrapped by % 24, so 23:10 starts at 1:10.
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, (hour + 2) % 24, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            // Converts 24-hour values to 12-hour display: 0:05 shows as 0:5 AM, 12:30 as 12:30 PM
            // and 15:05 as 3:5 PM, with minutes not zero-padded. The stored value stays in 24-hour
            // form, for example 15:5:00.
            if (time == 11) {
                if (hourOfDay >= 12) {
                    if (hourOfDay == 12) {
                        workingTimeStartPickTV.setText(hourOfDay + ":" + minute + " PM");
                    } else {
                        workingTimeStartPickTV.setText((hourOfDay - 12) + ":" + minute + " PM");
                    }
                } else {
                    workingTimeStartPickTV.setText(hourOfDay + ":" + minute + " AM");
                }
                workingTimeStart = hourOfDay + ":" + minute + ":00";
            } else if (time == 12) {
                if (hourOfDay >= 12) {
                    if (hourOfDay == 12) {
                        workingTimeEndPickTV.setText(hourOfDay + ":" + minute + " PM");
                    } else {
                        workingTimeEndPickTV.setText((hourOfDay - 12) + ":" + minute + " PM");
                    }

                } else {
                    workingTimeEndPickTV.setText(hourOfDay + ":" + minute + " AM");
                }
                workingTimeEnd = hourOfDay + ":" + minute + ":00";
            }
        }
    }

    /*SignUp-----*/
    private void doSignup() {

        // Hides the progress dialog that the verify click showed, because no request will follow.
        if (!AppUtils.isConnected(getActivity())) {
            DataManager.getInstance().hideProgressMessage();
            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));

        } else {

            // Reads the OTP again, trimmed this time, so surrounding spaces typed in the dialog
            // are not sent.
            otp = customDialogClass.otpET.getText().toString().trim();

            /*create part from string*/
            RequestBody nameRB = createPartFromString(name);
            RequestBody mobileRB = createPartFromString(mobileNo);
            RequestBody otpRB = createPartFromString(otp);

            MultipartBody.Part body = null;
            if (SignUpActivity.DLlicencePath != null) {
                File file = new File(SignUpActivity.DLlicencePath);
                RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                body = MultipartBody.Part.createFormData("vehicle_license_image", file.getName(), reqFile);
            }
            // Text parts come from createPartFromString and the licence and aadhar images from the
            // static SignUpActivity paths; a null string or path gives a null part.
            Call<okhttp3.ResponseBody> req = AppConfig.getLoadInterfaceNew().driver_job_signup(nameRB, mobileRB,
                    createPartFromString(email),
                    createPartFromString(licenceNo),
                    createPartFromString(aadharNo),
                    createPartFromString(password),
                    createPartFromString(address),
                    createPartFromString(vehicleType),
                    createPartFromString(jobType),
                    createPartFromString(wheelType),
                    otpRB,createPartFromString(AppConstants.getUniqueId(getActivity())),
                    createPartFromString(workExperience),
                    createFilePartFromFile("license_img", SignUpActivity.drivinglicencePath),
                    createFilePartFromFile("aadhar_img",  SignUpActivity.aadharPath));
            req.enqueue(new Callback<okhttp3.ResponseBody>() {
                @Override
                public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {

                    if (response.isSuccessful()) {
                        try {
                            // Progress is hidden before parsing, so a parse failure below still
                            // leaves the screen usable.
                            DataManager.getInstance().hideProgressMessage();

                            String responseLogin = response.body().string();
                            Log.e("Response Login", responseLogin);

                            JSONObject responseObject = new JSONObject(responseLogin);

                            // Status 1 means signup succeeded: the dialog closes, and the returned
                            // name, contact and email go to RechargeSignupActivity. The host
                            // activity then finishes, so Back does not return to this form.
                            if (responseObject.getString("status").equals("1")) {
                                customDialogClass.dismiss();
                                JSONObject jsonObject = responseObject.getJSONObject("result");
                                Intent signIntent = new Intent(getActivity(), RechargeSignupActivity.class);
                                signIntent.putExtra("UserType", "driverjob");
                                signIntent.putExtra("drivername", jsonObject.getString("driver_name"));
                                signIntent.putExtra("driver_contact", jsonObject.getString("contact"));
                                signIntent.putExtra("driver_email", jsonObject.getString("email"));
                                startActivity(signIntent);
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_signup_success), Toast.LENGTH_SHORT).show();
                                getActivity().finish();

                            } else if (responseObject.getString("status").equals("2")) {
                                DataManager.getInstance().hideProgressMessage();
                                customDialogClass.otpET.setTextColor(getActivity().getResources().getColor(R.color.red));
                                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_wrong_otp), Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_already_user), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_forgot_password_sent), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        DataManager.getInstance().hideProgressMessage();
                        Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_forgot_password_sent), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                    DataManager.getInstance().hideProgressMessage();
                    Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_forgot_password_sent), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /******* show otp dialog for otp verification **********/
    private void generateOTP(String mobileStr) {
        if (!AppUtils.isConnected(getActivity())) {
            DataManager.getInstance().hideProgressMessage();
            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
        } else {

            Call<ResponseBody> req = AppConfig.getLoadInterfaceNew().generateotpDJ(mobileStr);
            req.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        try {
                            DataManager.getInstance().hideProgressMessage();
                            String responseLogin = response.body().string();

                            JSONObject responseObject = new JSONObject(responseLogin);
                            if (responseObject.getString("status").equals("200")) {

                                Toast.makeText(getActivity(), responseObject.optString("message"), Toast.LENGTH_LONG).show();

                                // A new dialog is built for each successful request and stored in
                                // customDialogClass, so doSignup always reads the latest one.
                                customDialogClass = new CustomDialogClass(getActivity());
                                customDialogClass.setCancelable(false);
                                customDialogClass.show();

                            } else {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_already_user), Toast.LENGTH_SHORT).show();
                            }


                        } catch (Exception e) {
                            DataManager.getInstance().hideProgressMessage();
                            e.printStackTrace();
                        }
                    } else {
                        DataManager.getInstance().hideProgressMessage();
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
     * Wraps a string as a form-data text part; null input gives null instead of an empty part.
     */
    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        if (descriptionString == null) {
            return null;
        }
        return RequestBody.create(MultipartBody.FORM, descriptionString);

    }

    /**
     * Builds a form-data file part named fileParamName, using the file's own name as the upload
     * filename. OkHttp reads the file only when the request is written, so a missing file fails at
     * send time, not here. A null path gives null.
     */
    @NonNull
    private MultipartBody.Part createFilePartFromFile(String fileParamName, String filePath) {

        if (filePath != null) {
            File file = new File(filePath);
            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            file
                    );
            return MultipartBody.Part.createFormData(fileParamName, file.getName(), requestFile);
        }
        return null;


    }

    /**
     * Uses the content resolver for the MIME type of the parsed path while reading bytes from the
     * same string as a plain file path.
     */
    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, String fileUri) {
        Uri file = Uri.parse(fileUri);
        // create RequestBody instance from file
        File file1 = new File(fileUri);

        RequestBody requestFile =
                RequestBody.create(MediaType.parse(getActivity().getContentResolver().getType(file)),
                        file1);
        return MultipartBody.Part.createFormData(partName, file1.getName(), requestFile);
    }


    /**
     * Records whether the pager is showing this fragment; isVisited becomes true the first time it
     * is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            Log.d("MyFragment", "Fragment is visible.");
        } else {
            isVisible = false;
            Log.d("MyFragment", "Fragment is not visible.");
        }
        //only when first time fragment is created
        if (isVisibleToUser && !isVisited) {
            isVisited = true;
        } else if (isVisibleToUser && isVisited) {

            // only when fragment is not created first time but is been visited
        }
    }

    /**
     * Points the camera at a FileProvider URI for photoFile, so the app can write the full-size
     * image without extra storage permission. The file name is fixed, so each capture overwrites
     * the last one, and any exception ends in a toast.
     */
    public void capturecamera(int camera_type) {
        try {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoFile = getPhotoFileUri(photoFileName);
            Uri fileProvider = FileProvider.getUriForFile(getActivity(), "com.multi.dinesh.loadinggadidriverapp.provider", photoFile);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);
            capture.putExtra("type", "driverjob");
            getActivity().startActivityForResult(capture, camera_type);
        } catch (Exception anfe) {
            //display an error message
            String errorMessage = "This device doesn't support the crop action!";
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Returns a File under the app-specific pictures directory, creating the subfolder if needed.
     * A failed mkdirs is only logged, so the camera write fails later instead.
     */
    public File getPhotoFileUri(String fileName) {
        // Get safe storage directory for photos
        // Use `getExternalFilesDir` on Context to access package-specific directories.
        // This way, we don't need to request external read/write runtime permissions.
        File mediaStorageDir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ToolTribe");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d("ToolTribe", "failed to create directory");
        }

        // Return the file target for the photo based on filename
        File file = new File(mediaStorageDir.getPath() + File.separator + fileName);

        return file;
    }

    /**
     * Single fixed name, so photoFile always points to the same path.
     */
    public String photoFileName = "photo.jpg";

    /**
     * Shows the image full width in a zoomable PhotoView that can be closed by the cross, a touch
     * outside or Back. It loads the drawable already in the ImageView, not the file, so the zoom
     * shows exactly the current preview.
     */
    public void openImage(final ImageView imageView) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_custom_layout);
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);

        PhotoView photoView = (PhotoView) dialog.findViewById(R.id.imageView);
        ImageView iv_cross = dialog.findViewById(R.id.iv_cross);

        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Glide.with(getActivity())
                .load(imageView.getDrawable())
                .into(photoView);

        dialog.show();
    }

    /**
     * Loads the image at path into iv through Glide using the host activity, so the fragment must
     * be attached when it is called.
     */
    public void setImage(String path, ImageView iv) {
        Glide.with(getActivity()).load(path).into(iv);
    }
}
