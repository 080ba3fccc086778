/*
 * Last reading stored with the device; its defaults equal AbsItem's no-data marker, and a lastTime
 * of -1 makes bindModel ignore it.
 */
package com.lanronia.thblev1.pact;

import androidx.annotation.Keep;

@Keep
public class LastDeviceData {
    /**
     * 温度
     */
    public int tem = -100000;
    /**
     * 湿度
     */
    public int hum = -100000;
    /**
     * 最后更新时间
     */
    public long lastTime = -1;
}
