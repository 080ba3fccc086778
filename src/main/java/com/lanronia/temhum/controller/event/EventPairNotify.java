/*
 * Bus event announcing the outcome of pairing a sub-device, with the sub-device's id and name. It
 * does not extend AbsControllerEvent, and its constructor is private, so sendEventNotifyPair is
 * the only way to create and post one.
 */
package com.lanronia.temhum.controller.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventPairNotify {
    private boolean pairSuccess;
    private String subDeviceId;
    private String subDeviceName;

    private EventPairNotify(boolean pairSuccess, String subDeviceId, String subDeviceName) {
        this.pairSuccess = pairSuccess;
        this.subDeviceId = subDeviceId;
        this.subDeviceName = subDeviceName;
    }

    /**
     * The id and name are passed through as given, even when pairSuccess is false.
     */
    public static void sendEventNotifyPair(boolean pairSuccess, String subDeviceId, String subDeviceName) {
        EventBus.getDefault().post(new EventPairNotify(pairSuccess, subDeviceId, subDeviceName));
    }

    public boolean isPairSuccess() {
        return pairSuccess;
    }

    public String getSubDeviceId() {
        return subDeviceId;
    }

    public String getSubDeviceName() {
        return subDeviceName;
    }
}
