/*
 * Carries a battery read result on the default EventBus. Instances are created only by
 * postFailure, which leaves level at 0 with hasResult false, and by postValue, which stores the
 * level. reply is always true and write is passed through unchanged.
 */
package com.lanronia.h5072.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventBattery extends AbsControllerEvent {

    private int level;

    private EventBattery(boolean withResult, boolean write, byte proType, byte commandType) {
        super(withResult, write, proType, commandType, true);
    }

    public static void postFailure(boolean write, byte proType, byte commandType) {
        EventBattery event = new EventBattery(false, write, proType, commandType);
        EventBus.getDefault().post(event);
    }

    public static void postValue(boolean write, byte proType, byte commandType, int levelValue) {
        EventBattery event = new EventBattery(true, write, proType, commandType);
        event.level = levelValue;
        EventBus.getDefault().post(event);
    }

    public int getLevel() {
        return level;
    }
}
