/*
 * Keeps a map from string keys to Bluetooth address strings, persisted through StorageInfra. read
 * returns the stored config, or else a new empty one on which writeDef has been called. Each
 * mutator changes the in-memory map first and then calls writeDef.
 */
package com.lanronia.base2light.light;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class OldLightSkuAddressConfig extends AbsConfig {

    /**
     * Starts empty for a new config; read relies on StorageInfra to return it filled from storage.
     */
    private HashMap<String, String> bleAddress = new HashMap<>();

    public static OldLightSkuAddressConfig read() {
        OldLightSkuAddressConfig config = StorageInfra.get(OldLightSkuAddressConfig.class);
        if (null == config) {
            config = new OldLightSkuAddressConfig();
            config.writeDef();
        }
        return config;
    }

    @Override
    protected void initDefaultAttrs() {

    }


    public void clear() {
        // Empties every key, not just one, before writing.
        bleAddress.clear();
        writeDef();
    }

    public void clearBleAddress(String key) {
        // Removing a key that is absent still calls writeDef.
        bleAddress.remove(key);
        writeDef();
    }


    public String getBleAddress(String key) {
        // Returns null for a key that was never saved or has been cleared.
        return bleAddress.get(key);
    }

    public void saveAddress(String key, String address) {
        // Overwrites any earlier address for the same key, so each key holds one address.
        bleAddress.put(key, address);
        writeDef();
    }

}
