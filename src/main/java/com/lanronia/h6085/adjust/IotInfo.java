package com.lanronia.h6085.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.iot.BaseIotInfoV1;
import com.lanronia.base2light.ac.timer.DelayInfo;

/**
 * What the light's control screen keeps: what the screen was opened with (AbsIotAdjustAcV1's
 * extras) and the brightness, timer and delayed-off that the light last reported.
 */
class IotInfo extends BaseIotInfoV1 {
    public String device;
    public String topic;
    public String spec;
    public String mac;
    public int brightness;
    public TimerInfo timerInfo = new TimerInfo();
    public DelayInfo delayInfo = new DelayInfo();

    IotInfo(String sku, String device, String deviceName, String topic, String spec, String mac) {
        this.sku = sku;
        this.device = device;
        this.deviceName = deviceName;
        this.topic = topic;
        this.spec = spec;
        this.mac = mac;
    }
}
