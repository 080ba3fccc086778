/*
 * Carries a follow or unfollow change for a user over the default EventBus. Callers can build the
 * event directly or use post, which builds and sends it in one step.
 */
package com.lanronia.base2light.homepage;

import com.lanronia.base2light.ac.club.User;

import org.greenrobot.eventbus.EventBus;

public class EventFollowingUser {
    public boolean follow;
    public String identity;
    public User user;

    public EventFollowingUser(boolean follow, String userName, String identity, User user) {
        this.follow = follow;
        this.identity = identity;
        this.user = user;
    }

    /**
     * Delivery goes to the subscribers registered on the default EventBus, on the threads that
     * their Subscribe annotations choose.
     */
    public static void post(boolean follow, String userName, String identity, User user) {
        EventBus.getDefault().post(new EventFollowingUser(follow, userName, identity, user));
    }
}
