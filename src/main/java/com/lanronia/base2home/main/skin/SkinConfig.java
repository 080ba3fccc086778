/*
 * Stored skin settings loaded through StorageInfra. When nothing is stored, read() builds a
 * default instance and calls writeDef on it. updateSkin replaces the skin and its timestamp
 * together, then calls writeDef.
 */
package com.lanronia.base2home.main.skin;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class SkinConfig extends AbsConfig {
    private Skin skin;
    private long updateTime;

    public static SkinConfig read() {
        SkinConfig skinConfig = StorageInfra.get(SkinConfig.class);
        if (skinConfig == null) {
            skinConfig = new SkinConfig();
            skinConfig.writeDef();
        }
        return skinConfig;
    }

    public Skin getSkin() {
        return skin;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * The default Skin has no entries and no window, so isValid and needDownload are false until
     * updateSkin supplies real data.
     */
    @Override
    protected void initDefaultAttrs() {
        skin = new Skin();
        updateTime = 0;
    }

    /**
     * The timestamp is stored as given; nothing here compares it with the previous updateTime.
     */
    public void updateSkin(Skin skin, long timestamp) {
        this.skin = skin;
        this.updateTime = timestamp;
        writeDef();
    }
}
