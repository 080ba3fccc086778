/*
 * Older form of the per-device preset history, with the same rules as PresetHistoryConfigNew: a
 * two-entry default seed, newest-first insert, a skip when the entry equals the first one, and at
 * most two entries kept. Its map is read directly by OldCacheProcessUtil, which then removes this
 * config with the static clear().
 */
package com.lanronia.tool.barbecue.config;

import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.model.PresetTemHistoryModel;
import com.lanronia.tool.barbecue.type.PresetFoodType;
import com.lanronia.tool.barbecue.type.TemperatureType;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresetTemHistoryConfig extends AbsConfig {

    public Map<String, List<PresetTemHistoryModel>> historyMap = new HashMap<>();

    public static PresetTemHistoryConfig read() {
        PresetTemHistoryConfig phc = StorageInfra.get(PresetTemHistoryConfig.class);
        if (phc == null) {
            phc = new PresetTemHistoryConfig();
            phc.writeDef();
        }
        return phc;
    }

    public void clear(String key){
        // Holds the removed list, or null when the key had none, which decides whether a write is
        // needed.
        List<PresetTemHistoryModel> remove = historyMap.remove(key);
        if (historyMap.isEmpty()) {
            StorageInfra.remove(PresetTemHistoryConfig.class);
        } else {
            if (remove != null) {
                writeDef();
            }
        }
    }

    /**
     * Returns a new two-entry list each time, Beef first then Veal, both with the rare title, the
     * High temperature type and 49 in temperature slot 1.
     */
    public List<PresetTemHistoryModel> getDefault(){
        List<PresetTemHistoryModel> list = new ArrayList<>();
        PresetTemHistoryModel model = new PresetTemHistoryModel();
        model.foodType = PresetFoodType.Beef;
        model.title = ResUtil.getString(R.string.bbq_preset_rare);;
        model.temperature[1]=49;
        model.describe = ResUtil.getString(R.string.bbq_tem_high);
        model.temperatureType = TemperatureType.High;

        PresetTemHistoryModel model2 = new PresetTemHistoryModel();
        model2.foodType = PresetFoodType.Veal;
        model2.title = ResUtil.getString(R.string.bbq_preset_rare);;
        model2.temperature[1]=49;
        model2.describe = ResUtil.getString(R.string.bbq_tem_high);
        model2.temperatureType = model.temperatureType;
        list.add(model);
        list.add(model2);
        return list;
    }

    public List<PresetTemHistoryModel> getHistory(String device){
        List<PresetTemHistoryModel> historyModelList = historyMap.get(device);
        if (historyModelList == null){
            historyModelList = getDefault();
            // Written immediately so the default seed is kept even if update is never called for
            // this device.
            historyMap.put(device,historyModelList);
            writeDef();
        }
        return historyModelList;
    }

    public void update(String device,PresetTemHistoryModel phm){
        //确保历史记录只保存两条
        List<PresetTemHistoryModel> historyModels = historyMap.get(device);
        if (historyModels == null){
            historyModels = getDefault();
            historyMap.put(device,historyModels);
        }
        // Relies on PresetTemHistoryModel.equals; choosing the same preset twice in a row writes
        // nothing.
        if (!historyModels.isEmpty() && historyModels.get(0).equals(phm)){
            return;
        }
        historyModels.add(0,phm);
        if (historyModels.size()>2){
            // Trims by storing a two-element view: [X, Y] plus new Z gives [Z, X, Y], and the map
            // keeps [Z, X].
            List<PresetTemHistoryModel> subList = historyModels.subList(0, 2);
            historyMap.put(device,subList);
        }
        writeDef();
    }

    @Override
    protected void initDefaultAttrs() {

    }

    public static void clear() {
        StorageInfra.remove(PresetTemHistoryConfig.class);
    }
}
