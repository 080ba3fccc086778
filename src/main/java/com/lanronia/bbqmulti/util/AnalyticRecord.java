/*
 * Turns a preset food type and a 1-based preset index into an analytics tag, then records one
 * count under a fixed event and key. Beef and Veal pick one of five indexed names, and the other
 * handled types each use a fixed name. Any case that yields no name records nothing.
 */
package com.lanronia.bbqmulti.util;

import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.bbqmulti.type.PresetFoodType;

public class AnalyticRecord {
    /**
     * 羊肉有五个
     */
    private static final String[] lambTimes = new String[]{"lamb_1", "lamb_3", "lamb_5", "lamb_7", "lamb_10"};
    /**
     * 牛肉有五个
     */
    private static final String[] beefTimes = new String[]{ "beef_1",  "beef_3",  "beef_5",  "beef_7",  "beef_10"};

    private AnalyticRecord(){
        //do nothing
    }

    /**
     * Maps a 1-based index to a beef name: for example, 3 gives index 2 and "beef_5", while 0 or 6
     * fall outside the array and return null.
     */
    private static String beefPresetName(int presetIndex){
        String presetName = null;
        //按照顺序 处理下
        final int index = presetIndex - 1;
        // 牛肉有五个
        if(index >= 0 && index < beefTimes.length){
            presetName = beefTimes[index];
        }
        return presetName;
    }

    private static String lambPresetName(int presetIndex){
        String presetName = null;
        //按照顺序 处理下
        final int index = presetIndex - 1;
        // 羊有五个
        if(index >= 0 && index < lambTimes.length){
            presetName = lambTimes[index];
        }
        return presetName;
    }

    /**
     * A null food type or an unhandled type leaves presetName null, and the empty check below then
     * skips recording.
     */
    public static void recordPreset(PresetFoodType foodType, int presetIndex) {
        if(null == foodType){
            return;
        }
        String presetName = null;
        if(PresetFoodType.Beef.equals(foodType)){
            presetName = beefPresetName(presetIndex);
        }else if(PresetFoodType.Chicken.equals(foodType)){
            presetName = "chicken";
        }else if(PresetFoodType.Fish.equals(foodType)){
            presetName = "fish";
        }else if(PresetFoodType.Turkey.equals(foodType)){
            presetName = "turkey";
        }else if(PresetFoodType.Others.equals(foodType)){
            presetName = "others";
        }else if(PresetFoodType.Pork.equals(foodType)){
            presetName = "pork";
        }else if(PresetFoodType.Veal.equals(foodType)){
            presetName = lambPresetName(presetIndex);
        }
        // Also catches the null returned for an out-of-range index.
        if(!TextUtils.isEmpty(presetName)){
            AnalyticsRecorder.getInstance().recordTimes("bbq_preset_tem_times", "preset_temperature", presetName);
        }
    }
}
