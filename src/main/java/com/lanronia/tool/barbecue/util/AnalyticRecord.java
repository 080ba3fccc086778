/*
 * Turns a preset food type and a cook type number into one text label and records it as a single
 * count under event bbq_preset_tem_times with key preset_temperature. Two food types take their
 * label from a five-entry table indexed by cookType minus one, and the other known types use a
 * fixed name. A null food type, an unmatched type or an out-of-range cookType records nothing.
 */
package com.lanronia.tool.barbecue.util;

import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.tool.barbecue.type.PresetFoodType;
import com.solritor.base2app.infra.LogInfra;

public class AnalyticRecord {
    private static final String TAG = "AnalyticRecord";

    /**
     * cookType 1 to 5 maps to index 0 to 4, so cookType 3 gives lamb_5; the suffix is only label
     * text.
     */
    private static final String[] lambTimes = new String[]{"lamb_1", "lamb_3", "lamb_5", "lamb_7", "lamb_10"};
    private static final String[] beefTimes = new String[]{"beef_1", "beef_3", "beef_5", "beef_7", "beef_10"};

    private AnalyticRecord() {
    }

    /**
     * Returns null for any cookType outside 1..5, such as 0 or 6, which makes
     * reportPresetTemperature skip recording.
     */
    private static String getBeefValue(int cookType) {
        int index = cookType - 1;
        if (index < 0 || index >= beefTimes.length) {
            return null;
        }
        return beefTimes[index];
    }

    private static String getLambValue(int cookType) {
        int index = cookType - 1;
        if (index < 0 || index >= lambTimes.length) {
            return null;
        }
        return lambTimes[index];
    }

    /**
     * Logs its inputs and the chosen label before deciding whether to record.
     */
    public static void reportPresetTemperature(PresetFoodType foodType, int cookType) {
        if (foodType == null) {
            return;
        }
        LogInfra.Log.i(TAG, "foodType = " + foodType + " ; cookType = " + cookType);
        String value = null;
        if (PresetFoodType.Beef.equals(foodType)) {
            value = getBeefValue(cookType);
        } else if (PresetFoodType.Chicken.equals(foodType)) {
            value = "chicken";
        } else if (PresetFoodType.Fish.equals(foodType)) {
            value = "fish";
        } else if (PresetFoodType.Turkey.equals(foodType)) {
            value = "turkey";
        } else if (PresetFoodType.Others.equals(foodType)) {
            value = "others";
        } else if (PresetFoodType.Pork.equals(foodType)) {
            value = "pork";
        } else if (PresetFoodType.Veal.equals(foodType)) {
            value = getLambValue(cookType);
        }
        LogInfra.Log.i(TAG, "value = " + value);
        // Catches both a null from an out-of-range table lookup and a food type that matched none
        // of the branches.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        AnalyticsRecorder.getInstance().recordTimes("bbq_preset_tem_times", "preset_temperature", value);
    }

}
