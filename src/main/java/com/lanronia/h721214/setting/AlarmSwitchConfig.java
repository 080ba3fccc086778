/*
 * Stores per-device voice and shake alarm switches in one persisted map keyed by sku and device.
 * read loads the saved instance, or creates and saves an empty one. getAlarmSwitch answers true
 * unless a record says otherwise, while updateSwitch and removeRecord change the map and save it
 * at once through writeDef.
 */
package com.lanronia.h721214.setting;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

public class AlarmSwitchConfig extends AbsConfig {
    public final static int VOICE_SWITCH = 1;
    public final static int SHAKE_SWITCH = 2;
    private Map<String, AlarmSwitch> alarmSwitchMap = new HashMap<>();

    /**
     * Joins with an underscore, e.g. sku "H7212" and device "AB" give "H7212_AB". An empty part
     * gives an empty key, which each caller treats as nothing to read or write.
     */
    private String getKey(String sku, String device) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return "";
        }
        return sku + "_" + device;
    }

    public static AlarmSwitchConfig read() {
        AlarmSwitchConfig alarmSwitchConfig = StorageInfra.get(AlarmSwitchConfig.class);
        if (alarmSwitchConfig == null) {
            alarmSwitchConfig = new AlarmSwitchConfig();
            alarmSwitchConfig.writeDef();
        }
        return alarmSwitchConfig;
    }

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * Any type other than VOICE_SWITCH reads the shake switch.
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
            return type == VOICE_SWITCH ? alarmSwitch.voiceSwitch : alarmSwitch.shakeSwitch;
        } else {
            return true;
        }
    }

    void removeRecord(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        alarmSwitchMap.remove(key);
        writeDef();
    }


    /**
     * A new record starts with both switches true, so turning voice off for a device leaves its
     * shake switch on. Any type other than VOICE_SWITCH sets the shake switch.
     */
    void updateSwitch(String sku, String device, int type, boolean on) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        AlarmSwitch alarmSwitch;
        if (alarmSwitchMap.containsKey(key)) {
            alarmSwitch = alarmSwitchMap.get(key);
            if (alarmSwitch == null) {
                alarmSwitch = new AlarmSwitchConfig.AlarmSwitch();
            }
        } else {
            alarmSwitch = new AlarmSwitchConfig.AlarmSwitch();
        }
        if (type == VOICE_SWITCH) {
            alarmSwitch.voiceSwitch = on;
        } else {
            alarmSwitch.shakeSwitch = on;
        }
        alarmSwitchMap.put(key, alarmSwitch);
        writeDef();
    }

    @KeepNoProguard
    static class AlarmSwitch {
        boolean voiceSwitch = true;
        boolean shakeSwitch = true;
    }
}
