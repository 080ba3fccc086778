package com.yolanda.health.qnblesdk.utils;

import com.yolanda.health.qnblesdk.config.Unit;

import java.util.Random;

/** Number helpers of the SDK: rounding, random offsets and a weight (kg) shown in a unit. */
public class QNNumberUtils {
    private static final Random RANDOM = new Random();

    public static int getRoundInt(double value) {
        return (int) Math.round(value);
    }

    /** A random int from min to max, both included. */
    public static int getRandom(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * The weight in kg converted to the unit (a Unit.WEIGHT_UNIT_* value) with one decimal and the
     * unit's name after it, e.g. 70 kg in lb gives "154.3lb"; kg for any other unit.
     */
    public static String getValueStrWithUnit(double weightKg, int unit) {
        switch (unit) {
            case Unit.WEIGHT_UNIT_LB:
                return String.format("%.1f", weightKg * 2.2046226) + Unit.WEIGHT_UNIT_LB_STR;
            case Unit.WEIGHT_UNIT_JIN:
                return String.format("%.1f", weightKg * 2) + Unit.WEIGHT_UNIT_JIN_STR;
            case Unit.WEIGHT_UNIT_ST:
                return String.format("%.1f", weightKg / 6.35029318) + Unit.WEIGHT_UNIT_ST_STR;
            default:
                return String.format("%.1f", weightKg) + Unit.WEIGHT_UNIT_KG_STR;
        }
    }
}
