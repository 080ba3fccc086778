/*
 * Bundles a ProbeInfo with an index and a ConnectType in public fields, which the constructor sets
 * exactly as passed.
 */
package com.lanronia.pact_bbqv1.ui.event;

import com.lanronia.pact_bbqv1.model.ProbeInfo;
import com.lanronia.pact_bbqv1.ui.ConnectType;

public class EventProbeInfoUpdate {
    public ProbeInfo probeInfo;
    public int index;
    public ConnectType connectType;
    public EventProbeInfoUpdate(ProbeInfo probeInfo, int index, ConnectType connectType){
        this.probeInfo = probeInfo;
        this.index = index;
        this.connectType = connectType;
    }
}
