/*
 * Posts a BleIotInfo on the default EventBus. Unlike the other scene checks, the value is set
 * through the private constructor, which only post calls.
 */
package com.lanronia.base2light.pact;

import org.greenrobot.eventbus.EventBus;

public class EventSceneCheck4BleIotV1 {
    public BleIotInfo bleIotInfo;

    private EventSceneCheck4BleIotV1(BleIotInfo bleIotInfo) {
        this.bleIotInfo = bleIotInfo;
    }

    public static void post(BleIotInfo bleIotInfo) {
        EventSceneCheck4BleIotV1 event = new EventSceneCheck4BleIotV1(bleIotInfo);
        EventBus.getDefault().post(event);
    }

}
