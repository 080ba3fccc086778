/*
 * Holds lists of preset target temperatures for each food type and persists them through
 * StorageInfra. initFixedData fills built-in lists for six food types. update replaces one list
 * and stores the config. getPresetList hands out the stored list itself. getTitle finds a preset
 * by id and turns a marker-prefixed title into text from the string resource whose id follows the
 * marker.
 */
package com.lanronia.base2newth.bbq.model;

import android.text.TextUtils;

import com.lanronia.base2newth.R;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Preset temperature lists per food type. A title holds LANRONIA_FOOD_TYPE_ID followed by a string
 * resource id, which getTitle turns into text at display time.
 */
public class BasePresetTemperatureConfig extends AbsConfig {

    /**
     * Log tag used by getTitle and update.
     */
    private final String TAG = "PresetTemperatureConfigNew";
    /**
     * Prefix that marks a title as "marker + string resource id" rather than literal text.
     */
    private final String LANRONIA_FOOD_TYPE_ID = "LANRONIA_FOOD_TYPE_ID";
    /**
     * Others gets no list from initFixedData, so lookups for it return null unless update has
     * supplied one.
     */
    private final Map<PresetFoodType, List<PresetTemperatureModelNew>> presetMap = new HashMap<>();

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * Stores the whole config, with every food type's list, in one put.
     */
    private void write() {
        StorageInfra.put(this);
    }

    /**
     * Returns the live list from the map, not a copy, after setting every entry's selected flag to
     * false. Selection a caller made on an earlier result is therefore reset in place. Returns
     * null for a food type with no entry.
     */
    public List<PresetTemperatureModelNew> getPresetList(PresetFoodType foodType) {
        final List<PresetTemperatureModelNew> presetTemperatureModelNewList = presetMap.get(foodType);
        if (presetTemperatureModelNewList != null && !presetTemperatureModelNewList.isEmpty()) {
            for (PresetTemperatureModelNew key : presetTemperatureModelNewList) {
                key.selected = false;
            }
        }
        return presetTemperatureModelNewList;
    }

