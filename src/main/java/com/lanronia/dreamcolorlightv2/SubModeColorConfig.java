/*
 * Stores the color sub-mode settings in two forms, SubModeColor and SubModeColorV2, through
 * StorageInfra. read returns the stored config, or creates one with default values and writes it.
 * Each save method replaces one field and then rewrites the whole config.
 */
package com.lanronia.dreamcolorlightv2;

import com.lanronia.dreamcolorlightv2.ble.SubModeColor;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColorConfig extends AbsConfig {
    private SubModeColor subModeColor;
    private SubModeColorV2 subModeColorV2;

    public static SubModeColorConfig read() {
        SubModeColorConfig config = StorageInfra.get(SubModeColorConfig.class);
        // When nothing is stored yet, a new config is written at once, so later reads find a
        // stored copy.
        if (config == null) {
            config = new SubModeColorConfig();
            config.writeDef();
        }
        return config;
    }

    public SubModeColor getSubModeColor() {
        return subModeColor;
    }

    public SubModeColorV2 getSubModeColorV2() {
        return subModeColorV2;
    }

    @Override
    protected void initDefaultAttrs() {
        // Defaults are fresh sub-mode objects, so neither getter returns null after setup.
        subModeColor = new SubModeColor();
        subModeColorV2 = new SubModeColorV2();
    }

    /**
     * Saving one form also writes out the other form as it is held in memory.
     */
    public void saveSubModeColor(SubModeColor subModeColor) {
        this.subModeColor = subModeColor;
        writeDef();
    }

    public void saveSubModeColorV2(SubModeColorV2 subModeColorV2) {
        this.subModeColorV2 = subModeColorV2;
        writeDef();
    }
}
