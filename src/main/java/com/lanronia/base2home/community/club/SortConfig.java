package com.lanronia.base2home.community.club;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

/**
 * The sort order that the user last chose for the club video list, kept across starts.
 */
public class SortConfig extends AbsConfig {
    private int order;

    public static SortConfig read() {
        SortConfig config = StorageInfra.get(SortConfig.class);
        if (config == null) {
            config = new SortConfig();
            config.writeDef();
        }
        return config;
    }

    @Override
    protected void initDefaultAttrs() {
        order = 0;
    }

    public int getOrder() {
        return order;
    }

    public void updateOrder(int order) {
        this.order = order;
        writeDef();
    }
}
