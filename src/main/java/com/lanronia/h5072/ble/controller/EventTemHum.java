/*
 * Posts temperature and humidity readings on the default EventBus. Unlike the other events, it
 * takes reply as an argument, so the caller decides whether the event answers a request.
 * postFailure leaves both readings at 0, and postValue stores them exactly as given, with no unit
 * conversion in this class.
 */
package com.lanronia.h5072.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventTemHum extends AbsControllerEvent {
    private int temperature;
    private int humidity;

    private EventTemHum(boolean withResult, boolean write, byte proType, byte commandType, boolean reply) {
        super(withResult, write, proType, commandType, reply);
    }

    public static void postFailure(boolean write, byte proType, byte commandType, boolean reply) {
        EventTemHum event = new EventTemHum(false, write, proType, commandType, reply);
        EventBus.getDefault().post(event);
    }

    public static void postValue(boolean write, byte proType, byte commandType, boolean reply, int temperature, int humidity) {
        EventTemHum event = new EventTemHum(true, write, proType, commandType, reply);
        event.temperature = temperature;
        event.humidity = humidity;
        EventBus.getDefault().post(event);
    }

    public int getHumidity() {
        return humidity;
    }

    public int getTemperature() {
        return temperature;
    }

}
