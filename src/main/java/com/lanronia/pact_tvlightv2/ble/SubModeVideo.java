/*
 * Holds the video-mode settings (enabled, paused and intensity) and converts them to and from a
 * four-byte sub-mode 0 payload. copy, loadLocal and saveLocal carry the same three fields.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeVideo implements ISubMode {
    private boolean enabled = true;
    private boolean paused;
    private int intensity = 50;

    public SubModeVideo copy() {
        SubModeVideo subModeVideo = new SubModeVideo();
        subModeVideo.enabled = this.enabled;
        subModeVideo.paused = this.paused;
        subModeVideo.intensity = this.intensity;
        return subModeVideo;
    }

    public int getIntensity() {
        return intensity;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    @Override
    public byte subModeCommandType() {
        return 0;
    }

    @Override
    public byte[] getWriteBytes() {
        // Both flags are inverted on the wire, with 0 meaning enabled or paused and 1 meaning not.
        // Intensity is sent unchecked as its low byte.
        byte[] datas = {
                (byte) subModeCommandType(),
                (byte) (enabled ? 0 : 1),
                (byte) (paused ? 0 : 1),
                (byte) intensity
        };
        return datas;
    }

    @Override
    public void parse(byte[] datas) {
        // datas start after the sub-command byte, so index 0 is the enabled flag.
        this.enabled = datas[0] == 0;
        this.paused = datas[1] == 0;
        // The byte is signed and then clamped to 1 to 100: 0 becomes 1, 120 becomes 100, and 0xC8,
        // read as -56, becomes 1.
        this.intensity = (int) datas[2];
        this.intensity = Math.min(100, this.intensity);
        this.intensity = Math.max(1, this.intensity);
    }

    @Override
    public void loadLocal() {
        SubModeVideo local = StorageInfra.get(SubModeVideo.class);
        // Keeps the defaults when nothing has been saved.
        if (local == null) {
            return;
        }

        this.enabled = local.enabled;
        this.paused = local.paused;
        this.intensity = local.intensity;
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
