/*
 * Posts a BleIotInfo with a flag, sku and device on the default EventBus. The private constructor
 * leaves post as the only factory, and post takes flag before sku and device.
 */
package com.lanronia.base2light.pact;

import org.greenrobot.eventbus.EventBus;

public class EventSceneCheck4BleIot {
    public BleIotInfo bleIotInfo;
    public String device;
    public String sku;
    public boolean flag;

    private EventSceneCheck4BleIot() {
    }

    public static void post(BleIotInfo bleIotInfo, boolean flag,String sku,String device) {
        EventSceneCheck4BleIot event = new EventSceneCheck4BleIot();
        event.bleIotInfo = bleIotInfo;
        event.flag = flag;
        event.device = device;
        event.sku = sku;
        EventBus.getDefault().post(event);
    }

}
