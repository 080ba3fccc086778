/*
 * Wraps a Context to create one minimum-importance notification channel and to post notifications
 * on Android 8.0+. Each sendNotification first creates the channel, then builds from a
 * getChannelNotification overload and posts with the fixed Notification_ID. A later post therefore
 * replaces the earlier one instead of adding a second notification. The built Notification is also
 * returned to the caller. The NotificationManager is looked up on first use and cached in manager.
 */
package com.dravanex.qnble.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class NotificationBuild extends ContextWrapper {

    public static final String NOTIFICATION_TITLE = "notification_title";
    public static final String NOTIFICATION_DESC = "notification_desc";

    /**
     * The channel and every builder share this id; on 8.0+ a notification whose channel id was
     * never created is not shown.
     */
    public static final String id = "channel_1";
    public static final String name = "channel_name_1";
    /**
     * Fixed id, so each notify call with it updates the same notification.
     */
    public static final int Notification_ID = 1;
    private NotificationManager manager;

    public NotificationBuild(Context base) {
        super(base);
    }

    /**
     * Looked up once and then cached; later calls reuse the same manager.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        // Minimum importance means no sound and no heads-up display. Creating a channel that
        // already has this id does not add a second channel.
        NotificationChannel channel = new NotificationChannel(id,name,NotificationManager.IMPORTANCE_MIN);

        channel.setDescription("Service");
        channel.enableVibration(false);
        getManager().createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification() {
        return new Notification.Builder(getApplicationContext(), id)
            .setContentTitle("Service")
            .setContentText("Service")
            .setTicker("Service")
            .setSmallIcon(getApplicationInfo().icon)
            .setDefaults(8)
            .setAutoCancel(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void cancelNotification() {
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification sendNotification() {
        // The channel must exist before notify on 8.0+, which is why it is created before building
        // and posting.
        createNotificationChannel();
        Notification notification = getChannelNotification().build();
        getManager().notify(Notification_ID, notification);
        return notification;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification sendNotification(String title, String desc) {
        createNotificationChannel();
        Notification notification = getChannelNotification(title, desc).build();
        getManager().notify(Notification_ID, notification);
        return notification;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(String title, String desc) {
        return new Notification.Builder(getApplicationContext(), id)
                .setContentTitle(title)
                .setContentText(desc)
                .setTicker(desc)
                .setSmallIcon(getApplicationInfo().icon)
                .setDefaults(8)
                .setAutoCancel(true);
    }
}
