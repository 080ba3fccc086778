/*
 * Keeps, for each device id, a map from probe id to probe info, and hands it out through a stored
 * singleton. getProbeInfo builds a device's map on its first request and returns that same live
 * map afterwards. clear drops the map, so the next request starts fresh.
 */
package com.lanronia.bbqmulti.util;

import com.lanronia.bbqmulti.model.ProbeId;
import com.lanronia.bbqmulti.model.ProbeInfo;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

public class ProbeInfoDataManager extends AbsConfig {
    private Map<String, Map<ProbeId, ProbeInfo>> probeIdProbeInfoMap = new HashMap<>();

    private ProbeInfoDataManager() {

    }

    public static ProbeInfoDataManager getInstance() {
        // Reuses the instance held by StorageInfra; when none exists, a new one is created and its
        // defaults are written.
        ProbeInfoDataManager config = StorageInfra.get(ProbeInfoDataManager.class);
        if (null == config) {
            config = new ProbeInfoDataManager();
            config.writeDef();
        }
        return config;
    }

    public void clear(String deviceId) {
        probeIdProbeInfoMap.remove(deviceId);
    }

    /**
     * number only matters on the first call for a device: ids 1 to number get fresh ProbeInfo
     * entries, so 4 gives ids 1 to 4. Later calls ignore number, and a number below 1 caches an
     * empty map.
     */
    public Map<ProbeId, ProbeInfo> getProbeInfo(String deviceId, int number) {
        Map<ProbeId, ProbeInfo> probeIdProbeInfoMap1 = probeIdProbeInfoMap.get(deviceId);
        if (null == probeIdProbeInfoMap1) {
            probeIdProbeInfoMap1 = new HashMap<>();
            for (int i = 1; i <= number; i++) {
                probeIdProbeInfoMap1.put(ProbeId.valueOfid(i), new ProbeInfo(ProbeId.valueOfid(i)));
            }
            probeIdProbeInfoMap.put(deviceId, probeIdProbeInfoMap1);
        }
        return probeIdProbeInfoMap1;
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
