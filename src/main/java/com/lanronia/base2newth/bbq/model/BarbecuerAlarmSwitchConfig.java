/*
 * Stores per-device on/off switches for the flashing alarm and the notification alarm in one
 * persisted config. All flags share one map, keyed by device address plus a suffix, and an unset
 * flag reads as on. Every setter writes the whole config back. The static clear drops the stored
 * config completely. Instances come from read.
 */
package com.lanronia.base2newth.bbq.model;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

public class BarbecuerAlarmSwitchConfig extends AbsConfig {
    private final String NOTIC = "_notic";
    private final String FLACKER = "_flacker";

    /**
     * Keys are the address plus "_notic" or the address plus "_flacker", and values are the switch
     * states.
     */
    private final Map<String, Boolean> map = new HashMap<>();

    public static void clear() {
        StorageInfra.remove(BarbecuerAlarmSwitchConfig.class);
    }

    /**
     * When nothing is stored yet, a new instance is created and written once, so later reads find
     * it.
     */
    public static BarbecuerAlarmSwitchConfig read() {
        final BarbecuerAlarmSwitchConfig barbecuerAlarmSwitchConfig = StorageInfra.get(BarbecuerAlarmSwitchConfig.class);
        if (barbecuerAlarmSwitchConfig == null) {
            final BarbecuerAlarmSwitchConfig config = new BarbecuerAlarmSwitchConfig();
            config.writeDef();
            return config;
        }
        return barbecuerAlarmSwitchConfig;
    }

    @Override
    protected void initDefaultAttrs() {

    }

    //闪烁开关
    public boolean flackerOpen(String address) {
        final String addressNew = address + FLACKER;
        final Boolean aBoolean = map.get(addressNew);
        // A switch never set for this address defaults to on.
        if (aBoolean == null) return true;
        return aBoolean;
    }

    public void flackerSwitch(String address, boolean open) {
        final String addressNew = address + FLACKER;
        map.put(addressNew, open);
        writeDef();
    }

    //通知开关
    public boolean noticOpen(String address) {
        final String addressNew = address + NOTIC;
        final Boolean aBoolean = map.get(addressNew);
        if (aBoolean == null) return true;
        return aBoolean;
    }

    public void noticSwitch(String address, boolean open) {
        final String addressNew = address + NOTIC;
        map.put(addressNew, open);
        writeDef();
    }

    //清理map
    public void clear(String address) {
        // Removes both switches for the address. If the map is then empty, the stored config is
        // deleted rather than rewritten. Otherwise it writes once for each key actually removed,
        // so up to twice.
        final Boolean removedNotice = map.remove(address + NOTIC);
        final Boolean removedFlacker = map.remove(address + FLACKER);
        if (map.isEmpty()) {
            StorageInfra.remove(BarbecuerAlarmSwitchConfig.class);
            return;
        }
        if (removedNotice != null) {
            writeDef();
        }
        if (removedFlacker != null) {
            writeDef();
        }
    }
}
