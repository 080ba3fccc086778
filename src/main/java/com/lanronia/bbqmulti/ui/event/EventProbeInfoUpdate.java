/*
 * Bundles one probe's info with its index and connection type for event subscribers.
 */
package com.lanronia.bbqmulti.ui.event;

import com.lanronia.bbqmulti.model.ProbeInfo;
import com.lanronia.bbqmulti.ui.ConnectType;

public class EventProbeInfoUpdate {
    public ProbeInfo probeInfo;
    public int probeIndex;
    public ConnectType connectType;

    /**
     * Stores each reference as given, with no copying or null checks.
     */
    public EventProbeInfoUpdate(ProbeInfo probeInfo, int probeIndex,ConnectType connectType) {
        this.probeInfo = probeInfo;
        this.probeIndex = probeIndex;
        this.connectType = connectType;
    }
}
