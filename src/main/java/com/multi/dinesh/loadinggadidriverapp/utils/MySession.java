package com.multi.dinesh.loadinggadidriverapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Login session kept in SharedPreferences: the auth token and the user type
 * (1 driver, 2 driver job, 3 transport, 4 godown).
 */
public class MySession
{
    private static final String PREF_NAME = "loadinggadi_session";
    private static final String KEY_IS_LOGGED_IN = "IsLoggedIn";
    private static final String KEY_TOKEN_AUTH = "authtoken";
    private static final String KEY_USER_TYPE = "user_type";

    private final SharedPreferences pref;

    public MySession(Context context)
    {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The state lives in the preferences, so each call gives a fresh view of the same session.
     */
    public static MySession getInstance(Context context)
    {
        return new MySession(context);
    }

    public void createLoginSession(String authToken, int userType)
    {
        pref.edit()
                .putBoolean(KEY_IS_LOGGED_IN, true)
                .putString(KEY_TOKEN_AUTH, authToken)
                .putInt(KEY_USER_TYPE, userType)
                .apply();
    }

    public boolean IsLoggedIn()
    {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public String getKeyTokenAuth()
    {
        return pref.getString(KEY_TOKEN_AUTH, "");
    }

    public int getUserType()
    {
        return pref.getInt(KEY_USER_TYPE, 0);
    }

    /**
     * Clears the session; the callers open the login chooser themselves.
     */
    public void logoutUser()
    {
        pref.edit().clear().apply();
    }
}
