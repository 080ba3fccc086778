/*
 * Remembers the last battery, offline-push and timer values per device address in a map saved
 * through StorageInfra. The three update methods share one pattern: look up the entry, create and
 * insert an empty LastDeviceData when there is none, set only their own fields, then write the
 * whole map, so fields set by the other updates survive. clear(address) drops one entry, while the
 * static clear() removes the stored config outright.
 */
package com.lanronia.tool.barbecue.config;

import com.lanronia.tool.barbecue.model.LastDeviceData;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

public class LastDeviceDataConfig extends AbsConfig {
    private Map<String, LastDeviceData> map;

    public LastDeviceDataConfig(){
        map = new HashMap<>();
    }

    public static LastDeviceDataConfig read() {
        LastDeviceDataConfig config = StorageInfra.get(LastDeviceDataConfig.class);
        if (config == null) {
            config = new LastDeviceDataConfig();
            config.writeDef();
        }
        return config;
    }

    @Override
    protected void initDefaultAttrs() {
    }

    public void clear(String address) {
        LastDeviceData remove = map.remove(address);
        if (map.isEmpty()){
            StorageInfra.remove(LastDeviceDataConfig.class);
        }else {
            // Nothing is written when the address had no entry, since the map did not change; an
            // emptied map is deleted instead of saved.
            if (remove != null){
                writeDef();
            }
        }
    }

    public LastDeviceData getLastDeviceData(String address){
        // Null for an unknown address, which the update methods use to decide when to create an
        // entry.
        LastDeviceData lastDeviceData = map.get(address);
        return lastDeviceData;
    }

    public void updateLastBattery(String address,int battery,boolean pushBattery){
        LastDeviceData lastDeviceData = getLastDeviceData(address);
        if (lastDeviceData==null){
            lastDeviceData =new LastDeviceData();
            map.put(address,lastDeviceData);
        }
        lastDeviceData.battery = battery;
        lastDeviceData.pushBattery = pushBattery;
        writeDef();
    }

    public void updateLastPushOffline(String address,boolean pushOffline){
        LastDeviceData lastDeviceData = getLastDeviceData(address);
        if (lastDeviceData==null){
            lastDeviceData =new LastDeviceData();
            map.put(address,lastDeviceData);
        }
        lastDeviceData.pushOffline = pushOffline;
        writeDef();
    }

    public void updateLastTimer(String address,long lastTimerLength,long lastTimer){
        LastDeviceData lastDeviceData = getLastDeviceData(address);
        if (lastDeviceData==null){
            lastDeviceData =new LastDeviceData();
            map.put(address,lastDeviceData);
        }
        lastDeviceData.lastTimerLength = lastTimerLength;
        lastDeviceData.lastTimer = lastTimer;
        writeDef();
    }

    public static void clear() {
        StorageInfra.remove(LastDeviceDataConfig.class);
    }
}
