package com.lanronia.h6085.sku;

import androidx.annotation.Keep;

import com.lanronia.base2light.light.AbsSetting;

/**
 * Parsed from the settings JSON in H6085Model, so topic and mac may be null.
 */
@Keep
public class DeviceExt extends AbsSetting {
    /** 设备 MQTT 主题 */
    public String topic;
    /** 设备 mac */
    public String mac;

}
