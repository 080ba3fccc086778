package com.lanronia.base2home.event;

import org.greenrobot.eventbus.EventBus;

public class MacEvent {
    private String mac;

    private String sku;
    private String deviceName;

    private MacEvent() {
    }

    /**
     * Fields are set only here and there are no setters, so subscribers read the values fixed at
     * post time.
     */
    public static void post(String mac,String sku,String deviceName) {
        MacEvent e = new MacEvent();
        e.mac = mac;
        e.sku = sku;
        e.deviceName = deviceName;
        EventBus.getDefault().post(e);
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
