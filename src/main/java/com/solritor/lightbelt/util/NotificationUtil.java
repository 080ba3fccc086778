/*
 * Builds one ongoing notification with the app name and a hint string, then posts or clears it,
 * through a single process-wide instance. createNotification must run before showNotification,
 * which otherwise does nothing. The notification is built only once per process, and
 * showNotification always posts it under id 100.
 */
package com.solritor.lightbelt.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import androidx.core.app.NotificationCompat;

import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;

public class NotificationUtil {
    private NotificationUtil() {

    }

    private Notification notification;

    /**
     * The flag is set before the notification is built, so later createNotification calls return
     * early and the Context from the first call is the one the builder keeps.
     */
    private boolean notificationCreated;

    public void createNotification(Context context) {
        if (notificationCreated) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(ResUtil.getString(R.string.app_name));
        builder.setContentText(ResUtil.getString(R.string.lightbelt_mic_audio_record_hint));
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setAutoCancel(false);
        builder.setShowWhen(false);
        // Ongoing means the user cannot swipe the notification away; it stays until it is
        // cancelled.
        builder.setOngoing(true);
        notificationCreated = true;
        notification = builder.build();
    }

    public void showNotification(Context context) {
        if (!notificationCreated || notification == null) {
            return;
        }
        final NotificationManager nm = (NotificationManager) context.getSystemService
                (Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        nm.notify(100, notification);
    }

    public void cancelNotification(Context context) {
        final NotificationManager nm = (NotificationManager) context.getSystemService
                (Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        // cancelAll removes every notification this app has posted, not only the one with id 100.
        nm.cancelAll();
    }

    public static class Builder {
        private static NotificationUtil instance = new NotificationUtil();
    }

    public static NotificationUtil getInstance() {
        return Builder.instance;
    }
}
