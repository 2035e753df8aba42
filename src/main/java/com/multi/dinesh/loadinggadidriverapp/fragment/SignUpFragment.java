/*
 * Drives a driver sign-up screen: it gathers typed details, spinner choices, working hours and
 * document photos, checks them, asks the server for an OTP sent to the mobile number, then sends
 * everything as one multipart request once that OTP is entered. Each gallery or camera button
 * starts an activity for result from getActivity() with a request code from SignUpActivity; the
 * fragment reads the chosen file paths from SignUpActivity's static fields, and an image path with
 * a type key comes back through the static driversignupImageListner to fill a preview. Static
 * fields are also shared with the nested TimePickerFragment, which writes the picked start and end
 * times. Calls follow onCreateView's order: initUI binds the views and spinners that
 * getVehicleType and initFragment use, and generateOTP creates the OTP dialog whose field doSignup
 * later reads. A success reply opens RechargeSignupActivity and finishes the host activity.
 */
package com.multi.dinesh.loadinggadidriverapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import java.util.regex.Matcher;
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

public class SignUpFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two strings; onCreate reads them back from
     * the same keys into mParam1 and mParam2.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    private View view;
    private String mParam1;
    private String mParam2;

    /**
     * Bound to the layout in initUI; validateData copies their trimmed text into the String fields
     * declared further down, and doSignup sends those copies rather than reading the views again.
     */
    private EditText nameET, emailET, mobileNoET, licenceNoET, aadharNoET, passwordET, cnf_passwordET, vehicleNoET, vehicle_model_noET, addressET, workingTimeET, workingAreaET,
            loadingCapET, altNoET, referenceIdET, et_Vechleowner_name, et_Vechleowner_number, vehicleTypeET;

    /**
     * Static so the static nested TimePickerFragment can write the chosen time into them without
     * holding a reference to this fragment; set in initUI on every view creation and cleared in
     * onDestroy.
     */
    private static TextView workingTimeStartPickTV, workingTimeEndPickTV;
    /**
     * Picked times in 24-hour "H:M:00" form, sent by doSignup; they stay null until a time is
     * picked, and createPartFromString then passes null for that part.
     */
    private static String workingTimeStart, workingTimeEnd;

    /**
     * Passed to showTimePickerDialog and stored in TimePickerFragment.time, so that onTimeSet
     * knows whether to update the start or the end label and value.
     */
    public static final int START_TIME = 11, END_TIME = 12;

    /**
     * The framework re-creates fragments through this no-argument constructor, so any input has to
     * travel in the arguments Bundle built by newInstance.
     */
    public SignUpFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SignUpFragment.
     */
    public static SignUpFragment newInstance(String param1, String param2) {
        // Packs both strings into the arguments Bundle instead of constructor fields, so they
        // survive the framework re-creating the fragment.
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        MyApplication.getInstance().trackScreenView();
        // initUI must run first because initFragment, getVehicleType and the listeners below use
        // the views and spinners it binds; initFragment also relies on the view field set just
        // above.
        initUI(view);
        initFragment();
        getVehicleType();
        AppConstants.signuptype = "";
        // Callback for a finished image pick: the caller passes the file path and a type key, the
        // matching preview is loaded with Glide, and both the gallery and the camera button of
        // that document are enabled again, since the click handlers in initUI disable the other
        // source while a pick is running. A type key matching none of the five branches does
        // nothing.
        driversignupImageListner = new DriversignupImageListner() {
            @Override
            public void onGetImage(String imagepath, String type) {
                // A null type makes type.equals throw, and a Glide load failure here would also
                // throw; either is caught and only logged, so the preview stays unchanged.
                try {
                    if (type.equals("driverlicence")) {
                        gal_licence_pic.setEnabled(true);
                        cam_licence_pic.setEnabled(true);
                        Glide.with(getActivity()).load(imagepath).into(driving_licence_iv);
                    } else if (type.equals("adharfront")) {
                        gal_aadhar_pic.setEnabled(true);
                        cam_aadhar_pic.setEnabled(true);
                        Glide.with(getActivity()).load(imagepath).into(aadhar_front_iv);
                    } else if (type.equals("adharback")) {
                        gal_aadhar_back_pic.setEnabled(true);
                        cam_aadhar_back_pic.setEnabled(true);
                        Glide.with(getActivity()).load(imagepath).into(aadhar_back_iv);
                    } else if (type.equals("vhcilepic")) {
                        gal_vechle_pic.setEnabled(true);
                        cam_vehicle_pic.setEnabled(true);
                        Glide.with(getActivity()).load(imagepath).into(vhicle_photo_iv);
                    } else if (type.equals("vehicle_reg")) {
                        gal_vehicle_reg_pic.setEnabled(true);
                        cam_vehicle_reg_pic.setEnabled(true);
                        Glide.with(getActivity()).load(imagepath).into(vhicle_registration_no_iv);
                    }
                } catch (Exception e) {
                    Log.e("error", e.toString());
                }
            }
        };

        // A preview opens the full-screen viewer only once SignUpActivity holds a path for that
        // document; with a null path a click does nothing.
        driving_licence_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SignUpActivity.drivinglicencePath != null) {
                    openImage(driving_licence_iv);
                }
            }
        });

        aadhar_front_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SignUpActivity.aadharPath != null) {
                    openImage(aadhar_front_iv);
                }
            }
        });
        // The back-side aadhar preview is tied to SignUpActivity.ownerAadharParh, the same path
        // that the OWNER_AADHAR request codes in initUI lead to.
        aadhar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SignUpActivity.ownerAadharParh != null) {
                    openImage(aadhar_back_iv);
                }
            }
        });
        vhicle_photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SignUpActivity.VehiclePhoto != null) {
                    openImage(vhicle_photo_iv);
                }
            }
        });
        vhicle_registration_no_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SignUpActivity.vehicleRegPath != null) {
                    openImage(vhicle_registration_no_iv);
                }
            }
        });

        return view;
    }

    /**
     * Binds every field, spinner and image button to the inflated layout, fills the three fixed
     * spinners, and wires the time pickers, the terms link and checkbox, and the gallery and
     * camera buttons of each document.
     */
    private void initUI(View view) {
        nameET = (EditText) view.findViewById(R.id.driver_name);

        emailET = (EditText) view.findViewById(R.id.email);
        licenceNoET = (EditText) view.findViewById(R.id.licence_no);
        aadharNoET = (EditText) view.findViewById(R.id.aadhar_no);
        mobileNoET = (EditText) view.findViewById(R.id.mobile_no);
        altNoET = (EditText) view.findViewById(R.id.alt_no);

        passwordET = (EditText) view.findViewById(R.id.password);
        cnf_passwordET = (EditText) view.findViewById(R.id.cnf_password);
        vehicleNoET = (EditText) view.findViewById(R.id.vehicle_no);
        vehicle_model_noET = (EditText) view.findViewById(R.id.vehicle_model_no);
        addressET = (EditText) view.findViewById(R.id.address);
        workingTimeET = (EditText) view.findViewById(R.id.working_time);
        workingTimeStartPickTV = (TextView) view.findViewById(R.id.working_time_pick);
        workingTimeEndPickTV = (TextView) view.findViewById(R.id.working_time_pick_end);
        workingAreaET = (EditText) view.findViewById(R.id.working_area);
        loadingCapET = (EditText) view.findViewById(R.id.loading_capacity);
        referenceIdET = (EditText) view.findViewById(R.id.refrence_id);
        et_Vechleowner_name = (EditText) view.findViewById(R.id.Vechleowner_name);
        et_Vechleowner_number = (EditText) view.findViewById(R.id.Vechleowner_number);
        vehicleTypeSpn = (Spinner) view.findViewById(R.id.vehicle_type);
        wheelTypeSpn = (Spinner) view.findViewById(R.id.wheel_type);
        coverTypeSpn = (Spinner) view.findViewById(R.id.cover_type);
        loading_unit_type = (Spinner) view.findViewById(R.id.loading_unit_type);
        driving_licence_iv = (ImageView) view.findViewById(R.id.driving_licence_iv);
        gal_aadhar_pic = (ImageView) view.findViewById(R.id.gal_aadhar_pic);
        gal_aadhar_back_pic = (ImageView) view.findViewById(R.id.gal_aadhar_back_pic);
        cam_aadhar_back_pic = (ImageView) view.findViewById(R.id.cam_aadhar_back_pic);
        cam_aadhar_pic = (ImageView) view.findViewById(R.id.cam_aadhar_pic);
        gal_licence_pic = (ImageView) view.findViewById(R.id.gal_licence_pic);
        cam_licence_pic = (ImageView) view.findViewById(R.id.cam_licence_pic);
        gal_vehicle_reg_pic = (ImageView) view.findViewById(R.id.gal_vehicle_reg_pic);
        cam_vehicle_reg_pic = (ImageView) view.findViewById(R.id.cam_vehicle_reg_pic);
        cam_vehicle_pic = (ImageView) view.findViewById(R.id.cam_vehicle_pic);
        gal_vechle_pic = (ImageView) view.findViewById(R.id.gal_vechle_pic);
        aadhar_front_iv = (ImageView) view.findViewById(R.id.aadhar_front_iv);
        aadhar_back_iv = (ImageView) view.findViewById(R.id.aadhar_back_iv);
        vhicle_photo_iv = (ImageView) view.findViewById(R.id.vhicle_photo_iv);
        vhicle_registration_no_iv = (ImageView) view.findViewById(R.id.vhicle_registration_no_iv);
        mVehicleTypeList = new ArrayList<String>();
        mwheelTypeList = new ArrayList<String>();
        mcoverTypeList = new ArrayList<String>();

        // The vehicle-type spinner shows labels from mVehicleTypeList, but the position indexes
        // vehicleIds, a list filled in step with it, so vehicleType holds the id rather than the
        // label. For example, with a result of two entries whose ids are "3" and "7", choosing the
        // second row stores "7".
        vehicleTypeSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                check++;
                vehicleType = vehicleIds.get(i);


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Resets to "", the value validateData rejects with the vehicle-type error.
                vehicleType = "";
            }
        });

        // Fixed wheel counts; the adapter built with which = 1 copies the selected one into
        // wheelType whenever it draws a row.
        mwheelTypeList.add("3");
        mwheelTypeList.add("4");
        mwheelTypeList.add("6");
        mwheelTypeList.add("8");
        mwheelTypeList.add("10");
        mwheelTypeList.add("12");
        VehicleTypeAdapter vehicleTypeAdapter = new VehicleTypeAdapter(getActivity(), mwheelTypeList, 1);
        wheelTypeSpn.setAdapter(vehicleTypeAdapter);

        // Cover choices use which = 2, so the adapter writes the selected entry into coverType.
        mcoverTypeList.add("covered");
        mcoverTypeList.add("uncovered");
        VehicleTypeAdapter vehicleTypeAdapter2 = new VehicleTypeAdapter(getActivity(), mcoverTypeList, 2);
        coverTypeSpn.setAdapter(vehicleTypeAdapter2);

        // Loading-capacity units use which = 3, so the adapter writes the selected entry into
        // loadingCapUnitType.
        mloading_unit_typeList = new ArrayList<String>();
        mloading_unit_typeList.add("kg");
        mloading_unit_typeList.add("ton");
        VehicleTypeAdapter vehicleTypeAdapter3 = new VehicleTypeAdapter(getActivity(), mloading_unit_typeList, 3);
        loading_unit_type.setAdapter(vehicleTypeAdapter3);

        // Both time labels open the same picker dialog; only the START_TIME or END_TIME code
        // decides which label and value onTimeSet fills.
        workingTimeStartPickTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog(v, START_TIME);
            }
        });
        workingTimeEndPickTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog(v, END_TIME);
            }
        });

        // DriverTCActivity reads its static which field, so it is set to the constant type (0)
        // before the activity starts.
        view.findViewById(R.id.tcTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DriverTCActivity.which = type;
                getActivity().startActivity(new Intent(getActivity(), DriverTCActivity.class));
            }
        });
        // tcChecked is the only thing the Next button consults for the terms; it is not read from
        // the checkbox at click time.
        view.findViewById(R.id.checkbox_tc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    tcChecked = true;
                } else {
                    tcChecked = false;
                }
            }
        });


        // The checked-change listener writes the same flag as the click listener above and also
        // runs when the checked state changes without a click.
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox_tc);
        checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    tcChecked = true;
                } else {
                    tcChecked = false;
                }
            }
        });

        // Picking from the gallery disables this document's camera button so only one source runs
        // at a time; the image listener enables both again. The chooser is started from
        // getActivity(), so the result and the AADHAR_GAL request code go to the hosting
        // activity's onActivityResult, not to this fragment.
        view.findViewById(R.id.gal_aadhar_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cam_aadhar_pic.setEnabled(false);
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                getActivity().startActivityForResult(Intent.createChooser(intent, getActivity().getResources().getString(R.string.text_Select_File)), SignUpActivity.AADHAR_GAL);
            }
        });

        // The camera path mirrors the gallery one: it disables the gallery button, and
        // capturecamera makes the camera write into photoFile under the AADHAR_CAM request code.
        view.findViewById(R.id.cam_aadhar_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gal_aadhar_pic.setEnabled(false);
                capturecamera(SignUpActivity.AADHAR_CAM);
            }
        });

        // Same gallery pattern for the driving licence, with its own DRIVING_LICENCE_GAL code, so
        // the activity can tell which document the picked image belongs to.
        view.findViewById(R.id.gal_licence_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cam_licence_pic.setEnabled(false);
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                getActivity().startActivityForResult(Intent.createChooser(intent, getActivity().getResources().getString(R.string.text_Select_File)), SignUpActivity.DRIVING_LICENCE_GAL);
            }
        });
        view.findViewById(R.id.cam_licence_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gal_licence_pic.setEnabled(false);
                capturecamera(SignUpActivity.DRIVING_LICENCE_CAM);
            }
        });

        // Vehicle photo from the gallery uses VEHICLE_PIC_GAL, while its camera partner below uses
        // vehicle_CAM.
        view.findViewById(R.id.gal_vechle_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cam_vehicle_pic.setEnabled(false);
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                getActivity().startActivityForResult(Intent.createChooser(intent, getActivity().getResources().getString(R.string.text_Select_File)), SignUpActivity.VEHICLE_PIC_GAL);
            }
        });
        view.findViewById(R.id.cam_vehicle_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gal_vechle_pic.setEnabled(false);
                capturecamera(SignUpActivity.vehicle_CAM);
            }
        });

        // Registration document uses the VEHICLE_REG_GAL and VEHICLE_REG_CAM codes; its preview
        // opens only once SignUpActivity.vehicleRegPath is set.
        view.findViewById(R.id.gal_vehicle_reg_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cam_vehicle_reg_pic.setEnabled(false);
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                getActivity().startActivityForResult(Intent.createChooser(intent, getActivity().getResources().getString(R.string.text_Select_File)), SignUpActivity.VEHICLE_REG_GAL);
            }
        });
        view.findViewById(R.id.cam_vehicle_reg_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gal_vehicle_reg_pic.setEnabled(false);
                capturecamera(SignUpActivity.VEHICLE_REG_CAM);
            }
        });

        // This pair is looked up under the ids gal_vehicle_pic and cam_vechle_pic, unlike the pair
        // above; it neither disables a partner button, and the gallery one sends VEHICLE_GAL while
        // the camera one reuses vehicle_CAM.
        view.findViewById(R.id.gal_vehicle_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                getActivity().startActivityForResult(Intent.createChooser(intent, getActivity().getResources().getString(R.string.text_Select_File)), SignUpActivity.VEHICLE_GAL);
            }
        });
        view.findViewById(R.id.cam_vechle_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturecamera(SignUpActivity.vehicle_CAM);
            }
        });
        // The back-side aadhar buttons use the OWNER_AADHAR request codes, matching the
        // ownerAadharParh path that the back preview checks.
        view.findViewById(R.id.cam_aadhar_back_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gal_aadhar_back_pic.setEnabled(false);
                capturecamera(SignUpActivity.OWNER_AADHAR_CAM);
            }
        });

        view.findViewById(R.id.gal_aadhar_back_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cam_aadhar_back_pic.setEnabled(false);
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                getActivity().startActivityForResult(Intent.createChooser(intent, getActivity().getResources().getString(R.string.text_Select_File)), SignUpActivity.OWNER_AADHAR_GAL);
            }
        });

    }

    private String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{4}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static listener and time fields hold this fragment and its views; the next onCreateView sets them again.
        driversignupImageListner = null;
        workingTimeStartPickTV = workingTimeEndPickTV = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The Next button runs validateData first, because that call is what copies mobileNo and every
     * other field out of the views; only then does it check the terms flag and request an OTP for
     * that number.
     */
    private void initFragment() {

        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateData()) {
                    if (tcChecked) {
                        generateOTP(mobileNo);
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_accept_TandC), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Copies every text field into its String member (doSignup sends these copies later), then
     * checks them in a fixed order and stops at the first failure with a toast, usually moving
     * focus to the field. Email is optional; alternate number, address, working area, loading
     * capacity, reference id and model number are copied but never checked. Only the licence and
     * vehicle photos are required; the other document paths may be null, and doSignup then gets
     * null file parts for them.
     */
    private boolean validateData() {

        name = nameET.getText().toString().trim();
        mobileNo = mobileNoET.getText().toString().trim();
        email = emailET.getText().toString().trim();
        licenceNo = licenceNoET.getText().toString().trim();
        aadharNo = aadharNoET.getText().toString().trim();
        vehicleOwnername = et_Vechleowner_name.getText().toString().trim();
        vehicleOwnerNumber = et_Vechleowner_number.getText().toString().trim();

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
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_name), Toast.LENGTH_SHORT).show();
            return false;
        } else if (mobileNo.equals("")) {
            mobileNoET.requestFocus();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_mobile), Toast.LENGTH_SHORT).show();
            return false;
        } else if (mobileNo.length() != 10) {
            mobileNoET.requestFocus();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_mobile_valid), Toast.LENGTH_SHORT).show();
            return false;
        } else if (mobileNo.length() > 10) {
            mobileNoET.requestFocus();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_mobile_valid), Toast.LENGTH_SHORT).show();
        } else if (!email.equals("") && !AppConstants.isEmailValid(email)) {
            emailET.requestFocus();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_email_valid), Toast.LENGTH_SHORT).show();
            return false;
        } else if (aadharNo.equalsIgnoreCase("")) {
            aadharNoET.requestFocus();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_address_valid), Toast.LENGTH_SHORT).show();
            return false;
        } else if (licenceNo.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_license_valid), Toast.LENGTH_SHORT).show();
            return false;
        } else if (SignUpActivity.drivinglicencePath == null) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_license_pic_valid), Toast.LENGTH_SHORT).show();
            return false;
        } else if (vehicleOwnername.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_owner_name_valid), Toast.LENGTH_SHORT).show();
            return false;
        } else if (vehicleOwnerNumber.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_owner_number_valid), Toast.LENGTH_SHORT).show();
            return false;
        } else if (vehicleOwnerNumber.length() != 10) {
            et_Vechleowner_number.requestFocus();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_owner_number_valid), Toast.LENGTH_SHORT).show();
            return false;
        } else if (SignUpActivity.VehiclePhoto == null) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_vechile_pic_valid), Toast.LENGTH_SHORT).show();
            return false;
        } else if (vehicleType.equals("")) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_vechile_type_valid), Toast.LENGTH_SHORT).show();
            return false;
        } else if (vehicleNo.equals("")) {
            vehicleNoET.requestFocus();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_vechile_number_valid), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Vehicle number must pass AppUtils.isAlphaNumeric before the password checks run.
            boolean isAlpha = AppUtils.isAlphaNumeric(vehicleNo);
            if (!isAlpha) {
                vehicleNoET.requestFocus();
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_vechile_number_validt), Toast.LENGTH_SHORT).show();
                return false;
            }
            // Both entries must be non-blank and pass isValidPassword, then match exactly; the
            // comparison is case-sensitive although the blank checks use equalsIgnoreCase.
            if (password.equals("")) {
                passwordET.requestFocus();
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_blank_password_valid), Toast.LENGTH_SHORT).show();
                return false;
            } else if (!isValidPassword(password)) {
                passwordET.requestFocus();
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_password_valid), Toast.LENGTH_SHORT).show();
                return false;
            } else if (cnf_password.equalsIgnoreCase("")) {
                cnf_passwordET.requestFocus();
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_confirm_password_blank_valid), Toast.LENGTH_SHORT).show();
                return false;
            } else if (!isValidPassword(cnf_password)) {
                cnf_passwordET.requestFocus();
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_password_valid), Toast.LENGTH_SHORT).show();
                return false;
            } else if (!cnf_password.equals(password)) {
                cnf_passwordET.requestFocus();
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_same_password_valid), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * The lookahead (?=\S+$) requires every character to be non-whitespace, and .{6,10} limits the
     * length to 6 to 10 inclusive. "secret1" (7) passes, "abc12" (5) and an 11-character string
     * fail, and "abc def1" fails on the inner space. Because validateData trims first, only inner
     * spaces can trip the lookahead.
     */
    public boolean isValidPassword(String password) {

        Pattern pattern;
        Matcher matcher;

        String PASSWORD_PATTERN = "^(?=\\S+$).{6,10}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();

    }

    /**
     * Shows the time picker dialog for the start or end of the working time.
     *
     * @param view
     */
    public void showTimePickerDialog(View view, int timetype) {
        // The time code is passed through a static field rather than arguments, so it must be set
        // before show; the last call wins, and onTimeSet reads whatever value the field holds when
        // the time is chosen.
        DialogFragment dialogFragment = new TimePickerFragment();
        TimePickerFragment.time = timetype;
        dialogFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    /**
     * Static so the framework can re-create the dialog without an outer instance; it reaches the
     * labels and time values only through the outer class's static fields.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        /**
         * Defaults to START_TIME until showTimePickerDialog sets it.
         */
        static int time = START_TIME;

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // The picker opens two hours ahead of now, wrapping past midnight with % 24; at 23:15
            // it shows (23 + 2) % 24 = 1, that is 01:15, with the minute unchanged.
            TimePickerDialog mTimePickerDialog = new TimePickerDialog(getActivity(), this, (hour + 2) % 24, minute, DateFormat.is24HourFormat(getActivity()));
            return mTimePickerDialog;
        }

        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            // The label uses a 12-hour clock while the stored value keeps the 24-hour hour: hour 0
            // shows "0:... AM", 12 shows "12:... PM", 15 shows "3:... PM". Minutes are not padded,
            // so 14:05 shows "2:5 PM" and stores "14:5:00".
            if (time == START_TIME) {
                if (hour < 12) {
                    workingTimeStartPickTV.setText(hour + ":" + minute + " AM");
                } else {
                    if (hour == 12) {
                        workingTimeStartPickTV.setText(hour + ":" + minute + " PM");
                    } else {
                        workingTimeStartPickTV.setText((hour - 12) + ":" + minute + " PM");
                    }
                }
                workingTimeStart = hour + ":" + minute + ":00";
            } else if (time == END_TIME) {
                if (hour < 12) {
                    workingTimeEndPickTV.setText(hour + ":" + minute + " AM");
                } else {
                    if (hour == 12) {
                        workingTimeEndPickTV.setText(hour + ":" + minute + " PM");
                    } else {
                        workingTimeEndPickTV.setText((hour - 12) + ":" + minute + " PM");
                    }
                }
                workingTimeEnd = hour + ":" + minute + ":00";
            }
        }
    }

    /**
     * Created in generateOTP only after the server accepts the number; doSignup reads its otpET,
     * so doSignup may run only after that dialog exists, which holds because only the dialog's
     * verify button calls it.
     */
    private CustomDialogClass customDialogClass;

    /**
     * Uses the vehicle-type list cached in DataManager when it has entries; otherwise
     * getVehicleType1 fetches it and caches it. Labels and ids are appended in the same loop, so
     * index i in both lists describes the same entry, which the spinner listener relies on.
     */
    public void getVehicleType() {

        VhicleTypeBean vhicleTypeBean = DataManager.getInstance().getVhicleTypeBean();

        vehicleIds = new ArrayList<>();
        mVehicleTypeList = new ArrayList<String>();

        if (vhicleTypeBean != null) {
            if (vhicleTypeBean.getResult().size() > 0) {
                for (int i = 0; i < vhicleTypeBean.getResult().size(); i++) {
                    mVehicleTypeList.add(vhicleTypeBean.getResult().get(i).getVType());
                    vehicleIds.add(vhicleTypeBean.getResult().get(i).getId());
                }

                VehicleTypeAdapter vehicleTypeAdapter = new VehicleTypeAdapter(getActivity(), mVehicleTypeList, 0);
                vehicleTypeSpn.setAdapter(vehicleTypeAdapter);
            } else {
                getVehicleType1();
            }
        } else {
            getVehicleType1();
        }


    }

    /**
     * Apart from the explicit null on vehicleIds, these fields are null by default until initUI or
     * getVehicleType fills them; mVehicleTypeList and vehicleIds are always replaced together so
     * their indexes stay aligned.
     */
    ArrayList<String> mVehicleTypeList, mcoverTypeList, mwheelTypeList, mloading_unit_typeList, vehicleIds = null;
    Spinner vehicleTypeSpn, wheelTypeSpn, coverTypeSpn, loading_unit_type;
    /**
     * Constant handed to DriverTCActivity.which when the terms link is tapped.
     */
    public static final int type = 0;

    int check = 0;
    private String name;
    private String mobileNo;
    private String email;
    private String licenceNo;
    private String aadharNo;
    private String password;
    private String cnf_password;
    /**
     * Starts as "" instead of null so that validateData's equals check never meets a null.
     */
    private String vehicleType = "";
    /**
     * wheelType, coverType and loadingCapUnitType are written only by VehicleTypeAdapter.getView,
     * so each stays null until its spinner has drawn a row.
     */
    private String wheelType;
    private String loadingCapUnitType;
    private String coverType;
    private String vehicleNo;
    private String vehicle_model_no;
    private String address;

    private String workingArea;
    private String loadingCap;
    private String referenceId;
    /**
     * Overwritten by the verify button with the raw dialog text and again by doSignup with the
     * trimmed text before sending.
     */
    private String otp = "0";
    private String vehicleOwnername;
    private String vehicleOwnerNumber;
    private String altNo;

    private boolean tcChecked = false;
    /**
     * Every camera capture targets this same file name; photoFile is static and replaced on each
     * capturecamera call.
     */
    public String photoFileName = "photo.jpg";
    public static File photoFile;

    public static final String NAME = "name";
    public static final String MOBILE_NO = "mobileNo";
    public static final String PASSWORD = "password";
    public static final String VEHICLE_NO = "vehicleNo";
    public static final String WORKING_AREA = "workingArea";
    public static final String WORKING_TIME = "workingTime";
    public static final String LICENCE_NO = "licenceNO";
    public static final String AADHAR_NO = "aadharNo";
    public static final String LOADING_CAP = "loadingCap";
    public static final String ALT_NO = "alt_no";

    /**
     * Shows progress, reads the OTP from the dialog, wraps every String field as a text part and
     * each document path as a file part, then sends one sign-up call. Reply status "1" opens
     * RechargeSignupActivity with the name, contact and email from the reply's result object; "2"
     * marks the OTP red and keeps the dialog open for another try; any other status shows the
     * already-registered toast.
     */
    private void doSignup() {
        DataManager.getInstance().showProgressMessage(getActivity());


        otp = customDialogClass.otpET.getText().toString().trim();

        RequestBody description = createPartFromString(name);
        RequestBody mobilenumber = createPartFromString(mobileNo);
        RequestBody otp1 = createPartFromString(otp);
        RequestBody requestFile2 = null;
        MultipartBody.Part filePart2 = null;
        if (SignUpActivity.DLlicencePath != null) {
            File file = new File(SignUpActivity.DLlicencePath);
            requestFile2 =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // MultipartBody.Part is used to send also the actual file name
            filePart2 = MultipartBody.Part.createFormData("vehicle_license_image", file.getName(), requestFile2);
        }


        // Arguments are positional, so their order must follow signupdriver's parameter list. The
        // two bare nulls and the null profile-image path send nothing for those slots, and any
        // field still null, such as an unpicked working time, becomes a null part through
        // createPartFromString.
        Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().signupdriver(description, mobilenumber, createPartFromString(altNo), createPartFromString(email), createPartFromString(licenceNo), createPartFromString(aadharNo), createPartFromString(password), createPartFromString(vehicleType), createPartFromString(wheelType),
                createPartFromString(coverType), createPartFromString(vehicleNo), createPartFromString(vehicle_model_no), createPartFromString(address), createPartFromString(workingTimeStart), createPartFromString(workingTimeEnd), createPartFromString(workingArea), createPartFromString(loadingCap), createPartFromString(loadingCapUnitType),
                createPartFromString(referenceId), createPartFromString(vehicleOwnername), null, createPartFromString(vehicleOwnerNumber), null,
                otp1, createPartFromString(AppConstants.getUniqueId(getActivity())), createFilePartFromFile("driver_profile_image", null), createFilePartFromFile("vehicle_license_image", SignUpActivity.drivinglicencePath),
                createFilePartFromFile("driver_adhar_image", SignUpActivity.aadharPath), createFilePartFromFile("vehicle_registration_image", SignUpActivity.vehicleRegPath), createFilePartFromFile("vehicle_image", SignUpActivity.VehiclePhoto),
                createFilePartFromFile("owner_adhar_image", SignUpActivity.ownerAadharParh));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The progress indicator is hidden before parsing, so a malformed body
                        // that throws below still leaves the screen usable.
                        DataManager.getInstance().hideProgressMessage();
                        String response_ = response.body().string();
                        Log.e("Response Login", response_);
                        JSONObject jsonObject = new JSONObject(response_);
                        // The status is compared as a string; getString would also turn a numeric
                        // 1 into "1".
                        if (jsonObject.getString("status").equals("1")) {
                            customDialogClass.dismiss();

                            // Each getString below throws JSONException if its key is missing;
                            // that lands in the catch after the dialog has already been dismissed,
                            // so no activity starts.
                            final JSONObject result = jsonObject.getJSONObject("result");

                            Intent intent = new Intent(getActivity(), RechargeSignupActivity.class);
                            intent.putExtra("UserType", "driver");

                            intent.putExtra("drivername", result.getString("driver_name"));
                            intent.putExtra("driver_contact", result.getString("driver_contact"));
                            intent.putExtra("driver_email", result.getString("driver_email"));
                            startActivity(intent);
                            getActivity().finish();
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_signup_success), Toast.LENGTH_SHORT).show();
                            getActivity().finish();


                        } else if (jsonObject.getString("status").equals("2")) {
                            // On a wrong OTP the dialog stays open and the text turns red;
                            // pressing verify again resends the whole form with the new code.
                            customDialogClass.otpET.setTextColor(Color.RED);
                            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.error_wrong_otp), Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.error_already_user), Toast.LENGTH_SHORT).show();

                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    DataManager.getInstance().hideProgressMessage();
                    Toast.makeText(getActivity(), "something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            // Unlike onResponse, the failure path checks getActivity() before showing a toast,
            // since the fragment may be detached by the time the call fails.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                DataManager.getInstance().hideProgressMessage();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Shows progress, asks the server to send an OTP to the given number, and on status "1" builds
     * a fresh OTP dialog and stores it in customDialogClass, replacing any earlier one. Any other
     * status is shown as the already-registered toast, and HTTP or network failures as a generic
     * message.
     */
    private void generateOTP(String mobile) {
        DataManager.getInstance().showProgressMessage(getActivity());
        Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().generateotp(mobile);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        DataManager.getInstance().hideProgressMessage();
                        String response_ = response.body().string();
                        JSONObject jsonObject = new JSONObject(response_);
                        if (jsonObject.getString("status").equals("1")) {
                            customDialogClass = new CustomDialogClass(getActivity());
                            // Not cancelable, so back and outside taps do nothing; only the
                            // dialog's No button closes it.
                            customDialogClass.setCancelable(false);
                            customDialogClass.show();

                        } else {

                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_already_user), Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    DataManager.getInstance().hideProgressMessage();
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                DataManager.getInstance().hideProgressMessage();
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Returns null for null input, for example workingTimeStart when no time was picked; otherwise
     * wraps the text as a body typed multipart/form-data (MultipartBody.FORM).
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
     * Returns null when there is no path, so missing documents simply yield a null part. Otherwise
     * the part is keyed by partKey and carries the file's own name; OkHttp reads the file only
     * when the request body is written, so a missing file surfaces as a failed call rather than
     * here.
     */
    @NonNull
    private MultipartBody.Part createFilePartFromFile(String partKey, String path) {
        if (path != null) {
            File file = new File(path);
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // MultipartBody.Part is used to send also the actual file name
            return MultipartBody.Part.createFormData(partKey, file.getName(), requestFile);
        }
        return null;

    }

    /**
     * Non-static inner dialog so its buttons can call doSignup and write the fragment's otp field;
     * the layout supplies the OTP field, a verify button and a No button.
     */
    private class CustomDialogClass extends Dialog implements
            android.view.View.OnClickListener {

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
                    // Accepts 1 to 4 characters of untrimmed text and checks connectivity before
                    // sending; "12345" is rejected as too long. doSignup re-reads and trims the
                    // field, so " 123" passes this check as length 4 and is sent as "123".
                    otp = otpET.getText().toString();
                    if (otp.length() == 0) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_otp_blank_valid), Toast.LENGTH_LONG).show();
                    } else if (otp.length() > 4) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_otp_valid), Toast.LENGTH_LONG).show();
                    } else if (!AppUtils.isConnected(getActivity())) {
                        AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                    } else {
                        doSignup();

                    }
                    break;
                case R.id.btn_no:
                    dismiss();
                    cancel();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks a camera app to write the photo into photoFile through a FileProvider content URI,
     * since a plain file URI cannot be shared with another app. The intent is started from
     * getActivity(), so the activity handles the result under requestCode and the picture ends up
     * at photoFile's path. getUriForFile throws IllegalArgumentException for a file outside the
     * provider's configured paths; that and any other exception here only show a toast.
     */
    public void capturecamera(int requestCode) {

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoFile = getPhotoFileUri(photoFileName);
            // wrap File object into a content provider
            Uri fileProvider = FileProvider.getUriForFile(getActivity(),
                    "com.multi.dinesh.loadinggadidriverapp.provider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);

            getActivity().startActivityForResult(intent, requestCode);


        } catch (Exception e) {
            Toast.makeText(getActivity(), "This device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a path in a subfolder of the app-specific external pictures directory, creating the
     * folder if needed; a failed mkdirs is only logged, and the File is returned anyway.
     */
    public File getPhotoFileUri(String fileName) {
        // Use `getExternalFilesDir` on Context to access package-specific directories.
        File mediaStorageDir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ToolTribe");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d("ToolTribe", "failed to create directory");
        }

        // Return the file target for the photo based on filename
        File file = new File(mediaStorageDir.getPath() + File.separator + fileName);

        return file;
    }

    @NonNull
    private MultipartBody.Part prepareFilePart(String fileType, String fileUri) {

        Uri fileUri1 = Uri.parse(fileUri);

        File file = new File(fileUri);

        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse(getActivity().getContentResolver().getType(fileUri1)),
                        file
                );

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(fileType, file.getName(), requestFile);
    }

    /**
     * Fetches vehicle types for the current language; on status "200" it parses the reply with
     * Gson, caches it in DataManager so the next getVehicleType uses the cache, and rebuilds both
     * parallel lists and the spinner adapter. Any other status, a parse error or a network failure
     * leaves the spinner without an adapter and vehicleType at "".
     */
    public void getVehicleType1() {
        Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().getVehicleType(DataManager.getInstance().getLanguage());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String res = response.body().string();
                        Log.e("Responsetype", res);
                        JSONObject jsonObject = new JSONObject(res);
                        Log.d("vehicellist6665", res);
                        if (jsonObject.getString("status").equals("200")) {
                            VhicleTypeBean vhicleTypeBean = new Gson().fromJson(res, VhicleTypeBean.class);
                            DataManager.getInstance().setVhicleTypeBean(vhicleTypeBean);
                            vehicleIds = new ArrayList<>();
                            mVehicleTypeList = new ArrayList<String>();
                            if (vhicleTypeBean != null) {
                                if (vhicleTypeBean.getResult().size() > 0) {
                                    for (int i = 0; i < vhicleTypeBean.getResult().size(); i++) {
                                        mVehicleTypeList.add(vhicleTypeBean.getResult().get(i).getVType());
                                        vehicleIds.add(vhicleTypeBean.getResult().get(i).getId());
                                    }

                                    VehicleTypeAdapter vehicleTypeAdapter = new VehicleTypeAdapter(getActivity(), mVehicleTypeList, 0);
                                    vehicleTypeSpn.setAdapter(vehicleTypeAdapter);
                                }
                            }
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
     * One adapter class for all four spinners; which picks a side effect in getView: 0 (vehicle
     * type) has none, 1, 2 and 3 copy the wheel, cover and unit selections into their fields.
     * getItem and getItemId return placeholders, so callers read selections by position instead.
     */
    private class VehicleTypeAdapter extends BaseAdapter {
        private Context context; //context
        private ArrayList<String> mselectTypeList;
        private VhicleTypeBean vhicleTypeBean;


        private LayoutInflater inflter;
        private int which;

        public VehicleTypeAdapter(Context applicationContext, ArrayList<String> mselectTypeList, int which) {
            try {
                this.context = applicationContext;
                this.mselectTypeList = mselectTypeList;
                this.which = which;
                inflter = (LayoutInflater.from(applicationContext));
            } catch (Exception e) {
                Log.e("error", e.toString());
            }


        }

        public VehicleTypeAdapter(Context applicationContext) {
            this.context = applicationContext;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return mselectTypeList.size(); //returns total number of elements in the list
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
        public View getView(int pos, View view, ViewGroup viewgroup) {

            TextView name;
            try {
                view = inflter.inflate(R.layout.loc_spn_lay, null);
                name = (TextView) view.findViewById(R.id.pname);

                if (mselectTypeList != null) {
                    // each row drawn stores its spinner's selected item, not itself
                    if (which == 1) {
                        // Spinner draws its selected row through getView, so a selection change
                        // redraws it and refreshes the field; with the wheel spinner at position
                        // 2, wheelType becomes "6".
                        wheelType = mwheelTypeList.get(wheelTypeSpn.getSelectedItemPosition());
                    } else if (which == 2) {
                        coverType = mcoverTypeList.get(coverTypeSpn.getSelectedItemPosition());
                    } else if (which == 3) {
                        loadingCapUnitType = mloading_unit_typeList.get(loading_unit_type.getSelectedItemPosition());
                    }
                    name.setText("" + mselectTypeList.get(pos));
                }
            } catch (Exception e) {
                Log.e("Error", e.toString());
            }
            // Runs on every row drawn by any of the four spinners, including the drop-down rows.
            AppConstants.CustomAnalytics(getActivity(), "", "Driver Signup", AppConstants.getUniqueId(getActivity()), "Driver");
            return view;
        }
    }

    /**
     * Shows a zoomable full-width copy of whatever drawable the given preview currently holds, not
     * reloaded from the file path; the cross icon, a tap outside or back closes it.
     */
    public void openImage(final ImageView ic) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.DialogCustomTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setContentView(R.layout.dialog_custom_layout);
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);


        PhotoView mImageView = (PhotoView) mDialog.findViewById(R.id.imageView);

        ImageView iv_cross = (ImageView) mDialog.findViewById(R.id.iv_cross);

        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        Glide.with(getActivity()).load(ic.getDrawable()).into(mImageView);
        mDialog.show();
    }

    /**
     * A gallery and a camera button for each document plus the five preview images, all bound in
     * initUI; each button pair is disabled and enabled together around a pick.
     */
    ImageView gal_aadhar_pic, cam_aadhar_pic, gal_licence_pic, cam_licence_pic, gal_vehicle_reg_pic, cam_vehicle_reg_pic, cam_vehicle_pic, gal_vechle_pic,
            gal_aadhar_back_pic, cam_aadhar_back_pic, driving_licence_iv, aadhar_front_iv, aadhar_back_iv, vhicle_photo_iv, vhicle_registration_no_iv;
    /**
     * Set in onCreateView and cleared in onDestroy, so it is null before the view exists and after
     * the fragment is destroyed.
     */
    public static DriversignupImageListner driversignupImageListner;


}
