/*
 * Stored flag for fahOpen, read through StorageInfra; read() creates and saves a default instance
 * when nothing is stored, so it never returns null.
 */
package com.lanronia.h5072.chart;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class H5Config extends AbsConfig {

    private boolean fahOpen;

    public static H5Config read() {
        H5Config config = StorageInfra.get(H5Config.class);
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

    /**
     * Writes through to storage on every update.
     */
    void updateConfig(boolean fahOpen) {
        this.fahOpen = fahOpen;
        write();
    }
}
