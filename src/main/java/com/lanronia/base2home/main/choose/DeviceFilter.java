/*
 * Records the MAC address last registered for each key in two separate maps. It answers whether a
 * given MAC is the one recorded for either key. Adding a key again replaces its earlier MAC.
 */
package com.lanronia.base2home.main.choose;

import android.text.TextUtils;

import java.util.HashMap;

public class DeviceFilter {
    private static class Builder {
        private static DeviceFilter instance = new DeviceFilter();
    }

    public static DeviceFilter shared = Builder.instance;
    private HashMap<String,String> firstKeyMap = new HashMap<>();
    private HashMap<String,String> secondKeyMap = new HashMap<>();

    private DeviceFilter(){

    }

    /**
     * An empty MAC is ignored. Empty keys are skipped one at a time, so one key can still be
     * stored.
     */
    public void addFilter(String mac, String key1, String key2){
        if(TextUtils.isEmpty(mac)){
            return;
        }
        if(!TextUtils.isEmpty(key1)){
            firstKeyMap.put(key1,mac);
        }

        if(!TextUtils.isEmpty(key2)){
            secondKeyMap.put(key2, mac);
        }
    }

    public void clearFilters(){
        secondKeyMap.clear();
        firstKeyMap.clear();
    }

    public boolean matchesFilter(String mac, String key1, String key2){
        if(TextUtils.isEmpty(mac)){
            return false;
        }

        // A null or unknown key makes get return null, so equals is false rather than throwing.
        // Example: after addFilter("AA","k1",null), matchesFilter("AA","k1","x") is true through
        // the first map.
        if(mac.equals(firstKeyMap.get(key1))){
            return true;
        }
        if(mac.equals(secondKeyMap.get(key2))){
            return true;
        }
        return false;
    }

    public void removeFilter(String mac, String key1, String key2){
        if(TextUtils.isEmpty(mac)){
            return;
        }
        // This check keeps a key that has since been registered to a different MAC.
        if(mac.equals(firstKeyMap.get(key1))){
            firstKeyMap.remove(key1);
        }
        if(mac.equals(secondKeyMap.get(key2))){
            secondKeyMap.remove(key2);
        }
    }

}
