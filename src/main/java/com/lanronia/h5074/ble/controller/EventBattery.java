/*
 * Carries a battery level read from the device. postEmpty posts a failure with no data and
 * postLevel posts the level. Both post to the default EventBus, with notify always true.
 */
package com.lanronia.h5074.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventBattery extends AbsControllerEvent {
    /**
     * Stays 0 in empty events, so check isWithData before using it.
     */
    private int level;

    private EventBattery(boolean withData, boolean write, byte commandType, byte proType) {
        super(withData, write, commandType, proType, true);
    }

    public static void postEmpty(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventBattery(false, write, commandType, proType));
    }

    public static void postLevel(boolean write, byte commandType, byte proType, int level) {
        EventBattery event = new EventBattery(true, write, commandType, proType);
        event.level = level;
        EventBus.getDefault().post(event);
    }

    public int getLevel() {
        return level;
    }
}
