/*
 * Static helper that cancels the app's posted notifications through the system
 * NotificationManager.
 */
package com.db.nascorp.anandaacademy.service;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    /**
     * Removes every notification the app has shown.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes only notifications posted by this app, not those of other apps.
        notificationManager.cancelAll();
    }
}
