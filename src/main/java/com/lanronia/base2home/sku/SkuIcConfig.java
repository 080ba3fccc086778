/*
 * Persisted list of sku icon entries plus the time they were last updated. read returns the stored
 * copy, or builds and writes a new one when storage has none. updateSkus sets both fields and then
 * writes them together.
 */
package com.lanronia.base2home.sku;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SkuIcConfig extends AbsConfig {
    private List<SkuIc> skuIcs;
    private long updateTime;

    public static SkuIcConfig read() {
        SkuIcConfig config = StorageInfra.get(SkuIcConfig.class);
        if (config == null) {
            config = new SkuIcConfig();
            config.writeDef();
        }
        return config;
    }

    public List<SkuIc> getSkuIcs() {
        return skuIcs;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void updateSkus(List<SkuIc> skuIcs, long updateTime) {
        this.updateTime = updateTime;
        this.skuIcs = skuIcs;
        writeDef();
    }

    /**
     * Sets no defaults, so a new config has a null list and an update time of 0 until updateSkus
     * runs.
     */
    @Override
    protected void initDefaultAttrs() {

    }
}
