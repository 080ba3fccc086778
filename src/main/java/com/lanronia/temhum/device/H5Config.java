/*
 * Persists one flag, fahOpen, through StorageInfra. read() returns the stored config, or creates,
 * saves and returns a new one, and updateConfig saves on every change.
 */
package com.lanronia.temhum.device;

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
        this.fahOpen = true;
    }

    public boolean isFahOpen() {
        return fahOpen;
    }

    public void updateConfig(boolean isFahOpen) {
        this.fahOpen = isFahOpen;
        write();
    }
}
