/*
 * Command result event carrying the wifiSoft string from the device, which callers read through
 * getWifiSoft.
 */
package com.solritor.lightbelt.light.event;

public class EventWifiSoft extends CtrEvent {

    private String wifiSoft;

    public EventWifiSoft(boolean result, boolean isWrite, String wifiSoft) {
        super(result, isWrite);
        this.wifiSoft = wifiSoft;
    }

    public String getWifiSoft() {
        return wifiSoft;
    }
}
