/*
 * Carries a battery result over EventBus: postRequest posts a failed event with no level,
 * postResponse a successful one with the level. The final base argument is the negation of write.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBattery extends AbsControllerEvent {

    /**
     * Stays 0 on the event from postRequest.
     */
    public int level;

    protected EventBattery(boolean success, boolean write, byte type, byte proType) {
        super(success, write, type, proType, !write);
    }

    public static void postRequest(boolean write, byte type, byte proType) {
        EventBattery event = new EventBattery(false, write, type, proType);
        EventBus.getDefault().post(event);
    }

    public static void postResponse(boolean write, byte type, byte proType, int level) {
        EventBattery event = new EventBattery(true, write, type, proType);
        event.level = level;
        EventBus.getDefault().post(event);
    }
}
