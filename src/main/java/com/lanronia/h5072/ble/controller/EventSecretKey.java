/*
 * Posts secret-key results on the default EventBus with reply fixed to true, even for the write
 * acknowledgement. postFailure leaves secretKey null, postValue carries a key read back, and
 * postAck sets write to true, uses success as hasResult and carries the key that was sent.
 */
package com.lanronia.h5072.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventSecretKey extends AbsControllerEvent {
    private String secretKey;

    private EventSecretKey(boolean withResult, boolean write, byte proType, byte commandType) {
        super(withResult, write, proType, commandType, true);
    }

    public static void postFailure(boolean write, byte proType, byte commandType) {
        EventSecretKey event = new EventSecretKey(false, write, proType, commandType);
        EventBus.getDefault().post(event);
    }

    public static void postValue(boolean write, byte proType, byte commandType, String secretKey) {
        EventSecretKey event = new EventSecretKey(true, write, proType, commandType);
        event.secretKey = secretKey;
        EventBus.getDefault().post(event);
    }

    public static void postAck(boolean success, byte proType, byte commandType, String secretKey) {
        EventSecretKey ack = new EventSecretKey(success, true, proType, commandType);
        ack.secretKey = secretKey;
        EventBus.getDefault().post(ack);
    }

    public String getSecretKey() {
        return secretKey;
    }
}
