/*
 * Reports whether a user-list request succeeded, with a message, on the default EventBus;
 * AbsUserManagerAc reacts to success by reloading from the cache.
 */
package com.lanronia.base2home.user;

import org.greenrobot.eventbus.EventBus;

public class EventUserList {
    private EventUserList() {
    }

    public boolean success;
    public String message;

    public static void postUserList(boolean result,
                                    String message) {
        EventUserList eventUserList = new EventUserList();
        eventUserList.success = result;
        eventUserList.message = message;
        EventBus.getDefault().post(eventUserList);
    }
}
