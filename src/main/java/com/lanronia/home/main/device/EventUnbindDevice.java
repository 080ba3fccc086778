/*
 * Carries a sku, a device id and an optional array of int device ids on the default EventBus,
 * created only through post().
 */
package com.lanronia.home.main.device;

import org.greenrobot.eventbus.EventBus;

public class EventUnbindDevice {
    private String sku;
    private String deviceId;
    private int []deviceIds;

    private EventUnbindDevice(String sku, String deviceId) {
        this.sku = sku;
        this.deviceId = deviceId;
    }

    public static void post(String sku, String deviceId, int[] deviceIds) {
        EventUnbindDevice eventOller = new EventUnbindDevice(sku, deviceId);
        // deviceIds is set outside the constructor and is passed on as given, so it may be null.
        eventOller.deviceIds = deviceIds;
        EventBus.getDefault().post(eventOller);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSku() {
        return sku;
    }

    public int[] getDeviceIds() {
        return deviceIds;
    }
}
