/*
 * Command result event carrying the wifiHard string from the device, which callers read through
 * getWifiHard.
 */
package com.solritor.lightbelt.light.event;

public class EventWifiHard extends CtrEvent {

    private String wifiHard;

    public EventWifiHard(boolean result, boolean isWrite, String wifiHard) {
        super(result, isWrite);
        this.wifiHard = wifiHard;
    }

    public String getWifiHard() {
        return wifiHard;
    }

}
