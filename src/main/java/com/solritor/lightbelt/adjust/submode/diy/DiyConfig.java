package com.solritor.lightbelt.adjust.submode.diy;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The DIY effects the user saved, per sku (or mode key), kept in storage.
 */
public class DiyConfig extends AbsConfig {
    private HashMap<String, List<DiyInfo>> diyInfos = new HashMap<>();

    @Override
    protected void initDefaultAttrs() {
    }

    public static DiyConfig read() {
        DiyConfig config = StorageInfra.get(DiyConfig.class);
        if (config == null) {
            config = new DiyConfig();
            config.writeDef();
        }
        return config;
    }

    /** A copy of the saved effects of the key; empty when none are saved. */
    public List<DiyInfo> getDiyinfos(String key) {
        List<DiyInfo> list = diyInfos.get(key);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void update(String key, List<DiyInfo> infos) {
        diyInfos.put(key, new ArrayList<>(infos));
        writeDef();
    }

    public void remove(String key, DiyInfo info) {
        List<DiyInfo> list = diyInfos.get(key);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).diyCode == info.diyCode) {
                list.remove(i);
                writeDef();
                return;
            }
        }
    }
}
