/*
 * Lists the kinds of message a push can carry and maps the warning kinds to a notification string
 * resource, in a Wi-Fi or a Bluetooth variant.
 */
package com.lanronia.temhum.push;

import com.lanronia.temhum.R;

public enum Type {
    Offline,
    Online, HumHigh,
    HumLow,
    TemHigh,
    TemLow,
    NetworkOff,
    BatteryLow;

    /**
     * Only five types have strings; for example TemHigh with isWifi false gives
     * temhum_bluetooth_tem_high_notify. Offline, Online, NetworkOff and null fall through and
     * return -1.
     */
    public static int getRes(boolean isWifi, Type type) {
        if (Type.TemHigh.equals(type)) {
            if (isWifi) {
                return R.string.temhum_wifi_tem_high_notify;
            } else {
                return R.string.temhum_bluetooth_tem_high_notify;
            }
        } else if (Type.TemLow.equals(type)) {
            if (isWifi) {
                return R.string.temhum_wifi_tem_low_notify;
            } else {
                return R.string.temhum_bluetooth_tem_low_notify;
            }
        } else if (Type.HumHigh.equals(type)) {
            if (isWifi) {
                return R.string.temhum_wifi_hum_high_notify;
            } else {
                return R.string.temhum_bluetooth_hum_high_notify;
            }
        } else if (Type.HumLow.equals(type)) {
            if (isWifi) {
                return R.string.temhum_wifi_hum_low_notify;
            } else {
                return R.string.temhum_bluetooth_hum_low_notify;
            }
        } else if (Type.BatteryLow.equals(type)) {
            if (isWifi) {
                return R.string.temhum_wifi_battery_notify;
            } else {
                return R.string.temhum_bluetooth_battery_notify;
            }
        }
        return -1;
    }
}
