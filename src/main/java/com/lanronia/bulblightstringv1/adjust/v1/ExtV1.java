/*
 * Mutable holder for device settings read back over BLE; the BleOpV1 handlers overwrite each field
 * as replies with data arrive.
 */
package com.lanronia.bulblightstringv1.adjust.v1;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

class ExtV1 {
    /**
     * 休眠设置
     */
    public SleepInfo sleepInfo;
    /**
     * 唤醒设置
     */
    public WakeUpInfo wakeUpInfo;
    /**
     * 亮度
     */
    public int brightness;
    /**
     * 灯珠数量
     */
    public int bulbNum = 1;
    /**
     * 定时信息
     */
    public Timer timerGroup0 ;
    public Timer timerGroup1 ;
    public Timer timerGroup2 ;
    public Timer timerGroup3 ;
}
