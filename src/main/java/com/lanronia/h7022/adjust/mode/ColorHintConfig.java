/*
 * Stores one flag recording whether the colour guide image has been shown. read loads it from
 * StorageInfra, creating and writing a default record with the flag false when none exists. beShow
 * sets the flag and writes the record back.
 */
package com.lanronia.h7022.adjust.mode;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class ColorHintConfig extends AbsConfig {
    private boolean hasShow;

    public static ColorHintConfig read() {
        ColorHintConfig config = StorageInfra.get(ColorHintConfig.class);
        if (null == config) {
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

    void beShow() {
        this.hasShow = true;
        writeDef();
    }
}
