/*
 * Posts a result event with no fields on the default EventBus, so subscribers can only react to
 * its arrival.
 */
package com.lanronia.base2light.ac.effect;

import org.greenrobot.eventbus.EventBus;

public class EventTryConnectDeviceResult {

    private EventTryConnectDeviceResult() {

    }

    public static void post(int result) {
        EventTryConnectDeviceResult eventTryConnectDeviceResult = new EventTryConnectDeviceResult();
        EventBus.getDefault().post(eventTryConnectDeviceResult);
    }
}
