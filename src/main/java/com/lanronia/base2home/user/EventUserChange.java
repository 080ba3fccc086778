/*
 * Describes a change to user data and posts it on the default EventBus. The private constructor
 * means instances come only from the two post methods.
 */
package com.lanronia.base2home.user;

import org.greenrobot.eventbus.EventBus;

public class EventUserChange {
    private EventUserChange() {
    }

    public boolean hasPosition;
    public int index;
    public int count;
    public String userTag;

    public static void postUserChange(String userTag) {
        EventUserChange eventUserChange = new EventUserChange();
        eventUserChange.hasPosition = false;
        eventUserChange.userTag = userTag;
        EventBus.getDefault().post(eventUserChange);
    }

    /**
     * Only this variant sets hasPosition, so index and count mean something only when it is true;
     * postUserChange leaves them at 0.
     */
    public static void postUserChangeAt(int index, int count, String userTag) {
        EventUserChange eventUserChange = new EventUserChange();
        eventUserChange.index = index;
        eventUserChange.count = count;
        eventUserChange.hasPosition = true;
        eventUserChange.userTag = userTag;
        EventBus.getDefault().post(eventUserChange);
    }
}
