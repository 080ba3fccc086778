/*
 * Keeps up to three recent preset choices per device, newest first, in a map from device string to
 * list. update() moves or inserts a model at the front and trims the list to three. getHistory()
 * returns part of that list, and clear(device) drops one device. Each change ends with writeDef(),
 * except clearing the last device, which removes the stored entry.
 */
package com.lanronia.pact_bbqv1.config;

import com.lanronia.pact_bbqv1.model.PresetHistoryModelNew;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresetHistoryConfigNew extends AbsConfig {
    private final Map<String, List<PresetHistoryModelNew>> historyMap = new HashMap<>();

    public static PresetHistoryConfigNew read() {
        PresetHistoryConfigNew phcn = StorageInfra.get(PresetHistoryConfigNew.class);
        if (null==phcn) {
            phcn = new PresetHistoryConfigNew();
            phcn.writeDef();
        }
        return phcn;
    }

    public void clear(String device) {
        List<PresetHistoryModelNew> data = historyMap.remove(device);
        if (historyMap.isEmpty()) {
            StorageInfra.remove(PresetHistoryConfigNew.class);
            return;
        }
        if (data != null) {
            writeDef();
        }
    }

    /**
     * Asking for an unknown device stores an empty list and calls writeDef(). With three entries
     * [A, B, C] it returns the subList view [B, C], leaving out index 0. With two or fewer entries
     * the whole list comes back.
     */
    public List<PresetHistoryModelNew> getHistory(String device) {
        List<PresetHistoryModelNew> list = historyMap.get(device);
        if (list == null) {
            list = new ArrayList<>();
            historyMap.put(device, list);
            writeDef();
        }
        if(list.size()>2){
            return list.subList(1,3);
        }
        return list;
    }

    /**
     * Matching uses PresetHistoryModelNew.equals. If the model equals the front entry, nothing
     * changes. If it equals the second entry, that entry is removed and re-added at the front, so
     * [A, B, C] plus B gives [B, A, C].
     */
    public void update(String device, PresetHistoryModelNew model) {
        List<PresetHistoryModelNew> history = historyMap.get(device);
        if (history == null) {
            history = new ArrayList<>();
            historyMap.put(device, history);
        }
        if (!history.isEmpty()) {
            PresetHistoryModelNew item = history.get(0);
            if (item.equals(model)) {
                return;
            }
            if (history.size() >= 2) {
                PresetHistoryModelNew second = history.get(1);
                if (second.equals(model)) {
                    history.remove(1);
                }
            }
        }
        // newest entry goes first
        history.add(0, model);
        // Example: [A, B, C] plus D gives [D, A, B, C]. The map then holds the subList view [D, A,
        // B] of that four-element list.
        if (history.size() > 3) {
            List<PresetHistoryModelNew> firstThree = history.subList(0, 3);
            historyMap.put(device, firstThree);
        }
        writeDef();
    }

    public static void clear() {
        StorageInfra.remove(PresetHistoryConfigNew.class);
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
