/*
 * Holds the per-device extras that BleOpV1 fills from BLE replies, plus a check for whether the
 * device started recently.
 */
package com.lanronia.pact_tvlightv4.adjust.v1;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

class ExtV1 {
    public int brightness;
    public boolean cameraInstalled;
    public long startTimeMillis;
    public Timer timer0;
    public Timer timer1;
    public Timer timer2;
    public Timer timer3;
    public WakeUpInfo wakeUpInfo;
    public SleepInfo sleepInfo;
    public int reservedInt;
    public String wifiSoftVersion;
    public String wifiHardVersion;

    public boolean isRecentStart() {
        long now = System.currentTimeMillis();
        // True while less than 20,000 ms have passed since startTimeMillis; while startTimeMillis
        // is still 0 it is false.
        return now - startTimeMillis < 20 * 1000;
    }
}
