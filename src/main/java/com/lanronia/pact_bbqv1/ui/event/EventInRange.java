package com.lanronia.pact_bbqv1.ui.event;

import com.lanronia.pact_bbqv1.model.ProbeInfo;

/**
 * A thermometer was heard (by address or BLE name) at the given time, with its probe's last
 * reading.
 */
public class EventInRange {
    public final ProbeInfo probeInfo;
    public final String address;
    public final String bleName;
    public final long time;

    public EventInRange(ProbeInfo probeInfo, String address, String bleName, long time) {
        this.probeInfo = probeInfo;
        this.address = address;
        this.bleName = bleName;
        this.time = time;
    }
}
