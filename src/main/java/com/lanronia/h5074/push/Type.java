/*
 * Push message kinds. getRes maps the alarm kinds to notification text that differs between Wi-Fi
 * and Bluetooth devices.
 */
package com.lanronia.h5074.push;

import com.lanronia.h5074.R;

public enum Type {

    Offline, Online, HumHigh, HumLow, TemHigh, TemLow, NetworkOff, BatteryLow;

    /**
     * Picks the Wi-Fi string when hasWifi is true and the Bluetooth one otherwise. Offline,
     * Online, NetworkOff and null all fall through to -1.
     */
    public static int getRes(boolean hasWifi, Type type) {
        if (TemHigh.equals(type)) {
            return hasWifi ? R.string.temhum_wifi_tem_high_notify : R.string.temhum_bluetooth_tem_high_notify;
        }
        if (TemLow.equals(type)) {
            return hasWifi ? R.string.temhum_wifi_tem_low_notify : R.string.temhum_bluetooth_tem_low_notify;
        }
        if (HumHigh.equals(type)) {
            return hasWifi ? R.string.temhum_wifi_hum_high_notify : R.string.temhum_bluetooth_hum_high_notify;
        }
        if (HumLow.equals(type)) {
            return hasWifi ? R.string.temhum_wifi_hum_low_notify : R.string.temhum_bluetooth_hum_low_notify;
        }
        if (BatteryLow.equals(type)) {
            return hasWifi ? R.string.temhum_wifi_battery_notify : R.string.temhum_bluetooth_battery_notify;
        }
        return -1;
    }
}
