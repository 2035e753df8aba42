/*
 * Shows the driver's trip history as a scrollable list, after first applying the saved language to
 * the locale and layout direction. onCreate sets up the locale, inflates the layout, binds the
 * views in idinit and then starts the first fetch, so every view the fetch touches already exists.
 * trip_history_driver sends the auth token, reads the reply body as a string and fills a fresh
 * adapter from it. The swipe listener reruns the same fetch. onResume compares the stored language
 * with the session's and relaunches the screen when they differ.
 */
package com.multi.dinesh.loadinggadidriverapp.activities;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.adapter.RequestHistoryAdapter;
import com.multi.dinesh.loadinggadidriverapp.model.RequestHistoryBean;
import com.multi.dinesh.loadinggadidriverapp.rest.AppConfig;
import com.multi.dinesh.loadinggadidriverapp.utils.AppConstants;
import com.multi.dinesh.loadinggadidriverapp.utils.AppUtils;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;
import com.multi.dinesh.loadinggadidriverapp.utils.MyLanguageSession;
import com.multi.dinesh.loadinggadidriverapp.utils.MySession;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen listing the driver's trip history, fetched once on create and again on each
 * swipe-to-refresh; an empty, non-200 or unreadable result swaps the list for the no-data view.
 */
public class RequestHistoryActivity extends AppCompatActivity {
    LinearLayout lv_no_data;
    MyLanguageSession myLanguageSession;
    private ListView livelist;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipe_refresh_layout;
    private MySession mySession;
    private String language = "";
    private RequestHistoryAdapter requestHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().trackScreenView();
        myLanguageSession = new MyLanguageSession(this);
        // The language is kept here so that onResume can tell whether it was changed on another
        // screen while this one was in the background.
        language = myLanguageSession.getLanguage();
        myLanguageSession.setLangRecreate(myLanguageSession.getLanguage());
        // setLayoutDirection exists only from API 17, so older devices keep left-to-right even in
        // Arabic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (myLanguageSession.getLanguage().equalsIgnoreCase("ar")) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }

        // The locale comes from DataManager rather than from the session. It is applied before
        // setContentView so that strings in the inflated layout use it.
        String lang = DataManager.getInstance().getLanguage();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_request_history);
        mySession = new MySession(RequestHistoryActivity.this);
        // idinit must run before the fetch, because every branch of trip_history_driver touches
        // swipe_refresh_layout and would hit a null field otherwise.
        idinit();
        trip_history_driver();
    }

    /**
     * With no connection only a toast is shown: the progress dialog is never opened, and a
     * pull-to-refresh spinner is stopped.
     */
    private void trip_history_driver() {
        if (!AppUtils.isConnected(RequestHistoryActivity.this)) {
            AppUtils.showToast(RequestHistoryActivity.this, getResources().getString(R.string.check_internet));
            swipe_refresh_layout.setRefreshing(false);
        } else {
            DataManager.getInstance().showProgressMessage(RequestHistoryActivity.this);
            // The token is read from the MySession singleton, not from the mySession field set in
            // onCreate.
            Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().trip_history_driver(MySession.getInstance(getApplicationContext()).getKeyTokenAuth());
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // The progress dialog and the swipe spinner are both cleared before
                            // parsing, so they stop even when a parse exception follows.
                            DataManager.getInstance().hideProgressMessage();
                            swipe_refresh_layout.setRefreshing(false);
                            // A response body can be read only once, so the raw string is kept and
                            // used both for the status check and for the Gson parse.
                            String jsonval = response.body().string();
                            Log.e("Response Login", jsonval);
                            JSONObject jobj = new JSONObject(jsonval);
                            // The status is compared as text. Android's getString turns a numeric
                            // 200 into "200", so either form shows the list.
                            if (jobj.getString("status").equals("200")) {
                                swipe_refresh_layout.setVisibility(View.VISIBLE);
                                lv_no_data.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                // Gson parses the whole reply a second time into the bean the
                                // adapter needs.
                                RequestHistoryBean trip_history_bean = gson.fromJson(jsonval, RequestHistoryBean.class);
                                // Each refresh builds a new adapter, replacing the previous list
                                // instead of adding to it.
                                requestHistoryAdapter = new RequestHistoryAdapter(RequestHistoryActivity.this, trip_history_bean);
                                livelist.setAdapter(requestHistoryAdapter);
                                requestHistoryAdapter.notifyDataSetChanged();
                            } else {
                                swipe_refresh_layout.setVisibility(View.GONE);
                                lv_no_data.setVisibility(View.VISIBLE);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            swipe_refresh_layout.setVisibility(View.GONE);
                            lv_no_data.setVisibility(View.VISIBLE);
                        }

                    } else {
                        DataManager.getInstance().hideProgressMessage();
                        swipe_refresh_layout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure is handled like an HTTP error, with no toast and no change
                    // of view.
                    DataManager.getInstance().hideProgressMessage();
                    swipe_refresh_layout.setRefreshing(false);
                }
            });

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        myLanguageSession.setLangRecreate(myLanguageSession.getLanguage());
        String lang = language;
        // On the first resume after onCreate both values match, so there is no restart. For
        // example, with "en" stored and "ar" now in the session, the check fails and the screen
        // relaunches.
        language = myLanguageSession.getLanguage();
        // Restart the screen when the language was changed elsewhere
        if (!lang.equals(language)) {
            finish();
            // The same intent is reused, so the new instance runs onCreate again with the new
            // locale and direction.
            startActivity(getIntent());
        }

        // The analytics call fires on every resume, including each return from another screen.
        AppConstants.CustomAnalytics(RequestHistoryActivity.this, MySession.getInstance(RequestHistoryActivity.this).getKeyTokenAuth(), "Package", AppConstants.getUniqueId(RequestHistoryActivity.this), "Driver");
    }

    private void idinit() {
        RelativeLayout exit_btn = (RelativeLayout) findViewById(R.id.exit_btn);
        TextView titletext = (TextView) findViewById(R.id.titletext);
        lv_no_data = (LinearLayout) findViewById(R.id.lv_no_data);
        titletext.setText(R.string.trip_history);
        // The exit button only finishes the activity and leaves the back stack unchanged.
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        livelist = (ListView) findViewById(R.id.livelist);
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // SWIPE REFRESH LAYOUT
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                trip_history_driver();
            }
        });

    }


}
