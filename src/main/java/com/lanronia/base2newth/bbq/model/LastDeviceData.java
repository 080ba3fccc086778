/*
 * Per-device record of the lowest battery level seen and of which battery, offline and timer
 * notices were already sent, kept by LastDeviceDataConfig. Battery starts at 100 until it is
 * updated.
 */
package com.lanronia.base2newth.bbq.model;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class LastDeviceData {
    //最低电量
    public int battery = 100;
    //是否推送过电量
    public boolean pushBattery;
    //是否推送过结束电量
    public boolean pushBatteryFinal;
    //是否推送过离线
    public boolean pushOffline;
    //上一次设置过的定时器总时间
    public long lastTimerLength;
    //上一次定时器剩余时间
    public long lastTimer ;
}
