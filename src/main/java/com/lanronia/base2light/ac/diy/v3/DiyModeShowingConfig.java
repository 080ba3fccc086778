/*
 * Remembers, per address mode, an integer list shown on entering DIY mode and which device keys
 * were saved under that mode. saveInDiyModeShowing fills both maps under the same addrMode key;
 * queryDeviceInDiyModeShowing finds the addrMode holding a device key, then returns its list.
 * read() caches one instance and saves a fresh one when nothing is stored.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 *Desc  记录每个设备在DIY模式内显示的分组
 */
public class DiyModeShowingConfig extends AbsConfig {
    private HashMap<String, List<String>> key4DeviceMap = new HashMap<>();
    private HashMap<String, List<Integer>> key4DiyModeShowing = new HashMap<>();
    @Override
    protected void initDefaultAttrs() {

    }
    /**
     * A positive device number replaces storeKey, so device 12 looks up "12". It returns the first
     * addrMode whose list contains the key; HashMap iteration order is unspecified, so which mode
     * wins when a key sits under several is not fixed.
     */
    private String queryKey(String storeKey, int device) {
        if(device>0)storeKey = String.valueOf(device);
        if(TextUtils.isEmpty(storeKey)) return null;
        if (key4DeviceMap.isEmpty()) return null;
        Set<String> keys = key4DeviceMap.keySet();
        for (String key : keys) {
            List<String> strings = key4DeviceMap.get(key);
            if(null!=strings && !strings.isEmpty()){
                if(strings.contains(storeKey)) return key;
            }
        }
        return null;
    }
    private static DiyModeShowingConfig config;

    public static DiyModeShowingConfig read() {
        if (null == config) {
            DiyModeShowingConfig loaded = StorageInfra.get(DiyModeShowingConfig.class);
            if (null == loaded) {
                loaded = new DiyModeShowingConfig();
                loaded.writeDef();
            }
            config = loaded;
        }
        return config;
    }

    public List<Integer> queryDeviceInDiyModeShowing(String storeKey, int device) {
        String key = queryKey(storeKey, device);
        if(TextUtils.isEmpty(key)) return null;
        return key4DiyModeShowing.get(key);
    }

    /**
     * Uses the same device override as queryKey. The key is added once per mode, and the showing
     * values are copied into a new list, with null giving an empty list. A later save for the same
     * mode overwrites the list for every device under it.
     */
    public void saveInDiyModeShowing(String addrMode, String storeKey, int device, Collection<Integer> showing) {
        if(TextUtils.isEmpty(addrMode)) return;
        if(device>0)storeKey = String.valueOf(device);
        if(TextUtils.isEmpty(storeKey)) return;
        boolean newAddr = false;
        List<String> strings = key4DeviceMap.get(addrMode);
        if(null==strings){
            newAddr = true;
            strings = new ArrayList<>();
        }
        if(!strings.contains(storeKey)) strings.add(storeKey);
        if(newAddr) key4DeviceMap.put(addrMode,strings);
        List<Integer> showings = new ArrayList<>();
        if(null!=showing)showings.addAll(showing);
        key4DiyModeShowing.put(addrMode,showings);
        writeDef();
    }
}
