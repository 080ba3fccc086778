/*
 * Holds battery level, timer values and push flags; battery starts at 100, the timers at 0 and the
 * flags at false.
 */
package com.lanronia.pact_bbqv1.model;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class LastDeviceData {
    public int battery = 100;
    public long lastTimer;
    public long lastTimerLength;
    public boolean pushOffline;
    public boolean pushBattery;
    public boolean pushBatteryFinal;
}
