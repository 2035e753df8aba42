// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging is served
// only for AndroidX builds and needs Google's servers): a plain Service; whoever delivers a push
// (a test, in place of FCM) calls onNewToken and onMessageReceived on it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
