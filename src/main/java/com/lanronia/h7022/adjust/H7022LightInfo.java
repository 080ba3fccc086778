/*
 * Holds the adjustable state of one light (brightness, sleep and wake-up settings, two timers and
 * a bulb count) alongside the identity and key strings that the constructor forwards unchanged to
 * BaseBleIotInfo.
 */
package com.lanronia.h7022.adjust;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.adjust.ble_iot.BaseBleIotInfo;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class H7022LightInfo extends BaseBleIotInfo {
    public int brightness;
    public SleepInfo sleepInfo;
    public WakeUpInfo wakeUpInfo;
    public TimerInfo timerInfo1;
    public TimerInfo timerInfo2;
    public int bulbNum;

    /**
     * Package-private, so only code in this package can build one.
     */
    H7022LightInfo(String sku, String device, String deviceName, String bleAddress, String hardVer, String softVer, String iotKey, String iotCert) {
        super(sku, device, deviceName, bleAddress, hardVer, softVer, iotKey, iotCert);
    }
}
