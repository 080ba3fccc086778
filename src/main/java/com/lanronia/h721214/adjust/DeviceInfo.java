/*
 * Keeps what the app knows about one device. Identity values come from the constructor, while
 * setting, alias and last status are filled in later by other classes in the package. The getters
 * for setting and topic return null and an empty string while those parts are still unset.
 */
package com.lanronia.h721214.adjust;

import com.lanronia.h721214.communication.ResultSetting;
import com.lanronia.h721214.communication.ResultStatus;
import com.lanronia.h721214.sku.DeviceSetting;

public class DeviceInfo {

    private String deviceId;

    /**
     * Package-visible so code in this package can assign it after construction; getTopic depends
     * on it.
     */
    DeviceSetting deviceSetting;
    String alias;
    private String name;
    /**
     * Null until a status has been stored, and getSetting returns null in that case.
     */
    ResultStatus resultStatus;
    public String mac;
    private String ip;
    private String model;
    private String version;

    DeviceInfo(String deviceId, String model, String mac, String ip, String version, String alias, String name) {
        this.deviceId = deviceId;
        this.model = model;
        this.mac = mac;
        this.ip = ip;
        this.version = version;
        this.name = name;
        this.alias = alias;
    }

    String getIp() {
        return ip;
    }

    public String getVersion() {
        return version;
    }

    public String getModel() {
        return model;
    }

    ResultSetting getSetting() {
        return resultStatus == null ? null : resultStatus.getSetting();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTopic() {
        return deviceSetting == null ? "" : deviceSetting.getTopic();
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }
}
