/*
 * Keeps a persisted map from model key to list index and uses it to reorder lists. sort puts
 * recorded models in their saved slots, moves unrecorded ones to the front and then saves the new
 * order through update, while sort2 only reads the map.
 */
package com.lanronia.base2home.config;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.AbsMainModel;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainDeviceOrderConfig extends AbsConfig {
    /**
     * Key to zero-based position, as last saved by update.
     */
    private Map<String, Integer> device = new HashMap<>();

    public static void clearRecord() {
        StorageInfra.remove(MainDeviceOrderConfig.class);
    }

    /**
     * -1 marks a key with no saved position.
     */
    private int getPosition(String key) {
        Integer rs = device.get(key);
        return rs == null ? -1 : rs.intValue();
    }

    public static MainDeviceOrderConfig read() {
        MainDeviceOrderConfig read = StorageInfra.get(MainDeviceOrderConfig.class);
        if (read == null) {
            read = new MainDeviceOrderConfig();
            read.writeDef();
        }
        return read;
    }

    /**
     * Example: saved {B:0, A:1} and list [A, B, C] give slots [B, A, empty] with C unrecorded, so
     * the result is [C, B, A], which is then saved as C:0, B:1, A:2. Saved positions at or past
     * the list size count as unrecorded.
     */
    public void sort(List<AbsMainModel> all) {
        if (all == null) {
            return;
        }
        AbsMainModel[] allCache = new AbsMainModel[all.size()];
        List<AbsMainModel> notRecord = new ArrayList<>();
        // update position
        for (int i = 0; i < all.size(); i++) {
            AbsMainModel model = all.get(i);
            int position = getPosition(model.getKey());
            if (position != -1 && position < all.size()) {
                allCache[position] = model;
            } else {
                notRecord.add(model);
            }
        }
        all.clear();
        for (int i = 0; i < allCache.length; i++) {
            AbsMainModel model = allCache[i];
            if (model != null) {
                all.add(model);
            }
        }
        if (!notRecord.isEmpty()) {
            // put in all head
            for (int i = notRecord.size(); i > 0; i--) {
                AbsMainModel model = notRecord.get(i - 1);
                all.add(0, model);
            }
        }
        // update record
        update(all);
    }

    /**
     * Returns a new list and leaves the input as it is; the result is null unless every slot from
     * 0 to size-1 is filled. Inserting at index 0 reverses the saved order: saved {A:0, B:1} gives
     * [B, A].
     */
    public List<AbsDevice> sort2(List<AbsDevice> all) {
        if (all == null) {
            return null;
        }
        AbsDevice[] allCache = new AbsDevice[all.size()];
        // update position
        for (int i = 0; i < all.size(); i++) {
            AbsDevice model = all.get(i);
            int position = getPosition(model.getKey());
            if (position != -1 && position < all.size()) {
                allCache[position] = model;
            }
        }
        List<AbsDevice> devices = new ArrayList<>();
        for (int i = 0; i < allCache.length; i++) {
            AbsDevice model = allCache[i];
            if (model == null) {
                return null;
            }
            devices.add(0, model);
        }
        return devices;
    }

    /**
     * A null list drops the stored record; otherwise the map is rebuilt from each key's index, and
     * a repeated key keeps its last index.
     */
    public void update(List<AbsMainModel> all) {
        if (all == null) {
            StorageInfra.remove(MainDeviceOrderConfig.class);
            return;
        }
        device.clear();
        for (int i = 0; i < all.size(); i++) {
            AbsMainModel model = all.get(i);
            String key = model.getKey();
            device.put(key, i);
        }
        writeDef();
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
