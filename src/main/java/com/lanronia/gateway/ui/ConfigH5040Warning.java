/*
 * Per-device alarm ring and vibrate switches, kept in a map and saved through AbsConfig and
 * StorageInfra. read returns the stored instance, or creates and saves an empty one. Only
 * readConfig adds entries, so the toggle methods have an effect only after readConfig has been
 * called for that device. Each change writes the whole config back.
 */
package com.lanronia.gateway.ui;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

/**
 * 按设备记录报警的铃声与震动设置
 */
public class ConfigH5040Warning extends AbsConfig {
    @KeepNoProguard
    private static class Warning{
        boolean voice=true;
        boolean vibration=true;
    }

    private HashMap<String,Warning>warningMap=new HashMap<>();

    public static ConfigH5040Warning read() {
        ConfigH5040Warning mApp = StorageInfra.get(ConfigH5040Warning.class);
        if (mApp == null) {
            mApp = new ConfigH5040Warning();
            mApp.writeDef();
        }
        return mApp;
    }

    public void changeConfigVibration(String device){
        if (TextUtils.isEmpty(device)){
            return;
        }
        Warning warning = warningMap.get(device);
        // A device that readConfig has never seen is left unchanged and nothing is saved.
        if (warning!=null) {
            warning.vibration=!warning.vibration;
            writeDef();
        }
    }

    public void changeConfigVoice(String device){
        if (TextUtils.isEmpty(device)){
            return;
        }
        Warning warning = warningMap.get(device);
        if (warning!=null) {
            warning.voice=!warning.voice;
            writeDef();
        }
    }

    public void clear(){
        warningMap.clear();
        writeDef();
    }

    /**
     * 返回报警设置
     * @return r[0]：报警铃声 boolean
     *
     * r[1]:震动 boolean
     *
     */
    public boolean[]readConfig(String device){
        // An empty device gets both on without touching the map or storage.
        if (TextUtils.isEmpty(device)){
            return new boolean[]{true,true};
        }
        Warning warning = warningMap.get(device);
        // The first read for a device stores a default entry and saves, so later toggles find it.
        if (warning==null){
             warning = new Warning();
            warningMap.put(device,warning);
            writeDef();
        }
        // A new array is returned on each call, so changing it does not alter the stored setting.
        return new boolean[]{warning.voice,warning.vibration};
    }

    public void removeConfig(String device){
        Warning warning = warningMap.remove(device);
        // Saves only when an entry was actually removed.
        if (warning!=null){
            writeDef();
        }
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
