/*
 * Device record mapped from JSON whose MAC and online state sit inside deviceExt as nested JSON
 * strings. Each getter parses its string again on every call and falls back to a default when
 * anything along the way is missing.
 */
package com.lanronia.base2home.main.gw;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.solritor.base2app.util.JsonUtil;

@Keep
public class GwInfo {
    public String device;
    public String deviceName;
    public String sku;
    public String spec;
    public String versionHard;
    public String versionSoft;
    public int goodsType;
    private Ext deviceExt;
    /**
     * Returns "" when deviceExt or deviceSettings is missing or parsing yields null; otherwise
     * returns the parsed mac as is.
     */
    public String getMac(){
        if(deviceExt == null){
            return "";
        }
        String deviceSetting = deviceExt.deviceSettings;
        if(TextUtils.isEmpty(deviceSetting)){
            return "";
        }
        Ds deviceSettings = JsonUtil.fromJson(deviceExt.deviceSettings, Ds.class);
        return deviceSettings != null ? deviceSettings.mac : "";
    }

    /**
     * Returns false when deviceExt or lastDeviceData is missing or parsing yields null.
     */
    public boolean isOnline() {
        if(deviceExt == null){
            return false;
        }
        String deviceSetting = deviceExt.lastDeviceData;
        if(TextUtils.isEmpty(deviceSetting)){
            return false;
        }
        LastData ld = JsonUtil.fromJson(deviceExt.lastDeviceData, LastData.class);
        return ld != null ? ld.online : false;
    }

    /**
     * The nested classes are kept so their field names stay intact for JSON mapping.
     */
    @Keep
    private static class Ext {
        private String deviceSettings;
        private String lastDeviceData;
    }

    @Keep
    private static class Ds {
        public String mac;
    }

    @Keep
    private static class LastData {
        public boolean online = false;
    }

}
