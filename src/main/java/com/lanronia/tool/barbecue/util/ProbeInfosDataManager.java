/*
 * Keeps one map of probe info objects per SKU in a single shared instance. The first request for a
 * SKU creates six fresh ProbeInfo entries, one for each ProbeId from One to Six, and stores them.
 * Later calls return that same mutable map, until removeProbeInfos drops it.
 */
package com.lanronia.tool.barbecue.util;

import com.lanronia.tool.barbecue.model.ProbeInfo;
import com.lanronia.tool.barbecue.type.ProbeId;

import java.util.HashMap;
import java.util.Map;

public class ProbeInfosDataManager {

    public static ProbeInfosDataManager getInstance() {
        return Builder.INSTANCE;
    }

    /**
     * Keyed by SKU; each value maps a probe id to its info object.
     */
    private Map<String, Map<ProbeId, ProbeInfo>> probeInfosMap = new HashMap<>();


    /**
     * After this, the next getProbeInfos for the same SKU builds a new set of six default entries.
     */
    public void removeProbeInfos(String sku) {
        probeInfosMap.remove(sku);
    }

    public Map<ProbeId, ProbeInfo> getProbeInfos(String sku) {
        Map<ProbeId, ProbeInfo> probeInfos = probeInfosMap.get(sku);
        // Creates entries only on a miss, so callers share and change the stored map instead of
        // copies.
        if (probeInfos == null) {
            probeInfos = new HashMap<>();
            probeInfos.put(ProbeId.One, new ProbeInfo(ProbeId.One));
            probeInfos.put(ProbeId.Two, new ProbeInfo(ProbeId.Two));
            probeInfos.put(ProbeId.Three, new ProbeInfo(ProbeId.Three));
            probeInfos.put(ProbeId.Four, new ProbeInfo(ProbeId.Four));
            probeInfos.put(ProbeId.Five, new ProbeInfo(ProbeId.Five));
            probeInfos.put(ProbeId.Six, new ProbeInfo(ProbeId.Six));
            probeInfosMap.put(sku, probeInfos);
        }
        return probeInfos;
    }


    private ProbeInfosDataManager() {
    }

    private static class Builder {
        private static ProbeInfosDataManager INSTANCE = new ProbeInfosDataManager();
    }
}
