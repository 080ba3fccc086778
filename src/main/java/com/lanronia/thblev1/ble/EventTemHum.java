/*
 * Posts a temperature and humidity reading over EventBus. postFailure leaves both values at 0, and
 * postSuccess sets both with result true. The base constructor gets !write as its fifth argument,
 * so reads pass true.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventTemHum extends AbsControllerEvent {
    public int temperature, humidity;

    protected EventTemHum(boolean result, boolean write, byte proType, byte commandType) {
        super(result, write, proType, commandType, !write);
    }

    public static void postFailure(boolean write, byte proType, byte commandType) {
        EventBus.getDefault().post(new EventTemHum(false, write, proType, commandType));
    }

    /**
     * Both values are stored exactly as the caller passes them; no scaling is done here.
     */
    public static void postSuccess(boolean write, byte proType, byte commandType, int temperature, int humidity) {
        EventTemHum eventTemHum = new EventTemHum(true, write, proType, commandType);
        eventTemHum.temperature = temperature;
        eventTemHum.humidity = humidity;
        EventBus.getDefault().post(eventTemHum);
    }
}
