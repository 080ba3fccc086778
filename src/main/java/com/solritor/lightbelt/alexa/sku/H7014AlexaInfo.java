/*
 * Extends the common light data with a Wi-Fi MAC, fixed when built, and a firmware version. It
 * keeps the last turn, timer and delayed-close commands in public fields. It holds no brightness
 * field, and each command field stays null until set.
 */
package com.solritor.lightbelt.alexa.sku;

import com.solritor.lightbelt.alexa.cmd.CmdDelayClose;
import com.solritor.lightbelt.alexa.cmd.CmdTimer;
import com.solritor.lightbelt.alexa.cmd.CmdTurn;

/**
 * The H7014's state as its last status and writes told: Wi-Fi MAC, firmware and commands.
 */
public class H7014AlexaInfo extends BaseAlexaInfo {
    private final String wifiMac;
    private String versionSoft;
    public CmdTurn cmdTurn;
    public CmdTimer cmdTimer;
    public CmdDelayClose cmdDelayClose;

    /**
     * The device id is passed in as deviceUuid and stored as the base class's device.
     */
    public H7014AlexaInfo(String sku, String deviceUuid, String deviceName, String wifiName, String wifiMac) {
        super(sku, deviceUuid, deviceName, wifiName);
        this.wifiMac = wifiMac;
    }

    /**
     * Returns the same value as getDevice, under this class's own name for it.
     */
    public String getDeviceUuid() {
        return getDevice();
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public String getVersionSoft() {
        return versionSoft;
    }

    /**
     * Null until set, because the constructor takes no version.
     */
    public void setVersionSoft(String versionSoft) {
        this.versionSoft = versionSoft;
    }
}
