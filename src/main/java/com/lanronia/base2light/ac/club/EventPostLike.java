/*
 * Posts a long post id and a liked flag as a new event on the default EventBus; only post creates
 * one.
 */
package com.lanronia.base2light.ac.club;

import org.greenrobot.eventbus.EventBus;

public class EventPostLike {
    public long postId;
    public boolean liked;

    private EventPostLike() {
    }

    public static void post(long postId, boolean liked) {
        EventPostLike event = new EventPostLike();
        event.postId = postId;
        event.liked = liked;
        EventBus.getDefault().post(event);
    }
}
