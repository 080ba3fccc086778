/*
 * Holds light state for devices with both Wi-Fi and Bluetooth paths, adding timer settings, the
 * Wi-Fi network name and Wi-Fi module versions to BaseLightInfo.
 */
package com.solritor.lightbelt.adjust.fuc;

import com.solritor.lightbelt.adjust.fuc.timer.TimerInfo;
import com.solritor.lightbelt.alexa.cmd.CmdTurn;

public class AbsWifiBleLightInfo extends BaseLightInfo {
    public int timerStatus;
    public int timerMode;
    public TimerInfo timerInfo;
    public String wifiName;
    public String wifiSoftVersion;
    public String wifiHardVersion;


    public AbsWifiBleLightInfo(String deviceId) {
        super(deviceId);
    }

    /**
     * Builds the opposite of the current state: powerOn true gives an off command, and false gives
     * an on command.
     */
    public CmdTurn buildTurnCmd() {
        CmdTurn cmdTurn = new CmdTurn();
        if (powerOn) {
            cmdTurn.off();
        } else {
            cmdTurn.on();
        }
        return cmdTurn;
    }
}
