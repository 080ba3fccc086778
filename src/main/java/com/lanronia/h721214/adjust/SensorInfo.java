/*
 * Holds one sensor's online flag, open flag, current temperature and humidity readings and their
 * allowed ranges, tagged by sku and device. The public fields start offline and closed, with zero
 * readings and fixed default ranges.
 */
package com.lanronia.h721214.adjust;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class SensorInfo {
    private String device;
    private String sku;
    public boolean isOffline = true;
    public boolean isOpen = false;
    public int tem = 0;
    public int hum = 0;
    public int maxTem = 6000;
    public int minTem = -2000;
    public int maxHum = 10000;
    public int minHum = 0;

    public SensorInfo() {
    }

    public boolean isSameDevice(String sku, String device) {
        // An empty or null sku or device never matches, even if the stored values are also empty.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return false;
        }
        return this.sku.equals(sku) && this.device.equals(device);
    }

    @NonNull
    @Override
    public String toString() {
        // sku, device and isOpen are left out of this text.
        return "SensorInfo{" +
                "isOffline=" + isOffline +
                ", tem=" + tem +
                ", hum=" + hum +
                ", maxTem=" + maxTem +
                ", minTem=" + minTem +
                ", maxHum=" + maxHum +
                ", minHum=" + minHum +
                '}';
    }

    SensorInfo(String sku, String device) {
        this.sku = sku;
        this.device = device;
    }
}
