/*
 * Per-device settings read by AbsItem for name, calibration, warning bounds and the fallback
 * battery; @Keep stops code shrinking from renaming or removing these fields.
 */
package com.lanronia.thblev1.pact;

import androidx.annotation.Keep;

@Keep
public class Ext {
    /**
     * 蓝牙mac地址
     */
    public String address;
    /**
     * 蓝牙名称
     */
    public String bleName;
    /**
     * 设备别名
     */
    public String deviceName;
    /**
     * 温度校准
     */
    public int temCali;
    /**
     * 湿度校准
     */
    public int humCali;
    /**
     * 温度预警上下限
     */
    public int temMin;
    /**
     * Bounds are scaled integers, which AbsItem converts to whole degrees before display.
     */
    public int temMax;
    public boolean temWarning;

    /**
     * 湿度预警上下限
     */
    public int humMin;
    /**
     * Humidity bounds are also scaled integers, which AbsItem rounds and clamps to 0..100.
     */
    public int humMax;
    public boolean humWarning;
    /**
     * 电量
     */
    public int battery;
}
