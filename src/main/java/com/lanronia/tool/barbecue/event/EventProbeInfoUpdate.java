/*
 * Pairs a ProbeInfo with an int position, both public and set at construction.
 */
package com.lanronia.tool.barbecue.event;

import com.lanronia.tool.barbecue.model.ProbeInfo;

public class EventProbeInfoUpdate {
    public ProbeInfo probeInfo;
    public int position;

    public EventProbeInfoUpdate(ProbeInfo probeInfo, int position) {
        this.probeInfo = probeInfo;
        this.position = position;
    }
}
