/*
 * Persists the selected theme number in StorageInfra through AbsConfig. read creates and writes a
 * fresh config when none is stored. updateTheme saves every change immediately.
 */
package com.lanronia.base2home.theme;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

class ThemeConfig extends AbsConfig {
    private int theme;

    public static ThemeConfig read() {
        ThemeConfig config = StorageInfra.get(ThemeConfig.class);
        if (config == null) {
            config = new ThemeConfig();
            config.writeDef();
        }
        return config;
    }

    @Override
    protected void initDefaultAttrs() {
        // A fresh config starts with theme 1.
        theme = 1;
    }

    public int getTheme() {
        return theme;
    }

    public void updateTheme(int theme) {
        this.theme = theme;
        writeDef();
    }
}
