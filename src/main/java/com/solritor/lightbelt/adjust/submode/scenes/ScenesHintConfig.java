/*
 * Persists two booleans via StorageInfra telling whether the gm and sunset scene hints were shown;
 * read falls back to a new instance when nothing is stored, and only write saves changes.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class ScenesHintConfig extends AbsConfig {

    public boolean isGmScenes;

    public boolean isSunsetScenes;

    public static ScenesHintConfig read() {
        ScenesHintConfig gmHintConfig = StorageInfra.get(ScenesHintConfig.class);
        if (gmHintConfig == null) {
            gmHintConfig = new ScenesHintConfig();
        }
        return gmHintConfig;
    }

    public void write() {
        StorageInfra.put(this);
    }

    @Override protected void initDefaultAttrs() {
        isGmScenes = false;
        isSunsetScenes = false;
    }
}
