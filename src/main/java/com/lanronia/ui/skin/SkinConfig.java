/*
 * Holds the persisted skin settings: the chosen mode number and two read flags. read() returns the
 * stored instance or, when none exists, a new one that is written back at once with its defaults.
 * Each update method changes one value and writes the object again with writeDef.
 */
package com.lanronia.ui.skin;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.util.AppUtil;

public class SkinConfig extends AbsConfig {
    private int currentMode = 0;
    private boolean isRead;
    private boolean isProfileRead;

    public static SkinConfig read() {
        SkinConfig config = StorageInfra.get(SkinConfig.class);
        if (config == null) {
            config = new SkinConfig();
            config.writeDef();
        }
        return config;
    }

    /**
     * Package-private, so only code in this package, such as SkinManager, reads the stored mode.
     */
    int getCurrentMode() {
        return currentMode;
    }

    public boolean getProfileRead() {
        // On a first install this reports read even when the stored flag is false.
        return isProfileRead || AppUtil.isFirstInstall(BaseApplication.getContext());
    }

    public boolean getRead() {
        return isRead || AppUtil.isFirstInstall(BaseApplication.getContext());
    }

    @Override
    protected void initDefaultAttrs() {
        this.currentMode = 0;
        // Both flags start as the first-install status, so a fresh install starts with them set.
        this.isRead = AppUtil.isFirstInstall(BaseApplication.getContext());
        this.isProfileRead = AppUtil.isFirstInstall(BaseApplication.getContext());
    }

    void saveMode(int mode) {
        this.currentMode = mode;
        writeDef();
    }

    public void updateProfileRead() {
        isProfileRead = true;
        writeDef();
    }

    public void updateRead() {
        isRead = true;
        writeDef();
    }
}
