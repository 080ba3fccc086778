/*
 * Posts the unread reply count and ids to the default EventBus. The private constructor means
 * events are built only by postUnread.
 */
package com.lanronia.base2home.community.reply;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventUnreadReply {
    private int unreadCount;
    private List<Long> unreadIds;

    private EventUnreadReply() {

    }

    public static void postUnread(int size, List<Long> unreadIds) {
        EventUnreadReply event = new EventUnreadReply();
        // size is stored as given and is never checked against the length of unreadIds.
        event.unreadCount = size;
        event.unreadIds = unreadIds;
        EventBus.getDefault().post(event);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public List<Long> getUnreadIds() {
        return unreadIds;
    }
}
