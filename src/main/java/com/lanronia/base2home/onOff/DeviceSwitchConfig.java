/*
 * Keeps an on/off flag for each sku and device id pair in a map, loaded through StorageInfra and
 * cached in a static instance. setSwitch updates the map, writes the config through writeDef, then
 * posts EventDeviceSwitchChanged with the combined key.
 */
package com.lanronia.base2home.onOff;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

public class DeviceSwitchConfig extends AbsConfig {
    private static DeviceSwitchConfig instance;

    /**
     * Synchronized so concurrent first calls end up with one instance. When storage returns null,
     * a new instance is created and written once through writeDef.
     */
    public static synchronized DeviceSwitchConfig read() {
        if (instance == null) {
            instance = StorageInfra.get(DeviceSwitchConfig.class);
            if (instance == null) {
                instance = new DeviceSwitchConfig();
                instance.writeDef();
            }
        }
        return instance;
    }

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * Joins the two parts with an underscore, e.g. sku "H1" and device "ab" give "H1_ab". A null
     * part becomes the text "null".
     */
    public static String getKey(String sku, String deviceId) {
        return sku + "_" + deviceId;
    }

    private final Map<String, Boolean> switchMap = new HashMap();

    /**
     * A key that was never set reads as off.
     */
    public boolean getSwitch(String sku, String deviceId) {
        Boolean isOn = switchMap.get(getKey(sku, deviceId));
        if (isOn == null) {
            return false;
        }
        return isOn;
    }

    public void setSwitch(String sku, String deviceId, boolean on) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("DeviceSwitchConfig", "sku：" + sku + "\t turnOn: " + on);
        }
        switchMap.put(getKey(sku, deviceId), on);
        writeDef();
        // The event is posted after the map and the stored copy are updated, so a listener that
        // calls getSwitch sees the new value.
        EventDeviceSwitchChanged.post(getKey(sku, deviceId), on);
    }

}
