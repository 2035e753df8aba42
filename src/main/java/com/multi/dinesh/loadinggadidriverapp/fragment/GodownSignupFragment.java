/*
 * Drives a godown owner's sign-up: the form is checked locally, an OTP is requested for the mobile
 * number, and the OTP typed into a dialog is sent with the form to the add-godown endpoint. Submit
 * runs validateData, which copies each trimmed field into this fragment's string fields;
 * generateOTP then opens CustomDialogClass only when the server answers status "200", and that
 * dialog's verify button calls doSignup, which reads those fields, the dialog's OTP box and
 * myFacility. doSignup therefore depends on validateData and a successful generateOTP having run
 * first. On success RechargeSignupActivity is started with the returned owner details and the host
 * activity finishes.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.activities.DriverTCActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.RechargeSignupActivity;
import com.multi.dinesh.loadinggadidriverapp.model.FacilityTypeBean;
import com.multi.dinesh.loadinggadidriverapp.rest.AppConfig;
import com.multi.dinesh.loadinggadidriverapp.utils.AppConstants;
import com.multi.dinesh.loadinggadidriverapp.utils.AppUtils;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GodownSignupFragment extends Fragment {

    private View view;
    /**
     * Set only when the OTP request succeeds; doSignup and its callback read its otpET and dismiss
     * it, so it must exist before verify is pressed.
     */
    private CustomDialogClass customDialogClass;
    /**
     * Filled by validateData from the form on each submit and read later by doSignup; otp is
     * written by the dialog's verify handler and again in doSignup, and facility_type is written
     * by the adapter's getView.
     */
    private String owner_name, mobile_no, landline_no, email_address, area_sq_feet, rate_sq_feet, address, password, confirm_password, reference_id, otp, facility_type;
    /**
     * Kept in step with the terms checkbox by both listeners in initUI; submit refuses to request
     * an OTP while it is false.
     */
    private boolean tcChecked = false;
    Spinner facilityTypeSpn;
    String CnfPassword;
    /**
     * Parallel to facilityIDs: position i holds a facility's display name here and its id there,
     * so a spinner position maps straight to the id sent as the facility.
     */
    ArrayList<String> mFacilitiesTypeList = new ArrayList<>();
    /**
     * Id of the chosen facility, set by the spinner listener and sent by doSignup; before any
     * selection it is null, so the indexOf lookup in getFacilities finds nothing and gives -1.
     */
    private String myFacility;
    ArrayList<String> facilityIDs;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public GodownSignupFragment() {
    }

    /**
     * Stores the two strings in the arguments bundle, which the fragment keeps across re-creation;
     * onCreate reads them back.
     */
    public static GodownSignupFragment newInstance(String param1, String param2) {
        GodownSignupFragment fragment = new GodownSignupFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the no-arg constructor is used directly, so both parameters
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Screen tracking and the analytics event are recorded on each view creation, not once per
        // fragment instance.
        MyApplication.getInstance().trackScreenView();
        view = inflater.inflate(R.layout.fragment_godown_signup, container, false);
        // initUI needs the inflated view, since every lookup in it goes through the view field.
        initUI();
        AppConstants.CustomAnalytics(getActivity(), "", "GoDown Signup", AppConstants.getUniqueId(getActivity()), "Driver");

        return view;
    }

    private void initUI() {
        view.findViewById(R.id.tcTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static which field is assigned before the start call; being static, it stays
                // set for any later opening of that screen too.
                DriverTCActivity.which = 3;
                getActivity().startActivity(new Intent(getActivity(), DriverTCActivity.class));
            }
        });
        // Both a click listener and a checked-change listener mirror the checkbox into tcChecked;
        // the change listener also fires when the state is changed in code, such as on
        // restoration.
        view.findViewById(R.id.checkbox_tc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    tcChecked = true;
                } else
                    tcChecked = false;
            }
        });
        ((CheckBox) view.findViewById(R.id.checkbox_tc)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    tcChecked = true;
                } else
                    tcChecked = false;
            }
        });
        // Looked up before getFacilities runs, since that method sets this spinner's adapter.
        facilityTypeSpn = view.findViewById(R.id.facility_type);// for spinner id

        ((Button) view.findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before the terms check, so a field error shows even when terms
                // are unticked; the OTP goes to the trimmed number that validateData has just
                // stored.
                if (validateData()) {
                    if (tcChecked)
                        generateOTP(mobile_no);
                    else
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_accept_TandC), Toast.LENGTH_SHORT).show();

                }

            }
        });
        // Builds facilityIDs, which the selection listener below indexes by spinner position;
        // without a cached bean the spinner stays empty and facilityIDs stays null.
        getFacilities();
        facilityTypeSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps to the id at the same index because names and ids were appended
                // together in getFacilities.
                myFacility = facilityIDs.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Reads every field on each call, then checks in order: name present, mobile present and
     * exactly 10 characters, password present and matching the pattern, confirmation present,
     * matching the pattern and equal. The first failure shows its toast and returns false.
     * Landline, email, area, rate, address and reference id are read but not checked, so they may
     * be empty.
     */
    private boolean validateData() {
        owner_name = ((EditText) view.findViewById(R.id.owner_name)).getText().toString().trim();
        mobile_no = ((EditText) view.findViewById(R.id.mobile_no)).getText().toString().trim();
        landline_no = ((EditText) view.findViewById(R.id.landline_no)).getText().toString().trim();
        email_address = ((EditText) view.findViewById(R.id.email)).getText().toString().trim();
        area_sq_feet = ((EditText) view.findViewById(R.id.area)).getText().toString().trim();
        rate_sq_feet = ((EditText) view.findViewById(R.id.rate)).getText().toString().trim();
        address = ((EditText) view.findViewById(R.id.address)).getText().toString().trim();
        password = ((EditText) view.findViewById(R.id.password)).getText().toString().trim();
        CnfPassword = ((EditText) view.findViewById(R.id.cnf_password)).getText().toString().trim();
        reference_id = ((EditText) view.findViewById(R.id.refrence_id)).getText().toString().trim();

        if (owner_name.equals("")) {
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_name), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mobile_no.equals("")) {
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_mobile), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Example: "98765432" has 8 characters after trimming and is rejected here.
        if (mobile_no.length() != 10) {
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_mobile_valid), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (password.equals("")) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_blank_password_valid), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isValidPassword(password)) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_password_valid), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (CnfPassword.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_confirm_password_blank_valid), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The confirmation is matched against the pattern before equality, so a short confirmation
        // gets the format message rather than the mismatch one.
        if (!isValidPassword(CnfPassword)) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_password_valid), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!(CnfPassword.equals(password))) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_same_password_valid), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * The lookahead (?=\S+$) requires the whole string to hold no whitespace, and .{6,10} limits
     * it to 6 to 10 characters. Example: "abc123" matches; "abc 12" fails on the space;
     * "abcdefghijk" fails at 11 characters.
     */
    public boolean isValidPassword(String value) {
        Pattern pattern = Pattern.compile("^(?=\\S+$).{6,10}$");
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    /**
     * Posts the form as multipart text parts together with the OTP and the device's unique id. It
     * is called only from the dialog's verify button, so customDialogClass exists here; the OTP is
     * re-read trimmed from the dialog instead of reusing the untrimmed value the button stored.
     */
    private void doSignup() {
        if (!AppUtils.isConnected(getActivity())) {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
        } else {
            otp = customDialogClass.otpET.getText().toString().trim();

            DataManager.getInstance().showProgressMessage(getActivity());

            // Each value goes through createPartFromString, so a null value, such as myFacility
            // before any selection, becomes a null part.
            Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().add_godown(
                    createPartFromString(owner_name), createPartFromString(mobile_no),
                    createPartFromString(landline_no), createPartFromString(email_address),
                    createPartFromString(area_sq_feet), createPartFromString(rate_sq_feet),
                    createPartFromString(address), createPartFromString(password),
                    createPartFromString(password), createPartFromString(myFacility),
                    createPartFromString(otp), createPartFromString(AppConstants.getUniqueId(getActivity())), createPartFromString(reference_id));

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Status "1" means registered, "2" means the OTP did not match, and any other
                    // status is shown as an existing user.
                    if (response.isSuccessful()) {
                        try {
                            DataManager.getInstance().hideProgressMessage();
                            // body().string() reads the whole body at once; an IOException here is
                            // only logged.
                            String responseString = response.body().string();

                            Log.e("Response Login", responseString);
                            JSONObject jsonObject = new JSONObject(responseString);

                            if (jsonObject.getString("status").equals("1")) {

                                // The dialog is dismissed only on success, so after an OTP
                                // mismatch the user can edit the code, now shown in red, and press
                                // verify again.
                                customDialogClass.dismiss();

                                Toast.makeText(getContext(), "Register Successful please login!", Toast.LENGTH_SHORT).show();
                                JSONObject resultobj = jsonObject.getJSONObject("result");
                                // The returned result object supplies the owner name, mobile and
                                // email for the recharge screen, and finishing the host activity
                                // removes the sign-up screen from the back stack.
                                Intent intent = new Intent(getActivity(), RechargeSignupActivity.class);
                                intent.putExtra("UserType", "godown");
                                intent.putExtra("drivername",resultobj.getString("owner_name"));
                                intent.putExtra("driver_contact",resultobj.getString("mobile_no"));
                                intent.putExtra("driver_email",resultobj.getString("email_address"));
                                startActivity(intent);
                                getActivity().finish();

                            } else if (jsonObject.getString("status").equals("2")) {
                                customDialogClass.otpET.setTextColor(Color.RED);
                                Toast.makeText(getContext(), "otp not match!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "user already exist please login!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that isn't valid JSON or lacks an expected key lands here;
                            // the progress indicator was already hidden at the top of the try
                            // block.
                            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_forgot_password_sent), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A non-2xx HTTP status also hides the progress indicator before the error
                        // toast, as the other branches do.
                        DataManager.getInstance().hideProgressMessage();
                        Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_forgot_password_sent), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network failure the progress indicator is hidden and the user is asked
                    // to check the connection.
                    DataManager.getInstance().hideProgressMessage();
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
            });
        }
    }

    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        // Null input yields null instead of a part; any other string, even an empty one, becomes a
        // form-data text body.
        if (descriptionString == null)
            return null;
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }

    /**
     * Requests an OTP for the given number; the dialog that collects it is created only when the
     * reply's status is "200", and any other status is treated as an existing registration.
     */
    private void generateOTP(String strMobileNo) {
        if (!AppUtils.isConnected(getActivity())) {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
        } else {
            DataManager.getInstance().showProgressMessage(getActivity());

            Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().generateotp_godown(strMobileNo);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Hidden first, so every reply, including an unsuccessful HTTP status or an
                    // unreadable body, clears the progress indicator.
                    DataManager.getInstance().hideProgressMessage();

                    if (response.isSuccessful()) {
                        try {
                            String responseString = response.body().string();
                            JSONObject jsonObject = new JSONObject(responseString);
                            if (jsonObject.getString("status").equals("200")) {
                                // A new dialog is built on each successful request, replacing the
                                // earlier one in the field; it can't be cancelled by back or an
                                // outside touch, only by its no button.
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
                    // A network failure only hides the progress indicator; no message is shown.
                    DataManager.getInstance().hideProgressMessage();
                }
            });
        }
    }

    /**
     * Rebuilds the spinner from the facility list cached in DataManager and does nothing when that
     * cache is null. The name list is cleared and the id list replaced, so repeated calls don't
     * duplicate entries, and the earlier choice in myFacility is reselected by looking up its id.
     */
    public void getFacilities() {
        FacilityTypeBean facilityTypeBean = DataManager.getInstance().getFacilityTypeBean();
        if (facilityTypeBean != null) {
            facilityIDs=new ArrayList<>();
            mFacilitiesTypeList.clear();
            for (int i = 0; i < facilityTypeBean.getResult().size(); i++) {
                mFacilitiesTypeList.add(facilityTypeBean.getResult().get(i).getName());
                facilityIDs.add(facilityTypeBean.getResult().get(i).getId());
            }
            VehicleTypeAdapter adapter = new VehicleTypeAdapter(getActivity(), mFacilitiesTypeList, 0);
            facilityTypeSpn.setAdapter(adapter);
            facilityTypeSpn.setSelection(facilityIDs.indexOf(myFacility));
        }
    }

    /**
     * OTP entry dialog: verify accepts 1 to 4 characters and then calls the fragment's doSignup,
     * while no closes it.
     */
    private class CustomDialogClass extends Dialog implements android.view.View.OnClickListener {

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
            // Dialog requires window features to be requested before setContentView, so this order
            // must stay.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog);
            yes = findViewById(R.id.btn_verify);
            otpET = findViewById(R.id.otpET);
            no = findViewById(R.id.btn_no);
            yes.setOnClickListener(this);
            no.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_verify:

                    // Stores the raw text into the fragment's otp field, and the length checks use
                    // it untrimmed. Example: "12345" (5 characters) is rejected, while "1234" goes
                    // on to the connection check.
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
            }
        }
    }

    /**
     * Spinner adapter over a list of names; getItem returns null and getItemId returns 0 for every
     * position, so the selection listener's position is the only link to a facility id.
     */
    private class VehicleTypeAdapter extends BaseAdapter {
        private LayoutInflater inflter;
        private Context context;
        private int which;
        private ArrayList<String> mselectTypeList;

        public VehicleTypeAdapter(Context context, ArrayList<String> select, int whichSelected) {
            this.context = context;
            this.which = whichSelected;
            mselectTypeList = select;
            inflter = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public VehicleTypeAdapter(Context context) {
            this.context = context;
            inflter = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mselectTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every position rather than reusing convertView.
            View view = inflter.inflate(R.layout.loc_spn_lay, null);
            TextView names = (TextView) view.findViewById(R.id.pname);
            if (mselectTypeList != null) {
                // Besides setting the row text, this writes the name at this position into the
                // fragment's facility_type field, so that field holds whichever row was drawn
                // last.
                facility_type = mFacilitiesTypeList.get(position);
                names.setText("" + mselectTypeList.get(position));
            }
            return view;
        }
    }

}
