/*
 * Posts and cancels local notifications below API 26 with NotificationCompat, using priority and
 * defaults in place of channels. Like the channel version, it treats a post as a follow-up when an
 * active notification already has the same group. A follow-up gets lower priority and skips the
 * config defaults. Grouped posts use the group id as their notification id.
 */
package com.lanronia.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.lanronia.push.receiver.NotificationBroadcastReceiver;

public class NotifyLevelLow26 implements INotify {

    @Override
    public void closeAllNotify(Context context) {


        try {
            // Cancels all of this app's notifications. A missing manager ends quietly, and
            // exceptions are printed and swallowed.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }

            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Grouped notifications were posted under config.getGroupId(), not under the caller's id.
     */
    @Override
    public void closeNotify(Context context, int notifyId) {

        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }

            notificationManager.cancel(notifyId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showNotify(Context context, int notifyId, NotificationConfig config) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        boolean hasGroupId = config.getGroupId() > 0;
        boolean updateGroupSummary = true;
        // Active notifications can only be listed from API 23. Below that, every grouped post is
        // treated as the first of its group and keeps default priority and defaults.
        if (hasGroupId && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarNotification[] actives = notificationManager.getActiveNotifications();
            for (StatusBarNotification active : actives) {
                String pushGroup = active.getNotification().getGroup();
                if (pushGroup == null)
                    continue;

                if (pushGroup.equals("" + config.getGroupId())) {
                    updateGroupSummary = false;
                    break;
                }
            }
        }

        NotificationCompat.Builder builder;
        // The channel id is passed on but only takes effect from API 26. Below that, priority and
        // defaults set how intrusive the notification is.
        builder = new NotificationCompat.Builder(context, config.getChannelId());
        if (config.hasRemoteViews()) {
            builder.setCustomBigContentView(config.getRemoteViews());
        } else {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(config.getContentTitle());
            bigTextStyle.bigText(config.getContentText());
            builder.setStyle(bigTextStyle);
        }

        builder.setContentText(config.getContentText());
        builder.setContentTitle(config.getContentTitle());
        builder.setSmallIcon(config.getSmallIcon());
        builder.setShowWhen(config.isShowWhen());
        builder.setAutoCancel(config.isAutoCancel());
        builder.setOngoing(config.isOngoing());
        // Defaults from config.getDefaults() apply only to ungrouped messages or to the first message of a
        // group.
        if (updateGroupSummary) {
            builder.setDefaults(config.getDefaults());
        }
        // Lock-screen visibility exists only from API 21.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }
        // click
        Intent startClickIntent = new Intent();
        // The click broadcast carries the caller's notifyId and the channel id, even for grouped
        // posts that are posted under the group id.
        startClickIntent.setClass(context, NotificationBroadcastReceiver.class);
        startClickIntent.setAction("com.lanronia.push.NOTIFICATION_CLICK_BROADCAST_ACTION");
        startClickIntent.putExtra("NOTIFY_ID_KEY", notifyId);
        startClickIntent.putExtra("channel_id_key", config.getChannelId());
        // A random request code between 0 and 9999 usually gives each post its own pending intent.
        // FLAG_UPDATE_CURRENT refreshes the extras of one that matches.
        final int requestCode = (int) (Math.random() * 10000);
        PendingIntent content = PendingIntent.getBroadcast(context, requestCode, startClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(content);
        // Follow-ups in a group drop to low priority, while ungrouped posts and first posts keep
        // the default.
        builder.setPriority(updateGroupSummary ? NotificationCompat.PRIORITY_DEFAULT : NotificationCompat.PRIORITY_LOW);
        // Reusing the group id means each new grouped message replaces the earlier one.
        if (hasGroupId) {
            builder.setGroup("" + config.getGroupId());
            // grouped notifications share the group id as notification id
            notifyId = config.getGroupId();
        }

        notificationManager.notify(notifyId, builder.build());
    }
}
