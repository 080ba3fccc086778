/*
 * Reports a scale connection change on the default EventBus, carrying its MAC address, device,
 * ScaleStatus and an int change type.
 */
package com.lanronia.scalev1.event;

import com.lanronia.scalev1.manager.ScaleStatus;
import com.yolanda.health.qnblesdk.out.QNBleDevice;

import org.greenrobot.eventbus.EventBus;

public class EventConnectChange {
    public String mac;
    public ScaleStatus status;
    public QNBleDevice device;
    public int changeType;

    private EventConnectChange() {
    }

    /**
     * Fills every field before posting, so subscribers always receive a complete event.
     */
    public static void post(String mac, QNBleDevice device, ScaleStatus status, int changeType) {
        EventConnectChange ev = new EventConnectChange();
        ev.mac = mac;
        ev.device = device;
        ev.status = status;
        ev.changeType = changeType;
        EventBus.getDefault().post(ev);
    }
}
