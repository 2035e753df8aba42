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

/**
 * Owner information screen. It sets the locale, titles the header and closes on the exit button.
 */
public class OwnerDetail extends AppCompatActivity {

    private void initUI() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().trackScreenView();
        // Applied before setContentView so the layout and the owner_info title resolve in the
        // stored language.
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
                // Only finishes, so it returns to whichever activity is underneath in the back
                // stack.
                finish();
            }
        });

        initUI();
    }
}
