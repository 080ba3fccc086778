package com.lanronia.push;

import android.app.Notification;
import android.widget.RemoteViews;

/**
 * What a notification shows and how it behaves, read by NotifyLevelHigh26 / NotifyLevelLow26.
 * defaults is a Notification.DEFAULT_* mask (-1 is DEFAULT_ALL); the channel id and name name the
 * notification channel from API 26 on.
 */
public class NotificationConfig {
    private final String contentTitle;
    private final String contentText;
    private final int smallIcon;
    private final boolean showWhen;
    private final boolean autoCancel;
    private final boolean ongoing;
    private final int defaults;
    private final String channelId;
    private final String channelName;
    /**
     * Notifications of one group id above 0 are shown as one entry; 0 shows each on its own.
     */
    private int groupId;
    /**
     * A custom expanded view; null shows the title and text as big text.
     */
    private RemoteViews remoteViews;
    private int businessType;

    public NotificationConfig(String contentTitle, String contentText, int smallIcon, boolean showWhen,
                              boolean autoCancel, boolean ongoing, int defaults, String channelId,
                              String channelName) {
        this.contentTitle = contentTitle;
        this.contentText = contentText;
        this.smallIcon = smallIcon;
        this.showWhen = showWhen;
        this.autoCancel = autoCancel;
        this.ongoing = ongoing;
        this.defaults = defaults;
        this.channelId = channelId;
        this.channelName = channelName;
    }

    /**
     * The defaults mask for a warning: sound when it rings, vibration when it shakes, lights
     * always.
     */
    public static int getDefaults(boolean ring, boolean shake) {
        int defaults = Notification.DEFAULT_LIGHTS;
        if (ring) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (shake) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        return defaults;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    /** channel id */
    public String getChannelId() {
        return channelId;
    }

    /** channel name */
    public String getChannelName() {
        return channelName;
    }

    /** content text */
    public String getContentText() {
        return contentText;
    }

    /** content title */
    public String getContentTitle() {
        return contentTitle;
    }

    /** Notification.DEFAULT_* mask */
    public int getDefaults() {
        return defaults;
    }

    /** group id */
    public int getGroupId() {
        return groupId;
    }

    /** small icon resource */
    public int getSmallIcon() {
        return smallIcon;
    }

    /** custom expanded view */
    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    /** auto cancel on click */
    public boolean isAutoCancel() {
        return autoCancel;
    }

    /** ongoing (cannot be swiped away) */
    public boolean isOngoing() {
        return ongoing;
    }

    /** show the time */
    public boolean isShowWhen() {
        return showWhen;
    }

    /** has a custom expanded view */
    public boolean hasRemoteViews() {
        return remoteViews != null;
    }
}
