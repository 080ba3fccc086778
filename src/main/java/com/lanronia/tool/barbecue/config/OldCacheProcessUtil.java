/*
 * Copies data from the old preset history and preset temperature configs into their New
 * counterparts, one time only. A SharedPreManager flag gates the run and is saved before any
 * copying starts, so a later call returns at once even if the first stopped partway. History
 * entries are copied field by field into PresetHistoryModelNew and pushed through
 * PresetHistoryConfigNew.update; preset lists are rebuilt per food type and stored with
 * PresetTemperatureConfigNew.update. Each old config is removed after its copy.
 */
package com.lanronia.tool.barbecue.config;

import com.lanronia.tool.barbecue.model.PresetHistoryModelNew;
import com.lanronia.tool.barbecue.model.PresetTemHistoryModel;
import com.lanronia.tool.barbecue.model.PresetTemperatureModel;
import com.lanronia.tool.barbecue.model.PresetTemperatureModelNew;
import com.lanronia.tool.barbecue.type.PresetFoodType;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OldCacheProcessUtil {

    public static void migrateOldCaches() {
        if (SharedPreManager.getInstance().getBoolean("sp_h5055_old_cache_clear", false)) {
            return;
        }
        SharedPreManager.getInstance().saveBoolean("sp_h5055_old_cache_clear", true);
        // read() creates and saves an empty history config when none is stored, so with no old
        // data nothing is copied and the clear below deletes that new entry.
        PresetTemHistoryConfig phcOld = PresetTemHistoryConfig.read();
        if (phcOld != null) {
            // Entries go through update(), which prepends and keeps two, so they are fed oldest
            // first. Old [A, B] gives [B, Beef default] after B, then [A, B].
            PresetHistoryConfigNew phcNew = new PresetHistoryConfigNew();
            Set<Map.Entry<String, List<PresetTemHistoryModel>>> set = phcOld.historyMap.entrySet();
            for (Map.Entry<String, List<PresetTemHistoryModel>> entry : set) {
                LogInfra.Log.i("OldCacheProcessUtil", "history Key = " + entry.getKey() + ", Value = " + entry.getValue());
                List<PresetTemHistoryModel> list = entry.getValue();
                if (list != null && !list.isEmpty()) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        PresetTemHistoryModel o = list.get(i);
                        PresetHistoryModelNew objNew = new PresetHistoryModelNew();
                        objNew.foodType = o.foodType;
                        objNew.cookType = o.cookType;
                        objNew.title = o.title;
                        objNew.describe = o.describe;
                        objNew.temperatureType = o.temperatureType;
                        objNew.temperature = o.temperature;
                        phcNew.update(entry.getKey(), objNew);
                    }
                }
            }
        }
        PresetTemHistoryConfig.clear();


        PresetTemperatureConfig ptcOld = PresetTemperatureConfig.read();
        if (ptcOld != null) {
            // Built with new rather than read(), so it starts without the built-in table; after
            // the loop the stored new config holds only the food types found in the old one.
            PresetTemperatureConfigNew ptcNew = new PresetTemperatureConfigNew();
            Set<Map.Entry<PresetFoodType, List<PresetTemperatureModel>>> set = ptcOld.presetMap.entrySet();
            for (Map.Entry<PresetFoodType, List<PresetTemperatureModel>> entry : set) {
                LogInfra.Log.i("OldCacheProcessUtil", "preset Key = " + entry.getKey() + ", Value = " + entry.getValue());
                List<PresetTemperatureModel> list = entry.getValue();
                List<PresetTemperatureModelNew> listNew = new ArrayList<>();
                if (list != null && !list.isEmpty()) {
                    for (PresetTemperatureModel o : list) {
                        PresetTemperatureModelNew objNew = new PresetTemperatureModelNew(o.id, o.title, o.type, o.temperature);
                        // reference and selected are set after construction because the
                        // constructor used here takes only id, title, type and temperature.
                        objNew.reference = o.reference;
                        objNew.selected = o.selected;
                        listNew.add(objNew);
                    }
                }
                // Runs even for a null or empty old list, so that food type is still stored, with
                // an empty list.
                ptcNew.update(entry.getKey(), listNew);
            }
        }
        PresetTemperatureConfig.clear();
    }
}
