/*
 * Persisted table of Bluetooth addresses still waiting to be reported to the server, keyed by
 * Bluetooth name. read loads it from StorageInfra or creates and stores an empty one. Every change
 * is written back at once through writeDef, and LightBaseItemView removes an entry once the server
 * has accepted its address.
 */
package com.solritor.lightbelt.main;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class OldLightSkuAddressConfig extends AbsConfig {
    // ble name -> ble address still to be sent to the server
    private HashMap<String, String> bleAddress = new HashMap<>();

    public OldLightSkuAddressConfig() {
    }

    /**
     * Never returns null: a missing stored config is replaced by a new, empty one that is written
     * immediately.
     */
    public static OldLightSkuAddressConfig read() {
        OldLightSkuAddressConfig config = StorageInfra.get(OldLightSkuAddressConfig.class);
        if (null == config) {
            config = new OldLightSkuAddressConfig();
            config.writeDef();
        }
        return config;
    }

    /**
     * Returns null when no address is stored under this name.
     */
    public String getBleAddress(String key) {
        return bleAddress.get(key);
    }

    /**
     * Overwrites any address already stored under the same name, then persists.
     */
    public void saveAddress(String key, String address) {
        this.bleAddress.put(key, address);
        writeDef();
    }

    public void clearBleAddress(String key){
        bleAddress.remove(key);
        writeDef();
    }

    public void clear() {
        this.bleAddress.clear();
        writeDef();
    }

    /**
     * Nothing to set up; the map starts empty.
     */
    @Override
    protected void initDefaultAttrs() {

    }
}
