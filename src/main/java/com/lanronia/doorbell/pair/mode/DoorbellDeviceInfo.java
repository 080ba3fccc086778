/*
 * Device info that holds only the battery level, read through getBattery; @Keep stops shrinking
 * from removing or renaming it.
 */
package com.lanronia.doorbell.pair.mode;

import androidx.annotation.Keep;

import com.lanronia.ap.model.AbsDeviceInfo;

// {"battery":100}
@Keep
public class DoorbellDeviceInfo extends AbsDeviceInfo {
    private int battery;

    public DoorbellDeviceInfo(int battery) {
        this.battery = battery;
    }

    public int getBattery() {
        return battery;
    }
}
