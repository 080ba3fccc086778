package com.lanronia.base2home.community.reply;

import org.greenrobot.eventbus.EventBus;

public class EventNewReply {
    private int newReplyCount;

    private EventNewReply() {

    }

    /**
     * The private constructor means the event is built only here; the count goes to EventBus.getDefault().post
     * unchecked.
     */
    static void postNewReply(int size) {
        EventNewReply event = new EventNewReply();
        event.newReplyCount = size;
        EventBus.getDefault().post(event);
    }

    public int getNewReplyCount() {
        return newReplyCount;
    }
}
