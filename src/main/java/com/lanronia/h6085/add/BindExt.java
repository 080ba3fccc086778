/*
 * Extra fields attached to a bind request. @Keep preserves the field names. ApComm puts a key
 * derived from the mac into deviceName.
 */
package com.lanronia.h6085.add;

import androidx.annotation.Keep;

/**
 * 绑定扩展字段
 */
@Keep
public class BindExt {
    /**
     * wifi mac
     */
    public String mac;
    public String deviceName;
    public String wifiName;

    public BindExt(String mac, String deviceName, String wifiName) {
        this.mac = mac;
        this.deviceName = deviceName;
        this.wifiName = wifiName;
    }
}
