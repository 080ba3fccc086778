/*
 * Adds to BaseBleInfo the H7004 state the adjust screen shows: two timers, each starting as a new
 * TimerInfo, and the effect mode and index, which default to 4 and 1.
 */
package com.lanronia.h7004.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;

public class BleInfo extends BaseBleInfo {
    public TimerInfo timerFirst;
    public TimerInfo timerSecond;
    public int effectMode;
    public int effectIndex;

    BleInfo(String did, String sku, String deviceName, String version, String bleDid, int platform) {
        super(did, sku, deviceName, version, bleDid, platform);
        this.timerFirst = new TimerInfo();
        this.timerSecond = new TimerInfo();
        this.effectMode = 4;
        this.effectIndex = 1;
    }

}
