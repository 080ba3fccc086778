/*
 * Broadcasts on the default EventBus whether followed posts and videos have unread items; the
 * private constructor means instances come only from post.
 */
package com.lanronia.base2light.following.net;

import org.greenrobot.eventbus.EventBus;

public class MyFollowingUnreadEvent {
    public boolean hasUnreadPost;
    public boolean hasUnreadVideo;

    private MyFollowingUnreadEvent(boolean hasUnreadPost, boolean hasUnreadVideo) {
        this.hasUnreadPost = hasUnreadPost;
        this.hasUnreadVideo = hasUnreadVideo;
    }

    public static void post(boolean hasUnreadPost, boolean hasUnreadVideo) {
        EventBus.getDefault().post(new MyFollowingUnreadEvent(hasUnreadPost, hasUnreadVideo));
    }
}
