package com.lanronia.h608689.adjust;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.adjust.iot.BaseIotInfoV1;

/**
 * What the light's control screen keeps: what the screen was opened with (AbsIotAdjustAcV1's
 * extras) and the brightness, two timers, wake-up and sleep that the light last reported.
 */
class IotInfo extends BaseIotInfoV1 {
    public String device;
    public String topic;
    public String spec;
    public String mac;
    public int brightness;
    public TimerInfo timer1 = new TimerInfo();
    public TimerInfo timer2 = new TimerInfo();
    public WakeUpInfo wakeUpInfo = new WakeUpInfo();
    public SleepInfo sleepInfo = new SleepInfo();

    IotInfo(String sku, String device, String deviceName, String topic, String spec, String mac) {
        this.sku = sku;
        this.device = device;
        this.deviceName = deviceName;
        this.topic = topic;
        this.spec = spec;
        this.mac = mac;
    }
}
