/*
 * Posts a BleInfo on the default EventBus. It has the same shape as EventSceneCheck4Ble, but
 * EventBus delivers each class only to its own subscribers.
 */
package com.lanronia.base2light.pact;

import org.greenrobot.eventbus.EventBus;

public class EventSceneCheck4BleV1 {
    public BleInfo bleInfo;

    private EventSceneCheck4BleV1() {
    }

    public static void post(BleInfo bleInfo) {
        EventSceneCheck4BleV1 event = new EventSceneCheck4BleV1();
        event.bleInfo = bleInfo;
        EventBus.getDefault().post(event);
    }

}
