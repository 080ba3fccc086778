/*
 * Persists one long index per string key through StorageInfra, rewriting the whole config after
 * each update or removal. read() creates and stores an empty config when none exists. getIndex
 * returns 0 for a key never stored, so an unset key and a stored 0 look the same.
 */
package com.lanronia.h5072.chart;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class THListIndexConfig extends AbsConfig {
    private HashMap<String,Long> thListIndexMap = new HashMap<>();

    @Override
    protected void initDefaultAttrs() {

    }

    public static THListIndexConfig read() {
        THListIndexConfig config = StorageInfra.get(THListIndexConfig.class);
        if (config == null) {
            config = new THListIndexConfig();
            config.write();
        }
        return config;
    }

    private void write() {
        StorageInfra.put(this);
    }

    long getIndex(String key){
        Long index = thListIndexMap.get(key);
        if(index == null){
            return 0;
        }else{
            return index;
        }
    }

    void remove(String key){
        thListIndexMap.remove(key);
        write();
    }

    void updateIndex(String key,long index){
        thListIndexMap.put(key,index);
        write();
    }
}
