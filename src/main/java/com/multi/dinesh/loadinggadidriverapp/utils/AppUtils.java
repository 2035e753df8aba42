package com.multi.dinesh.loadinggadidriverapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AppUtils
{
    public static boolean isConnected(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void showToast(Context context, String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A vehicle number: letters and digits only, with at least one of each.
     */
    public static boolean isAlphaNumeric(String text)
    {
        return text.matches("(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]+");
    }

    /**
     * A form-data file part named partName; null for a null path, so Retrofit leaves the part out.
     */
    public static MultipartBody.Part createFilePartFromFile(String partName, String filePath)
    {
        if (filePath == null)
        {
            return null;
        }
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }
}
