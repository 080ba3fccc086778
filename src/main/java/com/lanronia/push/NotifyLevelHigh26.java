/*
 * Posts local notifications on API 26 and later through notification channels, and cancels them by
 * id or all at once. showNotify first checks whether an active notification already belongs to the
 * same group. An ungrouped post, or the first post of a group, goes to the base channel at default
 * importance. Later posts in that group go to a quieter per-group channel. The method then builds
 * the content and attaches a click broadcast. It posts under the caller's id, or under the group
 * id when grouping is on.
 */
package com.lanronia.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import androidx.annotation.RequiresApi;

import com.lanronia.push.receiver.NotificationBroadcastReceiver;

/*
 * Notifications on Android 8.0 and later, using notification channels.
 */
@RequiresApi(api = 26)
public class NotifyLevelHigh26 implements INotify {


    /**
     * Cancels every notification this app has posted. A missing manager ends quietly, and any
     * exception is printed and swallowed.
     */
    @Override
    public void closeAllNotify(Context context) {


        try {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager == null) {
                return;
            }

            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels by posted id. Grouped notifications were posted under config.getGroupId(), so that value must
     * be passed to remove them.
     */
    @Override
    public void closeNotify(Context context, int notifyId) {

        try {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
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

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            return;
        }
        // Grouping applies only when config.getGroupId() is positive. Zero or below posts ungrouped under
        // notifyId.
        boolean hasGroupId = config.getGroupId() > 0;
        boolean updateGroupSummary = true;
        if (hasGroupId) {
            // A group counts as already shown when any active notification has the group id, as
            // text, for its group key. The first match ends the scan.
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
        // Follow-ups get their own channel. If config.getChannelId() is "alerts" and config.getGroupId() is 7, a
        // follow-up uses "alerts7" at low importance, while the first of the group uses "alerts"
        // at default importance.
        String group_channel_id = config.getChannelId() + (updateGroupSummary ? "" : config.getGroupId());
        // A channel is created only when its id is new, so the importance, lights, vibration and
        // sound chosen here take effect only that first time. Later calls reuse the existing
        // channel as it is, even if config values have changed.
        if (notificationManager.getNotificationChannel(group_channel_id) == null) {
            NotificationChannel channel = new NotificationChannel(group_channel_id, config.getChannelName(),
                    updateGroupSummary ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            // Vibration and sound are set only for these two config.getDefaults() values. Follow-up channels
            // get vibration off and an unknown audio usage.
            if (config.getDefaults() == Notification.DEFAULT_ALL || config.getDefaults() == Notification.DEFAULT_SOUND) {
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                channel.enableVibration(updateGroupSummary);

                AudioAttributes.Builder att = new AudioAttributes.Builder();
                att.setUsage(updateGroupSummary ? AudioAttributes.USAGE_NOTIFICATION : AudioAttributes.USAGE_UNKNOWN);
                channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, att.build());
            }
            notificationManager.createNotificationChannel(channel);
        }

        // Posts through the channel chosen above, so a follow-up in a group lands on the
        // low-importance channel.
        Notification.Builder builder = new Notification.Builder(context, group_channel_id);
        // Custom remote views replace the big-text style. The plain title and text below are set
        // in both cases.
        if (config.hasRemoteViews()) {
            builder.setCustomBigContentView(config.getRemoteViews());
        } else {
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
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
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        // click
        Intent startClickIntent = new Intent();
        startClickIntent.setClass(context, NotificationBroadcastReceiver.class);
        startClickIntent.setAction("com.lanronia.push.NOTIFICATION_CLICK_BROADCAST_ACTION");
        startClickIntent.putExtra("NOTIFY_ID_KEY", notifyId);
        startClickIntent.putExtra("channel_id_key", config.getChannelId());
        // The request code varies between 0 and 9999, so posts usually get distinct pending
        // intents. Where one does match, FLAG_UPDATE_CURRENT replaces its extras.
        final int requestCode = (int) (Math.random() * 10000);
        PendingIntent content = PendingIntent.getBroadcast(context, requestCode, startClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(content);

        // Because a grouped post reuses the group id, each new message in a group replaces the
        // previous one instead of adding another entry.
        if (hasGroupId) {
            builder.setGroup("" + config.getGroupId());
            // grouped notifications share the group id as notification id
            notifyId = config.getGroupId();
        }

        notificationManager.notify(notifyId, builder.build());
    }


}
