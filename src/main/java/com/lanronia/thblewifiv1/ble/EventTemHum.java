/*
 * Carries a temperature and humidity reading over the default EventBus. postFailure posts an
 * unsuccessful event with both fields at 0, and postReceived posts a successful one holding both
 * values.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventTemHum extends AbsControllerEvent {

    protected EventTemHum(boolean success, boolean write, byte commandType, byte proType) {
        // The base's fifth argument is the negation of write.
        super(success, write, commandType, proType, !write);
    }

    public int temperature;
    public int humidity;

    public static void postFailure(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventTemHum(false, write, commandType, proType));
    }

    public static void postReceived(boolean write, byte commandType, byte proType, int temperature, int humidity) {
        EventTemHum event = new EventTemHum(true, write, commandType, proType);
        // Both fields are assigned before the post, so subscribers never see a half-filled
        // reading.
        event.temperature = temperature;
        event.humidity = humidity;
        EventBus.getDefault().post(event);
    }
}
