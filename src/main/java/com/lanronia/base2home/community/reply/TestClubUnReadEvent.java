package com.lanronia.base2home.community.reply;

import org.greenrobot.eventbus.EventBus;

/**
 * Whether the user's own testing-club uploads have an unread reply.
 */
public class TestClubUnReadEvent {
    public boolean unread;

    private TestClubUnReadEvent() {
    }

    public static void post(boolean unread) {
        TestClubUnReadEvent event = new TestClubUnReadEvent();
        event.unread = unread;
        EventBus.getDefault().post(event);
    }
}
