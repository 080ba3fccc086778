/*
 * Keeps alert state stored per sku, device and warning type, and decides whether a new reading
 * should raise a notification. read() loads the stored instance from StorageInfra, or creates and
 * saves a new one. Each update looks up or creates the entry for its key, asks that entry whether
 * its state moved into a warning, and writes the whole object back. Battery warnings are also
 * limited to one a day. Temperature and humidity warnings rely on LocalTHConfig's ten-minute
 * window.
 */
package com.lanronia.h5072.push;

import com.lanronia.h5072.chart.Sku;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class LocalNotifyConfig extends AbsConfig {
    private static final String TAG = "LocalNotifyConfig";

    //sku_device_warningType
    private static String getUuid(Sku sku, String device, WarningType warningType) {
        return sku.name() + "_" + device + "_" + warningType.name();
    }
    private HashMap<String, LocalTHConfig> localConfigHashMap = new HashMap<>();
    private HashMap<String, LocalBatteryConfig> localBatteryConfigHashMap = new HashMap<>();

    public static LocalNotifyConfig read() {
        LocalNotifyConfig config = StorageInfra.get(LocalNotifyConfig.class);
        if (config == null) {
            config = new LocalNotifyConfig();
            config.write();
        }
        return config;
    }

    private void write() {
        StorageInfra.put(this);
    }


    /**
     * A new key warns if its first type is a warning level. A known key warns only when its type
     * changes. A warning that gets this far is kept only if a day has passed since the last one,
     * and then the timestamp is refreshed. Example: a drop from battery_20 to battery_15 two hours
     * after a warning returns false, but the new type is still saved.
     */
    public boolean updateLocalBatteryConfig(Sku sku, String device, LocalBatteryConfig.Type type, WarningType warningType) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("warning", "sku = " + sku + " ; device = " + device + " ; type = " + type + " ; warningType = " + warningType);
        }
        boolean warning = false;
        String uuid = getUuid(sku, device, warningType);
        LocalBatteryConfig localConfig = localBatteryConfigHashMap.get(uuid);

        if (localConfig == null) {
            localConfig = new LocalBatteryConfig(uuid,type);
            localBatteryConfigHashMap.put(uuid, localConfig);
            warning = LocalBatteryConfig.Type.needWarning(type);
        } else {
            warning = localConfig.setType(type);
        }
        if(warning){
            if(localConfig.isOver1Day()){
                localConfig.updateWarnTimeStamp();
            }else{
                warning = false;
            }
        }
        // Writes even when no warning is raised, so the changed type is kept in storage.
        write();
        return warning;
    }

    /**
     * This path has no daily limit. For a new high or low entry, curTimeMills becomes its first
     * warning time. Repeated readings are limited by LocalTHConfig.setType.
     */
    public boolean updateLocalConfig(Sku sku, String device, LocalTHConfig.Type type, WarningType warningType, long curTimeMills) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("warning", "sku = " + sku + " ; device = " + device + " ; type = " + type + " ; warningType = " + warningType + " ; curTimeMills = " + curTimeMills);
        }
        boolean warning = false;
        String uuid = getUuid(sku, device, warningType);
        LocalTHConfig localConfig = localConfigHashMap.get(uuid);

        if (localConfig == null) {
            localConfig = new LocalTHConfig(uuid, type, curTimeMills);
            localConfigHashMap.put(uuid, localConfig);
            warning = LocalTHConfig.Type.needWarning(type);
        } else {
            warning = localConfig.setType(type, curTimeMills);
        }
        write();
        return warning;
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
