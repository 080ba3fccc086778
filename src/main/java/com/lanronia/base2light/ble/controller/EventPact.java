/*
 * Carries a pact id and status through the default EventBus. postRead leaves both at 0 and
 * postWrite sets them. Because the fields are public, any subscriber can change them after
 * posting.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventPact extends AbsControllerEvent {
    public int pactId;
    public int pactStatus;

    protected EventPact(boolean write, boolean hasResult, byte command, byte proType) {
        super(write, hasResult, command, proType, !hasResult);
    }

    public static void postRead(boolean hasResult, byte command, byte proType) {
        EventBus.getDefault().post(new EventPact(false, hasResult, command, proType));
    }

    public static void postWrite(boolean hasResult, byte command, byte proType, int pactId, int pactStatus) {
        EventPact event = new EventPact(true, hasResult, command, proType);
        event.pactId = pactId;
        event.pactStatus = pactStatus;
        EventBus.getDefault().post(event);
    }
}
