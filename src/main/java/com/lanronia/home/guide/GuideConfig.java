/*
 * Persists one flag telling whether the guide has been shown. read() creates and saves a default
 * instance with the flag false on first use; writeConfig sets it true and saves again.
 */
package com.lanronia.home.guide;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class GuideConfig extends AbsConfig {
    private boolean isShown;

    public static GuideConfig read() {
        GuideConfig config = StorageInfra.get(GuideConfig.class);
        if (config == null) {
            config = new GuideConfig();
            config.writeDef();
        }
        return config;
    }

    /**
     * Returns the shown flag: false until writeConfig has run.
     */
    public boolean getConfig() {
        return isShown;
    }

    @Override
    protected void initDefaultAttrs() {
        this.isShown = false;
    }

    public void writeConfig() {
        this.isShown = true;
        writeDef();
    }
}
