/*
 * Holds the identity and last known state of one BLE light. Identity fields are set at
 * construction, while public state fields are read and overwritten by AbsBleReadManager as events
 * arrive.
 */
package com.lanronia.base2light.ac.adjust.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class BaseBleInfo {
    private String device;
    private String sku;
    public String type;
    private String bleName;
    /**
     * May be empty. The manager fills it from a saved address or a scan match.
     */
    public String bleAddress;
    public int channel;
    /**
     * Kept in step with DeviceSwitchConfig by switch and heartbeat handlers.
     */
    public boolean switchOn;
    public String hardVersion;
    public String softVersion;
    public String statusText;
    public AbsMode mode;

    public BaseBleInfo(String device, String sku, String type, String bleName, String bleAddress, int channel) {
        this.device = device;
        this.sku = sku;
        this.type = type;
        this.bleName = bleName;
        this.bleAddress = bleAddress;
        this.channel = channel;
    }

    public String getBleName() {
        return bleName;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getDevice() {
        return device;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
