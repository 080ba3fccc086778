/*
 * Turns a chosen preset food and doneness level into one analytics label and records it under a
 * fixed event and name. Beef and Veal use the level, 1 to 5, to pick a label from a five-entry
 * table. Chicken, Fish, Turkey, Others and Pork each map to a single label. When no label results,
 * it is only logged.
 */
package com.lanronia.pact_bbqv1.util;

import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.pact_bbqv1.type.PresetFoodType;
import com.solritor.base2app.infra.LogInfra;

public class AnalyticRecord {
    private static final String TAG = AnalyticRecord.class.getSimpleName();
    private static final String[] lambTimes = {"lamb_1", "lamb_3", "lamb_5", "lamb_7", "lamb_10"};
    private static final String[] beefTimes = {"beef_1", "beef_3", "beef_5", "beef_7", "beef_10"};

    private AnalyticRecord() {

    }

    /**
     * The level is 1-based: steak 3 gives "beef_5", and anything outside 1..5 gives null.
     */
    private static String beefValue(int steak) {
        int index = steak - 1;
        if (index >= 0 && index < beefTimes.length) {
            return beefTimes[index];
        }
        return null;
    }

    private static String lambValue(int steak) {
        int index = steak - 1;
        if (index >= 0 && index < lambTimes.length) {
            return lambTimes[index];
        }
        return null;
    }

    public static void recordPreset(PresetFoodType foodType, int steak) {
        if (foodType == null) {
            return;
        }
        String value = null;
        if (PresetFoodType.Beef.equals(foodType)) {
            value = beefValue(steak);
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
            // Veal is mapped through the lamb labels.
            value = lambValue(steak);
        }
        LogInfra.Log.i(TAG, "value = " + value);
        // A type outside the chain or a level out of range leaves value null, so no event is
        // recorded.
        if (!TextUtils.isEmpty(value)) {
            String event = "bbq_preset_tem_times";
            String name = "preset_temperature";
            AnalyticsRecorder.getInstance().recordTimes(event, name, value);
        }
    }
}
