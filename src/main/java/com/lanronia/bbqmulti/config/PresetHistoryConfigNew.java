/*
 * Keeps a short, newest-first history of preset models per key. update puts a new model at the
 * front unless it equals the current first entry, drops an equal entry in second place, and trims
 * the list to three entries. getHistory creates and writes an empty list for an unknown key.
 * clear(key) removes one key, and removes the whole stored config once the map is empty.
 */
package com.lanronia.bbqmulti.config;

import com.lanronia.bbqmulti.model.PresetHistoryModelNew;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresetHistoryConfigNew extends AbsConfig {
    private final Map<String, List<PresetHistoryModelNew>> historyMap = new HashMap<>();


    @Override
    protected void initDefaultAttrs() {
    }

    public static PresetHistoryConfigNew read() {
        PresetHistoryConfigNew phcn = StorageInfra.get(PresetHistoryConfigNew.class);
        if (phcn == null) {
            phcn = new PresetHistoryConfigNew();
            phcn.writeDef();
        }
        return phcn;
    }

    public void clear(String key){
        List<PresetHistoryModelNew> remove = historyMap.remove(key);
        if(historyMap.isEmpty()){
            clear();
            return;
        }
        if(remove != null){
            writeDef();
        }
    }

    public List<PresetHistoryModelNew> getHistory(String key){
        List<PresetHistoryModelNew> list = historyMap.get(key);
        if(list == null){
            list = new ArrayList<>();
            historyMap.put(key, list);
            writeDef();
        }
        // With three stored entries [A,B,C], this returns the view [B,C] and leaves out the newest
        // entry. With two or fewer entries it returns the stored list itself.
        if(list.size() > 2)return list.subList(1,3);
        return list;
    }

    public void update(String key, PresetHistoryModelNew model){
        List<PresetHistoryModelNew> list = historyMap.get(key);
        if(list == null){
            list = new ArrayList<>();
            historyMap.put(key, list);
        }
        if(!list.isEmpty()){
            PresetHistoryModelNew oldHis = list.get(0);
            if(oldHis.equals(model)){
                return;
            }

            // Only position 1 is checked for a duplicate. With [A,B,C], model B gives [B,A,C].
            // Model C gives [C,A,B,C], which the trim below cuts to [C,A,B].
            if(list.size() >= 2){
                PresetHistoryModelNew second = list.get(1);
                if(second.equals(model)){
                    list.remove(1);//去除重复的
                }
            }
        }
        list.add(0, model);
        //避免无限制累加的可能，这里加个限制
        if(list.size() > 3){
            // subList is a view backed by the longer list, so the view is put back into the map in
            // place of that list.
            list = list.subList(0, 3);
            historyMap.put(key,list);
        }
        writeDef();
    }

    public static void clear() {
        StorageInfra.remove(PresetHistoryConfigNew.class);
    }
}
