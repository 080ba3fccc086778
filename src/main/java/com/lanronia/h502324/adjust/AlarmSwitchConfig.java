/*
 * Stores voice and shake alarm switches for each device in one persisted config, keyed by SKU plus
 * device. read() loads the config from StorageInfra or writes a fresh default. updateSwitch and
 * removeRecord change the map and then call writeDef to save it. A device without a record, or
 * with an empty SKU or device, reads as switched on.
 */
package com.lanronia.h502324.adjust;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

@KeepNoProguard
public class AlarmSwitchConfig extends AbsConfig {
    private Map<String, AlarmSwitch> alarmSwitchMap = new HashMap<>();
    public static final int VOICE_SWITCH = 1;
    public static final int SHAKE_SWITCH = 2;

    /**
     * For example, sku H5023 and device abc give "H5023_abc"; if either side is null or empty the
     * key is "", which every caller treats as no device.
     */
    private String getKey(String sku, String device) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return "";
        }
        return sku + "_" + device;
    }

    public static AlarmSwitchConfig read() {
        AlarmSwitchConfig config = StorageInfra.get(AlarmSwitchConfig.class);
        // When nothing is stored, a new instance is created and saved immediately, so later reads
        // find it.
        if (config == null) {
            config = new AlarmSwitchConfig();
            config.writeDef();
        }
        return config;
    }

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * Returns true whenever nothing is stored for the key, including a key that maps to null.
     */
    public boolean getAlarmSwitch(String sku, String device, int type) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        if (alarmSwitchMap.containsKey(key)) {
            AlarmSwitch alarmSwitch = alarmSwitchMap.get(key);
            if (alarmSwitch == null) {
                return true;
            }
            // Any type other than VOICE_SWITCH reads the shake flag.
            return type == VOICE_SWITCH ? alarmSwitch.voiceSwitch : alarmSwitch.shakeSwitch;
        }
        return true;
    }

    void updateSwitch(String sku, String device, int type, boolean open) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        AlarmSwitch alarmSwitch;
        if (alarmSwitchMap.containsKey(key)) {
            alarmSwitch = alarmSwitchMap.get(key);
            if (alarmSwitch == null) {
                alarmSwitch = new AlarmSwitch();
            }
        } else {
            alarmSwitch = new AlarmSwitch();
        }
        // Any type other than VOICE_SWITCH updates the shake flag; the other flag keeps its
        // current value.
        if (type == VOICE_SWITCH) {
            alarmSwitch.voiceSwitch = open;
        } else {
            alarmSwitch.shakeSwitch = open;
        }
        // put is needed even when the key exists, because a null entry was replaced by a new
        // object; writeDef then saves the whole map.
        alarmSwitchMap.put(key, alarmSwitch);
        writeDef();
    }

    void removeRecord(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        alarmSwitchMap.remove(key);
        writeDef();
    }

    @KeepNoProguard
    static class AlarmSwitch {
        boolean voiceSwitch = true;
        boolean shakeSwitch = true;
    }
}
