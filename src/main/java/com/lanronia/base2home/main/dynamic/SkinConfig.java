/*
 * Persisted holder for the current skin, read through StorageInfra.
 */
package com.lanronia.base2home.main.dynamic;

import com.lanronia.base2home.main.tab.Skin;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class SkinConfig extends AbsConfig {
    private Skin skin;

    /**
     * If nothing is stored yet, a fresh config with a null skin is created and written at once, so
     * later reads find it.
     */
    public static SkinConfig read() {
        SkinConfig skinConfig = StorageInfra.get(SkinConfig.class);
        if (skinConfig == null) {
            skinConfig = new SkinConfig();
            skinConfig.writeDef();
        }
        return skinConfig;
    }

    /**
     * Stores the new skin, null included, and persists the whole config immediately.
     */
    public void updateSkin(Skin skin) {
        this.skin = skin;
        writeDef();
    }

    public Skin getSkin() {
        return skin;
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
