package com.lanronia.h5072.push;

import com.lanronia.h5072.R;

/**
 * The kinds of warning that a thermo-hygrometer's notification carries, each with its text.
 */
public enum Type {
    TemLow, TemHigh, HumLow, HumHigh, BatteryLow;

    /** The notification text's format: device name, then the reading. */
    public static int getRes(Type type) {
        switch (type) {
            case TemLow:
                return R.string.th_tem_low_notify_format;
            case TemHigh:
                return R.string.th_tem_high_notify_format;
            case HumLow:
                return R.string.th_hum_low_notify_format;
            case HumHigh:
                return R.string.th_hum_high_notify_format;
            default:
                return R.string.th_battery_notify_format;
        }
    }
}
