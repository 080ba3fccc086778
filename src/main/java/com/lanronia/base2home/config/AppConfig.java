/*
 * Holds one persisted flag, false by default. read() returns the stored copy or creates and saves
 * a default one; opItemUiType() sets the flag true and saves at once, with no way back to false
 * here.
 */
package com.lanronia.base2home.config;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class AppConfig extends AbsConfig {
    private boolean opItemUiType;

    public static AppConfig read() {
        AppConfig read = StorageInfra.get(AppConfig.class);
        if (read == null) {
            read = new AppConfig();
            read.writeDef();
        }
        return read;
    }

    @Override
    protected void initDefaultAttrs() {
        opItemUiType = false;
    }

    public boolean isOpItemUiType() {
        return opItemUiType;
    }

    public void opItemUiType() {
        this.opItemUiType = true;
        writeDef();
    }
}
