/*
 * Event that carries a success flag and a key string in addition to the base type and flags.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventSecretKey extends AbsControllerEvent {
    private boolean success;
    private String secretKey;

    public EventSecretKey(boolean result, boolean write, byte type, boolean success, String secretKey) {
        super(result, write, type);
        this.success = success;
        this.secretKey = secretKey;
    }

    private EventSecretKey(boolean write, byte type) {
        super(write, type);
    }

    /**
     * Posts an event with success false, secretKey null and result false. A subscriber must not
     * expect getSecretKey() to return a non-null value on it.
     */
    public static void sendEventSecretKey(boolean write, byte type) {
        EventBus.getDefault().post(new EventSecretKey(write, type));
    }

    public String getSecretKey() {
        return secretKey;
    }

    public boolean isSuccess() {
        return success;
    }
}
