/*
 * Keeps the last two chosen presets for each device key in a map saved through StorageInfra. A key
 * with no history is seeded with the two entries from getDefault; update puts a new entry at the
 * front, ignores it when it equals the current first entry and trims the list to two.
 * clear(deviceHint) drops one key and deletes the stored config once the map is empty.
 */
package com.lanronia.tool.barbecue.config;

import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.model.PresetHistoryModelNew;
import com.lanronia.tool.barbecue.type.PresetFoodType;
import com.lanronia.tool.barbecue.type.TemperatureType;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresetHistoryConfigNew extends AbsConfig {

    private Map<String, List<PresetHistoryModelNew>> historyMap = new HashMap<>();

    public static PresetHistoryConfigNew read() {
        PresetHistoryConfigNew phc = StorageInfra.get(PresetHistoryConfigNew.class);
        if (phc == null) {
            phc = new PresetHistoryConfigNew();
            phc.writeDef();
        }
        return phc;
    }

    public void clear(String deviceHint){
        List<PresetHistoryModelNew> remove = historyMap.remove(deviceHint);
        if (historyMap.isEmpty()) {
            StorageInfra.remove(PresetHistoryConfigNew.class);
        } else {
            if (remove != null) {
                writeDef();
            }
        }
    }

    /**
     * Builds new objects on each call, a Beef and a Veal entry with the rare title and 49 in
     * temperature slot 1, so no two callers share them.
     */
    public List<PresetHistoryModelNew> getDefault(){
        List<PresetHistoryModelNew> list = new ArrayList<>();
        PresetHistoryModelNew model = new PresetHistoryModelNew();
        model.foodType = PresetFoodType.Beef;
        model.title = ResUtil.getString(R.string.bbq_preset_rare);;
        model.temperature[1]=49;
        model.describe = ResUtil.getString(R.string.bbq_tem_high);
        model.temperatureType = TemperatureType.High;

        PresetHistoryModelNew model2 = new PresetHistoryModelNew();
        model2.foodType = PresetFoodType.Veal;
        model2.title = ResUtil.getString(R.string.bbq_preset_rare);;
        model2.temperature[1]=49;
        model2.describe = ResUtil.getString(R.string.bbq_tem_high);
        model2.temperatureType = model.temperatureType;
        list.add(model);
        list.add(model2);
        return list;
    }

    public List<PresetHistoryModelNew> getHistory(String deviceHint){
        List<PresetHistoryModelNew> historyModelList = historyMap.get(deviceHint);
        if (historyModelList == null){
            historyModelList = getDefault();
            // The seeded list is stored and written at once, so later calls return this same list
            // object.
            historyMap.put(deviceHint,historyModelList);
            writeDef();
        }
        return historyModelList;
    }

    public void update(String deviceHint,PresetHistoryModelNew phm){
        if (phm==null){
            return;
        }
        //确保历史记录只保存两条
        List<PresetHistoryModelNew> historyModels = historyMap.get(deviceHint);
        if (historyModels == null){
            historyModels = getDefault();
            // The seed is saved by the writeDef at the end, or only held in memory when the
            // equality check below returns early.
            historyMap.put(deviceHint,historyModels);
        }
        if (!historyModels.isEmpty() && historyModels.get(0).equals(phm)){
            return;
        }
        historyModels.add(0,phm);
        if (historyModels.size()>2){
            // subList is a view of the longer list keeping its first two: history [B, C] plus new
            // A becomes [A, B, C], and [A, B] is stored.
            List<PresetHistoryModelNew> subList = historyModels.subList(0, 2);
            historyMap.put(deviceHint,subList);
        }
        writeDef();
    }

    @Override
    protected void initDefaultAttrs() {

    }

    public static void clear() {
        StorageInfra.remove(PresetHistoryConfigNew.class);
    }
}
