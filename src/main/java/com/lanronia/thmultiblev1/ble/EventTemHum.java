/*
 * Carries a temperature and humidity reading over the EventBus. postRequest posts a query, and
 * postResponse posts an event that holds the two values the device reported.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventTemHum extends AbsControllerEvent {


    /**
     * Integers copied straight from postResponse. This class applies no scaling to them.
     */
    public int temperature;
    public int humidity;

    protected EventTemHum(boolean result, boolean fromApp, byte proVerHeight, byte proVerLow) {
        super(result, fromApp, proVerHeight, proVerLow, !fromApp);
    }

    public static void postRequest(boolean fromApp, byte proVerHeight, byte proVerLow) {
        EventBus.getDefault().post(new EventTemHum(false, fromApp, proVerHeight, proVerLow));
    }

    public static void postResponse(boolean result, byte proVerHeight, byte proVerLow,
                                    int temperature, int humidity) {
        EventTemHum event = new EventTemHum(true, result, proVerHeight, proVerLow);
        event.temperature = temperature;
        event.humidity = humidity;
        EventBus.getDefault().post(event);
    }

}
