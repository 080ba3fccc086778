/*
 * Holds the video sub-mode's two flags and encodes them as a three-byte BLE command led by
 * sub-mode type 0x00. It decodes a two-byte payload that has no prefix, and it saves the flags to
 * and restores them from local storage.
 */
package com.lanronia.h6101.ble;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeVideo implements ISubMode {
    private boolean powerOn;
    private boolean enabled;

    public SubModeVideo copy() {
        SubModeVideo self = new SubModeVideo();
        self.powerOn = this.powerOn;
        self.enabled = this.enabled;
        return self;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPowerOn() {
        return powerOn;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }

    @Override
    public byte[] getWriteBytes() {
        // powerOn is written inverted (false becomes 1, true becomes 0), and enabled is written as
        // 2 or 0. Example: powerOn true with enabled true gives 0x00, 0x02, 0x00.
        int noColor = !powerOn ? 1 : 0;
        int flowColor = enabled ? 2 : 0;
        byte[] command = new byte[3];
        command[0] = this.subModeCommandType();
        command[1] = (byte) flowColor;
        command[2] = (byte) noColor;
        return command;
    }

    @Override
    public void loadLocal() {
        SubModeVideo self = StorageInfra.get(SubModeVideo.class);
        if (self == null) {
            return;
        }
        this.powerOn = self.powerOn;
        this.enabled = self.enabled;
    }

    @Override
    public void parse(byte[] bytes) {
        // Reverses the encoding. Only a byte of exactly 2 means enabled, and only 0 means powered
        // on; any other value reads as false.
        this.enabled = bytes[0] == 2;
        this.powerOn = bytes[1] == 0;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public String getAnalyticModeName() {
        return "mode_video";
    }

    @Override
    public byte subModeCommandType() {
        return 0x00;
    }
}
