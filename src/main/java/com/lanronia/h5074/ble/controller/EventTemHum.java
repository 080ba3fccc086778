/*
 * Carries a temperature and humidity pair. Unlike the other events, the notify flag is not fixed
 * or taken from write: the caller of postEmpty or postValue supplies it, and so decides for each
 * post whether the event counts as a notification.
 */
package com.lanronia.h5074.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventTemHum extends AbsControllerEvent {

    /**
     * Both values stay 0 in empty events; check isWithData first.
     */
    private int temperature;
    private int humidity;

    private EventTemHum(boolean withData, boolean write, byte commandType, byte proType, boolean notify) {
        super(withData, write, commandType, proType, notify);
    }

    public static void postEmpty(boolean write, byte commandType, byte proType, boolean notify) {
        EventBus.getDefault().post(new EventTemHum(false, write, commandType, proType, notify));
    }

    public static void postValue(boolean write, byte commandType, byte proType, boolean notify, int temperature, int humidity) {
        EventTemHum event = new EventTemHum(true, write, commandType, proType, notify);
        event.temperature = temperature;
        event.humidity = humidity;
        EventBus.getDefault().post(event);
    }

    public int getTemperature() {
        return temperature;
    }

    public int getHumidity() {
        return humidity;
    }
}
