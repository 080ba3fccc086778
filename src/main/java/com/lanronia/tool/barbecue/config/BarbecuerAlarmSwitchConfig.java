/*
 * Keeps per-device on/off switches for two alarm kinds, flacker and notic, in one map saved
 * through StorageInfra. Keys are the device address with a suffix appended, so one address holds
 * at most two entries. Every switch call stores the whole map with writeDef, and clear(address)
 * drops both keys for a device.
 */
package com.lanronia.tool.barbecue.config;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

public class BarbecuerAlarmSwitchConfig extends AbsConfig {
    private final String NOTIC = "_notic";
    private final String FLACKER = "_flacker";
    private Map<String,Boolean> map = new HashMap<>();

    public static void clear() {
        StorageInfra.remove(BarbecuerAlarmSwitchConfig.class);
    }

    public static BarbecuerAlarmSwitchConfig read() {
        BarbecuerAlarmSwitchConfig fc = StorageInfra.get(BarbecuerAlarmSwitchConfig.class);
        if (fc == null) {
            fc = new BarbecuerAlarmSwitchConfig();
            fc.writeDef();
        }
        return fc;
    }
    @Override
    protected void initDefaultAttrs() {
    }
    public boolean flackerOpen(String address){
        String flacker=address+FLACKER;
        Boolean b = map.get(flacker);
        // A key that was never set reads as true, so both alarms start enabled for a new device.
        return b!=null?b:true;
    }
    public void flackerSwitch(String address,boolean open){
        String flacker=address+FLACKER;
        map.put(flacker,open);
        writeDef();
    }
    public boolean noticOpen(String address){
        String notic=address+NOTIC;
        Boolean b = map.get(notic);
        return b!=null?b:true;
    }
    public void noticSwitch(String address,boolean open){
        String notic=address+NOTIC;
        map.put(notic,open);
        writeDef();
    }


    public void clear(String deviceAddress) {
        Boolean remove = map.remove(deviceAddress + NOTIC);
        Boolean remove1 = map.remove(deviceAddress + FLACKER);
        // Once no device has a switch left, the stored object is deleted rather than saved empty,
        // and the next read() builds a new one.
        if (map.isEmpty()){
            StorageInfra.remove(BarbecuerAlarmSwitchConfig.class);
        }else {
            if (remove!=null){
                writeDef();
            }
            if (remove1!=null){
                writeDef();
            }
        }
    }
}
