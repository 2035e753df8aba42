/*
 * Shows one of four terms-and-conditions texts chosen by the static field which, after applying
 * the language from DataManager to the resources. The title is the same string for every choice,
 * and the exit button only finishes the activity.
 */
package com.multi.dinesh.loadinggadidriverapp.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;

import java.util.Locale;

public class DriverTCActivity extends AppCompatActivity {

    /**
     * Static, so a caller must set it before the activity starts, and it keeps its value for later
     * launches until changed; it starts at 0.
     */
    public static int which = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication.getInstance().trackScreenView();

        // Applied before setContentView so the layout and the texts chosen below resolve in the
        // selected language.
        String languageToLoad = DataManager.getInstance().getLanguage();
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_driver_tc);


        RelativeLayout exit_btn = (RelativeLayout)findViewById(R.id.exit_btn);
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        TextView title = (TextView) findViewById(R.id.titletext);
        TextView textView = (TextView)findViewById(R.id.tcTV);
        title.setText(R.string.tern_n_cond);

        // Values 0 to 3 pick the driver, driver job, transport and godown texts in that order; any
        // other value leaves tcTV showing whatever the layout defines.
        switch (which){
            case 0:
                textView.setText(getResources().getString(R.string.driver_terms_and_cond));
                break;
            case 1:
                textView.setText(getResources().getString(R.string.driver_job_terms_and_cond));
                break;
            case 2:
                textView.setText(getResources().getString(R.string.transport_terms_and_cond));
                break;
            case 3:
                textView.setText(getResources().getString(R.string.godown_terms_and_cond));
                break;

        }

    }
}
