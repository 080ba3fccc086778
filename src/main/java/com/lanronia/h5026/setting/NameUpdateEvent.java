/*
 * EventBus event carrying a device name. SettingAc posts it after each settings reply, with the
 * name it then holds.
 */
package com.lanronia.h5026.setting;

import org.greenrobot.eventbus.EventBus;

public class NameUpdateEvent {
    private String deviceName;

    private NameUpdateEvent(String deviceName) {
        this.deviceName = deviceName;
    }

    static void post(String deviceName) {
        EventBus.getDefault().post(new NameUpdateEvent(deviceName));
    }

    public String getDeviceName() {
        return deviceName;
    }
}
