/*
 * Entry chooser between logging in and signing up. After applying the stored language, it wires
 * two buttons: one opens LoginTypeActivity, the other SignUpActivity. Each finishes this screen so
 * it leaves the back stack, and LoginTypeActivity's back handler recreates it.
 */
package com.multi.dinesh.loadinggadidriverapp.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;

import java.util.Locale;

public class LoignSignUpActivity extends AppCompatActivity {

    private Button mSignUp, mLogin;

    /**
     * Must run after setContentView, since it looks up the buttons in the inflated layout.
     */
    void initUI() {
        mSignUp = (Button) findViewById(R.id.singup);
        mLogin = (Button) findViewById(R.id.login);

        mLogin.setOnClickListener(mloginClickListener);
        mSignUp.setOnClickListener(mSignUpClickListener);
    }

    /**
     * The listeners are field initializers, so they already exist when initUI attaches them in
     * onCreate.
     */
    View.OnClickListener mloginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(LoignSignUpActivity.this, LoginTypeActivity.class));
            LoignSignUpActivity.this.finish();
        }
    };

    View.OnClickListener mSignUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(LoignSignUpActivity.this, SignUpActivity.class));
            LoignSignUpActivity.this.finish();
        }
    };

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
        setContentView(R.layout.activity_loign_sign_up);
        // Called after setContentView so findViewById finds the two buttons.
        initUI();
    }
}
