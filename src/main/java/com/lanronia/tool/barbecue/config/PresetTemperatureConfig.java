/*
 * Holds a table of preset target temperatures per food type, saved through StorageInfra. On first
 * use read() fills it from initFiexdData and stores it with write, which calls StorageInfra.put
 * directly instead of the base writeDef. getPresetList returns the stored list itself after
 * clearing each entry's selected flag, and update swaps in a whole list for one food type and
 * stores the table again.
 */
package com.lanronia.tool.barbecue.config;

import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.model.PresetTemperatureModel;
import com.lanronia.tool.barbecue.type.PresetFoodType;
import com.lanronia.tool.barbecue.type.TemperatureType;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresetTemperatureConfig extends AbsConfig {

    /**
     * Read directly by OldCacheProcessUtil, which iterates its entries during migration.
     */
    public Map<PresetFoodType, List<PresetTemperatureModel>> presetMap = new HashMap<>();

    public static void clear() {
        StorageInfra.remove(PresetTemperatureConfig.class);
    }

    /**
     * Beef and Veal get five levels with ids 1 to 5 and values 49, 54, 60, 66 and 77; Pork and
     * Fish get one reference entry at 63, Chicken and Turkey one at 74. Food types not listed here
     * have no key.
     */
    private void initFiexdData(){
        List<PresetTemperatureModel> beer = new ArrayList<>();
        beer.add(new PresetTemperatureModel(1, ResUtil.getString(R.string.bbq_preset_rare),TemperatureType.High,-1,49));
        beer.add(new PresetTemperatureModel(2, ResUtil.getString(R.string.bbq_preset_medium_rare),TemperatureType.High,-1,54));
        beer.add(new PresetTemperatureModel(3, ResUtil.getString(R.string.bbq_preset_medium),TemperatureType.High,-1,60));
        beer.add(new PresetTemperatureModel(4, ResUtil.getString(R.string.bbq_preset_medium_well),TemperatureType.High,-1,66));
        beer.add(new PresetTemperatureModel(5, ResUtil.getString(R.string.bbq_preset_well_done),TemperatureType.High,-1,77));
        presetMap.put(PresetFoodType.Beef,beer);

        List<PresetTemperatureModel> veal = new ArrayList<>();
        veal.add(new PresetTemperatureModel(1, ResUtil.getString(R.string.bbq_preset_rare),TemperatureType.High,-1,49));
        veal.add(new PresetTemperatureModel(2, ResUtil.getString(R.string.bbq_preset_medium_rare),TemperatureType.High,-1,54));
        veal.add(new PresetTemperatureModel(3, ResUtil.getString(R.string.bbq_preset_medium),TemperatureType.High,-1,60));
        veal.add(new PresetTemperatureModel(4, ResUtil.getString(R.string.bbq_preset_medium_well),TemperatureType.High,-1,66));
        veal.add(new PresetTemperatureModel(5, ResUtil.getString(R.string.bbq_preset_well_done),TemperatureType.High,-1,77));
        presetMap.put(PresetFoodType.Veal,veal);

        List<PresetTemperatureModel> pork = new ArrayList<>();
        pork.add(new PresetTemperatureModel(1, ResUtil.getString(R.string.bbq_preset_reference),TemperatureType.High,-1,63));
        presetMap.put(PresetFoodType.Pork,pork);

        List<PresetTemperatureModel> chicken = new ArrayList<>();
        chicken.add(new PresetTemperatureModel(1, ResUtil.getString(R.string.bbq_preset_reference),TemperatureType.High,-1,74));
        presetMap.put(PresetFoodType.Chicken,chicken);

        List<PresetTemperatureModel> turkey = new ArrayList<>();
        turkey.add(new PresetTemperatureModel(1, ResUtil.getString(R.string.bbq_preset_reference),TemperatureType.High,-1,74));
        presetMap.put(PresetFoodType.Turkey,turkey);

        List<PresetTemperatureModel> fish = new ArrayList<>();
        fish.add(new PresetTemperatureModel(1, ResUtil.getString(R.string.bbq_preset_reference),TemperatureType.High,-1,63));
        presetMap.put(PresetFoodType.Fish,fish);

    }

    public static PresetTemperatureConfig read() {
        PresetTemperatureConfig ptc = StorageInfra.get(PresetTemperatureConfig.class);
        if (ptc == null) {
            ptc = new PresetTemperatureConfig();
            ptc.initFiexdData();
            // Saved right away so the next read() loads this table instead of rebuilding it; the
            // titles are the resource strings resolved at this moment.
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

    public List<PresetTemperatureModel> getPresetList(PresetFoodType foodType){
        // Null for a food type without a key; the selected reset changes the stored objects in
        // memory and is saved only by a later write.
        List<PresetTemperatureModel> list = presetMap.get(foodType);
        if (list != null && !list.isEmpty()){
            for (PresetTemperatureModel model : list) {
                model.selected = false;
            }
        }
        return list;
    }

    public void update(PresetFoodType foodType,List<PresetTemperatureModel> list){
        // Replaces the whole list for that food type, so entries left out of the passed list are
        // lost from the saved table.
        presetMap.put(foodType,list);
        write();
    }
}
