/*
 * Carries one heartbeat reading to EventBus subscribers. The constructor is private, so post() is
 * the only way to build one. It sends the event on the default bus to whoever registered for this
 * type, and the three values never change after construction.
 */
package com.lanronia.h5072.ble.comm.heart;

import org.greenrobot.eventbus.EventBus;

/**
 * The device's heartbeat answer: temperature and humidity in hundredths, battery in percent.
 */
public class EventTemHumBattery {
    private final int temperature;
    private final int humidity;
    private final int battery;

    private EventTemHumBattery(int temperature, int humidity, int battery) {
        this.temperature = temperature;
        this.humidity = humidity;
        this.battery = battery;
    }

    public static void post(int temperature, int humidity, int battery) {
        EventBus.getDefault().post(new EventTemHumBattery(temperature, humidity, battery));
    }

    public int getTem() {
        return temperature;
    }

    public int getHum() {
        return humidity;
    }

    public int getBattery() {
        return battery;
    }
}
