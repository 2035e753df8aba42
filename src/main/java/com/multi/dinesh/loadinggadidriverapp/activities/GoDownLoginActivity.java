package com.multi.dinesh.loadinggadidriverapp.activities;

import com.multi.dinesh.loadinggadidriverapp.rest.AppConfig;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Login screen for godown owners (user type 4): the driver login's screen and steps, with the
 * godown calls. A "0" subscription_status opens the recharge screen, otherwise the godown home
 * screen.
 */
public class GoDownLoginActivity extends LoginActivity {

    @Override
    protected Call<ResponseBody> forgotPasswordCall(String mob) {
        return AppConfig.getLoadInterfaceNew().forgot_passwordGdn(mob);
    }

    @Override
    protected Call<ResponseBody> loginCall(String mob, String pass, String uniqueId, String regId) {
        return AppConfig.getLoadInterfaceNew().godown_login(mob, pass, uniqueId, regId);
    }

    @Override
    protected int userType() {
        return 4;
    }

    @Override
    protected String role() {
        return "godown";
    }

    @Override
    protected Class<?> homeScreen() {
        return GodownHomeActivity.class;
    }

    @Override
    protected String pageName() {
        return "Godown Login Page";
    }
}
