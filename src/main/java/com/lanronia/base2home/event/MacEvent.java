/*
 * Posts a MAC address, SKU and device name together on the default EventBus. The private
 * constructor means every instance comes from post with all three fields set, and subscribers read
 * them through the getters.
 */
package com.lanronia.base2home.event;

import org.greenrobot.eventbus.EventBus;

public class MacEvent {
    private String mac;

    private String sku;
    private String deviceName;

    private MacEvent() {
    }

    public static void post(String mac,String sku,String deviceName) {
        MacEvent event = new MacEvent();
        event.mac = mac;
        event.sku = sku;
        event.deviceName = deviceName;
        EventBus.getDefault().post(event);
    }

    public String getSku() {
        return sku;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMac() {
        return mac;
    }
}
