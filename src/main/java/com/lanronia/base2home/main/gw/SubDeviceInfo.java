/*
 * Sub-device record mapped from JSON; of its nested extension, only deviceSettings is exposed, as
 * the raw string.
 */
package com.lanronia.base2home.main.gw;

import androidx.annotation.Keep;

@Keep
public class SubDeviceInfo {

    public String device;
    public String deviceName;
    public String sku;
    public String spec;
    public String versionHard;
    public String versionSoft;
    public int goodsType;
    private Ext deviceExt;

    /**
     * Returns "" only when deviceExt is missing; if deviceExt exists without deviceSettings, the
     * result is null.
     */
    public String getSettingStr() {
        if(deviceExt == null){
            return "";
        }else{
            return deviceExt.deviceSettings;
        }
    }


    @Keep
    private static class Ext {
        private String deviceSettings;
        private String extResources;
    }


}
