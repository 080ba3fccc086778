/*
 * Posts a BleInfo on the default EventBus; the private constructor leaves post as the only way to
 * create the event.
 */
package com.lanronia.base2light.pact;

import org.greenrobot.eventbus.EventBus;

public class EventSceneCheck4Ble {
    public BleInfo bleInfo;

    private EventSceneCheck4Ble() {
    }

    public static void post(BleInfo bleInfo) {
        EventSceneCheck4Ble event = new EventSceneCheck4Ble();
        event.bleInfo = bleInfo;
        EventBus.getDefault().post(event);
    }

}
