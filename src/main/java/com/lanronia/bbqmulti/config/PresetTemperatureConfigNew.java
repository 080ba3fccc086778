/*
 * Holds the preset target temperatures for each food type. On the first read() with nothing
 * stored, it fills built-in defaults and stores them through its own write(): five levels for Beef
 * and Veal, and one reference entry each for Pork, Chicken, Turkey and Fish. getPresetList returns
 * a type's stored list after clearing every model's selected flag. getTitle searches that list by
 * id, and update replaces a type's whole list and writes it at once.
 */
package com.lanronia.bbqmulti.config;

import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.model.PresetTemperatureModelNew;
import com.lanronia.bbqmulti.type.PresetFoodType;
import com.lanronia.bbqmulti.type.TemperatureType;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresetTemperatureConfigNew extends AbsConfig {
    private final String TAG = "PresetTemperatureConfigNew";
    /**
     * Lists are held by reference. getPresetList hands out these same list objects, so changes
     * callers make to the models are made on the entries in this map.
     */
    private final Map<PresetFoodType, List<PresetTemperatureModelNew>> presetMap = new HashMap<>();

    public PresetTemperatureConfigNew() {
    }

    @Override
    protected void initDefaultAttrs() {
    }

    public static void clear() {
        StorageInfra.remove(PresetTemperatureConfigNew.class);
    }

    /**
     * Ids start at 1 within each food type. Titles are resolved from string resources once, here,
     * and are held as plain strings in the models.
     */
    private void initFiexdData() {
        List<PresetTemperatureModelNew> beefList = new ArrayList<>();
        beefList.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_rare),TemperatureType.High, 49.0F));
        beefList.add(new PresetTemperatureModelNew(2, ResUtil.getString(R.string.bbq_preset_medium_rare),TemperatureType.High, 54.0F));
        beefList.add(new PresetTemperatureModelNew(3, ResUtil.getString(R.string.bbq_preset_medium),TemperatureType.High, 60.0F));
        beefList.add(new PresetTemperatureModelNew(4, ResUtil.getString(R.string.bbq_preset_medium_well),TemperatureType.High, 66.0F));
        beefList.add(new PresetTemperatureModelNew(5, ResUtil.getString(R.string.bbq_preset_well_done),TemperatureType.High, 77.0F));
        presetMap.put(PresetFoodType.Beef, beefList);

        List<PresetTemperatureModelNew> vealList = new ArrayList<>();
        vealList.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_rare),TemperatureType.High, 49.0F));
        vealList.add(new PresetTemperatureModelNew(2, ResUtil.getString(R.string.bbq_preset_medium_rare),TemperatureType.High, 54.0F));
        vealList.add(new PresetTemperatureModelNew(3, ResUtil.getString(R.string.bbq_preset_medium),TemperatureType.High, 60.0F));
        vealList.add(new PresetTemperatureModelNew(4, ResUtil.getString(R.string.bbq_preset_medium_well),TemperatureType.High, 66.0F));
        vealList.add(new PresetTemperatureModelNew(5, ResUtil.getString(R.string.bbq_preset_well_done),TemperatureType.High, 77.0F));
        presetMap.put(PresetFoodType.Veal, vealList);

        List<PresetTemperatureModelNew> pork = new ArrayList<>();
        pork.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_reference),TemperatureType.High, 63.0F));
        presetMap.put(PresetFoodType.Pork, pork);

        List<PresetTemperatureModelNew> chicken = new ArrayList<>();
        chicken.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_reference),TemperatureType.High, 74.0F));
        presetMap.put(PresetFoodType.Chicken, chicken);

        List<PresetTemperatureModelNew> duck = new ArrayList<>();
        duck.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_reference),TemperatureType.High, 74.0F));
        presetMap.put(PresetFoodType.Turkey, duck);

        List<PresetTemperatureModelNew> sheep = new ArrayList<>();
        sheep.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_reference),TemperatureType.High, 63.0F));
        presetMap.put(PresetFoodType.Fish, sheep);
    }

    /**
     * Defaults are filled before the first write, so a new config is stored complete. A config
     * already in storage is returned as it is, and initFiexdData is not run on it.
     */
    public static PresetTemperatureConfigNew read() {
        PresetTemperatureConfigNew ptcn = StorageInfra.get(PresetTemperatureConfigNew.class);
        if (ptcn == null) {
            ptcn = new PresetTemperatureConfigNew();
            ptcn.initFiexdData();
            ptcn.write();
        }
        return ptcn;
    }
    /**
     * Stores through StorageInfra.put directly. The other configs use writeDef for this.
     */
    private void write() {
        StorageInfra.put(this);
    }

    /**
     * Returns null for a food type with no list. Every call resets selected on all models, so each
     * caller starts with nothing selected, even if an earlier caller marked one.
     */
    public List<PresetTemperatureModelNew> getPresetList(PresetFoodType type) {
        List<PresetTemperatureModelNew> list = presetMap.get(type);
        if (list != null && !list.isEmpty()) {
            for (PresetTemperatureModelNew model : list) {
                model.selected = false;
            }
        }

        return list;
    }

    /**
     * If the type has no list, the for-each over null throws, and the catch logs it and returns
     * "". The loop does not break, so when ids repeat the last match wins. A side effect is that
     * the selected flags are cleared through getPresetList.
     */
    public String getTitle(PresetFoodType foodType, int id) {
        String title = "";
        try {
            List<PresetTemperatureModelNew> list = getPresetList(foodType);
            for (PresetTemperatureModelNew ptmn : list) {
                if (id == ptmn.id) {
                    title = ptmn.title;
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
     * The given list replaces the old one by reference and is logged as JSON only when logging is
     * on.
     */
    public void update(PresetFoodType key, List<PresetTemperatureModelNew> list) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "key:" + key + JsonUtil.toJson(list));
        }
        presetMap.put(key, list);
        write();
    }
}
