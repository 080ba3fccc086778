/*
 * Event with no fields; postConnect posts a new instance on the EventBus for each call.
 */
package com.lanronia.h7022.ble;

import org.greenrobot.eventbus.EventBus;

public class EventConnectBle {
    public static void postConnect() {
        EventBus.getDefault().post(new EventConnectBle());
    }

}
