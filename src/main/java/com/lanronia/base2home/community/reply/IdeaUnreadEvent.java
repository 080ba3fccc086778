/*
 * Posts a single unread flag to the default EventBus. The private constructor leaves
 * postIdeaUnread as the only way to build one.
 */
package com.lanronia.base2home.community.reply;

import org.greenrobot.eventbus.EventBus;

public class IdeaUnreadEvent {
    public boolean unread;

    private IdeaUnreadEvent() {

    }

    public static void postIdeaUnread(boolean unread) {
        IdeaUnreadEvent event = new IdeaUnreadEvent();
        event.unread = unread;
        EventBus.getDefault().post(event);
    }
}
