package com.multi.dinesh.loadinggadidriverapp.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.multi.dinesh.loadinggadidriverapp.listeners.RequestNotifyListener;

import java.util.Map;

/**
 * Receives the FCM token and pushes. A request push carries its fields as data keys, named as
 * the extras HomeActivity reads: status_from ("1" new offer, "41" cancelled by the user),
 * request_id, message, src_address, des_address, distance, loadingtype, typesofgood, weight,
 * biddingprice and via.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    private static final String[] PUSH_KEYS = {"request_id", "src_address", "des_address", "distance",
            "loadingtype", "typesofgood", "weight", "biddingprice", "via"};

    public static RequestNotifyListener requestNotifyListener;

    /**
     * Stores the token as "regId" in prefs "ah_firebase", where the login and home screens read
     * it, and tells the open screen that registration is complete.
     */
    @Override
    public void onNewToken(String token)
    {
        getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit().putString("regId", token).apply();
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Passes the push on as a local "pushNotification" broadcast, and to requestNotifyListener.
     * status_from is "" when the push has none; message falls back to the notification body.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Map<String, String> data = remoteMessage.getData();
        String statusFrom = data.get("status_from") == null ? "" : data.get("status_from");
        String message = data.get("message");
        if (message == null && remoteMessage.getNotification() != null)
        {
            message = remoteMessage.getNotification().getBody();
        }

        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("status_from", statusFrom);
        pushNotification.putExtra("message", message);
        for (String key : PUSH_KEYS)
        {
            pushNotification.putExtra(key, data.get(key));
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

        if (requestNotifyListener != null)
        {
            requestNotifyListener.onNotifyRequest(statusFrom, 1);
        }
    }
}
