package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2home.util.NumberUtil;

/**
 * Converts integer hundredths to floats, optionally from Celsius to Fahrenheit, with
 * NumberUtil.roundTo1 applied last.
 */
public class Util {
    private Util() {
    }

    public static float fromHundredths(int val) {
        return NumberUtil.roundTo1(val / 100f);
    }

    public static float fromHundredthsWithUnit(int val, boolean unit) {
        if (unit) {
            // For example, 2500 becomes 25.0, and 1.8 × 25.0 + 32 gives 77.0 before rounding.
            return NumberUtil.roundTo1(1.8f * (val / 100f) + 32f);
        } else {
            return NumberUtil.roundTo1(val / 100f);
        }
    }
}
