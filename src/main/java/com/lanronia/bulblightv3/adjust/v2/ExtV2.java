/*
 * Holds the device state that BleOpV2 caches from replies: brightness, wake-up and sleep settings,
 * four timer slots and the wifi module's versions.
 */
package com.lanronia.bulblightv3.adjust.v2;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

class ExtV2 {
    public int brightness;

    public WakeUpInfo wakeUpInfo;
    public SleepInfo sleepInfo;

    public Timer firstTimer;
    public Timer secondTimer;
    public Timer thirdTimer;
    public Timer fourthTimer;

    public String wifiSoftVersion;
    public String wifiHardVersion;
}
