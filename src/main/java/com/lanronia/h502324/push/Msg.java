/*
 * Push payload that JsonUtil parses from the message data. deviceName, message, type and warnTime
 * come from the JSON, while sku and device are set afterwards from the push envelope. isInvalidMsg
 * decides whether H502324Push shows the message at all.
 */
package com.lanronia.h502324.push;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Msg {
    private String deviceName;
    private String message;
    private String type;
    private long warnTime;
    private String sku;
    private String device;

    public Msg(String deviceName, String type, String message, long warnTime) {
        this.deviceName = deviceName;
        this.type = type;
        this.message = message;
        this.warnTime = warnTime;
    }

    public String getContentTitle() {
        return deviceName;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMessage() {
        return message;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public long getWarnTime() {
        return warnTime;
    }

    /**
     * type only has to be non-null, while an empty deviceName or message also makes the message
     * invalid; warnTime is not checked.
     */
    boolean isInvalidMsg() {
        return this.type == null || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(message);
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
