/*
 * Carries a sku and a device string to EventBus subscribers.
 */
package com.lanronia.doorbell.device.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class StartDownloadEvent {
    private String sku;
    private String device;

    private StartDownloadEvent(String sku, String device) {
        this.sku = sku;
        this.device = device;
    }

    /**
     * The only way to create this event: it wraps both strings, sku first, and posts the instance
     * at once on the default bus.
     */
    public static void sendStartDownloadEvent(String sku, String device) {
        EventBus.getDefault().post(new StartDownloadEvent(sku, device));
    }

    public String getDevice() {
        return device;
    }

    public String getSku() {
        return sku;
    }
}
