package com.lanronia.h7014.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.iot.BaseIotInfoV1;
import com.lanronia.base2light.ac.timer.DelayInfo;

/**
 * What the plug's control screen keeps: what the screen was opened with (AbsIotAdjustAcV1's
 * extras) and the timer and delayed-off that the plug last reported.
 */
class IotInfo extends BaseIotInfoV1 {
    public String device;
    public String deviceTopic;
    public String spec;
    public String mac;
    public TimerInfo timerInfo = new TimerInfo();
    public DelayInfo delayInfo = new DelayInfo();

    IotInfo(String sku, String device, String deviceName, String deviceTopic, String spec, String mac) {
        this.sku = sku;
        this.device = device;
        this.deviceName = deviceName;
        this.deviceTopic = deviceTopic;
        this.spec = spec;
        this.mac = mac;
    }
}
