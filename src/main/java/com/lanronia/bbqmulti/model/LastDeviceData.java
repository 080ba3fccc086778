/*
 * Last known device state, kept as JSON; battery starts at 100 and the other fields at false or
 * zero.
 */
package com.lanronia.bbqmulti.model;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class LastDeviceData {
    public int battery = 100;
    public boolean pushOffline;
    public boolean pushBattery;
    public boolean pushBatteryFinal;

    public long lastTimer;
    public long lastTimerLength;
}
