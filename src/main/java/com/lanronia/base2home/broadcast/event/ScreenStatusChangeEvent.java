/*
 * Carries a screen status over the default EventBus; instances are created only through post.
 */
package com.lanronia.base2home.broadcast.event;

import org.greenrobot.eventbus.EventBus;

public class ScreenStatusChangeEvent {
    private Status status;

    private ScreenStatusChangeEvent(Status status) {
        this.status = status;
    }

    public boolean isInteractive() {
        // True for screen_on and unlock; screen_off or a null status gives false.
        return Status.screen_on.equals(status) || Status.unlock.equals(status);
    }

    public static void post(Status status) {
        EventBus.getDefault().post(new ScreenStatusChangeEvent(status));
    }

    public enum Status {
        screen_off,
        screen_on,
        unlock,
    }
}
