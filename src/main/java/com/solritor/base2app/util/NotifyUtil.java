/*
 * Reads and opens the app's notification permission through the application context, so neither
 * method needs an activity.
 */
package com.solritor.base2app.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.solritor.base2app.BaseApplication;

/**
 * Whether the app may show notifications, and the settings page where that is changed.
 */
public class NotifyUtil {

    private NotifyUtil() {
    }

    public static boolean isNotificationEnable() {
        // Uses the application context, so BaseApplication must already have set it.
        return NotificationManagerCompat.from(BaseApplication.getContext()).areNotificationsEnabled();
    }

    public static void toNotificationConfigAc() {
        Context context = BaseApplication.getContext();
        // EXTRA_APP_PACKAGE names this app, so the page opens on its own notification settings.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Failures such as no activity handling the action are printed, not thrown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
