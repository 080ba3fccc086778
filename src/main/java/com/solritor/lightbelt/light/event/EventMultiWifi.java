/*
 * Command result event that keeps the multi Wi-Fi model passed to its constructor beside the
 * shared result flags.
 */
package com.solritor.lightbelt.light.event;

import com.solritor.lightbelt.light.controller.multi.MultiWifiModel;

public class EventMultiWifi extends CtrEvent {

    private MultiWifiModel multiWifiModel;

    public EventMultiWifi(boolean result, boolean isWrite, MultiWifiModel multiWifiModel) {
        super(result, isWrite);
        this.multiWifiModel = multiWifiModel;
    }
}
