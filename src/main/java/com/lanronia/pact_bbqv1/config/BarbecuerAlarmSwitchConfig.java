/*
 * Keeps two on/off alarm flags per device in one map, keyed by the device string with a suffix
 * appended, and treats any flag never set as on. read() returns the instance held by StorageInfra,
 * or creates an empty one and calls writeDef() on it. Each switch call changes the map and then
 * calls writeDef(), and clear(mac) drops both of a device's keys.
 */
package com.lanronia.pact_bbqv1.config;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

public class BarbecuerAlarmSwitchConfig extends AbsConfig {
    /**
     * The suffixes let both flags of one device share the single map; for device "A" the keys
     * become "A_notic" and "A_flacker".
     */
    private final String NOTIC = "_notic";
    private final String FLACKER = "_flacker";

    public static void clear() {
        StorageInfra.remove(BarbecuerAlarmSwitchConfig.class);
    }

    public static BarbecuerAlarmSwitchConfig read() {
        BarbecuerAlarmSwitchConfig asc = StorageInfra.get(BarbecuerAlarmSwitchConfig.class);
        if (asc == null) {
            asc = new BarbecuerAlarmSwitchConfig();
            asc.writeDef();
        }
        return asc;
    }

    private final Map<String, Boolean> map = new HashMap<>();

    /**
     * A missing key means the switch was never changed, so it reads as open (true).
     */
    public boolean flackerOpen(String device) {
        device += FLACKER;
        Boolean flag = map.get(device);
        if (flag == null) {
            return true;
        }
        return flag;
    }

    public void flackerSwitch(String device, boolean open) {
        device = device + FLACKER;
        map.put(device, open);
        writeDef();
    }

    public boolean noticOpen(String device) {
        device = device + NOTIC;
        Boolean flag = map.get(device);
        if (flag == null) {
            return true;
        }
        return flag;
    }

    public void noticSwitch(String device, boolean open) {
        device = device + NOTIC;
        map.put(device, open);
        writeDef();
    }

    /**
     * If no keys remain, the whole stored entry is removed instead of written. Otherwise
     * writeDef() runs once for each of the two flags that existed.
     */
    public void clear(String mac) {
        Boolean noticFlag = map.remove(mac + NOTIC);
        Boolean flackerFlag = map.remove(mac + FLACKER);
        if (map.isEmpty()) {
            StorageInfra.remove(BarbecuerAlarmSwitchConfig.class);
            return;
        }
        if (noticFlag != null) {
            writeDef();
        }
        if (flackerFlag != null) {
            writeDef();
        }
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
