/*
 * Persists two flags recording whether the DIY guide and the DIY operation guide have been shown.
 * read() loads from StorageInfra on each call without caching, creating and saving a default
 * instance when nothing is stored. Each record method sets its flag to true and saves; no method
 * sets a flag back to false.
 */
package com.lanronia.base2light.ac.diy.v3;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

/**
 *Desc DIY引导
 */
public class DiyGuideConfig extends AbsConfig {

    private boolean hadShowGuide;
    private boolean hadShowOpGuide;

    @Override
    protected void initDefaultAttrs() {

    }
    public static DiyGuideConfig read() {
        DiyGuideConfig diyGuideConfig = StorageInfra.get(DiyGuideConfig.class);
        if (null == diyGuideConfig) {
            diyGuideConfig = new DiyGuideConfig();
            diyGuideConfig.writeDef();
        }
        return diyGuideConfig;
    }

    public boolean hadShowGuide() {
        return hadShowGuide;
    }

    public boolean isHadShowOpGuide() {
        return hadShowOpGuide;
    }

    public void recordHadShowGuide() {
        hadShowGuide = true;
        writeDef();
    }

    public void recordHadShowOpGuide() {
        hadShowOpGuide = true;
        writeDef();
    }
}
