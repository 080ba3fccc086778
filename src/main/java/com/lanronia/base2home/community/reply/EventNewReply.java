package com.lanronia.base2home.community.reply;

import org.greenrobot.eventbus.EventBus;

public class EventNewReply {
    private int newReplyCount;

    private EventNewReply() {

    }

    /**
     * The private constructor means the event is built only here; the count goes to EventBus.c().l
     * unchecked.
     */
    static void postNewReply(int size) {
        EventNewReply event = new EventNewReply();
        event.newReplyCount = size;
        EventBus.c().l(event);
    }

    public int getNewReplyCount() {
        return newReplyCount;
    }
}
