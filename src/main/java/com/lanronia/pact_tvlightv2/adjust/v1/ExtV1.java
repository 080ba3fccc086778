/*
 * Holds the device values that BleOpV1's reply handlers cache between reads, plus a 20-second
 * uptime check.
 */
package com.lanronia.pact_tvlightv2.adjust.v1;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

class ExtV1 {
    public long startTimeMillis;
    public boolean isRecentlyStarted() {
        // True for 20,000 ms after startTimeMillis; with the default of 0 it is false.
        return System.currentTimeMillis() - startTimeMillis < 20 * 1000;
    }

    public int brightness;
    public WakeUpInfo wakeUpInfo;
    public SleepInfo sleepInfo;
    public int gradualValue;
    public boolean cameraInstalled;

    public Timer groupTimer0;
    public Timer groupTimer1;
    public Timer groupTimer2;
    public Timer groupTimer3;
    public String wifiSoftVersion;
    public String wifiHardVersion;
}
