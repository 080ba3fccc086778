/*
 * Persisted map from device id to a click time, stored as a whole through StorageInfra. read
 * returns the stored copy, or creates and stores an empty one. update writes after each change,
 * and clear deletes the stored copy without touching instances already read.
 */
package com.lanronia.gateway;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

public class GatewayOnlineConfig extends AbsConfig {
    private Map<String, Long> h5040DeviceModelMap = new HashMap<>();

    public void update(String deviceId, long clickTime) {
        h5040DeviceModelMap.put(deviceId, clickTime);
        write();
    }

    /**
     * An unknown id gives 0, so callers see no record as time zero.
     */
    public long getClickRecord(String deviceId) {
        Long aLong = h5040DeviceModelMap.get(deviceId);
        if (aLong == null) {
            return 0;
        }
        return aLong;
    }

    @Override
    protected void initDefaultAttrs() {
    }

    public static GatewayOnlineConfig read() {
        GatewayOnlineConfig gatewayOnlineConfig = StorageInfra.get(GatewayOnlineConfig.class);
        if (gatewayOnlineConfig == null) {
            gatewayOnlineConfig = new GatewayOnlineConfig();
            gatewayOnlineConfig.write();
        }
        return gatewayOnlineConfig;
    }

    public static void clear() {
        StorageInfra.remove(GatewayOnlineConfig.class);
    }

    private void write() {
        StorageInfra.put(this);
    }
}
