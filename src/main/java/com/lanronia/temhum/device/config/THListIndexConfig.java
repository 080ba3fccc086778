/*
 * Stores a long index per string key in a config object obtained through read(), which creates and
 * writes an empty one when StorageInfra returns null. Both updateIndex and remove change the map
 * and then write the object back before returning.
 */
package com.lanronia.temhum.device.config;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class THListIndexConfig extends AbsConfig {
    private HashMap<String, Long> thListIndexMap = new HashMap<>();

    @Override
    protected void initDefaultAttrs() {

    }

    public static THListIndexConfig read() {
        THListIndexConfig thListIndexConfig = StorageInfra.get(THListIndexConfig.class);
        if (thListIndexConfig == null) {
            thListIndexConfig = new THListIndexConfig();
            thListIndexConfig.write();
        }
        return thListIndexConfig;
    }

    public long getIndex(String key) {
        Long value = thListIndexMap.get(key);
        // Unknown keys read as 0, so a caller cannot tell an unset key from one stored as 0.
        if (value == null) {
            return 0;
        }
        return value;
    }

    public void updateIndex(String key, long index) {
        thListIndexMap.put(key, index);
        write();
    }

    /**
     * Removing a key that is absent still triggers a write.
     */
    public void remove(String key) {
        thListIndexMap.remove(key);
        write();
    }

    private void write() {
        StorageInfra.put(this);
    }
}
