/*
 * Runs a transporter registration screen. initUI wires the form's spinners, autocomplete city and
 * state fields, the terms checkbox and the submit button. Submit runs validateData, then
 * generateOTP; an OTP dialog opens only when the server reports status "1". Its verify button then
 * calls doSignup, which sends every field as a multipart request. Listeners, network callbacks,
 * validation and the request builder share the form state through member fields, so the fields
 * must be filled in that order.
 */
package com.multi.dinesh.loadinggadidriverapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.activities.DriverTCActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.TransportLoginActivity;
import com.multi.dinesh.loadinggadidriverapp.model.FacilityTypeBean;
import com.multi.dinesh.loadinggadidriverapp.model.GetCityModel;
import com.multi.dinesh.loadinggadidriverapp.model.StateModel;
import com.multi.dinesh.loadinggadidriverapp.rest.AppConfig;
import com.multi.dinesh.loadinggadidriverapp.utils.AppConstants;
import com.multi.dinesh.loadinggadidriverapp.utils.AppUtils;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the signup form's state in member fields. Listeners write them, validateData refreshes
 * them from the views, and doSignup reads them all when it builds the request.
 */
public class TransportSignupFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the argument bundle in onCreate; the rest of the shown code never reads either
     * value.
     */
    private String mParam1;
    private String mParam2;
    private String FirmName;
    private String MobileNo;
    private String LandlineNo;
    private String CityOffice;
    /**
     * Set only by picking an entry in the head office autocomplete. validateData rejects the form
     * while it is still the empty string.
     */
    private String HeadOfficeCityID = "";
    private String Address;
    private String local_address = "";
    /**
     * Holds the chosen city IDs, each followed by ", ", for example "12, 34, ". The duplicate
     * check and the remove button both rely on that trailing-separator format.
     */
    private String mSelectedIDs = "";
    /**
     * Overwritten with the dialog's text before the signup request is built, so the initial "0" is
     * only a placeholder value.
     */
    private String otp = "0";
    private String stateID;
    private String OwnerName;
    private String deliveryAddress;
    private String loading_address;
    private String Password;
    private String RefrenceId;
    private String TransportType;

    String CnfPassword;
    private CustomDialogClass customDialogClass;
    /**
     * Local city ID, set either from the autocomplete item or from the local city spinner by
     * position; validateData requires it to be non-empty.
     */
    private String locaCityId = "";
    private TextView citiesTV;
    private ImageView removeCityIV;

    /**
     * Mirrors the terms checkbox. Submit only moves on to the OTP request when it is true.
     */
    private boolean tcChecked = false;
    private View view;

    private ArrayList<String> mTransportTypeList = new ArrayList<>();
    private ArrayList<String> mTransportCitiesList = new ArrayList<>();
    private ArrayList<String> mTransportCitiesListLocal = new ArrayList<>();
    private ArrayList<String> mTransportCitiesID = new ArrayList<>();
    private ArrayList<String> mTransportCitiesIDLocal = new ArrayList<>();
    private ArrayList<String> mTransportSelectedCitiesList = new ArrayList<>();
    /**
     * Lets the cities spinner ignore its first selection callback, which a Spinner fires for
     * position 0 when its adapter is first laid out.
     */
    private boolean isFirstCity = true;
    private String WorkingStartTime, WorkingEndTime;
    private GetCityModel mGetCityModel;
    StateModel stateModel;

    ArrayAdapter<String> adapter0;

    String gstNumber = "";
    ArrayList<String> statesIDs;
    private AutoCompleteTextView localStateACT;
    private AutoCompleteTextView headOfficeCityACT;
    ArrayList<String> mStatesList = new ArrayList<>();
    private AutoCompleteTextView transport_local_cityACT;
    /**
     * City results used by the remove button to map selected names back to IDs. It starts from
     * AppConstants and is replaced when GetCityClass loads cities.
     */
    private ArrayList<GetCityModel.Result> citylist;
    private AutoCompleteTextView transport_stateACT;
    private AutoCompleteTextView transport_citiesACT;
    private AutoCompleteTextView mDestinationLocation;
    private Spinner transport_citiesSpn;
    private Spinner transport_stateSpn;
    private Spinner transport_local_stateSpn;
    private Spinner transport_local_citySpn;
    /**
     * Values for VehicleTypeAdapter's which code; getView uses them to pick the list that supplies
     * each row's text.
     */
    public static final int LOCAL_STATE = 5;
    public static final int LOCAL_CITY = 6;
    EditText et_gstno;


    /**
     * Puts both strings into the argument bundle so they survive fragment recreation, and onCreate
     * reads them back.
     */
    public static TransportSignupFragment newInstance(String param1, String param2) {
        TransportSignupFragment fragment = new TransportSignupFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MyApplication.getInstance().trackScreenView();
        // The inflated root must be stored before initUI runs, because initUI and validateData
        // look up every widget through this field.
        view = inflater.inflate(R.layout.fragment_transport_signup, container, false);

        initUI();
        AppConstants.CustomAnalytics(getActivity(), "", "Transport  Signup", AppConstants.getUniqueId(getActivity()), "Driver");

        return view;
    }

    /**
     * Binds widgets and listeners. It uses the cached city model when DataManager has one;
     * otherwise it starts GetCityClass, which fills the city autocompletes once the response
     * arrives.
     */
    private void initUI() {

        mGetCityModel = DataManager.getInstance().getGetCityModel();
        citylist = AppConstants.citymodellist;

        citiesTV = (TextView) view.findViewById(R.id.citiesTV);
        Spinner spn_transport_type = (Spinner) view.findViewById(R.id.transport_type);
        transport_citiesSpn = (Spinner) view.findViewById(R.id.transport_citiesSpn);
        transport_stateSpn = (Spinner) view.findViewById(R.id.transport_stateSpn);
        transport_local_stateSpn = (Spinner) view.findViewById(R.id.transport_local_stateSpn);
        transport_local_citySpn = (Spinner) view.findViewById(R.id.transport_local_citySpn);

        localStateACT = (AutoCompleteTextView) view.findViewById(R.id.localStateACT);
        transport_local_cityACT = (AutoCompleteTextView) view.findViewById(R.id.transport_local_cityACT);
        transport_stateACT = (AutoCompleteTextView) view.findViewById(R.id.transport_stateACT);
        transport_citiesACT = (AutoCompleteTextView) view.findViewById(R.id.transport_citiesACT);

        removeCityIV = (ImageView) view.findViewById(R.id.removeCityIV);
        et_gstno = (EditText) view.findViewById(R.id.et_gstno);
        headOfficeCityACT = (AutoCompleteTextView) view.findViewById(R.id.source_location);
        // With a cached model, the head office field gets an adapter over GetCityModel.Result
        // objects. Its click handler, and the ones on the other autocompletes that share adapter0,
        // cast items back to that type.
        if (mGetCityModel != null) {
            adapter0 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, (ArrayList) mGetCityModel.getResult());
            headOfficeCityACT.setAdapter(adapter0);
        } else {
            GetCityClass();
        }

        headOfficeCityACT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter holds result objects, not strings, so the picked item carries its
                // own ID. No separate lookup by name is needed.
                GetCityModel.Result result = (GetCityModel.Result) adapterView.getAdapter().getItem(i);

                HeadOfficeCityID = result.getId();

            }
        });
        // Rebuilds the selected cities without the last one
        view.findViewById(R.id.removeCityIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the last selected city by rebuilding everything from the remaining ones.
                // For [A, B, C], index2 is 2, so A and B are re-added: the label becomes "A, B, "
                // and their IDs are appended to mSelectedIDs. With no cities selected, index2 is
                // -1, the loop is skipped and the label and IDs stay cleared.
                try {
                    mSelectedIDs = "";
                    citiesTV.setText("");
                    int index = mTransportSelectedCitiesList.size();
                    // The current selection is copied into mTransportCitiesList first, because
                    // mTransportSelectedCitiesList is cleared and rebuilt inside the loop below.
                    mTransportCitiesList.clear();
                    mTransportCitiesList.addAll(mTransportSelectedCitiesList);
                    int index2 = mTransportCitiesList.size() - 1;
                    mTransportSelectedCitiesList.clear();
                    for (int i = 0; i < index2; i++) {
                        // Looks up each kept name case-insensitively in citylist. Every entry with
                        // a matching name adds its ID, so equal names add one ID each.
                        for (int j = 0; j < citylist.size(); j++) {
                            if (citylist.get(j).getName().equalsIgnoreCase(mTransportCitiesList.get(i))) {
                                mSelectedIDs += citylist.get(j).getId() + ", ";
                            }
                        }
                        String lastTVString = citiesTV.getText().toString();
                        String lastCityName = mTransportCitiesList.get(i);
                        String cityName = lastTVString + lastCityName + ", ";
                        citiesTV.setText("" + cityName);
                        mTransportSelectedCitiesList.add(lastCityName);
                    }


                } catch (Exception e) {
                    Log.e("error", e.toString());
                }
            }
        });

        view.findViewById(R.id.tcTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static field is set before the activity starts, so DriverTCActivity can read
                // it when it is created.
                DriverTCActivity.which = 2;
                getActivity().startActivity(new Intent(getActivity(), DriverTCActivity.class));
            }
        });

        // The click listener and the checked-change listener both keep tcChecked in step with the
        // box; the change listener also catches changes not made by a tap.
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
        ((CheckBox) view.findViewById(R.id.checkbox_tc)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()) {
                    tcChecked = true;
                } else {
                    tcChecked = false;
                }
            }
        });


        stateModel = new StateModel();
        // Backed by mStatesList, so the list's contents drive the suggestions; getStates later
        // installs fresh adapters over the same list.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mStatesList);
        localStateACT.setAdapter(arrayAdapter);

        localStateACT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String result = (String) adapterView.getAdapter().getItem(i);
            }
        });


        ArrayAdapter<String> arrayAdapter0 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mTransportCitiesListLocal);
        // The local city field uses the shared city adapter0, not arrayAdapter0, so its items are
        // GetCityModel.Result objects and the click handler below can cast them.
        transport_local_cityACT.setAdapter(adapter0);

        transport_local_cityACT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GetCityModel.Result result = (GetCityModel.Result) adapterView.getAdapter().getItem(i);
                locaCityId = result.getId();
            }
        });


        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mStatesList);
        transport_stateACT.setAdapter(arrayAdapter2);

        transport_stateACT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });


        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mTransportCitiesList);
        transport_citiesACT.setAdapter(adapter0);

        transport_citiesACT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Adds a national city only if its ID is not already in mSelectedIDs. For
                // mSelectedIDs "12, 34, " the search text is ", 12, 34, ", which contains ", 34, "
                // but not ", 4, ". Prefixing ", " lets the first ID match and stops partial ID
                // matches.
                GetCityModel.Result result = (GetCityModel.Result) adapterView.getAdapter().getItem(i);

                if (!(", " + mSelectedIDs).contains(", " + result.getId() + ", ")) {
                    mSelectedIDs += result.getId() + ", ";
                    String lastTVString = citiesTV.getText().toString();
                    String lastCityName = result.getName();
                    String cityName = lastTVString + lastCityName + ", ";
                    citiesTV.setText("" + cityName);
                    mTransportSelectedCitiesList.add(lastCityName);
                    // The field is cleared in both branches so the next city can be typed at once;
                    // the chosen names accumulate in citiesTV instead.
                    transport_citiesACT.setText("");
                } else {
                    transport_citiesACT.setText("");
                    Toast.makeText(getActivity(), "This City already selected", Toast.LENGTH_SHORT).show();
                }

            }
        });



        // The two entries fill the type spinner at positions 0 and 1. validateData reads the
        // selected position back into this list to set TransportType.
        mTransportTypeList = new ArrayList<>();
        mTransportTypeList.add("Local Transport");
        mTransportTypeList.add("National Transport");
        spn_transport_type.setAdapter(new VehicleTypeAdapter(getActivity(), mTransportTypeList, 0));

        // After the first callback, each selection appends the city name to the label and the ID
        // at the same position in mTransportCitiesID to mSelectedIDs.
        transport_citiesSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!isFirstCity) {
                    String lastTVString = citiesTV.getText().toString();
                    String lastCityName = mTransportCitiesList.get(i);
                    String cityName = lastTVString + lastCityName + ", ";
                    mSelectedIDs += mTransportCitiesID.get(i);
                    citiesTV.setText("" + cityName);
                    mTransportSelectedCitiesList.add(lastCityName);
                }
                isFirstCity = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        transport_local_citySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The local city ID comes from the same position in mTransportCitiesIDLocal, which
                // getcitiesLocal fills alongside the displayed names.
                locaCityId = mTransportCitiesIDLocal.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        transport_stateSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        transport_local_stateSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validateData must pass before the terms check. It also copies the form into the
                // fields that generateOTP and doSignup use afterwards.
                if (validateData()) {
                    if (tcChecked)
                        generateOTP(MobileNo);
                    else
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_accept_TandC), Toast.LENGTH_SHORT).show();

                }
            }
        });


    }

    /**
     * Reads every input into its field, then checks them in a fixed order: firm name, head office
     * city, address, landline, GST, landline length, local city, local address, mobile number,
     * mobile length, then the passwords. The first failing check shows its own toast and returns
     * false.
     */
    private boolean validateData() {
        try {
            FirmName = ((EditText) view.findViewById(R.id.trans_firm_name)).getText().toString().trim();
            OwnerName = ((EditText) view.findViewById(R.id.trans_owner_name)).getText().toString().trim();
            MobileNo = ((EditText) view.findViewById(R.id.mobile_no)).getText().toString().trim();
            LandlineNo = ((EditText) view.findViewById(R.id.landline_no)).getText().toString().trim();
            CityOffice = citiesTV.getText().toString();
            Address = ((EditText) view.findViewById(R.id.address)).getText().toString().trim();
            local_address = ((EditText) view.findViewById(R.id.local_address)).getText().toString().trim();
            loading_address = ((EditText) view.findViewById(R.id.address_local)).getText().toString().trim();
            deliveryAddress = ((EditText) view.findViewById(R.id.deliveryAddress)).getText().toString().trim();
            Password = ((EditText) view.findViewById(R.id.password)).getText().toString().trim();
            CnfPassword = ((EditText) view.findViewById(R.id.cnf_password)).getText().toString().trim();
            RefrenceId = ((EditText) view.findViewById(R.id.refrence_id)).getText().toString().trim();
            gstNumber = et_gstno.getText().toString();
            // The selected spinner position indexes mTransportTypeList: position 1 gives "National
            // Transport".
            TransportType = mTransportTypeList.get(((Spinner) view.findViewById(R.id.transport_type)).getSelectedItemPosition());
            if (FirmName.equals("")) {
                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_firm_name), Toast.LENGTH_SHORT).show();

                return false;
            } else if (HeadOfficeCityID.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_headoffice), Toast.LENGTH_SHORT).show();
                return false;
            } else if (Address.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_headoffice_address), Toast.LENGTH_SHORT).show();
                return false;
            } else if (LandlineNo.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_headoffice_contact_number), Toast.LENGTH_SHORT).show();
                return false;
            } else if (gstNumber.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_gst), Toast.LENGTH_SHORT).show();
                return false;
            } else if (LandlineNo.length() != 10) {
                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_10_contact), Toast.LENGTH_SHORT).show();
                return false;
            } else if (LandlineNo.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_head_office_contact), Toast.LENGTH_SHORT).show();
                return false;
            } else if (locaCityId == null || locaCityId.equalsIgnoreCase("") ){
                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_local_city), Toast.LENGTH_SHORT).show();
                return false;
            } else if (local_address.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_local_address), Toast.LENGTH_SHORT).show();
                return false;
            } else if (MobileNo.equals("")) {
                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_local_contact_number), Toast.LENGTH_SHORT).show();
                return false;
            } else if (MobileNo.length() != 10) {
                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_local_contact_number_valid), Toast.LENGTH_SHORT).show();
                return false;
            } else {


           // Password rules apply only after all the contact fields pass. Both entries must match
           // isValidPassword, and the confirmation must equal the password exactly, case included.
           if (Password.equals("")) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_blank_password_valid), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (!isValidPassword(Password)) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_password_valid), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (CnfPassword.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_confirm_password_blank_valid), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (!isValidPassword(CnfPassword)) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_password_valid), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (!CnfPassword.equals(Password)) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_same_password_valid), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } catch (Exception ex) {
            Log.e("error@signup", ex.toString());
        }
        return true;
    }

    public boolean isValidPassword(String password) {
        // 6 to 10 characters without whitespace
        String regex = "^(?=\\S+$).{6,10}$";
        // The lookahead (?=\S+$) requires the whole string to be non-whitespace, and .{6,10} fixes
        // the length. "abc123" passes; "abc 12" and the 11-character "abcdefghijk" fail.
        return Pattern.compile(regex).matcher(password).matches();
    }

    /**
     * Sends the registration only when connected. The OTP comes from the dialog that generateOTP
     * opened, so this runs only after that dialog has been shown.
     */
    private void doSignup() {
        if (!AppUtils.isConnected(getActivity())) {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
        } else {
            // otpET is created in the dialog's onCreate, which runs when show() is called in
            // generateOTP, so the field exists by the time verify reaches this call.
            otp = customDialogClass.otpET.getText().toString().trim();
            DataManager.getInstance().showProgressMessage(getActivity());
            // Arguments are positional and must stay in the order add_transport declares. The null
            // entries come back from createPartFromString unchanged, and the two "0" strings are
            // sent as fixed values.
            Call<ResponseBody> addVehicleCall = AppConfig.getLoadInterfaceNew().add_transport(
                    createPartFromString(FirmName),
                    null,
                    createPartFromString(MobileNo),
                    createPartFromString(otp),
                    createPartFromString(LandlineNo),
                    createPartFromString(HeadOfficeCityID),
                    createPartFromString(CityOffice),
                    createPartFromString(mSelectedIDs),
                    createPartFromString(Address),
                    createPartFromString(locaCityId),
                    createPartFromString(local_address),
                    null,
                    null,
                    createPartFromString(Password),
                    createPartFromString("0"),
                    createPartFromString("0"),
                    createPartFromString(RefrenceId), createPartFromString(TransportType), createPartFromString(gstNumber)
                          ,createPartFromString(AppConstants.getUniqueId(getActivity())));

            addVehicleCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    DataManager.getInstance().hideProgressMessage();
                    // A successful HTTP response is still decided by the JSON "status" field. "1"
                    // means registered, "2" means a wrong OTP, and any other value is shown as an
                    // existing user.
                    if (response.isSuccessful()) {
                        try {
                            DataManager.getInstance().hideProgressMessage();
                            String message = response.body().string();
                            Log.e("Response Login", message);
                            JSONObject mainObj = new JSONObject(message);
                            if (mainObj.getString("status").equals("1")) {
                                Toast.makeText(getContext(), "Register Successful please login!", Toast.LENGTH_SHORT).show();
                                JSONObject jsonObject = mainObj.getJSONObject("result");
                                // On success, the firm name, mobile number and email from "result"
                                // are passed to the login screen. This fragment's activity is then
                                // finished so back does not return to the form.
                                Intent i = new Intent(getActivity(), TransportLoginActivity.class);
                                i.putExtra("UserType", "transport");
                                i.putExtra("drivername", jsonObject.getString("firm_name"));
                                i.putExtra("driver_contact", jsonObject.getString("mobile_no"));
                                i.putExtra("driver_email", jsonObject.getString("email"));
                                startActivity(i);
                                getActivity().finish();
                            } else if (mainObj.getString("status").equals("2")) {
                                // Turning the OTP text red leaves the dialog open, so the user can
                                // correct the code and press verify again.
                                customDialogClass.otpET.setTextColor(Color.RED);
                                Toast.makeText(getContext(), "wrong OTP!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "user already exist please login!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(getContext(), "something went wrong!", Toast.LENGTH_SHORT).show();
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
     * Wraps a string as a form-typed body for a multipart part; a null string comes back as null
     * and no body is made.
     */
    @NonNull
    private RequestBody createPartFromString(String data) {
        if (data == null) {
            return null;
        }
        return RequestBody.create(
                MultipartBody.FORM, data);

    }
    /**
     * Loads a state's cities for the national cities spinner. Each result adds its name to
     * mTransportCitiesList and its ID to mTransportCitiesID in the same loop step, and the spinner
     * listener reads both by position.
     */
    public void getcities(String StateID){
        Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().getCities(StateID);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String mainRespose = response.body().string();
                        Log.e("Responsetype", mainRespose);
                        JSONObject mainObj = new JSONObject(mainRespose);
                        Log.d("vehicellist6665", mainRespose);
                        // Success here is the JSON status "200", not "1" as in the signup and OTP
                        // calls. A "500" status, an error HTTP code or a network failure leaves
                        // the lists unchanged.
                        if (mainObj.getString("status").equals("200")) {
                            mTransportCitiesID = new ArrayList<String>();
                            Gson gson = new Gson();
                            FacilityTypeBean mOwnerBean = gson.fromJson(mainRespose, FacilityTypeBean.class);

                            for (int i = 0; i < mOwnerBean.getResult().size(); i++) {
                                mTransportCitiesList.add(mOwnerBean.getResult().get(i).getName());
                                mTransportCitiesID.add(mOwnerBean.getResult().get(i).getId());
                            }
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mTransportCitiesList);

                            // Which code 1 makes getView read row text from mTransportCitiesList
                            // directly, the same list that is passed in for the count.
                            VehicleTypeAdapter arrayAdapter1 = new VehicleTypeAdapter(getActivity(), mTransportCitiesList, 1);
                            transport_citiesSpn.setAdapter(arrayAdapter1);

                        } else if (mainObj.getString("status").equals("500")) {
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
     * Same request as getcities, but it fills the local city name and ID lists. The local
     * autocomplete and the local city spinner both switch to adapters over the new name list.
     */
    public void getcitiesLocal(String StateID){
        Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().getCities(StateID);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String mainRespose = response.body().string();
                        Log.e("Responsetype", mainRespose);
                        JSONObject mainObj = new JSONObject(mainRespose);
                        Log.d("vehicellist6665", mainRespose);
                        if (mainObj.getString("status").equals("200")) {
                            // The name list is recreated before the loop, so it holds only this
                            // state's cities.
                            mTransportCitiesListLocal = new ArrayList<String>();
                            Gson gson = new Gson();
                            FacilityTypeBean mOwnerBean = gson.fromJson(mainRespose, FacilityTypeBean.class);

                            for (int i = 0; i < mOwnerBean.getResult().size(); i++) {
                                mTransportCitiesListLocal.add(mOwnerBean.getResult().get(i).getName());
                                mTransportCitiesIDLocal.add(mOwnerBean.getResult().get(i).getId());
                            }
                            ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mTransportCitiesListLocal);
                            transport_local_cityACT.setAdapter(arrayAdapter1);
                            VehicleTypeAdapter arrayAdapter2 = new VehicleTypeAdapter(getActivity(), mTransportCitiesListLocal, LOCAL_CITY);
                            transport_local_citySpn.setAdapter(arrayAdapter2);
                        } else if (mainObj.getString("status").equals("500")) {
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
     * Fetches states once and shows them in both state autocompletes and both state spinners.
     * Names are appended to mStatesList, and their IDs go into a freshly created statesIDs in the
     * same loop step.
     */
    public void getStates() {
        Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().getStates();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String mainRespose = response.body().string();
                        Log.e("Responsetype", mainRespose);
                        JSONObject mainObj = new JSONObject(mainRespose);
                        Log.d("vehicellist6665", mainRespose);
                        if (mainObj.getString("status").equals("200")) {
                            statesIDs = new ArrayList<>();
                            Gson gson = new Gson();
                            stateModel = gson.fromJson(mainRespose, StateModel.class);

                            for (int i = 0; i < stateModel.getResult().size(); i++) {
                                mStatesList.add(stateModel.getResult().get(i).getName());
                                statesIDs.add(stateModel.getResult().get(i).getId());
                            }
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mStatesList);
                            localStateACT.setAdapter(arrayAdapter);
                            ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mStatesList);
                            transport_stateACT.setAdapter(arrayAdapter2);

                            // Codes 2 and LOCAL_STATE both make getView read from mStatesList, so
                            // the two spinners show the same names.
                            VehicleTypeAdapter arrayAdapter1 = new VehicleTypeAdapter(getActivity(), mStatesList, 2);
                            transport_stateSpn.setAdapter(arrayAdapter1);
                            VehicleTypeAdapter arrayAdapter3 = new VehicleTypeAdapter(getActivity(), mStatesList, LOCAL_STATE);
                            transport_local_stateSpn.setAdapter(arrayAdapter3);
                        } else if (mainObj.getString("status").equals("500")) {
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
     * Asks the server to send an OTP to the mobile number. Only a "1" status opens the dialog
     * whose verify button calls doSignup; any other status is treated as already registered.
     */
    private void generateOTP(String MobileNo) {
        if (!AppUtils.isConnected(getActivity())) {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
        } else {
            DataManager.getInstance().showProgressMessage(getActivity());
            Call<ResponseBody> loginCall = AppConfig.getLoadInterfaceNew().generateotp_transport(MobileNo);
            loginCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    DataManager.getInstance().hideProgressMessage();
                    if (response.isSuccessful()) {
                        try {
                            String message = response.body().string();
                            Log.e("Response Login", message);
                            JSONObject mainObj = new JSONObject(message);
                            if (mainObj.getString("status").equals("1")) {
                                // A new dialog is made on each successful OTP request. Its
                                // cancelable flag is off, so only the dialog's no button closes
                                // it.
                                customDialogClass = new CustomDialogClass(getActivity());
                                customDialogClass.setCancelable(false);
                                customDialogClass.show();
                            } else {
                                Toast.makeText(getActivity(), "You have already registered please login", Toast.LENGTH_SHORT).show();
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
     * OTP entry dialog. It writes the typed code into the fragment's otp field and calls doSignup
     * when the code passes its checks.
     */
    private class CustomDialogClass extends Dialog implements android.view.View.OnClickListener {
        public Activity activity;
        public Dialog dialog;
        public Button yes, no;
        EditText otpET;

        public CustomDialogClass(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog);
            yes = (Button) findViewById(R.id.btn_verify);
            // Looked up here in onCreate, so otpET is set only after show() has run; doSignup
            // reads it through the fragment's customDialogClass field.
            otpET = (EditText) findViewById(R.id.otpET);
            no = (Button) findViewById(R.id.btn_no);
            yes.setOnClickListener(this);
            no.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_verify:

                    otp = otpET.getText().toString();
                    // An OTP of 1 to 4 characters passes: empty and longer inputs get their own
                    // messages, and connectivity is checked before doSignup.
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
                    // dismiss() closes the dialog; cancel() also notifies any cancel listener.
                    dismiss();
                    cancel();
                    break;
                default:
                    break;
            }
        }
    }

    // which: 0 transport types, 1 cities, 2 and 5 states, 6 local cities
    private class VehicleTypeAdapter extends BaseAdapter {
        /**
         * Spinner adapter whose row count comes from this list. For which codes other than 0,
         * getView reads the row text from the matching fragment list instead.
         */
        private ArrayList<String> mselectTypeList;
        private Context context;
        private LayoutInflater inflter;
        private int which;

        public VehicleTypeAdapter(Context applicationContext, ArrayList<String> transportTypeList, int conditon) {
            this.context = applicationContext;
            this.mselectTypeList = transportTypeList;
            this.which = conditon;
            inflter = (LayoutInflater.from(applicationContext));

        }

        /**
         * This constructor leaves mselectTypeList and which unset, so getCount has no list to
         * size.
         */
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

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row and does not reuse the passed view; it shows one line
            // of text per position.
            view = inflter.inflate(R.layout.loc_spn_lay, null);

            TextView names = (TextView) view.findViewById(R.id.pname);
            if (mselectTypeList != null) {
                // For code 0 the row text comes from the list given to the constructor, which is
                // the transport type list in initUI.
                if (which == 0) {
                    names.setText("" + mselectTypeList.get(i));

                } else if (which == 1) {
                    names.setText("" + mTransportCitiesList.get(i));
                } else if (which == 2) {
                    names.setText("" + mStatesList.get(i));
                } else if (which == LOCAL_STATE) {
                    names.setText("" + mStatesList.get(i));
                } else if (which == LOCAL_CITY) {
                    names.setText("" + mTransportCitiesListLocal.get(i));
                }
            }
            return view;
        }
    }


    /**
     * Loads every city when no cached model exists. It caches the model in DataManager, points all
     * three city autocompletes at one shared adapter, and replaces citylist for the remove
     * button's name lookups.
     */
    public void GetCityClass() {
        if (!AppUtils.isConnected(getActivity())) {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
        }else{
            Call<ResponseBody> call= AppConfig.getLoadInterfaceNew().getCity();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()){
                        try {
                            String mainResponse=response.body().string();
                            JSONObject mainObj=new JSONObject(mainResponse);
                            if(mainObj.getString("status").equals("200")){
                                Gson gson=new Gson();
                                GetCityModel getCityModel=gson.fromJson(mainResponse,GetCityModel.class);
                                // Caching the model lets a later initUI build adapter0 directly
                                // instead of repeating this request.
                                DataManager.getInstance().setGetCityModel(getCityModel);
                                // One adapter of GetCityModel.Result objects serves all three
                                // autocompletes, so each click handler casts its item to that type
                                // to read the ID.
                                adapter0=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, (ArrayList) getCityModel.getResult());
                                headOfficeCityACT.setAdapter(adapter0);
                                transport_local_cityACT.setAdapter(adapter0);
                                transport_citiesACT.setAdapter(adapter0);
                                // From here, removeCityIV resolves names against the freshly
                                // loaded cities, not the list taken from AppConstants in initUI.
                                citylist = (ArrayList) getCityModel.getResult();
                            }
                            else  if(mainObj.getString("status").equals("500")){
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DataManager.getInstance().hideProgressMessage();
                    }else{
                        DataManager.getInstance().hideProgressMessage();
                    }
                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });

        }
    }

}
