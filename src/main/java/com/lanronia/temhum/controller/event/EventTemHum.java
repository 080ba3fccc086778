/*
 * Event that carries temperature and humidity as public int fields beside the base type and flags.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventTemHum extends AbsControllerEvent {
    public int temperature;
    public int humidity;

    public EventTemHum(boolean result, boolean write, byte type, int temperature, int humidity) {
        super(result, write, type);
        this.temperature = temperature;
        this.humidity = humidity;
    }

    private EventTemHum(boolean write, byte type) {
        super(write, type);
    }

    /**
     * Both readings stay 0 and result stays false on the posted event; only the public constructor
     * fills them in.
     */
    public static void sendEventTemHum(boolean write, byte type) {
        EventBus.getDefault().post(new EventTemHum(write, type));
    }
}
