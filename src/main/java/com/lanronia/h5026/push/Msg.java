/*
 * Holds a parsed warning push: its type, device name, message text and warning time, filled from
 * JSON by H5026Push.
 */
package com.lanronia.h5026.push;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Msg {

    private String type;
    private String deviceName;
    private String message;
    private long warnTime;

    public Msg(String type, String deviceName, String message, long warnTime) {
        this.type = type;
        this.deviceName = deviceName;
        this.message = message;
        this.warnTime = warnTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public long getWarnTime() {
        return warnTime;
    }

    /**
     * True when type is null or the device name or message is null or empty; an empty but non-null
     * type still passes.
     */
    public boolean isInvalidMsg() {
        return type == null || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(message);
    }
}
