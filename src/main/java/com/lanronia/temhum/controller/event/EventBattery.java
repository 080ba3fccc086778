/*
 * Event that carries an int battery value next to the base type and flags, built either in full by
 * the public constructor or bare by sendEventBattery.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventBattery extends AbsControllerEvent {
    private int battery;

    public EventBattery(boolean result, boolean write, byte type, int battery) {
        super(result, write, type);
        this.battery = battery;
    }

    private EventBattery(boolean write, byte type) {
        super(write, type);
    }

    /**
     * The posted event has result false and battery 0, because the private constructor sets
     * neither.
     */
    public static void sendEventBattery(boolean write, byte type) {
        EventBus.getDefault().post(new EventBattery(write, type));
    }

    public int getBattery() {
        return battery;
    }
}
