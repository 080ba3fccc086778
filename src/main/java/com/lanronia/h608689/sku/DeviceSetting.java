package com.lanronia.h608689.sku;

import androidx.annotation.Keep;

/**
 * The light's device settings as the server keeps them (JSON): the IoT topic that reads and writes
 * go to, and the Wi-Fi MAC that the control screen is opened with.
 */
@Keep
public class DeviceSetting {
    private String topic;
    private String mac;

    public String getTopic() {
        return topic;
    }

    public String getMac() {
        return mac;
    }
}
