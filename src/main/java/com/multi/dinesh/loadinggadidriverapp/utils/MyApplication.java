package com.multi.dinesh.loadinggadidriverapp.utils;

import android.app.Application;
import android.util.Log;

/**
 * The application class (named in the manifest). getInstance is set in onCreate.
 */
public class MyApplication extends Application
{
    private static final String TAG = "MyApplication";
    private static MyApplication mInstance;

    @Override
    public void onCreate()
    {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance()
    {
        return mInstance;
    }

    /**
     * Stand-in for an analytics screen hit: there is no analytics service, so it only logs.
     */
    public void trackScreenView()
    {
        Log.i(TAG, "screen view");
    }
}
