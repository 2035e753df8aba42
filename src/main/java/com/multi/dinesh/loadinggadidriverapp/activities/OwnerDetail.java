/*
 * Shows the logged-in driver's vehicle owner from a single profile request. onCreate applies the
 * saved language, inflates the layout, titles the header and wires the exit button, then initUI
 * issues the request. Without a connection only a toast is shown. Otherwise a progress message
 * stays up until onResponse or onFailure hides it. A body with status "200" is parsed with Gson,
 * and its first result entry fills the name and number labels and, when present, the Aadhaar
 * image. Other statuses and HTTP errors give short toasts.
 */
package com.multi.dinesh.loadinggadidriverapp.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.model.ProfileDetailBean;
import com.multi.dinesh.loadinggadidriverapp.rest.AppConfig;
import com.multi.dinesh.loadinggadidriverapp.utils.AppUtils;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;
import com.multi.dinesh.loadinggadidriverapp.utils.MySession;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Owner information screen. It sets the locale, titles the header, shows the logged-in driver's vehicle owner
 * (name, number, Aadhaar picture) read only and closes on the exit button.
 */
public class OwnerDetail extends AppCompatActivity {

    private void initUI() {
        final TextView ownerNameTV = (TextView) findViewById(R.id.owner_name);
        final TextView ownerNumberTV = (TextView) findViewById(R.id.owner_number);
        final ImageView ownerAadharIV = (ImageView) findViewById(R.id.ownerAadharIV);

        // The owner comes from the same driver profile call that ProfileActivity makes.
        if (!AppUtils.isConnected(OwnerDetail.this)) {
            AppUtils.showToast(OwnerDetail.this, getResources().getString(R.string.check_internet));
        } else {
            DataManager.getInstance().showProgressMessage(OwnerDetail.this);
            // The session's auth token is the only argument, so the result describes whichever
            // driver is logged in.
            Call createInterface = AppConfig.getLoadInterfaceNew().profiledata(MySession.getInstance(getApplicationContext()).getKeyTokenAuth());
            createInterface.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    // Hidden first, on every response path, so the progress message never outlives
                    // the call.
                    DataManager.getInstance().hideProgressMessage();
                    if (response.isSuccessful()) {
                        try {
                            String jsonResponse = response.body().string();
                            JSONObject jsonObject = new JSONObject(jsonResponse);
                            // Two checks apply: the HTTP status (isSuccessful) and the "status"
                            // field inside the body, which is compared as the string "200".
                            if (jsonObject.getString("status").equals("200")) {
                                ProfileDetailBean profileDetailBean = new Gson().fromJson(jsonResponse, ProfileDetailBean.class);
                                // Each label gets its translated caption, ": ", then the value
                                // read from the first entry of result.
                                ownerNameTV.setText(getString(R.string.lbl_vehicle_owner_name) + ": " + profileDetailBean.getResult().get(0).getOwnerName());
                                ownerNumberTV.setText(getString(R.string.lbl_vehicle_owner_number) + ": " + profileDetailBean.getResult().get(0).getOwnerContact());
                                String ownerAadhar = profileDetailBean.getResult().get(0).getOwnerAdharImage();
                                // Values of three characters or fewer are treated as no image.
                                // isFinishing stops Glide from starting on a screen that is
                                // already closing.
                                if (ownerAadhar != null && ownerAadhar.length() > 3 && !isFinishing()) {
                                    // Image URL is the API host, then "assets/images/", then the
                                    // stored file name.
                                    Glide.with(OwnerDetail.this).load(AppConfig.getHost() + "assets/images/" + ownerAadhar).into(ownerAadharIV);
                                }
                            } else {
                                Toast.makeText(OwnerDetail.this, "You are not authorized", Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(OwnerDetail.this, "server problem", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only removes the progress message and shows no toast.
                    DataManager.getInstance().hideProgressMessage();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().trackScreenView();
        String language = DataManager.getInstance().getLanguage();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_owner_detail);

        RelativeLayout mCancelClick = (RelativeLayout) findViewById(R.id.exit_btn);
        TextView mTitleText = (TextView) findViewById(R.id.titletext);

        mTitleText.setText(R.string.owner_info);

        mCancelClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Runs after setContentView because it looks up the owner views before the request starts.
        initUI();
    }
}
