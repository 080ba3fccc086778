/*
 * Keeps one persisted flag in StorageInfra with a default of true; read() loads it, and
 * updateConfig changes it and stores it at once.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class H5Config extends AbsConfig {
    private boolean fahOpen;

    public static H5Config read() {
        H5Config config = StorageInfra.get(H5Config.class);
        // When nothing is stored yet, a new config is created and written immediately, so later
        // reads find it.
        if (null == config) {
            config = new H5Config();
            config.write();
        }
        return config;
    }

    private void write() {
        StorageInfra.put(this);
    }

    @Override
    protected void initDefaultAttrs() {
        fahOpen = true;
    }

    public boolean isFahOpen() {
        return fahOpen;
    }

    void updateConfig(boolean fahOpen) {
        this.fahOpen = fahOpen;
        write();
    }

}
