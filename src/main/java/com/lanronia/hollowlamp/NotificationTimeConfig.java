/*
 * Persisted per-device record of the last low-battery notification time and a 50 percent flag. It
 * is loaded once through read() and saved again by each setter via writeDef().
 */
package com.lanronia.hollowlamp;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

public class NotificationTimeConfig  extends AbsConfig {
    private final Map<String, Long> notificationLowBatteryTimeMap = new HashMap<>();
    private final Map<String, Boolean> battery50Map = new HashMap<>();

    public NotificationTimeConfig() {
    }

    /**
     * Keys join sku and device with an underscore; for example, sku H6050 and device 01 give
     * H6050_01.
     */
    public static String getKey(String sku, String device){
        return sku + "_" + device;
    }

    private static NotificationTimeConfig instance;

    /**
     * Synchronized so that concurrent first calls share one instance. If storage holds none, a new
     * empty config is written out at once.
     */
    public synchronized static NotificationTimeConfig read() {
        if (instance == null) {
            instance = StorageInfra.get(NotificationTimeConfig.class);
            if (instance == null) {
                instance = new NotificationTimeConfig();
                instance.writeDef();
            }
        }
        return instance;
    }

    /**
     * Returns null when nothing has been stored for the pair, which Cons treats as never shown.
     */
    public Long getLowBatteryTime(String sku, String device) {
        return notificationLowBatteryTimeMap.get(getKey(sku, device));
    }

    public Boolean getReachBattery50(String sku, String device) {
        return battery50Map.get(getKey(sku, device));
    }

    @Override
    protected void initDefaultAttrs() {
    }

    public void setLowBatteryTime(String sku, String device, long lowBatteryTime) {
        notificationLowBatteryTimeMap.put(getKey(sku, device), lowBatteryTime);
        writeDef();
    }

    public void setReachBattery50(String sku, String device, boolean reachBattery50) {
        battery50Map.put(getKey(sku, device), reachBattery50);
        writeDef();
    }
}