    /**
     * Returns an empty string when no preset has the id. Each match overwrites title, so with
     * duplicate ids the last one wins. A null list throws inside the try, which is logged and also
     * yields an empty string.
     */
    public String getTitle(PresetFoodType foodType, int key) {
        String title = "";
        try {
            final List<PresetTemperatureModelNew> presetList = getPresetList(foodType);
            for (PresetTemperatureModelNew presetTemperatureModelNew : presetList) {
                if (key == presetTemperatureModelNew.id) {
                    title = presetTemperatureModelNew.title;
                    // replace strips every occurrence of the marker, and the rest is parsed as a
                    // resource id. If parsing fails or the resource text is empty, the raw title,
                    // marker included, is returned.
                    if (!TextUtils.isEmpty(title) && title.contains(LANRONIA_FOOD_TYPE_ID)) {
                        try {
                            final int index = Integer.parseInt(title.replace(LANRONIA_FOOD_TYPE_ID, ""));
                            final String foodName = ResUtil.getString(index);
                            if (!TextUtils.isEmpty(foodName)) {
                                title = foodName;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "获取title异常" + e.getMessage());
            }
        }
        return title;
    }

    /**
     * Beef and Veal get five doneness presets, ids 1–5, at 49, 54, 60, 66 and 77. Pork and Fish
     * get one reference preset at 63, and Chicken and Turkey one at 74. This replaces any lists
     * for those six types without writing; Others is left alone.
     */
    protected void initFixedData() {
        final ArrayList<PresetTemperatureModelNew> presetTemperatureModelNews = new ArrayList<>();
        //牛肉
        presetTemperatureModelNews.add(new PresetTemperatureModelNew(1, LANRONIA_FOOD_TYPE_ID + R.string.bbq_preset_rare, TemperatureType.High, 49));
        presetTemperatureModelNews.add(new PresetTemperatureModelNew(2, LANRONIA_FOOD_TYPE_ID + R.string.bbq_preset_medium_rare, TemperatureType.High, 54));
        presetTemperatureModelNews.add(new PresetTemperatureModelNew(3, LANRONIA_FOOD_TYPE_ID + R.string.bbq_preset_medium, TemperatureType.High, 60));
        presetTemperatureModelNews.add(new PresetTemperatureModelNew(4, LANRONIA_FOOD_TYPE_ID + R.string.bbq_preset_medium_well, TemperatureType.High, 66));
        presetTemperatureModelNews.add(new PresetTemperatureModelNew(5, LANRONIA_FOOD_TYPE_ID + R.string.bbq_preset_well_done, TemperatureType.High, 77));
        // Each food type gets its own list instance, so editing Veal's presets does not touch
        // Beef's, even though their values match.
        presetMap.put(PresetFoodType.Beef, presetTemperatureModelNews);
        //小牛肉
        final ArrayList<PresetTemperatureModelNew> presetTemperatureModelNews1 = new ArrayList<>();
        presetTemperatureModelNews1.add(new PresetTemperatureModelNew(1, LANRONIA_FOOD_TYPE_ID + R.string.bbq_preset_rare, TemperatureType.High, 49));
        presetTemperatureModelNews1.add(new PresetTemperatureModelNew(2, LANRONIA_FOOD_TYPE_ID + R.string.bbq_preset_medium_rare, TemperatureType.High, 54));
        presetTemperatureModelNews1.add(new PresetTemperatureModelNew(3, LANRONIA_FOOD_TYPE_ID + R.string.bbq_preset_medium, TemperatureType.High, 60));
        presetTemperatureModelNews1.add(new PresetTemperatureModelNew(4, LANRONIA_FOOD_TYPE_ID + R.string.bbq_preset_medium_well, TemperatureType.High, 66));
        presetTemperatureModelNews1.add(new PresetTemperatureModelNew(5, LANRONIA_FOOD_TYPE_ID + R.string.bbq_preset_well_done, TemperatureType.High, 77));
        presetMap.put(PresetFoodType.Veal, presetTemperatureModelNews1);
        //猪肉
        final ArrayList<PresetTemperatureModelNew> presetTemperatureModelNews2 = new ArrayList<>();
        presetTemperatureModelNews2.add(new PresetTemperatureModelNew(1, LANRONIA_FOOD_TYPE_ID + R.string.bbq_preset_reference, TemperatureType.High, 63));
        presetMap.put(PresetFoodType.Pork, presetTemperatureModelNews2);
        //鸡肉
        final ArrayList<PresetTemperatureModelNew> presetTemperatureModelNews3 = new ArrayList<>();
        presetTemperatureModelNews3.add(new PresetTemperatureModelNew(1, LANRONIA_FOOD_TYPE_ID+R.string.bbq_preset_reference, TemperatureType.High, 74));
        presetMap.put(PresetFoodType.Chicken, presetTemperatureModelNews3);
        //火鸡
        final ArrayList<PresetTemperatureModelNew> presetTemperatureModelNews4 = new ArrayList<>();
        presetTemperatureModelNews4.add(new PresetTemperatureModelNew(1, LANRONIA_FOOD_TYPE_ID+R.string.bbq_preset_reference, TemperatureType.High, 74));
        presetMap.put(PresetFoodType.Turkey, presetTemperatureModelNews4);
        //鱼
        final ArrayList<PresetTemperatureModelNew> presetTemperatureModelNews5 = new ArrayList<>();
        presetTemperatureModelNews5.add(new PresetTemperatureModelNew(1, LANRONIA_FOOD_TYPE_ID+R.string.bbq_preset_reference, TemperatureType.High, 63));
        presetMap.put(PresetFoodType.Fish, presetTemperatureModelNews5);
    }

    /**
     * Keeps the caller's list object as the new entry and writes the whole config at once. Logs
     * the list as JSON when logging is on.
     */
    public void update(PresetFoodType foodType, List<PresetTemperatureModelNew> data) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "key:" + foodType + JsonUtil.toJson(data));
        }
        presetMap.put(foodType, data);
        write();
    }
}
