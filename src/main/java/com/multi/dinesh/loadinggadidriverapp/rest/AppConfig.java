/*
 * Builds and caches two Retrofit clients that share one host, read from a system property, but
 * differ in base path, and hands out one LoadInterface proxy per client. Each getter creates its
 * object on the first call and returns that same instance afterwards, so the host and the timeouts
 * are fixed by whichever getter runs first.
 */
package com.multi.dinesh.loadinggadidriverapp.rest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppConfig
{
    private static Retrofit retrofit=null;
    private  static Retrofit retrofitNew=null;
    private static LoadInterface loadInterface;
    private static LoadInterface loadInterfaceNew;

    /**
     * The backend's host, from the "freightapp.url" setting (with a trailing slash).
     */
    public static String getHost()
    {
        return System.getProperty("freightapp.url", "https://freightapp.example/");
    }




    private static Retrofit getClient()
    {
        if(retrofit==null)
        {
            // Connect and read waits are raised to 100 seconds each, and the write timeout keeps
            // OkHttp's default.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(100, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS).build();

            retrofit = new Retrofit.Builder()

                    .baseUrl(getHost() + "webservice/")
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static LoadInterface getLoadInterface()
    {
        if(loadInterface==null)
        {
            loadInterface = getClient().create(LoadInterface.class);
        }
        return loadInterface;
    }

    private static Retrofit getClientNew()
    {
        if(retrofitNew==null)
        {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(100, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS).build();

            retrofitNew = new Retrofit.Builder()

                    .baseUrl(getHost())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitNew;
    }

    public static LoadInterface getLoadInterfaceNew()
    {
        if(loadInterfaceNew==null)
        {
            loadInterfaceNew = getClientNew().create(LoadInterface.class);
        }
        return loadInterfaceNew;
    }
}
