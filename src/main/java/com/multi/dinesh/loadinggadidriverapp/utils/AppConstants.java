package com.multi.dinesh.loadinggadidriverapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;

import com.multi.dinesh.loadinggadidriverapp.model.GetCityModel;
import com.multi.dinesh.loadinggadidriverapp.rest.AppConfig;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppConstants
{
    /**
     * Which sign-up hosts the image picker: "" for the driver, "driverjob" for the driver job.
     */
    public static String signuptype = "";

    /**
     * Cities fetched at start by SplashActivity.
     */
    public static ArrayList<GetCityModel.Result> citymodellist = new ArrayList<>();

    /**
     * The installed versionName; "" if the package cannot be read.
     */
    public static String getAppVersion(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The device id (ANDROID_ID) sent to the server as emi_no.
     */
    public static String getUniqueId(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isEmailValid(String email)
    {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Posts an analytics event (screen name, device id, user type) to driver/analytics; the
     * reply is only logged.
     */
    public static void CustomAnalytics(Context context, String authToken, String screenName, String uniqueId, String userType)
    {
        AppConfig.getLoadInterfaceNew().getCustomanalytics(authToken, screenName, uniqueId, userType).enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                Log.d("CustomAnalytics", "code " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                Log.d("CustomAnalytics", t.toString());
            }
        });
    }
}
