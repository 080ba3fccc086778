/*
 * Models one push payload parsed from JSON, with sku and device filled in afterwards by the
 * receiver. H721214Push shows it as a notification and keeps it to route the later tap.
 */
package com.lanronia.h721214.push;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Msg {
    private String deviceName;
    private String type;
    private String message;
    private long warnTime;
    //    本地构造
    private String device;
    private String sku;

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
     * Only a null type counts as missing, while deviceName and message must also be non-empty. An
     * empty type string therefore passes and reaches the default branch of the type switch.
     */
    boolean isInvalidMsg() {
        return type == null || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(message);
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
