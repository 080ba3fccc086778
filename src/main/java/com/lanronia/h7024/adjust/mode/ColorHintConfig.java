/*
 * Stored flag that records whether the color guide dialog was shown; read returns the stored copy,
 * or saves and returns a new default with the flag false.
 */
package com.lanronia.h7024.adjust.mode;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class ColorHintConfig extends AbsConfig {
    private boolean hasShow;

    public static ColorHintConfig read() {
        ColorHintConfig config = StorageInfra.get(ColorHintConfig.class);
        if (config == null) {
            config = new ColorHintConfig();
            config.writeDef();
        }
        return config;
    }

    @Override
    protected void initDefaultAttrs() {
        hasShow = false;
    }

    boolean isHasShow() {
        return hasShow;
    }

    /**
     * Sets the flag and saves it right away.
     */
    void beShow() {
        hasShow = true;
        writeDef();
    }
}
