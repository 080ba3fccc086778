/*
 * Adds a mac and a topic to the six values that AbsSetting receives through the constructor. Both
 * new fields stay null until their setters are called.
 */
package com.lanronia.base2light.light;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class DeviceWifiSetting extends AbsSetting {
    private String mac;
    private String topic;

    /**
     * Passes every argument straight to AbsSetting. The mac and topic are not among them and must
     * be set afterwards.
     */
    public DeviceWifiSetting(String sku, String device, String spec,
                             String hardVersion, String softVersion, String icType) {
        super(sku, device, spec, hardVersion, softVersion, icType);
    }

    public String getMac() {
        return mac;
    }

    public String getTopic() {
        return topic;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
