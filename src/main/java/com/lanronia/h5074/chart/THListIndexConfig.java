/*
 * Persists a long index for each serial number through StorageInfra. read creates and stores an
 * empty instance the first time. getIndex returns 0 for an unknown serial, and updateIndex and
 * remove write the whole object back straight away.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

/**
 * 描述：温湿度列表的索引缓存
 */
public class THListIndexConfig extends AbsConfig {

    private HashMap<String, Long> thListIndexMap = new HashMap<>();

    public static THListIndexConfig read() {
        THListIndexConfig thListIndex = StorageInfra.get(THListIndexConfig.class);
        if (thListIndex == null) {
            thListIndex = new THListIndexConfig();
            thListIndex.write();
        }
        return thListIndex;
    }

    private void write() {
        StorageInfra.put(this);
    }

    @Override
    protected void initDefaultAttrs() {

    }

    long getIndex(String sn) {
        Long index = thListIndexMap.get(sn);
        return index == null ? 0L : index;
    }

    void remove(String sn){
        thListIndexMap.remove(sn);
        write();
    }

    void updateIndex(String sn, long index) {
        thListIndexMap.put(sn, index);
        write();
    }
}
