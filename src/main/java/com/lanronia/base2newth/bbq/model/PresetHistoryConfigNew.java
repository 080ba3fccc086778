/*
 * Keeps a short, newest-first history of chosen presets for each device address in one stored
 * config. update puts a new entry at the front, drops a duplicate in the first two places and
 * trims the list to three. getHistory returns at most two entries.
 */
package com.lanronia.base2newth.bbq.model;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresetHistoryConfigNew extends AbsConfig {

    private final Map<String, List<PresetHistoryModelNew>> historyMap = new HashMap<>();

    public static PresetHistoryConfigNew read() {
        final PresetHistoryConfigNew presetHistoryConfigNew = StorageInfra.get(PresetHistoryConfigNew.class);
        if (presetHistoryConfigNew == null) {
            final PresetHistoryConfigNew created = new PresetHistoryConfigNew();
            created.writeDef();
            return created;
        }
        return presetHistoryConfigNew;
    }

    /**
     * An empty map deletes the stored config. Otherwise it writes only if the address actually had
     * a history.
     */
    public void clear(String address) {
        final List<PresetHistoryModelNew> remove = historyMap.remove(address);
        if (historyMap.isEmpty()) {
            StorageInfra.remove(PresetHistoryConfigNew.class);
            return;
        }
        if (remove != null) {
            writeDef();
        }
    }

    @Override
    protected void initDefaultAttrs() {
    }

    /**
     * An unknown address gets an empty list, which is created and written. With more than two
     * entries the view returned is positions 1–2, skipping the newest, so [A,B,C] yields [B,C].
     * With one or two entries the whole list is returned.
     */
    public List<PresetHistoryModelNew> getHistory(String address) {
        List<PresetHistoryModelNew> list = historyMap.get(address);
        if (list == null) {
            list = new ArrayList<>();
            historyMap.put(address, list);
            writeDef();
        }
        if (list.size() > 2) {
            final List<PresetHistoryModelNew> presetHistoryModelNews = list.subList(1, 3);
            return presetHistoryModelNews;
        }
        return list;
    }

    public void update(String address, PresetHistoryModelNew model) {
        List<PresetHistoryModelNew> list = historyMap.get(address);
        if (list == null) {
            list = new ArrayList<>();
            historyMap.put(address, list);
        }

        // If the model equals the front entry, nothing changes and nothing is written. If it
        // equals the second entry, that entry is removed first, so adding B to [A,B,C] gives
        // [B,A,C]. Equality ignores the title.
        if (!list.isEmpty()) {
            if (list.get(0).equals(model)) {
                return;
            }
            if (list.size() >= 2 && list.get(1).equals(model)) {
                list.remove(1);
            }
        }

        list.add(0, model);
        // Inserting can leave four entries, in which case the map keeps a view of the first three.
        // Adding D to [A,B,C] gives [D,A,B].
        if (list.size() > 3) {
            final List<PresetHistoryModelNew> subList = list.subList(0, 3);
            historyMap.put(address, subList);
        }
        writeDef();
    }

    public static void clear() {
        StorageInfra.remove(PresetHistoryConfigNew.class);
    }
}
