/*
 * Posts the result of a device connection on the default EventBus as an address and a connected
 * flag; instances are built only through post.
 */
package com.lanronia.ble.group.v1;

import org.greenrobot.eventbus.EventBus;

public class EventConnect4GroupOp {
    public String bleAddress;
    public boolean connected;

    private EventConnect4GroupOp() {
    }

    public static void post(String bleAddress, boolean connected) {
        EventConnect4GroupOp event = new EventConnect4GroupOp();
        event.bleAddress = bleAddress;
        event.connected = connected;
        EventBus.getDefault().post(event);
    }
}
