package com.lanronia.bbqmulti.ble.event;

import com.lanronia.bbqmulti.model.ProbeInfo;

/**
 * The probe reading from a thermometer's advertisement, with the advertiser's address, BLE name
 * and signal strength.
 */
public class EventBleData {
    public final ProbeInfo probeInfo;
    public final String address;
    public final String bleName;
    public final int rssi;

    public EventBleData(ProbeInfo probeInfo, String address, String bleName, int rssi) {
        this.probeInfo = probeInfo;
        this.address = address;
        this.bleName = bleName;
        this.rssi = rssi;
    }
}
