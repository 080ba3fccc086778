/*
 * Holder pairing a device's parsed last-message info with its settings; DoorbellDeviceExtWrapper
 * fills it and ItemH7205 reads it, and both fields stay null until their setters run.
 */
package com.lanronia.doorbell.main;

import com.lanronia.doorbell.device.DoorbellSettings;

class DoorbellDeviceExt {
    private DoorbellLastInfo lastInfo;
    private DoorbellSettings settings;

    DoorbellLastInfo getLastInfo() {
        return lastInfo;
    }

    DoorbellSettings getSettings() {
        return settings;
    }

    void setLastInfo(DoorbellLastInfo lastInfo) {
        this.lastInfo = lastInfo;
    }

    void setSettings(DoorbellSettings settings) {
        this.settings = settings;
    }
}
