/*
 * Plain serializable holder for one doorbell's identity, firmware versions, battery, Wi-Fi and
 * prompt settings; fields without a modifier are reachable only within this package.
 */
package com.lanronia.doorbell.device;

import com.solritor.base2app.KeepNoProguard;

import java.io.Serializable;

@KeepNoProguard
public class DoorbellSettings implements Serializable {
    public String sku;
    public String device;
    public String deviceName;
    public String mac;
    public int battery;
    public String versionSoft;
    public String versionHard;
    String wifiVersionSoft;
    String promptLanguage;
    public String wifiVersionHard;
    String wifiName;
    boolean switchOn;
    int voiceGrads;
    long bindTime;
}
