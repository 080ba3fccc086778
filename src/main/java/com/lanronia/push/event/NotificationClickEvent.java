/*
 * Carries a clicked notification's id and channel id over the default EventBus; the private
 * constructor leaves post as the only way to build one.
 */
package com.lanronia.push.event;

import org.greenrobot.eventbus.EventBus;

public class NotificationClickEvent {
    private NotificationClickEvent(int notifyId, String channelId) {
        this.notifyId = notifyId;
        this.channelId = channelId;
    }

    public int notifyId;
    public String channelId;

    public static void post(int notifyId, String channelId) {
        EventBus.getDefault().post(new NotificationClickEvent(notifyId, channelId));
    }
}
