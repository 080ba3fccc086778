/*
 * Persists a map from device address to H50WarnMode through StorageInfra, saving the whole object
 * after each change.
 */
package com.lanronia.h5072.chart;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class WarnConfig extends AbsConfig {
    private HashMap<String, H50WarnMode> warnModeHashMap = new HashMap<>();

    /**
     * Not cached: each call asks StorageInfra. Only when it returns null is a new empty config
     * created and saved.
     */
    public static WarnConfig read() {
        WarnConfig config = StorageInfra.get(WarnConfig.class);
        if (config == null) {
            config = new WarnConfig();
            config.write();
        }
        return config;
    }

    private void write() {
        StorageInfra.put(this);
    }

    /**
     * An unknown address gets the default mode, which is stored and saved at once so later calls
     * on this instance return the same object.
     */
    H50WarnMode getH50WarnMode(String address) {
        H50WarnMode h50WarnMode = warnModeHashMap.get(address);
        if (h50WarnMode == null) {
            h50WarnMode = H50WarnMode.getDefaultH50WarnMode();
            warnModeHashMap.put(address, h50WarnMode);
            write();
        }
        return h50WarnMode;
    }

    public void updateWarnModel(String address, H50WarnMode mode) {
        warnModeHashMap.put(address, mode);
        write();
    }
    @Override
    protected void initDefaultAttrs() {

    }
}
