/*
 * Keeps per-key on/off flags for two alarm kinds in one map, suffixing each key with "_notic" or
 * "_flacker" so both flags for a key coexist. read() returns the stored instance, or creates and
 * writes an empty one; each switch call writes at once via writeDef. A key with no stored flag
 * reads as open.
 */
package com.lanronia.bbqmulti.config;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

public class BarbecuerAlarmSwitchConfig extends AbsConfig {
    private final String NOTIC = "_notic";
    private final String FLACKER = "_flacker";
    private final Map<String, Boolean> map;

    public BarbecuerAlarmSwitchConfig() {
        this.map = new HashMap<>();
    }

    @Override
    protected void initDefaultAttrs() {
    }

    public static void clear() {
         StorageInfra.remove(BarbecuerAlarmSwitchConfig.class);
    }

    public static BarbecuerAlarmSwitchConfig read() {
        BarbecuerAlarmSwitchConfig config = StorageInfra.get(BarbecuerAlarmSwitchConfig.class);
        if (config == null) {
            config = new BarbecuerAlarmSwitchConfig();
            config.writeDef();
        }
        return config;
    }

    /**
     * A missing entry counts as open, so flackerOpen("a") looks up "a_flacker" and returns true
     * until flackerSwitch("a", false) stores false.
     */
    public boolean flackerOpen(String key) {
        key += FLACKER;
        Boolean open = map.get(key);
        if (open == null) return true;
        return open;
    }

    public void flackerSwitch(String key, boolean open) {
        key += FLACKER;
        map.put(key, open);
        writeDef();
    }

    public boolean noticOpen(String key) {
        key += NOTIC;
        Boolean open = map.get(key);
        if (open == null) return true;
        return open;
    }

    public void noticSwitch(String key, boolean open) {
        key += NOTIC;
        map.put(key, open);
        writeDef();
    }

    /**
     * Removing both suffixed entries returns the key to its default open state; once the map is
     * empty, the whole stored config is removed instead of written.
     */
    public void clear(String key){
        Boolean removedNotice = map.remove(key + NOTIC);
        Boolean removedFlacker = map.remove(key + FLACKER);
        if(map.isEmpty()){
            clear();
            return;
        }
        if(removedNotice != null){
            writeDef();
        }
        if(removedFlacker != null){
            writeDef();
        }
    }
}
