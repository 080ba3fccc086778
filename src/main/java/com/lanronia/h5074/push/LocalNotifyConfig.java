/*
 * Persisted alarm bookkeeping for thermo-hygrometer pushes. read loads the stored instance from
 * StorageInfra, or creates and saves an empty one. Each update method looks up a per-key entry in
 * the battery map or the temperature/humidity map, decides whether a warning should fire, and then
 * writes the whole object back. Keys combine sku, device and warning type, so each device keeps
 * separate state per alarm kind.
 */
package com.lanronia.h5074.push;

import com.lanronia.h5074.chart.Sku;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class LocalNotifyConfig extends AbsConfig {
    private final static String TAG = "LocalNotifyConfig";
    private HashMap<String, LocalTHConfig> localConfigHashMap = new HashMap<>();
    private HashMap<String, LocalBatteryConfig> localBatteryConfigHashMap = new HashMap<>();

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * Joins the sku name, the device and the warning type with underscores; for example, device
     * "A1" with warning_tem gives "<sku>_A1_warning_tem".
     */
    private static String getUuid(Sku sku, String device, WarningType warningType) {
        return sku.name() + "_" + device + "_" + warningType.name();
    }

    public static LocalNotifyConfig read() {
        LocalNotifyConfig localNotifyConfig = StorageInfra.get(LocalNotifyConfig.class);
        if (localNotifyConfig == null) {
            localNotifyConfig = new LocalNotifyConfig();
            // Saving the fresh default right away means later reads find a stored instance.
            localNotifyConfig.write();
        }
        return localNotifyConfig;
    }

    private void write() {
        StorageInfra.put(this);
    }

    public boolean updateLocalBatteryConfig(Sku sku, String device, LocalBatteryConfig.Type type, WarningType warningType) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("warning","sku = " + sku + " ; device = " + device + " ; type = " + type + " ; warningType = " + warningType);
        }
        boolean doWarning;
        String uuid = getUuid(sku, device, warningType);
        LocalBatteryConfig localBatteryConfig = localBatteryConfigHashMap.get(uuid);
        // First report for this key: it warns whenever the band is not battery_normal.
        if(localBatteryConfig == null){
            localBatteryConfig = new LocalBatteryConfig(uuid,type);
            localBatteryConfigHashMap.put(uuid,localBatteryConfig);
            doWarning = LocalBatteryConfig.Type.needWarning(type);
        } else {
            doWarning = localBatteryConfig.setType(type);
        }

        // A warning-worthy change is still suppressed unless a day has passed since the last
        // pushed one. Only a pushed warning refreshes the timestamp.
        if(doWarning){
            if(localBatteryConfig.isOver1Day()){
                localBatteryConfig.updateWarnTimeStamp();
            } else{
                doWarning = false;
            }
        }

        // Written on every call, even when nothing changed, so the stored copy matches the maps
        // after each update.
        write();
        return doWarning;
    }

    /**
     * 更新type到缓存；返回是否需要立即触发告警
     *
     * @param curWarningTime 标识报警的时间
     */
    public boolean updateLocalConfig(Sku sku, String device, LocalTHConfig.Type type, WarningType warningType, long curWarningTime) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("warning","sku = " + sku + " ; device = " + device + " ; type = " + type + " ; warningType = " + warningType + " ; curTimeMills = " + curWarningTime);
        }
        boolean doWarning;
        String uuid = getUuid(sku, device, warningType);
        LocalTHConfig localConfig = localConfigHashMap.get(uuid);
        // New key: the constructor records curWarningTime in the high or low slot, and a first low
        // or high reading warns at once. Later readings go through the 10-minute limit in setType.
        if (localConfig == null) {
            localConfig = new LocalTHConfig(uuid, type, curWarningTime);
            localConfigHashMap.put(uuid, localConfig);
            doWarning = LocalTHConfig.Type.needWarning(type);
        } else {
            doWarning = localConfig.setType(type, curWarningTime);
        }

        write();
        return doWarning;
    }
}
