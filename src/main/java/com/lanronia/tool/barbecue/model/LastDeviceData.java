/*
 * Last known device state, looked up per device key by BarbecuerModel; battery defaults to 100.
 */
package com.lanronia.tool.barbecue.model;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class LastDeviceData {
    public int battery = 100;
    public boolean pushBattery;
    public boolean pushOffline;
    public long lastTimer;
    public long lastTimerLength;

}
