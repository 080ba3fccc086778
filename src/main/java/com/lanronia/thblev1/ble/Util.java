/*
 * Converts sensor integers in hundredths of a degree to floats: 2534 becomes 25.34, or 25.34 * 1.8
 * + 32 = 77.612 in Fahrenheit, before NumberUtil.roundTo1.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2home.util.NumberUtil;

public class Util {
    private Util() {
    }

    public static float toTemperature(int tem, boolean isUnitF) {
        return isUnitF ? NumberUtil.roundTo1((tem / 100f) * 1.8f + 32)
                : NumberUtil.roundTo1(tem / 100f);
    }

    public static float centiToFloat(int tem) {
        return NumberUtil.roundTo1(tem / 100f);
    }
}
