/*
 * One static helper that removes this app's posted notifications through the system
 * NotificationManager.
 */
package com.multi.dinesh.loadinggadidriverapp.utils;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils
{
    /**
     * Clears the app's notifications from the tray.
     */
    public static void clearNotifications(Context context)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app posted, whatever its id or tag.
        notificationManager.cancelAll();
    }
}
