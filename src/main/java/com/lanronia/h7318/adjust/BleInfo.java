/*
 * Device state for this light kept by BleReadManager. The two schedule timers and the delay-close
 * setting start as defaults and are replaced as read and write results arrive, and brightness is
 * set the same way.
 */
package com.lanronia.h7318.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;
import com.lanronia.base2light.ac.timer.DelayInfo;

public class BleInfo extends BaseBleInfo {
    public TimerInfo timer1 = new TimerInfo();
    public TimerInfo timer2 = new TimerInfo();
    public DelayInfo delayInfo = new DelayInfo();
    public int brightness;

    public BleInfo(String device, String sku, String hardVersion, String softVersion, String bleAddress, int bleType) {
        super(device, sku, hardVersion, softVersion, bleAddress, bleType);
    }
}
