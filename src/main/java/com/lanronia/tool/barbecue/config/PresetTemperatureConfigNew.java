/*
 * Newer form of the preset temperature table, keyed by food type and holding
 * PresetTemperatureModelNew entries saved through StorageInfra. read() seeds the same built-in
 * values as the old table on first use, while OldCacheProcessUtil creates an instance with new and
 * fills it through update from the old data. The map is private, so from outside getPresetList and
 * update are the only ways in, and each update stores the whole table.
 */
package com.lanronia.tool.barbecue.config;

import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.model.PresetTemperatureModelNew;
import com.lanronia.tool.barbecue.type.PresetFoodType;
import com.lanronia.tool.barbecue.type.TemperatureType;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresetTemperatureConfigNew extends AbsConfig {

    private Map<PresetFoodType, List<PresetTemperatureModelNew>> presetMap = new HashMap<>();

    public static void clear() {
        StorageInfra.remove(PresetTemperatureConfigNew.class);
    }

    /**
     * Fills six food types: Beef and Veal with five levels each (ids 1 to 5, values 49, 54, 60,
     * 66, 77), one reference entry each for Pork and Fish at 63, and for Chicken and Turkey at 74,
     * all with TemperatureType.High.
     */
    private void initFiexdData(){
        List<PresetTemperatureModelNew> beer = new ArrayList<>();
        beer.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_rare),TemperatureType.High,-1,49));
        beer.add(new PresetTemperatureModelNew(2, ResUtil.getString(R.string.bbq_preset_medium_rare),TemperatureType.High,-1,54));
        beer.add(new PresetTemperatureModelNew(3, ResUtil.getString(R.string.bbq_preset_medium),TemperatureType.High,-1,60));
        beer.add(new PresetTemperatureModelNew(4, ResUtil.getString(R.string.bbq_preset_medium_well),TemperatureType.High,-1,66));
        beer.add(new PresetTemperatureModelNew(5, ResUtil.getString(R.string.bbq_preset_well_done),TemperatureType.High,-1,77));
        presetMap.put(PresetFoodType.Beef,beer);

        List<PresetTemperatureModelNew> veal = new ArrayList<>();
        veal.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_rare),TemperatureType.High,-1,49));
        veal.add(new PresetTemperatureModelNew(2, ResUtil.getString(R.string.bbq_preset_medium_rare),TemperatureType.High,-1,54));
        veal.add(new PresetTemperatureModelNew(3, ResUtil.getString(R.string.bbq_preset_medium),TemperatureType.High,-1,60));
        veal.add(new PresetTemperatureModelNew(4, ResUtil.getString(R.string.bbq_preset_medium_well),TemperatureType.High,-1,66));
        veal.add(new PresetTemperatureModelNew(5, ResUtil.getString(R.string.bbq_preset_well_done),TemperatureType.High,-1,77));
        presetMap.put(PresetFoodType.Veal,veal);

        List<PresetTemperatureModelNew> pork = new ArrayList<>();
        pork.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_reference),TemperatureType.High,-1,63));
        presetMap.put(PresetFoodType.Pork,pork);

        List<PresetTemperatureModelNew> chicken = new ArrayList<>();
        chicken.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_reference),TemperatureType.High,-1,74));
        presetMap.put(PresetFoodType.Chicken,chicken);

        List<PresetTemperatureModelNew> turkey = new ArrayList<>();
        turkey.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_reference),TemperatureType.High,-1,74));
        presetMap.put(PresetFoodType.Turkey,turkey);

        List<PresetTemperatureModelNew> fish = new ArrayList<>();
        fish.add(new PresetTemperatureModelNew(1, ResUtil.getString(R.string.bbq_preset_reference),TemperatureType.High,-1,63));
        presetMap.put(PresetFoodType.Fish,fish);

    }

    public static PresetTemperatureConfigNew read() {
        PresetTemperatureConfigNew ptc = StorageInfra.get(PresetTemperatureConfigNew.class);
        if (ptc == null) {
            ptc = new PresetTemperatureConfigNew();
            // Only a read() that finds nothing stored runs the seed; after that the saved table,
            // including any migrated lists, is returned as is.
            ptc.initFiexdData();
            ptc.write();
        }
        return ptc;
    }

    @Override
    protected void initDefaultAttrs() {

    }

    private void write() {
        StorageInfra.put(this);
    }

    public List<PresetTemperatureModelNew> getPresetList(PresetFoodType foodType){
        // Returns the live stored list, or null for a food type without a key, such as one the
        // migration did not copy; clearing selected here alters memory only until the next update
        // writes it.
        List<PresetTemperatureModelNew> list = presetMap.get(foodType);
        if (list != null && !list.isEmpty()){
            for (PresetTemperatureModelNew model : list) {
                model.selected = false;
            }
        }
        return list;
    }

    public void update(PresetFoodType foodType,List<PresetTemperatureModelNew> list){
        // The passed list becomes the stored one, so later edits to it by the caller show up in
        // memory and are saved on the next write.
        presetMap.put(foodType,list);
        write();
    }
}
