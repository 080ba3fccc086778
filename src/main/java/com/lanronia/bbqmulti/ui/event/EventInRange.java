package com.lanronia.bbqmulti.ui.event;

import com.lanronia.bbqmulti.model.ProbeInfo;

/**
 * A thermometer was heard (by address or BLE name) at the given time, with its probe's last
 * reading.
 */
public class EventInRange {
    public final ProbeInfo probeInfo;
    public final String address;
    public final String bleName;
    public final long receiveTime;

    public EventInRange(ProbeInfo probeInfo, String address, String bleName, long receiveTime) {
        this.probeInfo = probeInfo;
        this.address = address;
        this.bleName = bleName;
        this.receiveTime = receiveTime;
    }
}
