/*
 * Device settings read from JSON: the IoT topic the device talks on, and its MAC.
 */
package com.lanronia.h7014.sku;

import androidx.annotation.Keep;

import com.lanronia.base2light.light.AbsSetting;

@Keep
public class DeviceExt extends AbsSetting {
    public String topic;
    public String mac;
}
