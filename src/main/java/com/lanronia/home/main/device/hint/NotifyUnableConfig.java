/*
 * Persisted flag recording that the notification hint was closed. It is loaded from StorageInfra,
 * or created with defaults and written when nothing is stored.
 */
package com.lanronia.home.main.device.hint;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class NotifyUnableConfig extends AbsConfig {
    private boolean clickClose;

    public static NotifyUnableConfig read() {
        NotifyUnableConfig config = StorageInfra.get(NotifyUnableConfig.class);
        if (null == config) {
            config = new NotifyUnableConfig();
            config.writeDef();
        }
        return config;
    }

    /**
     * Clears the flag and saves it, so the hint can show again.
     */
    public void appStart() {
        clickClose = false;
        writeDef();
    }

    public void clickClose() {
        clickClose = true;
        writeDef();
    }

    @Override
    protected void initDefaultAttrs() {
        clickClose = false;
    }

    public boolean isClickClose() {
        return clickClose;
    }
}
