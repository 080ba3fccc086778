/*
 * Holds the video sub-mode's on/off flag and brightness and builds a four-byte command: type 0, a
 * zero byte, enabled as 0 = on, then brightness. The object itself is stored and restored through
 * StorageInfra, and loadLocal keeps the current values when nothing is stored.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeVideo implements ISubMode {

    private boolean enabled;
    /**
     * setBrightness stores any value as given; only parse clamps to 1..100.
     */
    private int brightness = 50;

    public SubModeVideo copy() {
        SubModeVideo subModeVideo = new SubModeVideo();
        subModeVideo.enabled = this.enabled;
        subModeVideo.brightness = this.brightness;
        return subModeVideo;
    }

    @Override
    public byte subModeCommandType() {
        return 0;
    }

    public int getBrightness() {
        return brightness;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] data = new byte[4];
        data[0] = subModeCommandType();
        data[1] = 0x00;
        data[2] = (byte) (enabled ? 0 : 1);
        data[3] = (byte) brightness;
        return data;
    }

    @Override
    public void loadLocal() {
        SubModeVideo saved = StorageInfra.get(SubModeVideo.class);
        if (saved == null) return;
        this.enabled = saved.enabled;
        this.brightness = saved.brightness;
    }

    @Override
    public void parse(byte[] data) {
        // Byte 1 equal to 0 means enabled; data[2] is a signed byte, so 0x32 gives 50, but
        // anything from 0x80 up is negative and clamps to 1.
        this.enabled = data[1] == 0;
        this.brightness = Math.max(1, Math.min(100, data[2]));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public String getAnalyticModeName() {
        return "mode_video";
    }
}
