/*
 * Holds an H50WarnMode per device in a config object loaded or first created by read(). Reading a
 * device with no entry inserts the default mode and writes it, so getH50WarnMode can change
 * storage, and later reads return that same stored object until updateWarnModel replaces it.
 */
package com.lanronia.temhum.device.config;

import com.lanronia.temhum.device.model.H50WarnMode;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class WarnConfig extends AbsConfig {
    private HashMap<String, H50WarnMode> warnModeHashMap = new HashMap<>();

    @Override
    protected void initDefaultAttrs() {

    }

    public static WarnConfig read() {
        WarnConfig warnConfig = StorageInfra.get(WarnConfig.class);
        if (warnConfig == null) {
            warnConfig = new WarnConfig();
            warnConfig.write();
        }
        return warnConfig;
    }

    private void write () {
        StorageInfra.put(this);
    }

    public H50WarnMode getH50WarnMode(String device) {
        H50WarnMode h50WarnMode = warnModeHashMap.get(device);
        // The default is put in the map before writing, so the next read finds it instead of
        // creating another.
        if (h50WarnMode == null) {
            h50WarnMode = H50WarnMode.getDefaultH50WarnMode();
            warnModeHashMap.put(device, h50WarnMode);
            write();
        }
        return h50WarnMode;
    }

    public void updateWarnModel(String device, H50WarnMode h50WarnMode) {
        warnModeHashMap.put(device, h50WarnMode);
        write();
    }
}
