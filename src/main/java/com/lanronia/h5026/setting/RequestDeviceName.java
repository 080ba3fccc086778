/*
 * Settings request carrying a new device name. It is tagged with type name so the shared reply
 * handler can identify a rename.
 */
package com.lanronia.h5026.setting;

public class RequestDeviceName extends RequestSetting {
    private String deviceName;

    public RequestDeviceName(String transaction, String sku, String device, String deviceName) {
        super(transaction, sku, device);
        this.deviceName = deviceName;
        type = SettingType.name;
    }

    public String getDeviceName() {
        return deviceName;
    }

}
