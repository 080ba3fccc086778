/*
 * Posts only a video id as a new event on the default EventBus; post is the only creator.
 */
package com.lanronia.base2light.ac.club;

import org.greenrobot.eventbus.EventBus;

public class EventVideoLike {
    public int videoId;

    private EventVideoLike() {
    }

    public static void post(int videoId) {
        EventVideoLike event = new EventVideoLike();
        event.videoId = videoId;
        EventBus.getDefault().post(event);
    }
}
