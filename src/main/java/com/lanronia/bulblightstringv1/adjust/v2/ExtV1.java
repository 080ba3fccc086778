/*
 * Plain mutable holder that BleOpV2 fills and its creator reads. bulbNum starts at 1 until the
 * device reports a count.
 */
package com.lanronia.bulblightstringv1.adjust.v2;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

class ExtV1 {
    public Timer firstTimer;
    public Timer secondTimer;
    public Timer thirdTimer;
    public Timer fourthTimer;
    public WakeUpInfo wakeUpInfo;
    public SleepInfo sleepInfo;
    public int brightness;
    public int bulbNum = 1;
    public String wifiSoftVersion;
    public String wifiHardVersion;
}
