/*
 * Sends a device and an int connection code on the default EventBus; the private constructor means
 * events come only from post.
 */
package com.lanronia.scalev1.event;

import com.yolanda.health.qnblesdk.out.QNBleDevice;

import org.greenrobot.eventbus.EventBus;

public class ConnectEv {
    public QNBleDevice device;
    public int connect;

    private ConnectEv() {
    }

    public static void post(QNBleDevice device, int connect) {
        ConnectEv ev = new ConnectEv();
        ev.device = device;
        ev.connect = connect;
        EventBus.getDefault().post(ev);
    }
}
