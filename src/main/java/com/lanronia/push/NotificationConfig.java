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
    public String a() {
        return channelId;
    }

    /** channel name */
    public String b() {
        return channelName;
    }

    /** content text */
    public String c() {
        return contentText;
    }

    /** content title */
    public String d() {
        return contentTitle;
    }

    /** Notification.DEFAULT_* mask */
    public int e() {
        return defaults;
    }

    /** group id */
    public int g() {
        return groupId;
    }

    /** small icon resource */
    public int h() {
        return smallIcon;
    }

    /** custom expanded view */
    public RemoteViews i() {
        return remoteViews;
    }

    /** auto cancel on click */
    public boolean j() {
        return autoCancel;
    }

    /** ongoing (cannot be swiped away) */
    public boolean k() {
        return ongoing;
    }

    /** show the time */
    public boolean l() {
        return showWhen;
    }

    /** has a custom expanded view */
    public boolean m() {
        return remoteViews != null;
    }
}
