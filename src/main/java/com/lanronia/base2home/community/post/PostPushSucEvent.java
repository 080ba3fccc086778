/*
 * Marker event with no data. The private constructor means only post(), which is package-private,
 * can create and publish one on the default EventBus.
 */
package com.lanronia.base2home.community.post;

import org.greenrobot.eventbus.EventBus;

public class PostPushSucEvent {
    private PostPushSucEvent() {
    }

    static void post() {
        EventBus.getDefault().post(new PostPushSucEvent());
    }
}
