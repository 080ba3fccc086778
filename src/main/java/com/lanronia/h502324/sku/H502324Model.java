/*
 * Keeps one device's list-item data: the base fields, the original device name, and the setting
 * and last-data objects parsed once from their JSON strings in the constructor.
 */
package com.lanronia.h502324.sku;

import com.lanronia.base2home.main.AbsMainModel;
import com.solritor.base2app.util.JsonUtil;

public class H502324Model extends AbsMainModel {
    private String name;
    private LastDeviceData lastData;
    private DeviceSetting setting;

    public H502324Model(String sku, String device, String deviceName, String originDeviceName, String model, String event, String lastDeviceData, String setting) {
        super(sku, device, deviceName);
        this.name = originDeviceName;
        this.setting = JsonUtil.fromJson(setting, DeviceSetting.class);
        this.lastData = JsonUtil.fromJson(lastDeviceData, LastDeviceData.class);
    }

    String getName() {
        return name;
    }

    LastDeviceData getLastData() {
        return lastData;
    }

    DeviceSetting getSetting() {
        return setting;
    }

    /**
     * Does nothing when no setting object was parsed, so callers can call it without checking.
     */
    void updateArming(int arming) {
        if (setting != null) {
            setting.setArming(arming);
        }
    }

}
