package com.lanronia.base2home.community.user;

import org.greenrobot.eventbus.EventBus;

/**
 * A user-info request failed. The flag is true when the failure is one that the user's edit waits
 * for (and is told about), false for a plain fetch.
 */
public class EventUpdateFail {
    private boolean success;
    private String message;

    private EventUpdateFail() {
    }

    static void post(boolean success, String message) {
        EventUpdateFail event = new EventUpdateFail();
        event.success = success;
        event.message = message;
        EventBus.getDefault().post(event);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
