/*
 * Holds per-probe display settings in a config object that getInstance loads through StorageInfra,
 * creating it and calling writeDef() when none exists. IDs containing "H5183" keep their
 * temperature unit in probeTempUnitMap. All other IDs keep it on a ProbeInfo in
 * probeIdProbeInfoMap.
 */
package com.lanronia.pact_bbqv1.util;

import android.text.TextUtils;
import android.util.Log;

import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.pact_bbqv1.model.ProbeInfo;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

public class ProbeInfoDataManager extends AbsConfig {
    public final String H5183 = "H5183";
    private String TAG = ProbeInfoDataManager.class.getSimpleName();
    private final Map<String, ProbeInfo> probeIdProbeInfoMap = new HashMap<>();
    private final Map<String, TemperatureUnitType> probeTempUnitMap = new HashMap<>();

    private ProbeInfoDataManager() {
    }

    public static ProbeInfoDataManager getInstance() {
        ProbeInfoDataManager instance = StorageInfra.get(ProbeInfoDataManager.class);
        if (instance == null) {
            instance = new ProbeInfoDataManager();
            instance.writeDef();
        }
        return instance;
    }

    @Override
    protected void initDefaultAttrs() {

    }

    public void clear(String key) {
        probeIdProbeInfoMap.remove(key);
    }

    /**
     * Never returns null: a missing probe gets a fresh ProbeInfo, which is stored so later calls
     * share it.
     */
    public ProbeInfo getProbeInfo(String probeId) {
        ProbeInfo probeInfo = probeIdProbeInfoMap.get(probeId);
        if (probeInfo == null) {
            probeInfo = new ProbeInfo();
            probeIdProbeInfoMap.put(probeId, probeInfo);
        }

        return probeInfo;
    }

    /**
     * Returns null for any non-H5183 id, whose unit is read from getProbeInfo instead. An H5183
     * probe without a stored unit defaults to Fahrenheit.
     */
    public TemperatureUnitType getTemUnit(String probeId) {
        if (!TextUtils.isEmpty(probeId) && probeId.contains(H5183)) {
            Log.d(TAG, "getTemUnit: " + probeId);
            TemperatureUnitType probeInfo = TemperatureUnitType.Fahrenheit;
            return probeTempUnitMap.get(probeId) == null ? probeInfo : probeTempUnitMap.get(probeId);
        }
        return null;
    }

    /**
     * A non-H5183 probe skips writeDef() when the unit is unchanged. An H5183 probe always stores
     * the unit and calls writeDef().
     */
    public void setTemUnit(TemperatureUnitType unitType, String probeId) {
        if (TextUtils.isEmpty(probeId)) {
            return;
        }
        if (!probeId.contains(H5183)) {
            ProbeInfo probeInfo = getProbeInfo(probeId);
            if (unitType == probeInfo.unitType) {
                return;
            }
            probeInfo.unitType = unitType;
            probeIdProbeInfoMap.put(probeId, probeInfo);
        } else {
            probeTempUnitMap.put(probeId, unitType);
        }
        Log.d(TAG, "setTemUnit: " + probeId + unitType.getValue());
        writeDef();
    }
}
