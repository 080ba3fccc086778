/*
 * Carries the outcome of the device update step. The private constructor means instances come only
 * from send, which posts to the default EventBus.
 */
package com.lanronia.h5074.update;

import org.greenrobot.eventbus.EventBus;

public class UpdateEvent {
    private boolean success;
    private Type type;

    private UpdateEvent(boolean success,Type type) {
        this.success = success;
        this.type = type;
    }

    public static void send(boolean success,Type type) {
        UpdateEvent value = new UpdateEvent(success,type);
        EventBus.getDefault().post(value);
    }

    public Type getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public enum Type{
        /**
         * UpdateDialog treats only a successful suc_wait_rebooting as completion.
         */
        suc_send_rebooting,suc_wait_rebooting;
    }
}
