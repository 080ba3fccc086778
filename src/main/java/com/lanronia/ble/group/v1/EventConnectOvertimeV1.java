/*
 * EventBus event posted when a connection attempt's timeout fires, carrying the device address; it
 * is visible only inside the package.
 */
package com.lanronia.ble.group.v1;

import org.greenrobot.eventbus.EventBus;

class EventConnectOvertimeV1 {
    public String bleAddress;

    private EventConnectOvertimeV1() {
    }

    public static void post(String bleAddress) {
        EventConnectOvertimeV1 event = new EventConnectOvertimeV1();
        event.bleAddress = bleAddress;
        EventBus.getDefault().post(event);
    }
}
