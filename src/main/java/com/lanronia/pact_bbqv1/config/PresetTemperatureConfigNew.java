/*
 * Holds, for each food type, a list of preset target temperatures. On the first read() no stored
 * instance exists, so the defaults are built from string resources and stored with
 * StorageInfra.put; later reads return the stored instance as it is. getPresetList() hands out the
 * stored list after clearing every item's selected flag, and getTitle() searches that list by id.
 * update() replaces one type's list and stores the whole object again.
 */
package com.lanronia.pact_bbqv1.config;

import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.model.PresetTemperatureModelNew;
import com.lanronia.pact_bbqv1.type.PresetFoodType;
import com.lanronia.pact_bbqv1.type.TemperatureType;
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
     * Only the six food types filled in by initFiexdData have entries until update() adds others.
     * A type with no entry makes getPresetList return null.
     */
    private final Map<PresetFoodType, List<PresetTemperatureModelNew>> presetMap = new HashMap<>();

    public static void clear() {
        StorageInfra.remove(PresetTemperatureConfigNew.class);
    }

    /**
     * Beef and Veal each get five doneness steps with ids 1 to 5 and targets 49, 54, 60, 66 and
     * 77. Pork and Fish get a single reference entry at 63, and Chicken and Turkey one at 74; all
     * use TemperatureType.High. Titles are resolved from resources here, so the stored lists keep
     * the text resolved at creation time.
     */
    private void initFiexdData() {
        List<PresetTemperatureModelNew> beefList = new ArrayList<>();
        beefList.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_rare), TemperatureType.High, 49));
        beefList.add(new PresetTemperatureModelNew(2, ResUtil.getString(R.string.bbq_preset_medium_rare), TemperatureType.High, 54));
        beefList.add(new PresetTemperatureModelNew(3, ResUtil.getString(R.string.bbq_preset_medium), TemperatureType.High, 60));
        beefList.add(new PresetTemperatureModelNew(4, ResUtil.getString(R.string.bbq_preset_medium_well), TemperatureType.High, 66));
        beefList.add(new PresetTemperatureModelNew(5, ResUtil.getString(R.string.bbq_preset_well_done), TemperatureType.High, 77));
        presetMap.put(PresetFoodType.Beef, beefList);
        List<PresetTemperatureModelNew> vealList = new ArrayList<>();
        vealList.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_rare), TemperatureType.High, 49));
        vealList.add(new PresetTemperatureModelNew(2, ResUtil.getString(R.string.bbq_preset_medium_rare), TemperatureType.High, 54));
        vealList.add(new PresetTemperatureModelNew(3, ResUtil.getString(R.string.bbq_preset_medium), TemperatureType.High, 60));
        vealList.add(new PresetTemperatureModelNew(4, ResUtil.getString(R.string.bbq_preset_medium_well), TemperatureType.High, 66));
        vealList.add(new PresetTemperatureModelNew(5, ResUtil.getString(R.string.bbq_preset_well_done), TemperatureType.High, 77));
        presetMap.put(PresetFoodType.Veal, vealList);
        List<PresetTemperatureModelNew> porkList = new ArrayList<>();
        porkList.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_reference), TemperatureType.High, 63));
        presetMap.put(PresetFoodType.Pork, porkList);
        List<PresetTemperatureModelNew> chickenList = new ArrayList<>();
        chickenList.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_reference), TemperatureType.High, 74));
        presetMap.put(PresetFoodType.Chicken, chickenList);
        List<PresetTemperatureModelNew> turkeyList = new ArrayList<>();
        turkeyList.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_reference), TemperatureType.High, 74));
        presetMap.put(PresetFoodType.Turkey, turkeyList);
        List<PresetTemperatureModelNew> fishList = new ArrayList<>();
        fishList.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_reference), TemperatureType.High, 63));
        presetMap.put(PresetFoodType.Fish, fishList);
    }

    /**
     * Seeding has to run before write() so that the first stored copy already contains the
     * defaults.
     */
    public static PresetTemperatureConfigNew read() {
        PresetTemperatureConfigNew ptcn = StorageInfra.get(PresetTemperatureConfigNew.class);
        if (null==ptcn) {
            ptcn = new PresetTemperatureConfigNew();
            ptcn.initFiexdData();
            ptcn.write();
        }
        return ptcn;
    }

    /**
     * Stores this object directly with StorageInfra.put instead of going through writeDef().
     */
    private void write() {
        StorageInfra.put(this);
    }

    /**
     * The reset changes the stored items themselves, because the result is the live list from the
     * map and not a copy. Any selection made on a list returned earlier is therefore cleared too.
     */
    public List<PresetTemperatureModelNew> getPresetList(PresetFoodType type) {
        List<PresetTemperatureModelNew> list = presetMap.get(type);
        if (list != null && !list.isEmpty()) {
            for (PresetTemperatureModelNew ptmn : list) {
                ptmn.selected = false;
            }
        }
        return list;
    }

    /**
     * Every item is scanned, and the last one with a matching id wins. For a type with no list,
     * the loop throws on null; the catch logs it and the method returns the empty string.
     */
    public String getTitle(PresetFoodType type, int id) {
        String title = "";
        try {
            for (PresetTemperatureModelNew item : getPresetList(type)) {
                if (id == item.id) {
                    title = item.title;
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
     * The passed list becomes the stored list for that type, replacing the old one wholly. It is
     * logged as JSON only when logging is on.
     */
    public void update(PresetFoodType type, List<PresetTemperatureModelNew> result) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "key:" + type + JsonUtil.toJson(result));
        }
        presetMap.put(type, result);
        write();
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
